/*
 * Shows the confirmation screen that face verification opens after a successful check, and logs an
 * analytics event when it is viewed. The "go live" button logs a click, opens StartLiveActivity
 * and finishes this screen, so back navigation does not return here. The back button and the title
 * bar's back action both call onBackPressed.
 */
package com.braberio.cert

import android.content.Context
import android.content.Intent
import com.android.lesdo.live.StartLiveActivity
import android.os.Bundle
import com.android.braberio.R
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.base.extensions.Analytics
import com.braberio.base.extensions.getStringRes
import com.braberio.wedget.span.FakeBoldSpan
import kotlinx.android.synthetic.main.activity_face_cert_success.*

class FaceCertSuccessActivity : BraberioBaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FaceCertSuccessActivity::class.java)
            context.startActivity(intent)
        }

    }

    private fun initView() {
        titleBar.setBarTitle("人脸识别")
        titleBar.setOnBackListener {
            onBackPressed()
        }
        // Both button labels are wrapped by FakeBoldSpan.fakeBold before being set as text.
        toLive.text = FakeBoldSpan.fakeBold(getStringRes(R.string.to_live_now))
        toBack.text = FakeBoldSpan.fakeBold(getStringRes(R.string.back_text))
        toLive.setOnClickListener {
            Analytics.track("Showbegin_entrance_Click")
            StartLiveActivity.into(this)
            finish()
        }
        toBack.setOnClickListener {
            Analytics.track("Backbtn_Click")
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        beforeOnCreate()
        super.onCreate(savedInstanceState)
        // initView must come after setContentView, because the synthetic view references resolve
        // only once the layout is set.
        setContentView(R.layout.activity_face_cert_success)
        Analytics.track("Distinguishsuccess_View")
        initView()
    }
}

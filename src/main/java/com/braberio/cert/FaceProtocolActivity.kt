/*
 * Shows a consent screen that must be accepted before face certification starts. Tapping the check
 * icon flips the isCheck LiveData, and its observer keeps the icon's selected state, the enabled
 * state of the next button and the button's gradient in step. The next button starts certification
 * through FaceSdkInitializer and closes this screen. onCreate builds the views, then asks for the
 * camera permission if it is missing. A denied result with request code 213 can show a permission
 * dialog that also closes the screen.
 */
package com.braberio.cert

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.android.braberio.R
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.base.dialogs.DialogMediaPermission
import com.braberio.base.extensions.Analytics
import com.braberio.base.extensions.resString
import com.braberio.base.extensions.shouldShowRationale
import com.braberio.bean.H5Url
import com.braberio.h5.AppUrls
import com.braberio.utils.PermissionHelper
import com.braberio.wedget.span.CustomClickableSpan
import com.braberio.wedget.span.FakeBoldSpan
import com.braberio.wedget.span.SpanText
import kotlinx.android.synthetic.main.activity_face_protocol.*
import kotlin.jvm.JvmStatic

class FaceProtocolActivity : BraberioBaseActivity(), View.OnClickListener {
    
    /**
     * Consent flag that the UI reads from; initView sets it to false before observing, so the
     * screen opens with the button disabled and grey.
     */
    private val isCheck = MutableLiveData<Boolean>()

    /**
     * A request is made only when the permission is missing; code 213 must match the check in
     * onRequestPermissionsResult.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            PermissionHelper.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), 213,
                getString(R.string.permission_camera_title), getString(R.string.permission_camera_detail)
            )
        }
    }

    private fun setupProtocolText() {
        // first() selects only the trailing policy phrase, so the click handler, colour and fake
        // bold apply to that part rather than the whole sentence.
        val span = SpanText("您同意LESDO及服务提供者使用并传送相关数据用于身份核验。查看《个人信息保护政策》")
            .first("查看《个人信息保护政策》")
            .onClick(tvProtocol, object : CustomClickableSpan.OnTextClickListener {
                override fun onClicked() {
                    Analytics.track("Agreement3_Click")
                    H5Url.startProtocol(
                        this@FaceProtocolActivity,
                        AppUrls.INSTANCE.policyUrl()
                    )
                }
            })
            .textColor(ContextCompat.getColor(this, R.color.c_55D3C6))
            .fakeBold()
        tvProtocol.text = span
    }
    
    fun initView() {
        
        setupProtocolText()
        
        titleBar.setBackIcon(R.drawable.ic_close_x)
        titleBar.setBarTitle("人脸识别")
        titleBar.setOnBackListener {
            onBackPressed()
        }
        
        ivCheck.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        nextButton.text = FakeBoldSpan.fakeBold(resString(R.string.next_step))
        // Set before observe so the observer's first delivery is false; the agreement event is
        // tracked only on true values.
        isCheck.value = false
        isCheck.observe(this) {
            ivCheck.isSelected = it
            nextButton.isEnabled = it
            if (it) {
                Analytics.track("Selectagreement_Click")
                nextButton.setGradientStartColor(R.color.c_53E4CE)
                nextButton.setGradientEndColor(R.color.c_30c8d7)
            } else {
                nextButton.setGradientStartColor(R.color.c_DBE6E8)
                nextButton.setGradientEndColor(R.color.c_DBE6E8)
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == ivCheck) {
            // The new value is read from the icon's selected state, which the observer keeps equal
            // to isCheck: unselected gives true, which selects the icon and enables the button.
            this.isCheck.value = !ivCheck.isSelected
        } else if (v == nextButton) {  //下一步
            Analytics.track("Nextbtn_Click")
            FaceSdkInitializer.startFaceCertification(this)
            // Finishing removes the consent screen from the back stack once certification has been
            // started.
            finish()
        }
    }
    
    companion object {
        @JvmStatic
        fun into(context: Context) {
            context.startActivity(Intent(context, FaceProtocolActivity::class.java))
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBar()
        // The layout must be set before initView, because the synthetic view properties look up
        // views in this layout.
        setContentView(R.layout.activity_face_protocol)
        
        Analytics.track("Exfacedistinguish_View")
        initView()
        checkCameraPermission()
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        
        if (requestCode == 213) {
            // Only the first result is checked because only CAMERA was requested, and an empty
            // result array is ignored. If shouldShowRationale is false, nothing happens and the
            // screen stays open.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRationale()) {
                    DialogMediaPermission(this).showDialog(3) {
                        finish()
                    }
                }
            }
        }
    }
}

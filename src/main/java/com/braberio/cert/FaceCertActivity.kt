/*
 * Runs the face-liveness capture screen and sends the captured face image for identity
 * verification. The base class drives capture and calls onLivenessCompletion. An OK result with
 * mIsCompletion set sends mBmpStr to IdCertHelper.faceVerify. On success it refreshes the user's
 * verified state, opens FaceCertSuccessActivity, finishes the ID cert screen and closes itself. A
 * failure shows the message and restarts capture, and a timeout shows a dialog offering to retry
 * or exit.
 */
package com.braberio.cert

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.android.braberio.R
import com.android.braberio.util.dialog.LoadingDialog
import com.android.lesdo.util.ex.showToast
import com.baidu.idl.face.platform.FaceStatusNewEnum
import com.baidu.idl.face.platform.model.ImageInfo
import com.baidu.idl.face.platform.ui.FaceLivenessActivity
import com.braberio.base.extensions.Analytics
import com.braberio.cert.vo.IdCertHelper
import com.braberio.utils.UserInfoManager

class FaceCertActivity : FaceLivenessActivity() {

    private val loading by lazy { LoadingDialog() }

    /**
     * Built once on first use and not cancelable, so on a timeout the user must pick retry or
     * exit.
     */
    private val dialog by lazy {
        AlertDialog.Builder(this)
            .setTitle("小DO提醒")
            .setMessage("人脸采集超时")
            .setPositiveButton("重新采集") { dialog, which ->
                restartLiveness()
                dialog.dismiss()
            }
            .setNegativeButton("退出") { dialog, which ->
                dialog.dismiss()
                onBackPressed()
            }
            .setCancelable(false)
            .create().apply {
                setCanceledOnTouchOutside(false)
            }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, FaceCertActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onLivenessCompletion(
        status: FaceStatusNewEnum,
        message: String?,
        base64ImageCropMap: HashMap<String, ImageInfo>?,
        base64ImageSrcMap: HashMap<String, ImageInfo>?,
        currentLivenessCount: Int
    ) {
        // The base class handles the result first, and then this override decides whether to
        // verify or show the timeout dialog.
        super.onLivenessCompletion(
            status,
            message,
            base64ImageCropMap,
            base64ImageSrcMap,
            currentLivenessCount
        )
        // Any status other than OK-with-completion or timeout gets no handling here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            certifyCapturedImage()
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            dialog.show()
        }
    }

    private fun certify(base64FaceImage: String) {
        // The first callback shows the loading dialog and the last dismisses it; between them come
        // the success and failure callbacks.
        IdCertHelper.faceVerify(base64FaceImage, {
            loading.show(fragmentManager, false)
        }, {
            UserInfoManager.instance.getBaseUser()?.refreshVerified()
            FaceCertSuccessActivity.start(this@FaceCertActivity)
            IdCertHelper.finishActivity("IDCertActivity")
            finish()
        }, {
            // The failure message can be null, in which case no toast is shown, but capture still
            // restarts.
            it?.run { showToast(this@FaceCertActivity, this) }
            restartLiveness()
        }, {
            loading.dismiss()
        })
    }

    private fun certifyCapturedImage() {
        certify(mBmpStr)
    }

    /**
     * Calls this activity's onPause and then onResume directly, outside the system lifecycle, so
     * the base class's pause and resume handling runs again and capture starts over.
     */
    private fun restartLiveness() {
        onPause()
        onResume()
    }

    private fun updateSoundIcon() {
        mSoundView.setImageResource(
            if (mIsEnableSound)
                R.drawable.face_voice_open
            else
                R.drawable.face_voice_close
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The light status bar flag needs API 23 (M), so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        Analytics.track("Facedistinguish_View")
        mCloseView.setImageResource(R.drawable.ic_close_x)
        updateSoundIcon()
        // The strategy may be null, in which case only the flag and the icon change; otherwise the
        // new sound setting also goes to the running strategy.
        mSoundView.setOnClickListener {
            mIsEnableSound = !mIsEnableSound
            updateSoundIcon()
            mILivenessStrategy?.setLivenessStrategySoundEnable(mIsEnableSound)
        }
    }
}

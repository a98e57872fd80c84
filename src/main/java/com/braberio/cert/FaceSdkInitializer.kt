/*
 * Configures the Baidu face SDK and starts its license initialization, then allows the face
 * certification screen to open only after that has been requested. initSdk first raises the flag
 * and writes the detection thresholds and liveness settings into the manager's config. It then
 * calls initialize, whose callback only logs the outcome. startFaceCertification checks the flag
 * before launching FaceCertActivity, so initSdk must be called first.
 */
package com.braberio.cert

import android.content.Context
import com.android.lesdo.util.AppLog
import com.baidu.idl.face.platform.FaceSDKManager
import com.baidu.idl.face.platform.LivenessTypeEnum
import com.baidu.idl.face.platform.listener.IInitCallback

object FaceSdkInitializer {
    /**
     * Set at the start of initSdk, before the SDK reports a result, so it records that
     * initialization was requested, not that it succeeded.
     */
    private var isInitSdk = false
    private var isOpenSound = false

    private val allLivenessTypes: List<LivenessTypeEnum> = mutableListOf(
        LivenessTypeEnum.Eye,
        LivenessTypeEnum.Mouth,
        LivenessTypeEnum.HeadRight,
        LivenessTypeEnum.HeadLeft,
        LivenessTypeEnum.HeadUp,
        LivenessTypeEnum.HeadDown,
        LivenessTypeEnum.HeadLeftOrRight
    )

    private val appName = "YOUR_LICENSE_ID"

    private val licenseFileName = "idl-license1.face-android"

    /**
     * The liveness actions actually handed to the config; allLivenessTypes is not passed anywhere
     * in this object.
     */
    private val livenessTypeList: MutableList<LivenessTypeEnum> = mutableListOf(
        LivenessTypeEnum.Eye,
        LivenessTypeEnum.Mouth
    )

    private var isLivenessRandom = true

    /**
     * Guard for startFaceCertification: throws when initSdk has never been called.
     */
    private fun checkInitialized() {
        if (!isInitSdk) {
            throw RuntimeException("先初始化 sdk ")
        }
    }

    @JvmStatic
    fun initSdk(context: Context) {
        isInitSdk = true
        // The thresholds are written to the config before initialize is called.
        applyFaceConfig()
        FaceSDKManager.getInstance().initialize(context, appName, licenseFileName,
            object : IInitCallback {
                override fun initSuccess() {
                    AppLog.logInfo("初始化成功")
                }

                // Failure is only logged, together with the SDK version; isInitSdk stays true, so
                // startFaceCertification is not blocked.
                override fun initFailure(errCode: Int, errMsg: String) {
                    AppLog.logInfo("初始化失败 errCode $errCode,errMsg = $errMsg,version = ${FaceSDKManager.getVersion()}")
                }
            }
        )
    }

    private fun applyFaceConfig() {
        // Reads the manager's current config, changes it in place, then writes it back with
        // setFaceConfig at the end.
        val config = FaceSDKManager.getInstance().faceConfig
        config.minFaceSize = 200
        config.notFaceValue = 0.6f
        config.blurnessValue = 0.3f
        config.brightnessValue = 82f
        config.occlusionValue = 0.5f
        config.headPitchValue = 8
        config.headYawValue = 8

        config.eyeClosedValue = 0.7f

        //设置图片缓存数量
        config.cacheImageNum = 3

        //设置口罩阈值
        config.isOpenMask = true
        config.maskValue = 0.7f
        config.livenessTypeList = livenessTypeList
        config.livenessRandom = isLivenessRandom
        config.isSound = isOpenSound

        //图片缩放比例
        config.scale = 1.0f
        config.cropHeight = 640
        config.enlargeRatio = 1.5f

        //设置安全级别
        config.secType = 0
        FaceSDKManager.getInstance().setFaceConfig(config)
    }

    /**
     * 开始人脸识别
     */
    @JvmStatic
    fun startFaceCertification(context: Context) {
        // A RuntimeException here means initSdk was not called beforehand.
        checkInitialized()
        FaceCertActivity.start(context)
    }
}

package com.braberio.mine.mvp

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.ImageUploadHelper
import com.android.lesdo.util.RxTransformers
import com.braberio.base.mvp2.BasePresenter
import com.braberio.bean.user.ReqUploadPic
import com.braberio.mine.ProfileIntents
import com.xabber.android.data.Application
import errors.ErrorBean

/**
 * 图片上传业务逻辑
 *
 */
class PicUploadPresenter : BasePresenter<UploadContract.View2>(), UploadContract.Presenter {


    /**
     * 图片类型
     */
    private var mType: String? = null
    /**
     * 图片MD5值
     */
    private var mImgMd5: String? = null


    /**
     * ERROR_CODE_10016 is the one server error code for which doOnError still hands the uploaded
     * image's MD5 to the view.
     */
    companion object {
        /**
         * 上传图片 errorcode
         */
        const val ERROR_CODE_10016 = 10016

        const val ERROR_CODE_00000 = "00000"
    }

    private var mBizCode = ERROR_CODE_00000

    private val mMainHandler = Handler(Looper.getMainLooper())


    /**
     * 设置图片类型并上传图片
     *
     * @param imagePath 图片路径
     * @param picType   图片类型
     */
    override fun uploadPic(imagePath: String?, picType: String) {
        // The type is kept in a field because the background thread in uploadImage reads it to
        // pick the compression size and to pass it on to uploadToServer.
        this.mType = picType
        uploadImage(imagePath)
    }

    /**
     * 上传图片到upyun
     */
    override fun uploadImage(imagePath: String?) {
        if (TextUtils.isEmpty(imagePath)) {
            view?.onError(ErrorBean(-1, "图片路径不能为空"))
            return
        }
        // Loading is shown here and again in uploadToServer, since the image first goes to upyun
        // and only then is its MD5 sent to the server.
        view?.showLoading()
        // Compression and the upyun upload run off the main thread; the view callbacks from this
        // thread are posted back to the main thread.
        Thread {
            // Type "1" compresses with 400, every other type with 700; for example type "2" gives
            // 700.
            val wh = if ("1" == mType) 400 else 700
            try {
                // The MD5 returned by upyun is stored in mImgMd5, and an empty or null result is
                // treated as a failed upload.
                mImgMd5 = ImageUploadHelper.uploadPicToUpyun(ImageUploadHelper.compressImage(imagePath, wh))
                if (!TextUtils.isEmpty(mImgMd5)) {
                    // Values are copied into locals before posting, so the main-thread lambda uses
                    // what was read here rather than the fields when it runs.
                    val md5 = mImgMd5!!
                    val type = mType!!
                    mMainHandler.post { uploadToServer(md5, type) }
                } else {
                    mMainHandler.post { view?.onError(ErrorBean(-1, "图片上传失败，稍后重试")) }
                }
            } catch (e: Exception) {
                // Any exception from compression or upload is logged and reported with the same
                // retry message as an empty MD5.
                ImageUploadHelper.sendErrorLog(Application.getInstance(), e)
                mMainHandler.post { view?.onError(ErrorBean(-1, "图片上传失败，稍后重试")) }
            }
        }.start()
    }

    /**
     * 上传图片到server
     */
    override fun uploadToServer(imgMd5: String, picType: String) {
        view?.showLoading()
        val pic = ReqUploadPic(imgMd5, picType)
        ApiManager.instance.userApi.onUploadPic(pic)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : NetCallbackAdapter<Any?>() {

                    // On success the view gets the MD5 before the success callback, and then the
                    // profile refresh broadcast is sent.
                    override fun doOnSuccess(bean: Any?, msg: String?) {
                        view?.onImgMd5Received(imgMd5)
                        view?.onUploadSuccess()
                        // The refresh flag is true only for type "2"; the error path sends the
                        // same broadcast.
                        if (picType == "2") {
                            ProfileIntents.INSTANCE.sendRefreshBroadcast(true)
                        } else {
                            ProfileIntents.INSTANCE.sendRefreshBroadcast(false)
                        }
                    }

                    override fun doOnError(o: Any?, code: Int, errorCode: String?, msg: String?) {
                        super.doOnError(o, code, errorCode, msg)
                        if (picType == "2") {
                            ProfileIntents.INSTANCE.sendRefreshBroadcast(true)
                        } else {
                            ProfileIntents.INSTANCE.sendRefreshBroadcast(false)
                        }
                        // The view receives an error only when the server supplied an error code.
                        if (errorCode != null) {
                            val err = Integer.parseInt(errorCode)
                            // For code 10016 the MD5 is still passed to the view before the error
                            // is reported.
                            if (err == ERROR_CODE_10016)
                                view?.onImgMd5Received(imgMd5)
                            // A null message falls back to the generic retry text.
                            view?.onError(
                                    ErrorBean(err, msg
                                            ?: "图片上传失败，稍后重试"))
                        }
                    }
                })

    }

}

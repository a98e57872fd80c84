/*
 * Coordinates the identity certification steps. It keeps a name-keyed registry of activities so
 * one screen can finish another. It uploads three ID card photos and submits their keys, asks the
 * server to match a real name with an ID number, and uploads a face image for verification. It
 * also fetches the certification status. Each network flow is composed with
 * RxTransformers.ioToMainTransformer() and subscribed to a NetCallbackAdapter subclass that
 * forwards its events to the caller's lambdas. The registry is one HashMap shared by every caller,
 * and its entries stay until they are removed or finished.
 */
package com.braberio.cert.vo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.android.braberio.net2x.response.BaseResponse
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.ImageUploadHelper
import com.android.lesdo.util.RxTransformers
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.utilcode.util.LogUtils
import com.baidu.idl.face.platform.utils.Base64Utils
import com.braberio.bean.BrabeRioException
import com.braberio.bean.cert.FaceVerifyReq
import com.braberio.bean.cert.FaceVerifyRes
import com.braberio.bean.cert.IdMatchRes
import com.braberio.bean.cert.IdMatchReq
import com.braberio.bean.cert.LicenseStatusReq
import com.braberio.bean.cert.LicenseStatusRes
import com.braberio.bean.cert.UploadIdCardPicReq
import com.braberio.bean.cert.UploadIdCardPicRes
import media.ImageData
import rx.Observable
import rx.Subscription

object IdCertHelper {

    const val IDCertActivityName = "IDCertActivity"

    /**
     * Holds strong references to activities until removeActivity or finishActivity drops them;
     * registering a second activity under the same name replaces the first.
     */
    private val activityMap = HashMap<String, Activity>()

    fun registerActivity(activity: Activity, activityName: String) {
        activityMap[activityName] = activity
    }

    fun removeActivity(activityName: String?) {
        activityName?.run {
            val activity = activityMap.remove(activityName)
        }
    }

    fun finishActivity(activityName: String?) {
        // Looks for the exact key and finishes that activity; since keys are unique, at most one
        // matches. The entry is removed only after the loop, because removing from a HashMap while
        // iterating its keys throws ConcurrentModificationException.
        activityMap.keys.forEach {
            if (it == activityName) {
                val activity = activityMap[it]
                activity?.finish()
                return@forEach
            }
        }
        // A null or unregistered name leaves the map unchanged.
        removeActivity(activityName)
    }


    /**
     * 用于上传证件图片，拍云和服务器
     */
    fun uploadIdCardPics(
        frontPic: String,
        backPic: String,
        handPic: String,
        su: NetCallbackAdapter<UploadIdCardPicRes>
    ) : Subscription {
        // The order front, back, handheld matters: buffer(3) gathers the three upload keys into
        // one list in emission order, and submitIdCardPics reads them by index. If any upload
        // throws, su receives the error and nothing is submitted.
        return Observable.from(arrayOf(frontPic, backPic, handPic))
            .map {
                return@map uploadPic(it)
            }
            .buffer(3)
            .flatMap {
                return@flatMap submitIdCardPics(it)
            }
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(su)
    }

    fun matchIdCard(
        realName: String,
        idCardNum: String,
        onStart: () -> Unit,
        onSuccess: () -> Unit,
        onError: (msg: String?, faceVerifyUnenable: String?) -> Unit,
        onFinished: () -> Unit
    ) {
        // Unlike uploadIdCardPics, no Subscription is returned, so the caller cannot cancel this
        // request.
        ApiManager.instance.userApi.idMatch(IdMatchReq(
            realName = realName,
            idCardNum = idCardNum
        ))
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(MatchIdCardCallback(
                onStart,
                onSuccess,
                onError,
                onFinished
            ))
    }

    fun faceVerify(
        bmpBase64: String,
        onStart: () -> Unit,
        onSuccess: () -> Unit,
        onError: (msg: String?) -> Unit,
        onFinished: () -> Unit
    ) {

        bmpBase64.run {
            // Pipeline: the Base64 string becomes a request once the image is uploaded, and that
            // request is then sent to the server. An exception in buildFaceVerifyReq ends the
            // stream before requestFaceVerify runs.
            Observable.just(bmpBase64)
                .map {
                    return@map buildFaceVerifyReq(it)
                }
                .flatMap {
                    return@flatMap requestFaceVerify(it)
                }
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(FaceVerifyCallback(onStart, onSuccess, onError, onFinished))
        }

    }

    private fun decodeBase64Bitmap(base64: String) : Bitmap {
        // Decodes the whole string into bytes, and decodeByteArray turns the full array (offset 0,
        // length size) into a Bitmap.
        val decode = Base64Utils.decode(base64, Base64.NO_WRAP)
        return BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }

    private fun buildFaceVerifyReq(base64: String) : FaceVerifyReq {
        val bitmap = decodeBase64Bitmap(base64)
        // The decoded bitmap is re-encoded as PNG bytes, and its width and height are copied into
        // ImageData along with them.
        val bytes = ImageUploadHelper.getInstance().bitmapToPngBytes(bitmap)
        val imageData = ImageData().apply {
            this.bytes = bytes
            width = bitmap.width
            height = bitmap.height
        }

        LogUtils.i("faceVerify", "图片开始上传又拍云。。。")
        var picUrl = ImageUploadHelper.uploadPicToUpyun(imageData)
        // A null or empty result is turned into an exception, so the Rx chain reports the failure
        // instead of building a request with no url.
        if (picUrl.isNullOrEmpty()) {
            LogUtils.i("faceVerify", "图片上传又拍云-失败")
            throw BrabeRioException.create(msg = "图片上传失败")
        } else {
            LogUtils.i("faceVerify", "图片上传又拍云-成功 ${picUrl}，url = ${ImageUrlUtil.original(picUrl)}")
        }

        // hash holds the caller's original Base64 string unchanged; no digest is computed here.
        return FaceVerifyReq(url = picUrl, hash = base64)
    }

    private fun requestFaceVerify(req: FaceVerifyReq) : Observable<BaseResponse<FaceVerifyRes?>?> {
        LogUtils.i("faceVerify", "上传图片地址给服务器。。。")
        return ApiManager.instance.userApi.faceVerify(req)
    }

    /**
     * Expects exactly three keys, in the order front, back, handheld. buffer(3) in
     * uploadIdCardPics yields that single three-element list when all three uploads succeed.
     */
    private fun submitIdCardPics(list: MutableList<String>) : Observable<BaseResponse<UploadIdCardPicRes?>?> {
        DebugLog.i("uploadIdCardPic", "全部图片上传又拍云-成功")
        DebugLog.i("uploadIdCardPic", "图片地址上传给服务器-开始")
        DebugLog.i("uploadIdCardPic", "图片地址上传给服务器-正面 url = ${list.get(0)}")
        DebugLog.i("uploadIdCardPic", "图片地址上传给服务器-背面 url = ${list.get(1)}")
        DebugLog.i("uploadIdCardPic", "图片地址上传给服务器-手持 url = ${list.get(2)}")

        // Index 0 goes to faceOss, 1 to nationOss and 2 to handheldOss.
        val faceOss = list.get(0)
        val nationOss = list.get(1)
        val handheldOss = list.get(2)

        val uploadIdCardPicReq = UploadIdCardPicReq(
            faceOss = faceOss,
            nationOss = nationOss,
            handheldOss = handheldOss
        )
        return ApiManager.instance.userApi.uploadIdCardPic(uploadIdCardPicReq)
    }

    /**
     * Runs inside the Rx map, so the thrown BrabeRioException reaches the subscriber's error path
     * instead of returning an empty key.
     */
    private fun uploadPic(url: String) : String {
        // The GIF check runs first, so a GIF is rejected before any compression or upload work.
        if (isGifImage2(url)) {
            throw BrabeRioException.create(msg = "不可使用 GIF 图片")
        }

        val imageData = ImageUploadHelper.compressImage(url, 400)

        imageData.type = 0

        DebugLog.i("uploadIdCardPic", "图片开始上传又拍云。。。pic = $url")
        // Same empty-result rule as buildFaceVerifyReq: a missing key becomes an exception on the
        // stream.
        var picUrl = ImageUploadHelper.uploadPicToUpyun(imageData)
        if (picUrl.isNullOrEmpty()) {
            DebugLog.i("uploadIdCardPic", "图片上传又拍云-失败")
            throw BrabeRioException.create(msg = "上传失败，请重试")
        } else {
            DebugLog.i("uploadIdCardPic", "图片上传又拍云-成功 ${picUrl}，url = ${ImageUrlUtil.original(picUrl)}")
        }
        return picUrl
    }

    private fun isGifImage2(sPath: String): Boolean {
        val opts = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile reads only the header and allocates no pixels;
        // outMimeType is filled from it, so "image/gif" contains "gif" and returns true.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(sPath, opts)
        val mimeType = opts.outMimeType
        return mimeType.contains("gif")
    }

    /**
     * 获取认证状态
     */
    fun fetchLicenseStatus(onSuccess: (res: LicenseStatusRes?) -> Unit) {
        // Only success is forwarded to the caller; errors and lifecycle events use
        // NetCallbackAdapter's own handling.
        ApiManager.instance.userApi.getLicenseStatus(LicenseStatusReq())
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(LicenseStatusCallback(onSuccess))
    }

    class LicenseStatusCallback(
        private val onSuccess: (res: LicenseStatusRes?) -> Unit
    ) : NetCallbackAdapter<LicenseStatusRes>() {

        override fun doOnSuccess(res: LicenseStatusRes?, msg: String?) {
            onSuccess(res)
        }

    }

    /**
     * Passes each NetCallbackAdapter event to the matching lambda. The onNext lambda receives
     * matchIdCard's onSuccess.
     */
    class MatchIdCardCallback(
        private val onStart: () -> Unit,
        private val onNext: () -> Unit,
        private val onError: (msg: String?, faceVerifyUnenable: String?) -> Unit,
        private val onFinished: () -> Unit
    ) : NetCallbackAdapter<IdMatchRes>() {

        override fun doOnError(e: BrabeRioNetException?, res: IdMatchRes?) {
            // The error message and res.faceVerifyUnenable are passed on separately, and either
            // may be null when the exception or the response body is absent.
            onError(e?.msg, res?.faceVerifyUnenable)
        }


        override fun doOnSuccess(res: IdMatchRes?, msg: String?) {
            onNext()
        }

        override fun doOnFinished() {
            onFinished()
        }

        override fun doOnStart() {
            onStart.invoke()
        }

    }

    /**
     * Same forwarding as MatchIdCardCallback, plus a log line at each stage. On error, only the
     * exception message reaches the caller.
     */
    class FaceVerifyCallback(
        private val onStart: () -> Unit,
        private val onSuccess: () -> Unit,
        private val onError: (msg: String?) -> Unit,
        private val onFinished: () -> Unit
    ) : NetCallbackAdapter<FaceVerifyRes>() {

        override fun doOnError(e: BrabeRioNetException?, res: FaceVerifyRes?) {
            LogUtils.i("faceVerify", "上传图片地址给服务器-失败，msg${e?.msg}")
            onError(e?.msg)
        }


        override fun doOnSuccess(res: FaceVerifyRes?, msg: String?) {
            LogUtils.i("faceVerify", "上传图片地址给服务器-成功")
            onSuccess()
        }

        override fun doOnFinished() {
            LogUtils.i("faceVerify", "流程-结束")
            onFinished()
        }

        override fun doOnStart() {
            LogUtils.i("faceVerify", "流程-开始")
            onStart.invoke()
        }

    }

}

/*
 * Posts a flash chat request for the current user at the device's current location and sends the
 * outcome to the view. sendFlashChat checks the user id and builds the request. The asynchronous
 * callback then hands success to the view, and routes errors either to the view or to a toast
 * depending on their status.
 */
package com.braberio.home.mvp

import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.braberio.util.LocationUtil
import com.android.lesdo.util.RxTransformers
import com.android.lesdo.util.ex.getUserId
import com.android.lesdo.util.ex.logException
import com.braberio.base.mvp2.BasePresenter
import com.braberio.bean.home.FlashChatPostReq
import com.braberio.bean.home.FlashChatPostRes
import com.braberio.home.mvp.FlashChatContract.FlashChatPresenter
import com.braberio.home.mvp.FlashChatContract.FlashChatView
import com.braberio.utils.ToastUtil

class HomePresenter : BasePresenter<FlashChatView>(), FlashChatPresenter {

    override fun sendFlashChat() {
        // A null or empty id stops the send after logging, with no request and no view callback.
        val userId = getUserId()
        if (userId.isNullOrEmpty()) {
            logException("HomePresenter", NullPointerException("userId must not be null"))
            return
        }

        val lng = LocationUtil.getInstance().longitude.toString()
        val lat = LocationUtil.getInstance().latitude.toString()
        // Longitude comes first, so 116.4 and 39.9 become "116.4,39.9".
        val temp="$lng,$lat"

        val req = FlashChatPostReq(userId,temp)
        ApiManager.instance.userApi.postFlashChat(req).compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : NetCallbackAdapter<FlashChatPostRes>() {
                    override fun doOnError(rsp: FlashChatPostRes?, errorCode: Int, status: String?, msg: String?) {
                        //status 10018 提示错误
                        if (status=="10018") {
                            view?.showPostError(msg)
                        }
                        else{
                            ToastUtil.showToast(msg)
                        }

                    }

                    override fun doOnSuccess(result: FlashChatPostRes?, responseStr: String?) {
                        // result may be null and is passed to the view as it is.
                        view?.showPostResult(result)
                    }

                })
    }
}

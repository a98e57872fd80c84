/*
 * Bridges the user profile screen's view to several network calls and hands each result back
 * through the nullable view. Three action methods send a numbered action through the shared
 * ActionHelper, which posts it and reports back through an ActionListener. The latest post, the
 * paged socials list and the user info each load asynchronously and end with their own "finished"
 * callback on the view. No state is kept between calls, so a request's callbacks land on whatever
 * view is attached when they return, or do nothing if it is gone.
 */
package com.braberio.mine.mvp

import android.content.Context
import com.android.lesdo.data.GetUserSocialBaseRequest
import com.android.braberio.domain.AblumImage
import com.android.lesdo.domain.social.SocialsGetUserSocial
import com.android.lesdo.net.HttpCallback
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.response.UserBaseInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.user.UserRequests
import com.android.lesdo.util.ApiClient
import com.android.lesdo.util.ApiRequestHelper
import com.android.lesdo.util.AppLog
import com.android.lesdo.util.DebugLog
import com.android.braberio.util.LocationUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.ex.isCurrentUser
import com.google.gson.reflect.TypeToken
import com.braberio.base.mvp2.BasePresenter
import com.braberio.bean.community.PostItem
import com.braberio.bean.community.SocialItem
import com.braberio.bean.profile.UserPostedRes
import com.braberio.bean.user.UserCoverRes
import com.braberio.utils.GsonUtils
import org.json.JSONObject
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UserProfilePresenter : BasePresenter<UserProfileContract.View>(), UserProfileContract.Presenter {

    override fun sendActionFive(context: Context?, targetId: String?) {
        ActionHelper.sendAction(context, 5, targetId, actionCallback = object : ActionListener {
            // The elvis to Unit keeps this expression-bodied override returning Unit when the view
            // is already null, so a late success does nothing.
            override fun onActionSuccess() = super@UserProfilePresenter.view?.onFiveSuccess()?:Unit

            override fun onActionError(info: String?) {}
        })
    }

    /**
     * Same flow as sendActionFive with action number 4, reporting success through onFourSuccess.
     */
    override fun sendActionFour(context: Context?, targetId: String?) {
        ActionHelper.sendAction(context, 4, targetId, actionCallback = object : ActionListener {
            override fun onActionSuccess() = super@UserProfilePresenter.view?.onFourSuccess()?:Unit

            override fun onActionError(info: String?) {}
        })
    }

    /**
     * Same flow with action number 3, reporting success through onThreeSuccess.
     */
    override fun sendActionThree(context: Context?, targetId: String?) {
        ActionHelper.sendAction(context, 3, targetId, actionCallback = object : ActionListener {
            override fun onActionSuccess() = super@UserProfilePresenter.view?.onThreeSuccess()?:Unit

            override fun onActionError(info: String?) {}
        })
    }

    /**
     * Loads the target's posted list and shows only its first entry, or null when the list is
     * empty.
     */
    override fun loadLatestPost(context: Context?, targetId: String?) {
        // A null context returns before any request, so onLatestPostDone is not called in this
        // case.
        if (context == null) return
        val request = ApiRequestHelper.getInstance(context).buildUserPostedRequest(targetId, 0, 1)
        ApiClient.getInstance(context).postCommandAsync(request, ApiClient.queryDynamicUserUrl,
                object : HttpCallback(context) {
                    override fun onFailure(throwable: Throwable, message: String) {
                        super.onFailure(throwable, message)
                        super@UserProfilePresenter.view?.onLatestPostDone()
                    }

                    override fun onSuccess(content: String) {
                        try {
                            val responseJson = ApiRequestHelper.getInstance(context).handleResponse(content)
                            // handleResponse may return something other than a JSONObject; then
                            // nothing is shown, but the finally block still signals done.
                            if (responseJson is JSONObject) {
                                val responseString = responseJson.toString()
                                val userPostedRes = GsonUtils.getGson().fromJson(responseString, UserPostedRes::class.java)

                                val eventList = userPostedRes.dynamicList
                                // A null or empty dynamicList shows null so the view can clear its
                                // latest-post area.
                                if (eventList.isNullOrEmpty())
                                    super@UserProfilePresenter.view?.showLatestPost(null)
                                else {
                                    var third = userPostedRes.dynamicList[0]
                                    super@UserProfilePresenter.view?.showLatestPost(third as PostItem)
                                }
                            }
                        } catch (e: Exception) {
                            AppLog.logError(e.toString())
                        } finally {
                            super@UserProfilePresenter.view?.onLatestPostDone()
                        }
                    }
                })
    }

    /**
     * Loads one page of socials starting at nextOffset; isRefresh marks a first page, where an
     * empty result means an empty state rather than a no-op append.
     */
    override fun loadSocials(targetId: String?, nextOffset: Int, isRefresh: Boolean) {
        targetId ?: return
        // A missing coordinate falls back to the string "0.0" instead of blocking the request.
        val longitude = LocationUtil.getInstance().longitude?.toString()?:"0.0"
        val latitude = LocationUtil.getInstance().latitude?.toString()?:"0.0"
        val request = GetUserSocialBaseRequest(targetId, longitude, latitude, nextOffset, 30)
        // The request runs on the IO scheduler and every callback below runs on the main thread,
        // so the view can be touched directly.
        RetrofitService.getInstance().socialAPI.getUserSocial(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<SocialsGetUserSocial>() {
                    override fun onCompleted() {
                        super@UserProfilePresenter.view?.onSocialsFinished()
                    }

                    override fun onError(error: Throwable?) {
                        super@UserProfilePresenter.view?.onSocialsFinished()
                    }

                    // Fires once on subscription, before any data, so the view can show loading
                    // first.
                    override fun onStart() {
                        super.onStart()
                        super@UserProfilePresenter.view?.onSocialsStart()
                    }

                    override fun onNext(socials: SocialsGetUserSocial) {
                        // Only result 0 is treated as data; any other result skips straight to
                        // onSocialsFinished.
                        if (socials.result == 0) {
                            val newData = processSocial(socials)
                            val items = newData?.socialData
                            // For example, refreshing with an empty socialData shows the empty
                            // state; a later page with an empty list still calls showSocials, with
                            // lastPage true when islastPage equals 1.
                            if (isRefresh && (items.isNullOrEmpty())) {
                                super@UserProfilePresenter.view?.showEmptyState()
                            }else{
                                super@UserProfilePresenter.view?.showSocials(
                                        items = newData?.newSocialData,
                                        lastPage = socials.islastPage == 1)
                            }
                        }
                        super@UserProfilePresenter.view?.onSocialsFinished()
                    }
                })
    }

    /**
     * Returns the same socials object with newSocialData filled in, or null when the input is null
     * or serializes to an empty string.
     */
    private fun processSocial(socials: SocialsGetUserSocial?): SocialsGetUserSocial? {
        socials ?: return null
        //先用gson直接把json数据整合为一个Json字符串，然后再用一个gson框架把sring数据转成我们需要的list类型
        val oldJson = GsonUtils.getGson().toJson(socials.socialData)
        if(oldJson.isNullOrEmpty()) return null
        val newData = GsonUtils.getGson().fromJson<ArrayList<SocialItem>>(oldJson, object : TypeToken<ArrayList<SocialItem>>() {}.type)
        DebugLog.logLong("UserProfileFragment", "socialData oldJson = $oldJson")
        DebugLog.logLong("UserProfileFragment", "socialData List = $newData,name = ${newData?.javaClass?.name}")
        DebugLog.logLong("UserProfileFragment", "socialData List name ${newData?.javaClass?.name}")
        DebugLog.logLong("UserProfileFragment", "socialData newJson = ${GsonUtils.getGson().toJson(newData)}")
        // This mutates the response object passed in rather than building a new one.
        socials.newSocialData = newData
        return socials
    }

    /**
     * Fetches the user's base info, then derives the cover and album data from the same response.
     */
    override fun loadUserInfo(userId: String?) {
        userId ?: return
        UserRequests.fetchUserInfoWithVisit(userId, true, object : NetCallbackAdapter<UserBaseInfo>() {
            override fun doOnSuccess(info: UserBaseInfo?, netTag: String?) {
                super@UserProfilePresenter.view?.showUserInfo(info)
                // Only the signed-in user's own profile refreshes the session, so viewing others
                // leaves it untouched.
                if (isCurrentUser(userId)) {
                    UserSession.getInstance().updateFromServer(info)
                }

                // 相册和封面照
                val coverMD5 = info?.coverMD5
                // A missing face flag becomes 0, so UserCoverRes always gets a number.
                val coverContainsFaces = info?.coverContainsFaces?:0
                val coverResource = UserCoverRes(coverMD5, coverContainsFaces)
                // A null photoInfoList gives a null album list, which is passed to showAlbum as
                // is.
                val albumImages = info?.photoInfoList?.map { model ->
                    val image = AblumImage()
                    image.picId = model._id
                    image.auth = model.authType.toString()
                    image.imgMd5 = model.md5
                    // Only the value 1 marks a photo as cover; 0 or any other value gives false.
                    image.isCover = model.isCover == 1
                    return@map image
                }?.toMutableList()
                DebugLog.logLong("ProfilePresenter", "AblumImage list = $albumImages")
                super@UserProfilePresenter.view?.showAlbum(albumImages, coverResource)
            }

            override fun doOnError(info: UserBaseInfo?, code: Int, errorCode: String?, message: String?) {
                // Only these two error codes reach the view; any other code makes no view call
                // here.
                when (errorCode) {
                    "10020" ->  // 用户不存在
                        super@UserProfilePresenter.view?.onUserError(message)

                    "10021" ->  // 用户被屏蔽
                        super@UserProfilePresenter.view?.onUserBlocked(message)
                }
            }

            override fun doOnFinished() {
                super@UserProfilePresenter.view?.onUserInfoFinished()
            }
        })
    }

    /**
     * A companion shared by the presenter's action methods and callable without a presenter
     * instance.
     */
    companion object ActionHelper {

        /**
         * pics and picsMD5 default to null, so the presenter's calls send only the action number
         * and target.
         */
        fun sendAction(context: Context?, tab: Int, targetId: String?,
                       pics: ArrayList<String>? = null, picsMD5: ArrayList<String>? = null,
                       actionCallback: ActionListener?){
            val body = ApiRequestHelper.getInstance(context).buildActionRequest(
                    tab.toString(), targetId, pics, picsMD5)
            ApiClient.getInstance(context).postCommandAsync(body, ApiClient.createRsUrl, object : HttpCallback(context) {
                override fun onFailure(throwable: Throwable, message: String) {
                    super.onFailure(throwable, message)
                    actionCallback?.onActionError(message)
                }

                override fun onSuccess(content: String) {
                    super.onSuccess(content)
                    try {
                        // handleResponse is called only for its check; its result is unused, and
                        // an exception from it is routed to onActionError instead.
                        ApiRequestHelper.getInstance(context).handleResponse(content)
                        actionCallback?.onActionSuccess()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Called with no argument, so info takes its default null and no message
                        // reaches the listener.
                        actionCallback?.onActionError()
                    }
                }
            })
        }
    }

    /**
     * The default null on onActionError lets callers report a failure without a message.
     */
    interface ActionListener{
        fun onActionSuccess();
        fun onActionError(info: String? = null);
    }
}

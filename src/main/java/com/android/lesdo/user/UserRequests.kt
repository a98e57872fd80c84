/*
 * Wraps the user-profile network calls behind one Kotlin object. Each function packs its arguments
 * into a request object, takes the matching Observable from ApiManager.instance.userApi, applies
 * RxTransformers.ioToMainTransformer() and subscribes the caller's NetCallbackAdapter. The result
 * or error reaches the caller only through that adapter, and the functions share no state, so they
 * can be called in any order. The functions up to updateArea2 are @JvmStatic, while addUserAsk2
 * and those after it are not, so Java callers reach those through UserRequests.INSTANCE.
 */
package com.android.lesdo.user

import com.android.lesdo.login.ConstellationModel
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.request.AddAskReq
import com.android.lesdo.net2x.request.GetUserInfoDataReq
import com.android.lesdo.net2x.request.UpdateAreaReq
import com.android.lesdo.net2x.request.UpdateAskReq
import com.android.lesdo.net2x.request.UpdateBirthdayRequest
import com.android.lesdo.net2x.request.UpdateBloodStyleReq
import com.android.lesdo.net2x.request.UpdateFindAttributeReq
import com.android.lesdo.net2x.request.UpdateFriendsTypeReq
import com.android.lesdo.net2x.request.UpdateHeightReq
import com.android.lesdo.net2x.request.UpdateNameRequest
import com.android.lesdo.net2x.request.UpdateOutStateReq
import com.android.lesdo.net2x.request.UpdateProfessionReq
import com.android.lesdo.net2x.request.UpdateSexualRequest
import com.android.lesdo.net2x.request.UpdateStateReq
import com.android.lesdo.net2x.request.UpdateTagReq
import com.android.lesdo.net2x.request.UpdateWeightReq
import com.android.lesdo.net2x.response.UpdateInfoStatusRes
import com.android.lesdo.net2x.response.UserAsk
import com.android.lesdo.net2x.response.UserBaseInfo
import com.android.lesdo.net2x.response.UserTag
import com.android.lesdo.util.RxTransformers
import java.sql.Timestamp
import java.util.Date
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * @describe：对于一些涉及到需要发送请求的操作进行封装
 */
object UserRequests {

    /**
     * Shorthand for fetchUserInfoWithVisit with isNeedAddVisit set to false, so this lookup always
     * sends a visit flag of 0.
     */
    @JvmStatic
    fun fetchUserInfo(userId: String, subscriber: NetCallbackAdapter<UserBaseInfo>) {
        fetchUserInfoWithVisit(userId, false, subscriber)
    }

    @JvmStatic
    fun fetchUserInfoWithVisit(userId: String, isNeedAddVisit: Boolean, subscriber: NetCallbackAdapter<UserBaseInfo>) {
        // The Boolean becomes an int flag: true gives 1 and false gives 0.
        val req = GetUserInfoDataReq(userId, if (isNeedAddVisit) 1 else 0)
        // Subscribing starts the request and the function returns at once. No Disposable is handed
        // back, so callers cannot cancel the call through this method.
        ApiManager.instance.userApi
                .getUserInfo(req)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * Sends a birthday together with the constellation and age the caller supplies. Age is not
     * derived from the birthday here, so the caller must keep the three values consistent.
     */
    @JvmStatic
    fun updateBirthday2(birthday: Date?, constellation: ConstellationModel, age: Int, subscriber: NetCallbackAdapter<Any>) {
        // A null birthday sends nothing, and the subscriber is never called back, so a caller
        // waiting on the adapter gets no signal at all.
        if (birthday != null) {
            // Timestamp(birthday.time).time is the same epoch-millisecond value as birthday.time,
            // so the request carries plain millis along with constellation._id.
            val updateBirthdayRequest = UpdateBirthdayRequest(Timestamp(birthday.time).time,
                    constellation._id, age)
            ApiManager.instance.userApi
                    .updateBirthday(updateBirthdayRequest)
                    .compose(RxTransformers.ioToMainTransformer())
                    .subscribe(subscriber)
        }
    }

    /**
     * The blood-style code is passed through unchecked, and the server is left to judge whether it
     * is valid.
     */
    @JvmStatic
    fun updateBloodStyle2(bloodStyle: Int, subscriber: NetCallbackAdapter<Any>) {
        val updateRequest = UpdateBloodStyleReq(bloodStyle)
        ApiManager.instance.userApi
                .updateBloodStyle(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    @JvmStatic
    fun updateFindAttribute2(findAttribute: ArrayList<Int>, subscriber: NetCallbackAdapter<Any>) {
        // The list goes into the request as given, so an empty list is sent as empty rather than
        // skipped.
        val updateRequest = UpdateFindAttributeReq(findAttribute)
        ApiManager.instance.userApi
                .updateFindAttribute(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    @JvmStatic
    fun updateFriendsType2(friendsUse: ArrayList<Int>, subscriber: NetCallbackAdapter<Any>) {
        // As with updateFindAttribute2, the list is neither copied nor filtered before it is sent.
        val updateRequest = UpdateFriendsTypeReq(friendsUse)
        ApiManager.instance.userApi
                .updateFriendsType(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    @JvmStatic
    fun updateOutState2(outState: Int, subscriber: NetCallbackAdapter<Any>) {
        // Like the other single-int updates, the value is wrapped without any range check.
        val updateRequest = UpdateOutStateReq(outState)
        ApiManager.instance.userApi
                .updateOutState(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    @JvmStatic
    fun updateProfession2(profession: Int, subscriber: NetCallbackAdapter<Any>) {
        // The profession id is sent as is.
        val updateRequest = UpdateProfessionReq(profession)
        ApiManager.instance.userApi
                .updateProfession(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    @JvmStatic
    fun updateSexual2(sexualId: Int, subscriber: NetCallbackAdapter<Any>) {
        // The sexual id is sent as is.
        val updateRequest = UpdateSexualRequest(sexualId)
        ApiManager.instance.userApi
                .updateSexual(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    @JvmStatic
    fun updateState2(state: Int, subscriber: NetCallbackAdapter<Any>) {
        // The state code is sent as is.
        val updateRequest = UpdateStateReq(state)
        ApiManager.instance.userApi
                .updateState(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * 修改用户位置的国家、省份和城市
     */
    @JvmStatic
    @JvmOverloads
    fun updateArea2(country: String? = null, province: String, city: String, subscriber: NetCallbackAdapter<Any>) {
        // country defaults to null and is passed on as null. Because of @JvmOverloads, Java also
        // gets an overload (province, city, subscriber) that leaves out country.
        val updateRequest = UpdateAreaReq(country, province, city)
        ApiManager.instance.userApi
                .updateArea(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * 添加用户破冰问题
     */
    fun addUserAsk2(crushIceQuestion: String, subscriber: NetCallbackAdapter<UpdateInfoStatusRes>) {
        // The question text is sent as given, with no trimming or empty-string check. This call's
        // result is typed UpdateInfoStatusRes rather than Any.
        val addAskRequest = AddAskReq(crushIceQuestion)
        ApiManager.instance.userApi
                .addUserAsk(addAskRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * 获取全部问题
     */
    fun getAllAsks(subscriber: NetCallbackAdapter<List<UserAsk>>) {
        // allAsk is Kotlin property syntax for the API's getAllAsk() getter. No request object is
        // needed, and the list arrives through the adapter.
        ApiManager.instance.userApi
                .allAsk
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * 获取全部标签
     */
    fun getAllTags2(subscriber: NetCallbackAdapter<List<UserTag>>) {
        // allTags reads the API's getAllTags() getter the same way getAllAsks reads allAsk.
        ApiManager.instance.userApi
                .allTags
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * 修改Height
     */
    fun updateHeight2(height: Int, subscriber: NetCallbackAdapter<Any>) {
        // The height value is sent without any range check.
        val updateRequest = UpdateHeightReq(height)
        ApiManager.instance.userApi
                .updateHeight(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * 修改用户名字
     */
    fun updateName2(userName: String, subscriber: NetCallbackAdapter<UpdateInfoStatusRes>) {
        // The new name is sent as given. Like addUserAsk2, the result is typed
        // UpdateInfoStatusRes, so callers can inspect a status object.
        val request = UpdateNameRequest(userName)
        ApiManager.instance.userApi
                .updateName(request)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * 更新标签列表
     */
    fun updateTags(newTagList: List<Int>, subscriber: NetCallbackAdapter<Any>) {
        // The whole tag-id list goes in one request. Duplicates or an empty list are sent exactly
        // as passed.
        val updateTagsRequest = UpdateTagReq(newTagList)
        ApiManager.instance.userApi
                .updateTag(updateTagsRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * 修改用户的问题id
     */
    fun updateUserAsk2(crushIceQuestionId: Long, subscriber: NetCallbackAdapter<Any>) {
        // Only the question id (a Long) is sent, not its text, so the id must come from a known
        // question, for example one returned by getAllAsks.
        val updateAskRequest = UpdateAskReq(crushIceQuestionId)
        ApiManager.instance.userApi
                .updateUserAsk(updateAskRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

    /**
     * 修改 Weight
     */
    fun updateWeight2(weight: Int, subscriber: NetCallbackAdapter<Any>) {
        // The weight value is sent without any range check, the same way updateHeight2 sends
        // height.
        val updateRequest = UpdateWeightReq(weight)
        ApiManager.instance.userApi
                .updateWeight(updateRequest)
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(subscriber)
    }

}

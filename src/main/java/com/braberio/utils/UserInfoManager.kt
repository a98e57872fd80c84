/*
 * Keeps the signed-in user's profile in memory and derives UI decisions from it. fetchUserInfo
 * loads the profile off the main thread and stores it in mBaseUser. getCompletion, canShowTip,
 * canShowEditTip and isVerified read that cache, so they report defaults until a fetch succeeds
 * and again after onDestroy clears it. Preference keys go through prefixKey, which scopes them to
 * the current user id. runAfterTip either shows an edit-info dialog or runs the action at once.
 */
package com.braberio.utils

import android.app.Activity
import android.text.TextUtils
import com.android.lesdo.data.UserSexual
import com.android.braberio.data.CommonDataKt
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.request.GetUserInfoDataReq
import com.android.lesdo.net2x.response.UserBaseInfo
import com.android.lesdo.util.TimeUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.RxTransformers
import com.braberio.LiveManager
import com.braberio.base.extensions.isAlive
import com.braberio.live.TipDialogHelper
import session.UserSessionListener

/**
 * A single shared instance is reached through instance, since the constructor is private.
 */
class UserInfoManager private constructor() : UserSessionListener{

    companion object {
        private const val KEY_TIP_INFO_CLICK = "tipEditInfoClick"
        val instance = UserInfoManager()
    }

    private var mBaseUser: UserBaseInfo? = null

    fun getBaseUser(): UserBaseInfo? {
        return mBaseUser
    }

    /**
     * Set true when a fetch starts and cleared by either network callback.
     */
    private var mRequestIng: Boolean = false

    /**
     * Completion values at or below this threshold make the edit-info tips eligible: 40 qualifies,
     * 41 does not.
     */
    private val mTipProgress = 40
    private val mMaxProgress = 100

    fun getPolicyKey(): String {
        return "688policy"
    }

    fun getMaxProgress(): Int {
        return mMaxProgress
    }

    /**
     * With no loaded profile this reports the maximum, so completion-based checks treat an unknown
     * user as complete.
     */
    fun getCompletion(): Int {
        if (mBaseUser == null) {
            return mMaxProgress
        }
        return mBaseUser!!.informationWholeValue
    }

    override fun onDestroy() {
        mBaseUser = null
    }

    fun fetchUserInfo(callBack: UserInfoCallback?) {
        // The flag is raised before the user id check, and with no user id the method returns
        // without calling back.
        mRequestIng = true
        val userId: String = UserSession.getInstance().userId ?: return
        val req = GetUserInfoDataReq(userId)
        // Results arrive on the main thread via ioToMainTransformer. On success the profile is
        // cached and pushed into UserSession before the caller is told; on error the caller gets
        // null and the cache keeps its previous value.
        val callback = object : NetCallbackAdapter<UserBaseInfo>() {
            override fun doOnError(errorException: BrabeRioNetException?, responseBody: UserBaseInfo?) {
                mRequestIng = false
                super.doOnError(errorException, responseBody)
                callBack?.onUserInfo(null)
            }

            override fun doOnSuccess(responseBody: UserBaseInfo?, status: String?) {
                mRequestIng = false
                mBaseUser = responseBody
                UserSession.getInstance().updateFromServer(responseBody)
                callBack?.onUserInfo(responseBody)
            }
        }
        ApiManager.instance
            .userApi
            .getUserInfo(req)
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(callback)
    }

    interface UserInfoCallback {
        fun onUserInfo(user: UserBaseInfo?)
    }



    /**
     * A zero time means nothing was stored and counts as false; otherwise the answer comes
     * straight from TimeUtil.isRecent.
     */
    private fun isOverdue(lastTime: Long = 0L) :Boolean {
        if (lastTime == 0L) {
            return false
        }
        return TimeUtil.isRecent(lastTime)
    }

    private fun tipKey(suffix: String): String {
        return prefixKey(KEY_TIP_INFO_CLICK + "-" + suffix)
    }

    /**
     * Eligible only with a loaded profile whose completion is at most 40 and whose stored time for
     * this where value is zero or not reported recent by TimeUtil. A true result also writes the
     * current time, so the call has a side effect and each where value is tracked on its own.
     */
    private fun canShowTip(where: String): Boolean {
        if (mBaseUser == null) {
            return false
        }
        if (getCompletion() <= mTipProgress) {
            // remember when the tip was shown so it is not shown again while that time is recent
            if (!isOverdue(BraberioPrefs.getLong(tipKey(where)))) {
                BraberioPrefs.putLong(tipKey(where), System.currentTimeMillis())
                return true
            }
        }
        return false
    }

    private fun editKey(): String {
        return prefixKey("edit")
    }

    /**
     * If no tip applies, or the current activity is missing or not alive, the runnable runs at
     * once; otherwise it goes to TipDialogHelper.showEditInfoTip. canShowTip is evaluated first,
     * so its timestamp is written even when the activity check then fails.
     */
    fun runAfterTip(runnable: Runnable?, where: String) {
        val activity: Activity? = LiveManager.instance.currentActivity
        if (canShowTip(where) && activity != null && activity.isAlive()) {
            TipDialogHelper.showEditInfoTip(activity, runnable)
        } else runnable?.run()
    }


     fun isVerified(): Boolean {
        return getBaseUser()?.hasVerified() ?: false
    }

    fun isValidUserId(userId: String?) : Boolean{
        // Rejects null, empty and the literal "0_0_0".
        return userId != null && (!TextUtils.isEmpty(userId) && !TextUtils.equals("0_0_0", userId))
    }

    fun prefixKey(key: String): String {
        // Scopes keys per user: with user id "42", "edit" becomes "42_edit"; with no user id it
        // becomes "app_edit", so keys written while signed out are not seen after sign-in.
        return if (TextUtils.isEmpty(UserSession.getInstance().userId)) {
            "app_$key"
        } else UserSession.getInstance().userId + "_" + key
    }
    fun getUserKey(key: String): String = prefixKey(key)

    fun getRegisterKey(): String{
       return prefixKey("user_regisit")
    }
    fun recordEditTime() {
        BraberioPrefs.putLong(editKey(), System.currentTimeMillis())
    }
    fun recordRegister() {
        BraberioPrefs.putInt(getRegisterKey(), 1)
    }
    /**
     * Same threshold rule as canShowTip, but it reads the time stored by recordEditTime and writes
     * nothing.
     */
    fun canShowEditTip(): Boolean {
        if (mBaseUser == null) {
            return false
        }
        return if (getCompletion() <= mTipProgress) {
            !isOverdue(BraberioPrefs.getLong(editKey()))
        } else false
    }
    /**
     * Builds a comma-separated tag that starts with the age, raised to at least 18. The sexual
     * label is added only for ids 1 to 6, and love status only when the state is a key in
     * CommonDataKt.getUserLoveStatus(). An age of 16 with neither match yields "18".
     */
    fun buildUserTag(data: UserBaseInfo): String {
        var sexual: String? = null
        if (1 <= data.sexual && data.sexual <= 6) {
            sexual = UserSexual.getSexualById(data.sexual).sexual
        }
        val age: Int = if (data.age >= 18) data.age else 18
        var loveStatus: String? = null
        if (CommonDataKt.getUserLoveStatus().containsKey(data.state)) {
            loveStatus = CommonDataKt.getUserLoveStatus()[data.state]
        }

        val sb = StringBuilder()
        sb.append(age)
        if (!TextUtils.isEmpty(sexual)) {
            sb.append(",  ").append(sexual)
        }
        if (!TextUtils.isEmpty(loveStatus)) {
            sb.append(",  ").append(loveStatus)
        }
        return sb.toString()
    }

    fun formatLocation(info: UserBaseInfo?): String {
        // Throws on null input.
        info!!
        var location: String = "未知"
        // Returns the fallback text when province and city are both empty, only the city when
        // province is empty, and otherwise province and city joined by a space.
        if (!(TextUtils.isEmpty(info.province) && TextUtils.isEmpty(info.city))) {
            location = if (TextUtils.isEmpty(info.province)) info.city!! else "${info.province} ${info.city}"
        }
        return location
    }

    /** Whether the signed-in user has passed the anchor certification (the loaded profile's verified flag). */
    fun isAnchorVerified(): Boolean = mBaseUser?.hasVerified() == true
}

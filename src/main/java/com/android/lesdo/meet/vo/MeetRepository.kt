/*
 * Builds nearby-user search requests from the saved filter settings and the current location, and
 * sends them and per-user actions through a MeetApi service that is created anew for each call.
 * Every request applies RxTransformers.ioToMainTransformer and reports results through callbacks,
 * a MutableLiveData, or nothing at all. A boolean under GUIDE_CONFIG in the "braberio" preferences
 * starts true and is cleared by saveGuideConfig. hasSelect compares the same filter settings
 * against their defaults.
 */
package com.android.lesdo.meet.vo

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import android.text.TextUtils
import com.android.lesdo.meet.AgeRangeHolder
import com.android.lesdo.net2x.api.MeetApi
import com.android.lesdo.net2x.http.HttpManager
import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.SimpleSubscriber
import com.android.braberio.util.LocationUtil
import com.android.lesdo.util.RxTransformers
import com.xabber.android.data.Application

object MeetRepository {

    /**
     * Preference key that getGuideConfig reads and saveGuideConfig writes.
     */
    const val GUIDE_CONFIG = "meet_guide_config"

    private fun api(): MeetApi =
            HttpManager.instance.createService(MeetApi::class.java)

    fun meetRequest(page: Int): MeetUsersRequst {
        val region = AgeRangeHolder.FilterSettings.region()
        val profession = AgeRangeHolder.FilterSettings.profession()
        val cons = AgeRangeHolder.FilterSettings.cons()
        val gender = AgeRangeHolder.FilterSettings.gender()
        // Age is sent as "min,max"; for example, minAge 18 and maxAge 30 give "18,30".
        val age = AgeRangeHolder.FilterSettings.minAge().toString() + "," + AgeRangeHolder.FilterSettings.maxAge()
        var getCons: Int? = null

        // The location is sent as "latitude,longitude" in the same comma-joined form.
        val cloc = LocationUtil.getInstance().latitude.toString() + "," + LocationUtil.getInstance().longitude
        // A null or empty cons leaves cons unset on the request, while a non-numeric string makes
        // toInt throw NumberFormatException.
        if (cons != null && cons.isNotEmpty()) {
            getCons = cons.toInt()
        }
        // The page size is fixed at 20 for every request.
        val meetRequest = MeetUsersRequst(region, profession, age, gender, page, 20, cloc)

        if (getCons != null) {
            meetRequest.setCons(getCons)
        }

        return meetRequest
    }

    /**
     * The callback gets (data, true) on success and (null, false) on error, so a success may still
     * pass null data.
     */
    fun loadMeetDatas(page: Int, callBack: (MeetListRes?, success: Boolean) -> Unit) {
        api().loadMeetDatas(meetRequest(page)).compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : SimpleSubscriber<MeetListRes>() {
                    override fun doOnError(e: BrabeRioNetException?, data: MeetListRes?) {
                        super.doOnError(e, data)
                        callBack.invoke(null, false)
                    }

                    override fun doOnSuccess(datas: MeetListRes?, msg: String?) {
                        callBack.invoke(datas, true)
                    }
                })

    }


    /**
     * The server result is ignored and the caller receives no outcome.
     */
    fun rowAaway(userId: Int) {
        api().rowAaway(MeetUserIdRequest(userId)).compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : SimpleSubscriber<MeetOptionSuccess>() {
                    override fun doOnSuccess(success: MeetOptionSuccess?, msg: String?) {

                    }
                })
    }


    /**
     * The callback runs only on success; on error only the superclass handling runs and the
     * callback is never called.
     */
    fun catch(userId: Int, callback: (MeetCatchRes?) -> Unit) {
        api().canCatch(MeetCanCatchRequest(userId)).compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : SimpleSubscriber<MeetCatchRes>() {
                    override fun doOnSuccess(data: MeetCatchRes?, msg: String?) {
                        callback.invoke(data)
                    }

                    override fun doOnError(e: BrabeRioNetException?, data: MeetCatchRes?) {
                        super.doOnError(e, data)
                    }
                })
    }


    /**
     * Puts getLastCatchNum from the response into the given LiveData, and a null response leaves
     * its value unchanged.
     */
    fun config(config: MutableLiveData<Int>) {
        api().meetConfig()
                .compose(RxTransformers.ioToMainTransformer()).subscribe(object : SimpleSubscriber<MeetConfig>() {
                    override fun doOnSuccess(config1: MeetConfig?, msg: String?) {
                        if (config1 != null) {
                            config.value = config1.getLastCatchNum()
                        }
                    }
                })
    }

    fun getGuideConfig(): Boolean {
        val shared = Application.getInstance().getSharedPreferences("braberio", Activity.MODE_PRIVATE)
        // Returns true until saveGuideConfig has stored false.
        return shared.getBoolean(GUIDE_CONFIG, true)
    }

    fun saveGuideConfig() {
        val shared = Application.getInstance().getSharedPreferences("braberio", Activity.MODE_PRIVATE)
        return shared.edit().putBoolean(GUIDE_CONFIG, false).apply()
    }

    // True when any filter setting differs from its default
    fun hasSelect(): Boolean {
        val shared = Application.getInstance().getSharedPreferences("braberio", Activity.MODE_PRIVATE)
        val region = AgeRangeHolder.FilterSettings.region()
        val profession = AgeRangeHolder.FilterSettings.profession()
        val cons = AgeRangeHolder.FilterSettings.cons()
        val gender = AgeRangeHolder.FilterSettings.gender()
        val ageMin = AgeRangeHolder.FilterSettings.minAge()
        val ageMax = AgeRangeHolder.FilterSettings.maxAge()

        // Region, profession and cons count together: if any one of them differs from its default,
        // regionDiff is true.
        val regionDiff = !(TextUtils.equals(region, AgeRangeHolder.FilterSettings.defaultRegion()) &&
                TextUtils.equals(profession, AgeRangeHolder.FilterSettings.defaultProfession()) &&
                TextUtils.equals(cons, AgeRangeHolder.FilterSettings.defaultCons()))
        val genderDiff = gender != AgeRangeHolder.FilterSettings.defaultGender()
        // Age counts only when the range is narrowed. If the default minimum is 18, a minimum of
        // 20 counts as a selection but 16 does not; the maximum counts only when it is below its
        // default.
        val aggMinDiff = ageMin > AgeRangeHolder.FilterSettings.defaultMinAge()
        val aggMaxDiff = ageMax < AgeRangeHolder.FilterSettings.defaultMaxAge()
        return regionDiff || genderDiff || aggMinDiff || aggMaxDiff
    }

    /**
     * Like rowAaway, the result is ignored.
     */
    fun noSee(userId: Int){
        api().noSee(MeetUserIdRequest(userId)).compose(RxTransformers.ioToMainTransformer())
                .subscribe(object : SimpleSubscriber<MeetOptionSuccess>() {
                    override fun doOnSuccess(success: MeetOptionSuccess?, msg: String?) {

                    }
                })
    }


}

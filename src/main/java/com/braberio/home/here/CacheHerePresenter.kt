/*
 * Loads the here recommendation list page by page and keeps per-user paging cursors in
 * preferences, so each request can continue from where the user left off. createRequest builds a
 * ReqHere from the current filter dialog state, the located adcode and the stored start time, end
 * time, version and order. loadHere sends that request. On success it records the first item's
 * timestamp, stores version and order, passes the response to the view and collects the items in
 * dataList. onScrollNext then moves the stored timestamps forward as the user scrolls, using the
 * flag from the newest response kept in cacheData, so it does nothing until one load has
 * succeeded.
 */
package com.braberio.home.here

import android.text.TextUtils
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.BrabeRioNetException
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.DebugLog
import com.android.braberio.util.LocationUtil
import com.android.lesdo.util.RxTransformers
import com.braberio.base.mvp2.BasePresenter
import com.braberio.bean.home.ReqHere
import com.braberio.bean.home.RspHere
import com.braberio.bean.home.RspHereRecommendItem
import com.braberio.home.dialog.FilterDialogState
import com.braberio.home.here.CacheHereContract.CacheHerePresenterContract
import com.braberio.home.here.CacheHereContract.CacheHereView
import com.braberio.utils.BraberioPrefs
import com.braberio.utils.UserInfoManager

class CacheHerePresenter : BasePresenter<CacheHereView>(), CacheHerePresenterContract {
    /**
     * Holds the items of every successful load since the last load without loadMore. onScrollNext
     * uses its position argument as an index into this list, so the list must match the view's
     * item order.
     */
    private val dataList: ArrayList<RspHereRecommendItem> = ArrayList()
    /**
     * The last successful response. Only its updateTimeFlag is read here, to choose which cursor
     * scrolling moves.
     */
    private var cacheData: RspHere? = null

    private fun updateTimestamps(
        data: RspHereRecommendItem,
        type: Int,
        skipCheck: Boolean = false
    ) {
        // A timestamp of zero or below counts as absent and never overwrites a stored cursor.
        if (data.updateTime < 1) {
            return
        }

        // Any flag other than 1 or 2 leaves the preferences unchanged.
        when (type) {
            1 -> {
                BraberioPrefs.putLong(UserInfoManager.instance.getUserKey(CacheKeys.startTimeKey()), data.updateTime)
                DebugLog.logMile("CacheHerePresenter by flag update startTime = ${data.updateTime}")
            }
            2 -> {
                BraberioPrefs.putLong(UserInfoManager.instance.getUserKey(CacheKeys.endTimeKey()), data.updateTime)
                DebugLog.logMile("CacheHerePresenter by flag update endTime = ${data.updateTime}")
                // The start cursor must not lag behind the end. With a stored start of 300 and an
                // updateTime of 500, both end and start become 500. With a stored start of 800,
                // only end becomes 500.
                val oldStartTime = BraberioPrefs.getLongValue(UserInfoManager.instance.getUserKey(CacheKeys.startTimeKey()), 0L)
                if (oldStartTime < data.updateTime) {
                    BraberioPrefs.putLong(UserInfoManager.instance.getUserKey(CacheKeys.startTimeKey()), data.updateTime)
                    DebugLog.logMile("CacheHerePresenter  by flag update entTime but startTime < entTime,update startTime = ${data.updateTime}")
                }
            }
        }
    }


    /**
     * 构建请求
     */
    private fun createRequest(): ReqHere {
        //过滤条件
        val hereFiltStates = FilterDialogState
        val topPercent = hereFiltStates.getTopPercent()
        val newType = hereFiltStates.getNewType()
        val landmarkId = hereFiltStates.getLandmarkId()

        //地图定位的城市
        val adcode = LocationUtil.getInstance().adCode


        //缓存（按用户区分的键）
        val lastStartTime = BraberioPrefs.getLong(UserInfoManager.instance.getUserKey(CacheKeys.startTimeKey()))
        val lastEndTime = BraberioPrefs.getLong(UserInfoManager.instance.getUserKey(CacheKeys.endTimeKey()))
        // A stored value of zero or below is sent as null, not as a cursor.
        val requestUpdateStartTime = if (lastStartTime > 0L) lastStartTime else null
        val requestUpdateEndTime = if (lastEndTime > 0L) lastEndTime else null
        val version = BraberioPrefs.getInt(UserInfoManager.instance.getUserKey(CacheKeys.versionKey()))
        val requestVersion = if (version > 0) version else null
        val cacheOrder = BraberioPrefs.getString(UserInfoManager.instance.getUserKey(CacheKeys.recommendOrderKey()))
        // An empty stored order is sent as null, in the same way as the cursors and version above.
        val requestOrder = if (!TextUtils.isEmpty(cacheOrder)) cacheOrder else null

        return ReqHere(
            topPercent, newType, landmarkId, adcode,
            requestUpdateStartTime,
            requestUpdateEndTime,
            requestVersion,
            requestOrder
        )
    }

    /**
     * Called with the index of the item scrolled to. Positions outside dataList are ignored, and
     * so are calls made before any load has succeeded.
     */
    fun onScrollNext(position: Int) {
        if (cacheData == null) {
            return
        }
        val limitSize = dataList.size
        if (position < 0 || position >= limitSize) {
            return
        }
        val temp = dataList[position]
        DebugLog.logMile("onSaveWhenScrollNext position = $position ,type = ${cacheData!!.updateTimeFlag} , time = ${temp.updateTime}")
        updateTimestamps(temp,
            cacheData!!.updateTimeFlag,
            false)
    }

    /**
     * The request is built again on each call, so it picks up cursors written by earlier responses
     * and by scrolling. loadMore only decides whether dataList is cleared, and both flags are
     * passed on to the view.
     */
    override fun loadHere(loadMore: Boolean, fromFiltered: Boolean) {
        //请求参数
        val reqParam = createRequest()
        DebugLog.logLong("CacheHerePresenter", "request = $reqParam")

        ApiManager.instance.userApi.requestHere(reqParam)
            .compose(RxTransformers.ioToMainTransformer())
            .subscribe(object : NetCallbackAdapter<RspHere>() {

                override fun doOnError(e: BrabeRioNetException?, t: RspHere?) {
                    super.doOnError(e, t)
                    // On failure, cacheData, dataList and the stored cursors stay as they were.
                    view?.showLoadError()
                }

                override fun doOnSuccess(t: RspHere?, responseStr: String?) {
                    if (t != null) {
                        if (!t.recommendUserList.isNullOrEmpty()) {
                            // On load, only the first returned item moves a cursor. Later items
                            // move it through onScrollNext as the user reaches them.
                            updateTimestamps(t.recommendUserList!![0],
                                t.updateTimeFlag,
                                true)
                        }
                        DebugLog.logLong("CacheHerePresenter",
                            "Flag = ${t.updateTimeFlag}" )

                        cacheData = t
                        if (t.version != null) {
                            BraberioPrefs.putInt(UserInfoManager.instance.getUserKey(CacheKeys.versionKey()), t.version)
                        }
                        if (!TextUtils.isEmpty(t.recommendOrder)) {
                            BraberioPrefs.putString(UserInfoManager.instance.getUserKey(CacheKeys.recommendOrderKey()), t.recommendOrder)
                        }
                        // The view gets the response before dataList is updated, so during
                        // showData the list still holds the previous items.
                        view?.showData(t, loadMore, fromFiltered)

                        //非加载更多时先清空再添加
                        t.recommendUserList?.let {
                            // For example, a refresh that returns 10 items leaves dataList at 10.
                            // A following loadMore that returns 10 more makes 20, with positions
                            // 10 to 19 being the new items.
                            if (!loadMore) {
                                dataList.clear()
                            }
                            dataList.addAll(it)
                        }
                    }
                }

            })
    }

}

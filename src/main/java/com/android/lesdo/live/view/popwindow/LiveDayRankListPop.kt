/*
 * A full-screen popup of the anchors' day ranking. The room anchor's head and name are set at
 * once, LiveListHeadProvider is registered for the ranking rows, and the DAY list is requested on
 * the io scheduler. On the main thread, result 0 with data replaces the rows and sets the anchor's
 * place from its index in the list. Failures and refusals leave the list empty and the place text
 * as the layout has it. Taps beside the card close the popup.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.lvb.model.LiveTopListByTypeBean
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.android.lesdo.data.chat.findAllLiveTopListByTypeRequest
import com.android.lesdo.live.provider.LiveListHeadProvider
import com.android.lesdo.protocal.RetrofitService
import com.braberio.utils.BraberioImage
import me.drakeet.multitype.MultiTypeAdapter
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The anchors' day ranking, opened from a room: the ranking rows, and at the bottom the room's
 * anchor with its place today ("未上榜" when it has none).
 */
class LiveDayRankListPop(activity: Activity, private val liveUserId: String?, userPicMD5: String?, headPicId: String?, liveUserName: String?) :
    PopupWindow(activity) {
    private val root: View = View.inflate(activity, R.layout.pop_live_day_rank, null)
    /**
     * The rows from the last good answer, and the adapter's backing list.
     */
    private val items = ArrayList<Any>()
    /**
     * The adapter holds items by reference, so changing items and then notifying shows the new
     * rows.
     */
    private val adapter = MultiTypeAdapter(items)
    private val place: TextView = root.findViewById(R.id.tv_day_rank_place)

    init {
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0))
        root.setOnClickListener { dismiss() }
        BraberioImage.loadCircle(root.findViewById<ImageView>(R.id.iv_day_rank_head), ImageUrlUtil.thumbnail(userPicMD5))
        root.findViewById<TextView>(R.id.tv_day_rank_name).text = liveUserName
        // TopListDataBean is the only registered row type, so items holds only those beans.
        adapter.register(LiveTopListByTypeBean.TopListDataBean::class.java, LiveListHeadProvider(DAY, true, 1))
        val list = root.findViewById<RecyclerView>(R.id.rv_day_rank)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        RetrofitService.getInstance().liveAPI.findAllLiveTopListByType(findAllLiveTopListByTypeRequest(DAY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<LiveTopListByTypeBean>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {}

                override fun onNext(bean: LiveTopListByTypeBean) {
                    // A non-zero result or a missing list keeps the earlier rows and place text.
                    if (bean.result != 0 || bean.topListData == null) return
                    items.clear()
                    items.addAll(bean.topListData)
                    adapter.notifyDataSetChanged()
                    // Rows are matched by uId against liveUserId; a null liveUserId matches only a
                    // row whose uId is null.
                    val i = bean.topListData.indexOfFirst { it.uId == liveUserId }
                    // The index is zero-based, so the first row reads 日榜第1名; -1 means the anchor
                    // is not in the list.
                    place.text = if (i < 0) "未上榜" else "日榜第${i + 1}名"
                }
            })
    }

    companion object {
        /** The day ranking lists every place from the first, without a top-three header. */
        private const val DAY = 6
    }
}

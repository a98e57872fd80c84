/*
 * A full-screen list of live anchors, loaded once at construction from getPkUserList, from which
 * one can be invited to a link or a PK. isPk 1 gives the PK title and action texts and shows
 * tv_random_match, whose click the opener sets; isPk 0 is the link form. Tapping an anchor's
 * action checks its level for links, marks the anchor with isPk, posts it on RxBus and closes the
 * popup. The empty text shows on a failed load, on a non-zero result or when no anchors come back.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.rxBus.RxBus
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.R
import com.android.lesdo.live.net.GetPKUserListRequest
import com.android.lesdo.live.net.GetUserLiveListInfo
import com.android.lesdo.live.net.InviteAnchorInfo
import com.android.lesdo.protocal.RetrofitService
import com.braberio.utils.BraberioImage
import com.braberio.utils.ToastUtil
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The anchors now live whom this anchor may invite to a link (isPk 0) or a PK (isPk 1). A link needs
 * the other anchor at allowAnchorConnLevel or above. The chosen anchor goes to the room through the
 * RxBus; the random opponent (PK only) is the room's own button, tv_random_match.
 */
class InviteAnchorPop(activity: Activity, private val allowAnchorConnLevel: Int, private val isPk: Int) : PopupWindow(activity) {
    private val root: View = View.inflate(activity, R.layout.pop_live_invite_anchor, null)
    /**
     * Public so the opener can attach the random-match click; it is shown only when isPk is 1.
     */
    val tv_random_match: TextView = root.findViewById(R.id.tv_random_match)
    private val empty: TextView = root.findViewById(R.id.tv_invite_empty)
    /**
     * The adapter's backing list, replaced as a whole on each answer.
     */
    private val anchors = ArrayList<InviteAnchorInfo>()

    init {
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        // The root fills the screen, so a tap beside the list closes the popup.
        root.setOnClickListener { dismiss() }
        root.findViewById<TextView>(R.id.tv_invite_title).text = if (isPk == 1) "邀请主播PK" else "邀请主播连麦"
        tv_random_match.visibility = if (isPk == 1) View.VISIBLE else View.GONE
        val list = root.findViewById<RecyclerView>(R.id.rv_invite_anchor)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = Adapter()
        // The request runs on the io scheduler and its answer is handled on the main thread, where
        // anchors and the adapter are touched.
        RetrofitService.getInstance().liveAPI.getPkUserList(GetPKUserListRequest(0, 30, ""))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<GetUserLiveListInfo>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // On failure the list stays empty and only the empty text shows.
                    empty.visibility = View.VISIBLE
                }

                override fun onNext(info: GetUserLiveListInfo) {
                    anchors.clear()
                    // A non-zero result or null data leaves the list empty; result 1, for example,
                    // shows the empty text.
                    if (info.result == 0) info.data?.let { anchors.addAll(it) }
                    list.adapter?.notifyDataSetChanged()
                    empty.visibility = if (anchors.isEmpty()) View.VISIBLE else View.GONE
                }
            })
    }

    private fun invite(anchor: InviteAnchorInfo) {
        // Only links check the level: with allowAnchorConnLevel 8, an anchor at 6 is refused with
        // a toast, while a PK invite to the same anchor goes through.
        if (isPk == 0 && anchor.uLiveLevel < allowAnchorConnLevel) {
            ToastUtil.showShort("对方主播等级不足 Lv.$allowAnchorConnLevel")
            return
        }
        // The posted anchor carries isPk, so a receiver can tell a PK invite from a link invite.
        anchor.setPk(isPk)
        // The room learns of the choice only through this RxBus event; the popup sends no request
        // itself.
        RxBus.getInstance().post(anchor)
        dismiss()
    }

    /**
     * Inner, so it reads anchors and isPk from the popup.
     */
    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_invite_anchor, parent, false))

        override fun getItemCount(): Int = anchors.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val anchor = anchors[position]
            BraberioImage.loadCircle(holder.head, ImageUrlUtil.thumbnail(anchor.userHeadMD5))
            holder.name.text = anchor.userName
            holder.action.text = if (isPk == 1) "邀请PK" else "邀请连麦"
            // The listener is set on every bind, so a recycled holder always invites the anchor
            // now at its position.
            holder.action.setOnClickListener { invite(anchor) }
        }
    }

    private class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val head: ImageView = v.findViewById(R.id.iv_invite_head)
        val name: TextView = v.findViewById(R.id.tv_invite_name)
        val action: TextView = v.findViewById(R.id.tv_invite_action)
    }
}

/*
 * Shows a bottom sheet that lists five share platforms in a five-column grid and a throttled
 * cancel button. Tapping a platform passes the loaded share data to ShareUtil. On success the
 * sheet toasts, closes, notifies an AudienceActivity2 host once per sheet instance, and reports
 * the room share with a per-platform type code. setData rewrites the image link before any share
 * reads it, and the room id and uid are read from the arguments only when a share succeeds.
 */
package com.braberio.common.dialog

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.R
import com.android.lesdo.interfaces.ServerConfig
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.ShareUtil
import com.android.lesdo.util.ShareUtil.ShareCallback
import com.android.lesdo.util.ShareUtil.ShareMessageInfo
import com.android.lesdo.util.ex.dp2px
import com.braberio.utils.ToastUtil
import com.android.lesdo.view.CustomTextView
import com.jakewharton.rxbinding.view.RxView
import com.braberio.base.extensions.EmptyAction
import com.braberio.base.extensions.IgnoreErrorAction
import com.braberio.base.extensions.setUpRecyclerView
import com.braberio.home.dialog.BaseBottomSheetDialogFragment
import com.braberio.statistics.event.EventTracker3
import com.umeng.socialize.bean.SHARE_MEDIA
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Bottom sheet that shares a live room to third-party platforms. The room and its owner travel in
 * the arguments, so the system can recreate the sheet (rotation, process restore) without them.
 */
class ShareBottomDialog() :
    BaseBottomSheetDialogFragment<ShareMessageInfo?>() {

    /** [activity] is the host that shows the sheet; the sheet reads its host when it shares. */
    constructor(activity: Activity, roomId: String, uid: String) : this() {
        arguments = Bundle().apply { putString("roomId", roomId); putString("uid", uid) }
    }

    /**
     * requireActivity() throws while the sheet is detached, so share() reads this once up front.
     */
    private val activity: Activity get() = requireActivity()
    /**
     * requireArguments() throws when the no-argument constructor was used and no arguments were
     * set, so the sheet must be created through the three-argument constructor.
     */
    private val roomId: String get() = requireArguments().getString("roomId") ?: ""
    private val uid: String get() = requireArguments().getString("uid") ?: ""

    /**
     * The list order is the grid order; the adapter renders this same list.
     */
    private val shareItems by lazy {
        mutableListOf(
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.QZONE
        )
    }

    private val adapter by lazy {
        MultiTypeAdapter(shareItems).apply {
            register(SHARE_MEDIA::class.java, ShareItemAdapter())
        }
    }

    /**
     * Once set, the flag stays true for this instance, so later successful shares never call the
     * host again.
     */
    private val hasShare by lazy { AtomicBoolean(false) }

    private fun addItemSpacing(manager: GridLayoutManager, view: RecyclerView) {
        val spanCount = manager.spanCount
        // The value is the screen width left after 25.dp2px on each side and 44.dp2px per column.
        // For example, 1080 - 2×75 - 5×132 = 270 px when those are 75 and 132 px.
        val itemWidth = resources.displayMetrics.widthPixels - 25.dp2px * 2 - 44.dp2px * spanCount
        // Integer division needs spanCount above 1. In the example, 270 / (4×5) = 13, so the five
        // columns get left offsets 0, 13, 26, 39 and 52 px.
        val spaceWidth = itemWidth / ((spanCount - 1) * spanCount)
        view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // The column comes from the adapter position modulo the span count, so position 7
                // falls in column 2.
                val spaceOffset = spaceWidth * (parent.getChildAdapterPosition(view) % spanCount)
                outRect.left = spaceOffset
            }
        })
    }

    override fun bindView(view: View, data: ShareMessageInfo?) {
        // Each view lookup is skipped quietly if the layout lacks that id.
        view.findViewById<RecyclerView>(R.id.rvShare)?.let {
            val manager = GridLayoutManager(context, 5)
            it.setUpRecyclerView(manager)
            it.adapter = adapter
            addItemSpacing(manager, it)
        }
        view.findViewById<CustomTextView>(R.id.tvCancel)?.let {
            // Only the first click in each 500 ms window closes the sheet; stream errors are
            // ignored.
            RxView.clicks(it)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe({ hideSheet() }, IgnoreErrorAction, EmptyAction)
        }
    }

    override fun computeSheetHeight(): Int = 224.dp2px

    override fun getLayoutId(): Int = R.layout.dialog_bottom_share


    fun getShareInfo(): ShareMessageInfo? = getData()

    fun setShareInfo(info: ShareMessageInfo?) = setData(info)

    override fun setData(data: ShareMessageInfo?) {
        super.setData(data)
        // The image link is rewritten in place on the loaded share data, so any later call to
        // getData() returns the normalized link.
        data?.picUrl = normalizeImageUrl(data?.picUrl)
    }

    private fun normalizeImageUrl(picUrl: String?): String? {
        var tempUrl = picUrl
        try {
            if (!tempUrl.isNullOrEmpty()) {
                val url = ServerConfig.LOAD_IMAGE_URL
                if (tempUrl.contains(url)) {
                    val split = tempUrl.split("?")
                    if (split.isNotEmpty()) {
                        tempUrl = split[0]
                        if (!tempUrl.contains("!")) {
                            tempUrl = "$tempUrl!"
                        }
                        tempUrl = "$tempUrl/sq/160"
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return tempUrl
    }


    inner class ShareItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: SHARE_MEDIA) {
            // Platforms outside the five listed get resource 0 and an empty name.
            val (resourceId, name) = when (item) {
                SHARE_MEDIA.WEIXIN -> R.drawable.ic_share_weixin to "微信"
                SHARE_MEDIA.WEIXIN_CIRCLE -> R.drawable.ic_share_weixin_circle to "朋友圈"
                SHARE_MEDIA.QQ -> R.drawable.ic_share_qq to "QQ"
                SHARE_MEDIA.SINA -> R.drawable.ic_share_sina to "微博"
                SHARE_MEDIA.QZONE -> R.drawable.ic_share_qzone to "QQ空间"
                else -> 0 to ""
            }
            itemView.findViewById<AppCompatTextView>(R.id.tvItemName)?.text = name
            itemView.findViewById<AppCompatImageView>(R.id.ivItemIcon)?.setImageResource(resourceId)
            // The same 500 ms throttle keeps a double tap from starting two shares.
            RxView.clicks(itemView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe({ share(item) }, IgnoreErrorAction, EmptyAction)
        }

    }


    inner class ShareItemAdapter() : ItemViewBinder<SHARE_MEDIA, ShareItemViewHolder>() {

        override fun onBindViewHolder(holder: ShareItemViewHolder, item: SHARE_MEDIA) {
            holder.bindItem(item)
        }

        override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): ShareItemViewHolder {
            // With attachToRoot false, the RecyclerView attaches the row itself.
            return ShareItemViewHolder(inflater.inflate(R.layout.item_share_dialog, parent, false))
        }

    }

    private fun share(platform: SHARE_MEDIA) {
        val activity = this.activity
        // These codes go only to the share report; any other platform reports 0.
        val shareType = when (platform) {
            SHARE_MEDIA.WEIXIN -> 12
            SHARE_MEDIA.WEIXIN_CIRCLE -> 13
            SHARE_MEDIA.QQ -> 14
            SHARE_MEDIA.SINA -> 15
            SHARE_MEDIA.QZONE -> 16
            else -> 0
        }
        ShareUtil.getInstance().run {
            // ShareUtil is initialised with the host on every tap, before doShare.
            init(activity)
            doShare(
                activity,
                0,
                platform,
                getData(),
                object : ShareCallback {
                    // A cancelled share only shows a toast and leaves the sheet open.
                    override fun onCancel() {
                        ToastUtil.showShort(getString(R.string.share_tip_cancel))
                    }

                    override fun onError(throwable: Throwable) {
                        ToastUtil.showShort(getString(R.string.share_tip_failed))
                    }

                    // The method name matches the spelling declared by ShareCallback.
                    override fun onSucess() {
                        ToastUtil.showShort(getString(R.string.share_tip_success))
                        hideSheet()

                        // getAndSet runs first, so the flag flips on the first success even when
                        // the host is not an AudienceActivity2. The host is the one captured
                        // before sharing, not a fresh requireActivity() call.
                        if (!hasShare.getAndSet(true) && activity is AudienceActivity2) {
                            activity.onSendRoomShare()
                        }

                        // Unlike the host notice, the report is sent on every successful share.
                        EventTracker3.FollowStatistics.reportRoomShare(
                            roomId = roomId,
                            roomUid = uid,
                            shareType = shareType
                        )
                    }

                })
        }
        // This logs as soon as doShare returns, which may be before any callback has run.
        DebugLog.logLong("ShareBottomDialog", "shareData = ${getData()}")
    }
}

/*
 * Binds the top row of the home live list, which adds a video player view, a live-state label and
 * a looping avatar banner to the usual name, tag, avatar and follow views. Views are looked up
 * once when the holder is built. The adapter then fills the banner through bindHeads, and the
 * label text through one of the three show…State methods.
 */
package com.braberio.live.providers.holders

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.lvb.model.LiveRoomUser
import com.android.braberio.util.image.ImageUrlUtil
import com.braberio.wedget.HeadLoopFrameLayout
import com.braberio.wedget.playerview.IjkPlayerView

/**PS:
 * 需要设置首页列表布局的数据 封装在此
 */
class LiveTopHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * username
     */
    val textName = itemView.findViewById<TextView>(R.id.text_live_list_name)
    /**
     * live title
     */
    val textTitle = itemView.findViewById<TextView>(R.id.text_live_list_title)
    /**
     * live list Tag
     * */
    val textTag = itemView.findViewById<TextView>(R.id.text_live_list_tag)
    /**
     * live list Tag Img
     */
    val imgTag = itemView.findViewById<ImageView>(R.id.img_live_list_tag)
    /**
     * live list user avatar
     * */
    val imgHead = itemView.findViewById<ImageView>(R.id.img_live_user_avatar)
    /**
     * live list user follow
     * */
    val viewFollow = itemView.findViewById<View>(R.id.text_live_has_follow)
    /**
     * live list hot num
     * */
    val textHot = itemView.findViewById<TextView>(R.id.text_live_list_hot)
    /**
     * live list bg
     * */
    val imgBg = itemView.findViewById<ImageView>(R.id.img_live_bg)

    /**
     * we can use it to play video
     * */
    val playerView = itemView.findViewById<IjkPlayerView>(R.id.surface)

    /**
     * Label whose text is replaced by showLinkState, showPkState or showLiveState; the call made
     * last decides what is shown.
     */
    val textStates = itemView.findViewById<TextView>(R.id.text_live_list_state)

    val viewTagHolder = itemView.findViewById<View>(R.id.view_live_list_holder)

    /**
     * Receives the avatar URL list built in bindHeads.
     */
    val banner = itemView.findViewById<HeadLoopFrameLayout>(R.id.banner)

    /**
     * A null list leaves the banner untouched, while an empty list passes an empty list on. Each
     * user maps to exactly one entry, and a null thumbnail becomes an empty string, so three users
     * always yield three entries in the same order.
     */
    fun bindHeads(list: List<LiveRoomUser>?, owner: LifecycleOwner?) {
        if (list == null) return
        val datas = arrayListOf<String>()
        list.forEach {
            datas.add(ImageUrlUtil.thumbnail(it.UHeadMD5) ?: "")
        }
        banner?.onFullData(datas, owner)
    }

    /**
     * 绑定标签数据
     */
    fun bindTag(tag: String?) {
        // The same badge image is set on every call, whether or not a tag is shown.
        imgTag.setBackgroundResource(R.drawable.icon_live_list_tag_1)
        // A null or empty tag hides only the text label, not the badge image.
        if (TextUtils.isEmpty(tag)) {
            textTag?.visibility = View.GONE
        } else {
            textTag?.text = tag
            textTag?.visibility = View.VISIBLE
        }
    }

    fun setFollowVisible(hasFollow: Boolean) {
        if (hasFollow) {
            viewFollow?.visibility = View.VISIBLE
        } else {
            viewFollow?.visibility = View.GONE
        }
    }

    fun showLinkState() {
        textStates?.setText(R.string.live_state_link)
    }

    fun showPkState() {
        textStates?.setText(R.string.live_state_pk)
    }

    fun showLiveState() {
        textStates?.setText(R.string.live_state_live)
    }
}

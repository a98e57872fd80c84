/*
 * Binds the featured entry at the top of the live list to a full-width card that plays the stream
 * in place. Sizes are fixed when the binder is built, and each bind resizes the card and its
 * player view. The card is then either cleared, when the item carries no room data, or filled with
 * images, texts, a state badge, the follow marker and the tag. The player starts when a play URL
 * exists, and the audience avatars are shown. The optional lifecycle owner is passed to both the
 * player and the avatar row.
 */
package com.braberio.live.providers

import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.android.lesdo.R
import com.android.lesdo.live.AudienceActivity2
import com.android.braberio.lvb.model.LiveInfoList
import com.android.braberio.lvb.model.LiveListTop
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.utilcode.util.ScreenUtils
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.live.providers.holders.LiveTopHolder
import com.braberio.utils.DensityUtils
import com.braberio.utils.BraberioImage
import com.braberio.utils.UserUtils

import me.drakeet.multitype.ItemViewBinder

class LiveTopItemBinder(val owner: LifecycleOwner?) : ItemViewBinder<LiveListTop, LiveTopHolder>() {

    /**
     * The card spans the screen width minus 32dp, so a 984px width gives a height of (984/3)*4 =
     * 1312px.
     */
    val itemWidth: Int = ScreenUtils.getScreenWidth() - DensityUtils.dpToPxWithApp(32)
    val itemHeight: Int = (itemWidth / 3) * 4

    /**
     * The player is about 16:9 tall, for example 984*1.77 = 1741px, which is taller than the 3:4
     * card, so the binding centres it in its frame.
     */
    val surfaceHeight = (itemWidth * 1.77).toInt()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveTopHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_live_list_top, parent, false)
        return LiveTopHolder(view)
    }

    override fun onBindViewHolder(holder: LiveTopHolder, item: LiveListTop) {
        //内容根据图片宽度3:4
        holder.itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)
        val param = FrameLayout.LayoutParams(itemWidth, surfaceHeight)
        param.gravity = Gravity.CENTER
        holder.playerView.layoutParams = param

        // Without live data, the images, texts and click listener of the previous binding are
        // cleared.
        val data = item.onData() ?: run {
            holder.itemView.setOnClickListener(null)
            BraberioImage.loadAvatar(holder.imgHead, "")
            BraberioImage.loadCoverImage(holder.imgBg, "", 0, R.drawable.social_default_image)
            holder.bindTag(null)
            holder.textTitle?.text = ""
            holder.textName?.text = ""
            holder.textHot?.text = ""
            return
        }

        //头像
        val portraitUrl = ImageUrlUtil.thumbnail(data.userPicIdMD5)
        BraberioImage.loadAvatar(holder.imgHead, portraitUrl)

        //封面
        val coverUrl = if (TextUtils.isEmpty(data.coverPicMD5)) {
            // Without a cover hash, the avatar hash is fetched at card size instead.
            ImageUrlUtil.fixedSize(data.userPicIdMD5, itemWidth, itemHeight)
        } else {
            ImageUrlUtil.fixedSize(data.coverPicMD5, itemWidth, itemHeight)
        }
        BraberioImage.loadCoverImage(holder.imgBg, coverUrl, 0, R.drawable.social_default_image)

        holder.bindTag(data.liveTag)

        //标题
        holder.textTitle?.text = data.topic
        //昵称
        holder.textName?.text = data.userName
        //观看人数
        holder.textHot?.text = UserUtils.formatCount(data.liveNum)

        // Codes 0, 1 and 2 select the live, link and PK badges. Any other code calls none of them,
        // so the view keeps whatever badge it showed before.
        when (data.liveConnectionStatus) {
            0 -> {
                holder.showLiveState()
            }
            1 -> {
                holder.showLinkState()
            }
            2 -> {
                holder.showPkState()
            }
        }

        holder.setFollowVisible(data.hasFollow())
        //点击
        holder.itemView.setOnClickListener { onItemClick(holder, data, it) }


        val url = data.getPlayUrl()
        // Playback starts only with a non-empty URL, and the cover view is handed to the player
        // together with the owner.
        if (!TextUtils.isEmpty(url)) {
            holder.playerView.onSetRtmp(url, holder.imgBg, owner)
        }

        //音浪观众
        holder.bindHeads(data.audiences, owner)
    }

    private fun onItemClick(holder: LiveTopHolder, item: LiveInfoList, view: View) {
        view.disableClickTemporarily()

        AudienceActivity2.start(holder.imgBg.context, item.userId, "EXTRA_SOURCE_LIVE_PAGE", this::onAudienceEnterDone, this::onAudienceExitDone)
    }

    private fun onAudienceExitDone() {
    }

    private fun onAudienceEnterDone() {
    }

}

/*
 * Binds each live-room entry to a grid card in the live list, sizing every card from the screen
 * width so two fit side by side at a 3:4 shape. Card dimensions are computed once when the binder
 * is built and reused on every bind. Binding then loads the avatar and cover, fills the texts,
 * state, follow marker and tag, and sets a click listener that opens the audience screen for the
 * room's user.
 */
package com.braberio.live.providers

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.lesdo.R
import com.android.lesdo.live.AudienceActivity2
import com.android.braberio.lvb.model.LiveInfoList
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.utilcode.util.ScreenUtils
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.live.providers.holders.LiveNormalHolder
import com.braberio.utils.DensityUtils
import com.braberio.utils.BraberioImage
import com.braberio.utils.UserUtils

import me.drakeet.multitype.ItemViewBinder

/**
 * 直播列表普通item
 */

class LiveNormalItemBinder : ItemViewBinder<LiveInfoList, LiveNormalHolder>() {

    val itemWidth: Int
    val itemHeight: Int

    /**
     * Width is half of the screen width minus 32dp, less another 2dp, and height divides before
     * multiplying. For example, 1080px at density 3 gives (984/2)−6 = 486 and (486/3)*4 = 648.
     */
    init {
        val screenWidth = ScreenUtils.getScreenWidth()
        val margin = DensityUtils.dpToPxWithApp(32)
        val contentWidth = screenWidth - margin
        val itemRealWidth = (contentWidth / 2) - DensityUtils.dpToPxWithApp(2)
        itemWidth = itemRealWidth
        itemHeight = (itemWidth / 3) * 4
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveNormalHolder {
        val view = inflater.inflate(R.layout.item_live_list_normal, parent, false)
        return LiveNormalHolder(view)
    }

    override fun onBindViewHolder(holder: LiveNormalHolder, item: LiveInfoList) {
        //内容根据图片宽度3:4
        holder.itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, itemHeight)

        //头像
        val portraitUrl = ImageUrlUtil.thumbnail(item.userPicIdMD5)
        BraberioImage.loadAvatar(holder.imgHead, portraitUrl)

        //封面
        val coverUrl = if (TextUtils.isEmpty(item.coverPicMD5)) {
            // When there is no cover hash, the user's avatar hash is fetched at card size instead.
            ImageUrlUtil.fixedSize(item.userPicIdMD5, itemWidth, itemHeight)
        } else {
            ImageUrlUtil.fixedSize(item.coverPicMD5, itemWidth, itemHeight)
        }
        BraberioImage.loadCoverImage(holder.imgBg, coverUrl, 0, R.drawable.social_default_image)

        //标题
        holder.textTitle?.text = item.topic
        //昵称
        holder.textName?.text = item.userName
        //观看人数
        holder.textHot?.text = UserUtils.formatCount(item.liveNum)

        //直播状态
        holder.updateState(item.liveConnectionStatus)
        //关注状态
        holder.setFollowVisible((item.hasFollow()))
        //数据标记
        holder.bindTag(item.liveTag, getPosition(holder))

        //点击
        holder.itemView.setOnClickListener { onItemClick(holder, item, it) }
    }

    private fun onItemClick(holder: LiveNormalHolder, item: LiveInfoList, view: View) {
        // Clicks on the card are blocked briefly to keep repeated taps from starting the audience
        // screen more than once.
        view.disableClickTemporarily()

        AudienceActivity2.start(holder.imgBg.context, item.userId, "EXTRA_SOURCE_LIVE_PAGE", this::onAudienceEnterDone, this::onAudienceExitDone)
    }

    private fun onAudienceExitDone() {
    }

    private fun onAudienceEnterDone() {
    }

}

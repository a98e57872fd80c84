/*
 * Inflates a social post layout and fills it from a SocialItem, turning taps on its parts into
 * calls on a SocialItemProvider.OnSocialClickListener. The layout style (history or feed) is
 * picked once in init from an XML attribute and kept in type and enableFocus, which later bind
 * helpers read. bind runs a fixed series of private helpers, each looking up its child views by
 * id, setting text, images and visibility, and installing a click listener that captures the
 * current item. The click helpers briefly disable the tapped view and then forward the item, with
 * the child views the listener may need to update, to the matching listener method.
 */
package com.braberio.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.ex.getUserId
import com.braberio.base.extensions.disableClickTemporarily
import com.braberio.bean.Global
import com.braberio.bean.community.SocialItem
import com.braberio.utils.BraberioImage
import com.braberio.wedget.RainBowTextView
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 社交item view
 */
class SocialItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Besides choosing the layout in init, bind reads this to decide whether to call bindTime, and
     * bindBadges shows the activity award only when it is exactly 0, so any value other than 0 and
     * 1 gets the feed layout but no award badge.
     */
    private val type: Int
    /**
     * False only in the history style, and bindFocus then hides the focus button whatever the
     * item's follow state or owner is.
     */
    private var enableFocus = true

    init {
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // every later findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_social_layout, this, true)
        // social_item_type picks the layout style: 1 is the history style, and any
        // other value, default 0, is the normal feed style. It is read once here and stays fixed
        // for this view.
        context.obtainStyledAttributes(attrs, R.styleable.SocialItemView).run {
            type = getInt(R.styleable.SocialItemView_social_item_type, 0)
            // These are only starting states: setVipIcon and bindBadges recompute iv_vip and
            // iv_recommend visibility on every bind, so in history style those two can still show.
            if (type == 1) {//历史
                findViewById<SocialUserAvatarView>(R.id.user_avatar)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_user_name)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_vip)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_time)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_recommend)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_activity_award)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_focus)?.visibility = View.GONE//关注
                enableFocus = false
                findViewById<TextView>(R.id.tv_time_style2)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_time_year)?.visibility = View.VISIBLE
            } else {
                findViewById<SocialUserAvatarView>(R.id.user_avatar)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_user_name)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_vip)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_time)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_recommend)?.visibility = View.VISIBLE//推荐
                findViewById<TextView>(R.id.tv_focus)?.visibility = View.VISIBLE//关注
                findViewById<ImageView>(R.id.iv_activity_award)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_time_style2)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_time_year)?.visibility = View.GONE
            }
            // Returns the TypedArray to the pool; type must already be read by this point.
            recycle()
        }
    }

    fun reset() {

    }

    /**
     * A null item leaves the view exactly as last bound. Each helper re-sets text, visibility and
     * click listeners, so a reused view picks up the new item and drops the old one's handlers.
     */
    fun bind(item: SocialItem?, onSocialClickListener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener) {
        if (item != null) {
            //用户头像
            bindAvatar(onSocialClickListener, item)
            //会员图标
            setVipIcon(item)
            //历史样式显示年月日
            if (type == 1) {
                // Only the history style shows the split year and month-day date, so tv_time_year
                // and tv_time_style2 are filled only here.
                bindTime(item)
            }
            //用户名
            setUserName(item)
            //角标信息：推荐、活动
            bindBadges(item)
            //发布时间
            setTime(item)
            //关注按钮
            bindFocus(onSocialClickListener, item)
            //话题
            bindTopic(onSocialClickListener, item)
            //位置信息
            setLocation(item)
            //评论
            bindComment(onSocialClickListener, item)
            //点赞
            bindLike(item, onSocialClickListener)
            //内容
            setContent(item)
            //图片
            bindImages(item.socialImgMD5s, onSocialClickListener, item)
            //整item点击
            setOnClickListener {
                // The whole card is clickable too; taps on child views that have their own
                // listeners are handled by those views instead.
                onItemClick(onSocialClickListener, item, it)
            }
        }
    }

    /**
     * Splits createTime into a year line and a month-day line. Dots become dashes so a yyyy.MM.dd
     * value parses with the yyyy-MM-dd pattern; for month 3 and day 12 it shows "03-12" and the
     * four-digit year separately.
     */
    private fun bindTime(item: SocialItem?) {
        if (item == null) return
        DebugLog.logLong("time format", "createTime = ${item.createTime}")
        // Null when createTime is null; parsing null then throws, and the catch shows an empty
        // tv_time_style2.
        val timeFormat = item.createTime?.replace(".", "-")
        try {
            findViewById<TextView>(R.id.tv_time_year)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_time_style2)?.visibility = View.VISIBLE
            val calendar = Calendar.getInstance()
            val simpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd")
            // Strict parsing rejects out-of-range fields such as month 13, sending them to the
            // catch branch. SimpleDateFormat.parse reads only the leading date, so a trailing time
            // part is ignored.
            simpleDateFormat.isLenient = false
            calendar.time = simpleDateFormat.parse(timeFormat)
            val year = calendar[Calendar.YEAR]
            // Calendar.MONTH counts from 0, so January comes back as 0 and becomes 1 here.
            val month = calendar[Calendar.MONTH] + 1
            val monthText = if (month < 10) "0$month" else "$month"
            val day = calendar[Calendar.DAY_OF_MONTH]
            val dayText = if (day < 10) "0$day" else "$day"
            DebugLog.logLong("time format", "year = " + year + ",month = " + month + ",day = " + day)
            findViewById<TextView>(R.id.tv_time_style2)?.text = "$monthText-$dayText"
            findViewById<TextView>(R.id.tv_time_year)?.text = "$year"
        } catch (e: Exception) {
            // When the text is not a readable date, the year line is hidden and the dashed raw
            // string is shown as it is.
            findViewById<TextView>(R.id.tv_time_year)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_time_style2)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_time_style2)?.text = timeFormat
        }
    }

    //==================================================================================
    //                                     logic function
    //==================================================================================
    // binding avatar
    private fun bindAvatar(listener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?) {
        if (item == null) return
        val userAvatar = findViewById<SocialUserAvatarView>(R.id.user_avatar)
        // Avatar loading is posted to the view's message queue, so it runs after the current bind
        // pass rather than inside it. The click listener is set at once.
        userAvatar?.post { setAvatarImage(userAvatar, item) }
        userAvatar?.setOnClickListener { onAvatarClick(listener, item, it) }
    }

    // load avatar image
    private fun setAvatarImage(view: SocialUserAvatarView, item: SocialItem) {
        view.setAvatar(item.userHeadPortraitMD5)
    }

    // set vip icon
    private fun setVipIcon(item: SocialItem?) {
        if (item == null) return
        // A lifelong member (isMaxVip == 1) gets the lifelong icon whatever memberLevel is;
        // otherwise the level picks the icon.
        val pic = if (item.isMaxVip == 1) {//永久会员
            R.drawable.ic_vip_level_lifelong
        } else {//会员
            vipIconForLevel(item.memberLevel)
        }
        // A null resource means the level has no icon (anything outside 1 to 4), so the badge is
        // hidden.
        if (pic != null) {
            findViewById<ImageView>(R.id.iv_vip)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_vip)?.setImageResource(pic)
        } else {
            findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
        }
    }

    // user name
    private fun setUserName(item: SocialItem?) {
        if (item == null) return
        val userName = findViewById<TextView>(R.id.tv_user_name)
        userName?.text = item.userName ?: ""
    }

    // time
    private fun setTime(item: SocialItem?) {
        if (item == null) return
        val time = findViewById<TextView>(R.id.tv_time)
        time?.text = item.createTime ?: ""
    }

    // topic
    private fun bindTopic(clickListener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?) {
        if (item == null) return
        // A topic needs both an id and a name; if either is missing, both topic views are hidden
        // and no click listener is set.
        if (item.topicId.isNullOrEmpty() || item.topicName.isNullOrEmpty()) {
            findViewById<RainBowTextView>(R.id.tv_social_rain_bow)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_social_topic)?.visibility = View.GONE
            return
        }
        val rainbowList = Global.rainbowTopicIds
        // Topic ids listed in Global.rainbowTopicIds get the rainbow-styled label. The plain label
        // is made INVISIBLE rather than GONE, so it keeps its layout space under the rainbow one.
        if (rainbowList != null && rainbowList.contains(item.topicId)) {
            findViewById<RainBowTextView>(R.id.tv_social_rain_bow)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_social_topic)?.visibility = View.INVISIBLE
            findViewById<RainBowTextView>(R.id.tv_social_rain_bow)?.text = "#${item.topicName}"
            findViewById<RainBowTextView>(R.id.tv_social_rain_bow)?.setOnClickListener { onRainbowTopicClick(clickListener, item, it) }
        } else {
            findViewById<RainBowTextView>(R.id.tv_social_rain_bow)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_social_topic)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_social_topic)?.text = "#${item.topicName}"
            findViewById<TextView>(R.id.tv_social_topic)?.setOnClickListener { onTopicClick(clickListener, item, it) }
        }
    }

    // bind focus
    private fun bindFocus(clickListener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?) {
        if (item == null) return
        try {
            // The button is hidden when the item is already followed (isFoucus == 1), when the
            // post's userId matches the id from getUserId(), or when the history style disabled
            // following.
            findViewById<TextView>(R.id.tv_focus)?.visibility = if (item.isFoucus == 1) {
                View.GONE
            } else {
                val userId = item.userId
                val myUserId = item.getUserId()
                // Any exception from the user id lookup or the toInt conversion lands in the
                // catch, which also hides the button.
                if ((myUserId != null && userId == myUserId.toInt()) || !enableFocus) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        } catch (e: Exception) {
            findViewById<TextView>(R.id.tv_focus).visibility = View.GONE
        }
        // The listener is set even when the button is hidden, so it takes effect if the listener
        // later makes the button visible.
        findViewById<TextView>(R.id.tv_focus)?.setOnClickListener { onFocusClick(clickListener, this, item, it) }
    }

    // content
    private fun setContent(item: SocialItem?) {
        if (item == null) return
        val content = findViewById<TextView>(R.id.tv_content)
        content?.text = item.socialContent ?: ""
        // Null or empty content hides the text view completely instead of leaving an empty line.
        content?.visibility = if (item.socialContent.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    // location
    private fun setLocation(item: SocialItem?) {
        if (item == null) return
        // Location shows only when a distance text exists and isShowDistance is set. Toggling the
        // Group changes the visibility of all views it references at once.
        if (item.distanceDesc.isNullOrEmpty() || !item.isShowDistance) {
            findViewById<Group>(R.id.group_location).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.group_location).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_location).text = item.distanceDesc
        }
    }

    // binding comment
    private fun bindComment(clickListener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?) {
        if (item == null) return
        // Counts above 999 are capped: 1000 shows "999+", while 999 shows "999". The icon and the
        // number share one listener, so both open comments.
        findViewById<TextView>(R.id.tv_comment_num)?.text = if (item.commentNum > 999) "999+" else "${item.commentNum}"
        val onClickListener = OnClickListener { v -> onCommentClick(clickListener, item, v) }
        findViewById<TextView>(R.id.tv_comment_num)?.setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.iv_item_comment)?.setOnClickListener(onClickListener)
    }

    // binding like
    private fun bindLike(item: SocialItem?, clickListener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener) {
        if (item == null) return
        findViewById<TextView>(R.id.tv_like_num).text = if (item.likeNum > 999) "999+" else "${item.likeNum}"
        // todayIsEnjoy == 1 picks the liked icon; any other value shows the unliked one.
        findViewById<ImageView>(R.id.iv_item_like)
                ?.setImageResource(if (item.todayIsEnjoy == 1) R.drawable.ic_social_item_like else R.drawable.ic_social_item_unlike)
        // This view is passed along so the listener receives the like icon and count views and can
        // update them after the tap.
        val onClickListener = OnClickListener { v -> onLikeClick(clickListener, this, item, v) }
        findViewById<TextView>(R.id.tv_like_num)?.setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.iv_item_like)?.setOnClickListener(onClickListener)
    }

    // badges : 活动、推荐
    private fun bindBadges(item: SocialItem?) {
        if (item == null) return
        val tvRecommend = findViewById<ImageView>(R.id.iv_recommend)
        // Recommended posts (isRecommend == 1) show the badge in every style, including history.
        tvRecommend?.visibility = if (item.isRecommend == 1) View.VISIBLE else View.GONE

        val ivActivityAward = findViewById<ImageView>(R.id.iv_activity_award)
        ivActivityAward?.apply {
            // The award badge shows only in the feed style (type 0) with a non-empty image value.
            // setImageResource(0) clears any image left from an earlier bind before the badge is
            // hidden.
            visibility = if (item.activityAward.isNullOrEmpty() || type != 0) {
                this@SocialItemView.findViewById<ImageView>(R.id.iv_activity_award)?.setImageResource(0)
                View.GONE
            } else {
                BraberioImage.loadTypedCorners(this@SocialItemView.findViewById(R.id.iv_activity_award), item.activityAward)
                View.VISIBLE
            }
        }
    }

    // binding images
    private fun bindImages(images: List<String?>?, clickListener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?) {
        if (item == null) return
        // No images hides both image views, one image uses the single-image view, and two or more
        // use the grid.
        when {
            images.isNullOrEmpty() -> {
                findViewById<SocialSingleImageView>(R.id.iv_single)?.visibility = View.GONE
                findViewById<SocialMoreImageView>(R.id.iv_more)?.visibility = View.GONE
            }
            images.size == 1 -> {
                findViewById<SocialSingleImageView>(R.id.iv_single)?.visibility = View.VISIBLE
                findViewById<SocialMoreImageView>(R.id.iv_more)?.visibility = View.GONE

                // Only the single-image view gets a tap handler here; the grid's taps go through
                // MoreImageClickListener.
                findViewById<SocialSingleImageView>(R.id.iv_single).loadImage(images[0])
                findViewById<SocialSingleImageView>(R.id.iv_single)?.setOnClickListener { onSingleImageClick(clickListener, this, item, it) }
            }
            else -> {
                findViewById<SocialSingleImageView>(R.id.iv_single)?.visibility = View.GONE
                findViewById<SocialMoreImageView>(R.id.iv_more)?.visibility = View.VISIBLE
                // At most four images go to the grid: six images become subList(0, 4), a view of
                // the first four of the original list, so positions reported back match the item's
                // own list.
                val data = if (images.size > 4) images.subList(0, 4) else images
                findViewById<SocialMoreImageView>(R.id.iv_more).setImages(data, MoreImageClickListener(clickListener, this, item))
            }
        }
    }

    //==================================================================================
    //                                     click event
    //==================================================================================
    // 点击topic
    private fun onTopicClick(listener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?, view: View) {
        // disableClickTemporarily guards against quick repeated taps. The return inside run exits
        // this whole function, so a null item never reaches the listener.
        view.disableClickTemporarily()
        listener.run {
            if (item == null) return
            onTopicClick(item)
        }
    }

    // 点击topic
    private fun onRainbowTopicClick(listener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?, view: View) {
        // The rainbow label forwards to the same onTopicClick as the plain topic label, so both
        // styles open the topic the same way.
        view.disableClickTemporarily()
        listener.run {
            if (item == null) return
            onTopicClick(item)
        }
    }

    // 点击评论icon
    private fun onCommentClick(listener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?, view: View) {
        view.disableClickTemporarily()
        listener.run {
            if (item == null) return
            onCommentClick(item)
        }
    }

    // 点击like和icon
    private fun onLikeClick(listener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, socialItemView: SocialItemView, item: SocialItem?, view: View) {
        view.disableClickTemporarily()
        listener.run {
            if (item == null) return
            // The like icon and count are looked up on the passed SocialItemView rather than on
            // the tapped view, because either one may have been tapped.
            onLikeClick(socialItemView.findViewById(R.id.iv_item_like),
                    socialItemView.findViewById(R.id.tv_like_num), item)
        }
    }

    // 点击头像
    private fun onAvatarClick(listener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?, view: View) {
        view.disableClickTemporarily()
        listener.run {
            if (item == null) return
            onAvatarClick(item)
        }
    }

    // 点击关注tv
    private fun onFocusClick(listener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, socialItemView: SocialItemView, item: SocialItem?, view: View) {
        view.disableClickTemporarily()
        listener.run {
            if (item == null) return
            // The listener gets the focus TextView itself, so it can change or hide the button
            // after a follow.
            onFocusClick(socialItemView.findViewById(R.id.tv_focus), item)
        }
    }

    // 点击单个图片
    private fun onSingleImageClick(listener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, socialItemView: SocialItemView, item: SocialItem?, view: View) {
        view.disableClickTemporarily()
        listener.run {
            if (item == null) return
            // The single-image view is passed with the item so the listener can work from the view
            // that shows the image.
            onSingleImageClick(socialItemView.findViewById(R.id.iv_single), item)
        }
    }

    // 点击整个item
    private fun onItemClick(listener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, item: SocialItem?, view: View) {
        view.disableClickTemporarily()
        listener.run {
            if (item == null) return
            // Whole-card taps are throttled like the child views and forward only the item.
            onItemClick(item)
        }
    }

    /**
     * A nested class, not an inner one, so it keeps the SocialItemView it needs as an explicit
     * field. It forwards the tapped grid image, its position and the iv_more container, and unlike
     * the other click paths it does not disable clicks temporarily.
     */
    class MoreImageClickListener(private val clickListener: com.braberio.community.pro.SocialItemProvider.OnSocialClickListener, private val socialItemView: SocialItemView,
                                 private val item: SocialItem?)
        : SocialMoreImageView.OnImageClickListener {
        override fun onImageClick(view: ImageView, position: Int) {
            clickListener.onMoreImageClick(view, position, socialItemView.findViewById(R.id.iv_more), item)
        }

    }

    //根据VIP等级获取VIP图标
    private fun vipIconForLevel(level: Int): Int? {
        // Maps member levels 1 to 4 to their icons; 0, negative or higher levels return null, and
        // setVipIcon then hides the badge.
        return when (level) {
            1 -> R.drawable.ic_vip_level_one
            2 -> R.drawable.ic_vip_level_two
            3 -> R.drawable.ic_vip_level_three
            4 -> R.drawable.ic_vip_level_four
            else -> null
        }
    }


}

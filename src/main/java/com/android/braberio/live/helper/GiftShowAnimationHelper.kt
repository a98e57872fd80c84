/*
 * Queues incoming room gift messages and plays them one at a time as an on-screen banner: slide
 * in, optional combo count, fade out, then the next message. The queue head is always the message
 * being shown, and it stays in the queue until the fade-out ends. addQueue feeds the queue and
 * calls showGiftAnimation, which fills the views and starts the slide-in. The end of each
 * animation picks the next one: after the slide-in comes the combo pulse, a counting run, or the
 * fade. The fade's end removes the head and starts the cycle again. The isRunningMessage flag and
 * continueCount are shared across these callbacks.
 */
package com.android.braberio.live.helper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.android.braberio.R
import com.android.braberio.im.message.done.RoomGiftMessage
import com.android.braberio.level.UserLevelHelper
import com.android.braberio.live.model.GiftInfo
import com.android.lesdo.live.constant.GiftUtil
import com.android.lesdo.util.AppLog
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.ImageOptions
import com.android.lesdo.view.CircleCardImageView
import com.braberio.utils.BraberioImage

import java.util.LinkedList
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * All views are looked up inside rootViewGroup by id, so the layout must contain gift_content,
 * gift_image, rel_continue_group, tv_gift_continue_num and the audience and gift views; every
 * callback assumes it runs on the main thread.
 */
class GiftShowAnimationHelper(val rootViewGroup: ViewGroup) {
    // 消失动画的执行时间为 SHOW_ANIMATOR_DURATION + HIDE_ANIMATOR_DURATION ; 显示出现动画执行时间为 SHOW_ANIMATOR_DURATION
    private val HIDE_ANIMATOR_DURATION = 500
    private val SHOW_ANIMATOR_DURATION = 300
    private val HIDE_STAY_DELAY = 2500
    // 连发动画执行时间
    private val CONTINUE_ANIMATOR_DURATION = 300
    /**
     * Head is the message on screen; equal messages are kept next to each other so a repeat can
     * run as a combo instead of a new banner.
     */
    val queue = LinkedList<RoomGiftMessage>()
    /**
     * Set when a message starts showing and cleared only in nextMessage, so a call to
     * showGiftAnimation mid-cycle does nothing.
     */
    var isRunningMessage: Boolean = false
    /**
     * 保持礼物连发数的数字
     */
    var continueCount: Int = 0
    /**
     * 显示入场动画 , 播放完入场动画再开始执行连发动画 或者  隐藏动画
     */
    val showAnimation: AnimatorSet
    /**
     * Built with type 1, so its end handler always runs the queue check; a type 2 set would stop
     * after one pulse.
     */
    val continueAnimation1: AnimatorSet
    /**
     * Its end triggers nextMessage, which makes the fade-out the only step that advances the
     * queue.
     */
    val hideAnimation: AnimatorSet

    /**
     * The hide listener is attached here rather than in buildAnimationSetHide.
     */
    init {
        showAnimation = buildAnimationSetShow()
        continueAnimation1 = buildContinueGiftAnimator(rootViewGroup.findViewById<RelativeLayout>(R.id.rel_continue_group), 1)
        hideAnimation = buildAnimationSetHide(rootViewGroup)
        hideAnimation.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                nextMessage()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })

    }

    /**
     * Fades the whole banner from alpha 1 to 0 over 800 ms after a 500 ms hold, so the hidden
     * state lasts until showGiftAnimation resets the alpha.
     */
    private fun buildAnimationSetHide(rootViewGroup: ViewGroup): AnimatorSet {
        val hideAnimator = buildHideAnimator(rootViewGroup, (SHOW_ANIMATOR_DURATION + HIDE_ANIMATOR_DURATION).toLong())
        hideAnimator.setStartDelay(500L)
        val animatorSet = AnimatorSet().apply {
            setTarget(rootViewGroup)
            playTogether(hideAnimator)
        }
        return animatorSet
    }

    /**
     * 构建出现的动画
     */
    private fun buildAnimationSetShow(): AnimatorSet {
        // The content slides in first; the gift image starts half a show duration (150 ms) later,
        // so it arrives after the text.
        val gift_content = rootViewGroup.findViewById<RelativeLayout>(R.id.gift_content)
        val contentShowAnimator = buildShowAnimator(gift_content, SHOW_ANIMATOR_DURATION.toLong())
        val gift_image = rootViewGroup.findViewById<ImageView>(R.id.gift_image)
        val imageShowAnimator = buildShowAnimator(gift_image, SHOW_ANIMATOR_DURATION.toLong())
        imageShowAnimator.setStartDelay(SHOW_ANIMATOR_DURATION * 1L / 2)
        contentShowAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            // Hides the image while the content slides, so it is not seen at rest during the 150
            // ms start delay.
            override fun onAnimationStart(animation: Animator?) {
                rootViewGroup.findViewById<ImageView>(R.id.gift_image).setVisibility(View.INVISIBLE)
            }

        })
        imageShowAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            // Shows the image only when its own slide begins.
            override fun onAnimationStart(animation: Animator?) {
                rootViewGroup.findViewById<ImageView>(R.id.gift_image).setVisibility(View.VISIBLE)
            }

        })
        val animatorSet = AnimatorSet().apply {
            setTarget(rootViewGroup)
            playTogether(contentShowAnimator, imageShowAnimator)
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Both slides have finished here, so the queue head decides what plays next.
            override fun onAnimationEnd(animation: Animator) {
                AppLog.logError("onAnimationEnd")
                checkConitnueAndHideAnim()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        return animatorSet
    }

    /**
     * The type flag only matters in the end handler: type 2 returns right away, and any other
     * value checks the queue for a repeat of the current gift.
     */
    private fun buildContinueGiftAnimator(rel_continue_group: View, type: Int): AnimatorSet {
        val animator = AnimatorSet()
        animator.setTarget(rel_continue_group)
        // Only the scale animators get an explicit duration; this nudge uses the default
        // ObjectAnimator duration.
        val buildShowAnimator: ObjectAnimator = ObjectAnimator.ofFloat(rel_continue_group, "translationX", -2f, 0f)
        // Nine keyframes over 300 ms make the count swell to 1.5×, dip to 0.6× and settle back at
        // 1×.
        val animator2: ObjectAnimator = ObjectAnimator.ofFloat(rel_continue_group, "scaleX", 0.7f, 0.9f, 1.2f, 1.5f, 1.2f, 0.9f, 0.6f, 0.8f, 1f).setDuration(CONTINUE_ANIMATOR_DURATION.toLong())
        val animator3: ObjectAnimator = ObjectAnimator.ofFloat(rel_continue_group, "scaleY", 0.7f, 0.9f, 1.2f, 1.5f, 1.2f, 0.9f, 0.6f, 0.8f, 1f).setDuration(CONTINUE_ANIMATOR_DURATION.toLong())
        animator.playTogether(buildShowAnimator, animator2, animator3)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                AppLog.logInfo("onAnimationStart")
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            override fun onAnimationEnd(animation: Animator) {
                AppLog.logInfo("连发动效结束 onAnimationEnd"+queue.size)
                if (type == 2) {
                    return
                }
                // With one message left there is nothing to chain, so the banner fades.
                if (queue.size > 1) {
                    val message1 = queue[1]
                    AppLog.logError("next msg is " + message1)
                    // Kotlin == calls equals, so a following message equal to the head drops the
                    // head and pulses again, increasing the count by one without a new slide-in.
                    if (queue.first == message1) {
                        queue.removeFirst()
                        startContinueAnimation()
                    } else {
                        hideAnimation.start()
                    }
                } else {
                    hideAnimation.start()
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            override fun onAnimationCancel(animation: Animator) {
                AppLog.logInfo("onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator) {
                AppLog.logInfo("onAnimationRepeat")
            }
        })
        return animator

    }

    private fun buildHideAnimator(target: View, duration: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f).setDuration(duration)
    }

    private fun buildShowAnimator(target: View, duration: Long): ObjectAnimator {
        // Starts 300 px to the left and overshoots past 0 before settling.
        val buildShowAnimator: ObjectAnimator = ObjectAnimator.ofFloat(target, "translationX", ((-300).toFloat()), 0f).setDuration(duration)
        buildShowAnimator.setInterpolator(OvershootInterpolator())
        return buildShowAnimator
    }

    /**
     * Expects a non-empty queue; calls queue.first without checking. Continuity 1 gives a one-step
     * combo pulse; otherwise a continueNum above 1 counts up to that number; anything else fades
     * straight away.
     */
    private fun checkConitnueAndHideAnim() {
        val message = queue.first
        // 是否可以连发，true或false （1为true，0为false）
        if ((message.isContinuity) == 1) {
            startContinueAnimation()
        } else if (message.continueNum > 1) {

            startNumAnimation()
        } else {
            hideAnimation.start()
        }
    }

    /**
     * Plan for counting from 0 to continueNum: times ticks, each adding levelNum, and a final tick
     * that adds lastNum when it is nonzero.
     */
    class ContinueShowModel(
        val continueNum: Int,
        val times: Int,
        val lastNum: Int,
        val levelNum: Int
    ) {
        override fun toString(): String {
            return "ContinueShowModel{" +
                    "continueNum=" + continueNum +
                    ", times=" + times +
                    ", lastNum=" + lastNum +
                    ", levelNum=" + levelNum +
                    '}'
        }

    }

    /**
     * Example for the three-digit branch: 345 gives levelNum 10, times 35 (34 full steps of 10
     * plus one of 5), lastNum 5.
     */
    private fun getContinueShowModel(num: Int): ContinueShowModel {
        val times: Int
        val lastNum: Int
        val levelNum: Int
        // Splits num into at most about a hundred steps of levelNum each, so the counting runs in
        // near-fixed time. Example: 2345 gives levelNum 100, times 24 (23 full steps plus one
        // partial), lastNum 45. Below 100 it counts by 1, num steps in all.
        if (num < 100) {
            times = num
            lastNum = 0
            levelNum = 1
        } else if (num < 1000) {
            times = num / 10 + if (num % 10 != 0) 1 else 0
            lastNum = num % 10
            levelNum = 10
        } else if (num < 10000) {
            times = num / 100 + if (num % 100 != 0) 1 else 0
            lastNum = num % 100
            levelNum = 100
        } else if (num < 100000) {
            times = num / 1000 + if (num % 1000 != 0) 1 else 0
            lastNum = num % 1000
            levelNum = 1000
        } else {
            // Raises the step by tens until fewer than 100 steps remain. Example: 1234567 gives
            // step 100000, times 13, lastNum 34567.
            var step = 10000
            while (num / step >= 100) {
                step *= 10
            }
            times = num / step + if (num % step != 0) 1 else 0
            lastNum = num % step
            levelNum = step
        }
        return ContinueShowModel(num, times, lastNum, levelNum)
    }

    /**
     * Adds one step to continueCount and returns it with a leading space. Example: 5 gives
     * levelNum 1 and times 5, and the last tick adds levelNum because lastNum is 0, so the total
     * is 5.
     */
    private fun getShowString(index: Long, model: ContinueShowModel): String {
        var showString: Int
        // Only the final tick, where index is times minus 1, uses the remainder. With 2345, ticks
        // 0 to 22 reach 2300 and tick 23 adds 45.
        if (index.toInt() + 1 == model.times) {
            model.levelNum
            model.lastNum
            showString = if (model.lastNum == 0) {
                model.levelNum
            } else {
                model.lastNum
            }
        } else {
            model.levelNum
            showString = model.levelNum
        }
        model.continueNum
        // continueCount starts at 0 from nextMessage, so the running sum ends exactly at
        // continueNum.
        continueCount += showString
        if (continueCount == 0) {
            continueCount++
        }
        return " " + continueCount
    }

    /**
     * 逐步显示连发数字，结束后播放连发动画
     */
    private fun startNumAnimation() {
        // Returns quietly on an empty queue.
        queue.peek() ?: return
        val first = queue.first
        rootViewGroup.findViewById<RelativeLayout>(R.id.rel_continue_group).visibility = View.VISIBLE;
        val continuemodel = getContinueShowModel(first.continueNum)
        val times = continuemodel.times
        // Ticks every 38 ms, so a full run of about 100 ticks takes under four seconds. Updates
        // are moved to the main thread before touching the TextView; on completion the combo pulse
        // runs, and its end handler decides between chaining and fading.
        Observable.interval(38, TimeUnit.MILLISECONDS)
                .take(times)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { num ->
                            val showString = getShowString(num, continuemodel)
                            rootViewGroup.findViewById<TextView>(R.id.tv_gift_continue_num).setText(showString)
                        },
                        { e -> e.printStackTrace() },
                        { continueAnimation1.start() }
                )
    }

    /**
     * The only place that clears isRunningMessage, so showGiftAnimation at the end can start the
     * next queued message.
     */
    private fun nextMessage() {
        // Drops the message that has just faded.
        queue.removeFirst()
        isRunningMessage = false
        // 这里重置连发数计数
        continueCount = 0
        rootViewGroup.run {
            findViewById<TextView>(R.id.tv_gift_continue_num).setText("")
        }
        showGiftAnimation()
    }

    /**
     * 开始连发动画
     */
    private fun startContinueAnimation() {
        // The first pulse leaves the group hidden, since updateView set it GONE. From the second
        // pulse on, the count is shown and the pulse starts 100 ms later so the new text and
        // visibility are applied first.
        continueCount++
        if (continueCount > 1) {
            rootViewGroup.run {
                findViewById<RelativeLayout>(R.id.rel_continue_group).alpha = 1f
                findViewById<RelativeLayout>(R.id.rel_continue_group).visibility = View.VISIBLE;
                findViewById<TextView>(R.id.tv_gift_continue_num).setText(" " + continueCount)
                findViewById<TextView>(R.id.tv_gift_continue_num).visibility = View.VISIBLE;
                rootViewGroup.postDelayed({continueAnimation1.start()},100)
            }
        } else {
            // Count is 1 here, and the group stays hidden while it pulses.
            continueAnimation1.start()
        }
    }

    /**
     * Fills every banner view from the message and hides the combo group; called once per message,
     * before the slide-in.
     */
    private fun updateView(message: RoomGiftMessage) {
        val userInfo = message.userInfo
        if (userInfo != null) {
            DebugLog.logChat("showGiftForCenter 2 name = " + userInfo.name + ",head = " + userInfo.portraitUri)
        }
        val uri = message.userInfo?.portraitUri
        var strHeadImgUrl = uri?.toString()
        // 设置头像
        BraberioImage.loadSocialImage(rootViewGroup.findViewById<CircleCardImageView>(R.id.audience_avater), strHeadImgUrl,0,R.drawable.social_default_image, 0, null)
        // 设置等级
        val audienceLevelText = rootViewGroup.findViewById<TextView>(R.id.audience_level)
        val userLevel = message.userLevel
        // Cleared first, so text from the previous message never stays before the level span is
        // appended.
        if (userLevel > 0) {
            audienceLevelText.setText("")
            audienceLevelText.append(UserLevelHelper.getUserLevelSpannableString(userLevel))
            audienceLevelText.append(" ")
        } else {
            audienceLevelText.setText("")
        }
        // 设置名字
        val audienceNameText = rootViewGroup.findViewById<TextView>(R.id.audience_name)
        audienceNameText.setText(message.userInfo?.name)
        DebugLog.logRoomIm(GiftShowAnimationHelper::class.java.simpleName + "audienceNameText size " + audienceNameText.text.length + " ")
        // 设置礼物名称
        val giftNameText = rootViewGroup.findViewById<TextView>(R.id.gift_name)
        val giftByID = GiftUtil.getInstance().getGiftByID(message.giftID)
        giftNameText.setText("送出 " + giftByID.giftName)
        // For random gifts, the name comes from randomGiftID, and a type icon is placed as an
        // ImageSpan over the first of two trailing spaces.
        if (message.randomType != GiftInfo.NO_RANDOM_TYPE) {
            val randomImageId = getRandomGiftTypeIcon(message.randomType)
            val info_gift = rootViewGroup.context.resources.getDrawable(randomImageId)
            info_gift.setBounds(0, 0, info_gift.intrinsicWidth, info_gift.intrinsicHeight)
            val imageSpan = ImageSpan(info_gift, ImageSpan.ALIGN_BOTTOM)
            giftNameText.text = "送出 " + GiftUtil.getInstance().getGiftByID(message.randomGiftID).giftName + " "
            var imgSpanText = SpannableString("  ")
            imgSpanText.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            giftNameText.append(imgSpanText)
        }
        // 设置vip等级
        val vipIconImage = rootViewGroup.findViewById<ImageView>(R.id.iv_vip_level)
        val vipLevel = message.vipLevel
        val isMaxVip = message.isMaxVip
        // Max VIP takes priority over vipLevel; levels outside 1 to 4 hide the icon.
        if (isMaxVip == 1) {
            vipIconImage.visibility = View.VISIBLE
            vipIconImage.setImageResource(R.drawable.ic_vip_level_lifelong)
        } else if (vipLevel == 1) {
            vipIconImage.visibility = View.VISIBLE
            vipIconImage.setImageResource(R.drawable.ic_vip_level_one)
        } else if (vipLevel == 2) {
            vipIconImage.visibility = View.VISIBLE
            vipIconImage.setImageResource(R.drawable.ic_vip_level_two)
        } else if (vipLevel == 3) {
            vipIconImage.visibility = View.VISIBLE
            vipIconImage.setImageResource(R.drawable.ic_vip_level_three)
        } else if (vipLevel == 4) {
            vipIconImage.visibility = View.VISIBLE
            vipIconImage.setImageResource(R.drawable.ic_vip_level_four)
        } else {
            vipIconImage.visibility = View.GONE
        }
        // 隐藏连发view rel_continue_group 设为不可见
        rootViewGroup.findViewById<RelativeLayout>(R.id.rel_continue_group).visibility = View.GONE

        val giftImage = rootViewGroup.findViewById<ImageView>(R.id.gift_image)
        var giftImgUrl: String
        // Any nonzero randomType shows the random gift's picture, but the URL still adds the
        // original giftByID id after the comma.
        if (0 != message.randomType) {
            giftImgUrl = GiftUtil.getInstance().getGiftByID(message.randomGiftID).giftPicIdMD5
        } else {
            giftImgUrl = giftByID.giftPicIdMD5
        }
        val options = ImageOptions.createDefaultOptions()
        ImageOptions.getInstance(null).imageLoader.displayImage(CommonUtils.buildImageUrl(giftImgUrl + "," + giftByID.giftId), giftImage, options)
    }

    /**
     * Example: with [A, B, A] queued, another A goes in after the last A, giving [A, B, A, A]; the
     * end of the combo pulse then sees equal neighbours and chains them.
     */
    fun addQueue(message: RoomGiftMessage) {
        // 这里添加了重复的 判断方法是:从队尾查找该礼物,如果找到了 记录位置 然后再放入礼物队列的该位置的后一个
        val currentItemIndex = queue.lastIndexOf(message)
        if (currentItemIndex == -1) {
            // 未找到元素
            queue.add(message)
        } else {
            queue.add(currentItemIndex + 1 , message)
        }
        showGiftAnimation()
    }

    fun containsMessage(message: RoomGiftMessage): Boolean {
       return queue.contains(message)
    }

    fun getQueueSize(): Int {
        return queue.size
    }

    /**
     * Safe to call at any time: it starts a cycle only when idle and the queue has a message, so
     * extra calls during a cycle are ignored.
     */
    fun showGiftAnimation() {
        if (!isRunningMessage && queue.peek() != null) {
            AppLog.logError("message in not null")
            isRunningMessage = true
            val message = queue.first
            updateView(message)
            rootViewGroup.run {
                // Undoes the alpha 0 left by the previous fade before the new slide-in.
                alpha = 1f
                visibility = View.VISIBLE
                showAnimation.start()
            }
        }

    }

    /**
     * 获取随机礼物对应的图标
     * @param randomType
     */
    private fun getRandomGiftTypeIcon(randomType: Int): Int {
        // Returns 0 for types outside the four known ones.
        return when (randomType) {
            GiftInfo.RANDOM_10_TYPE -> { // 显示10连发图片
                R.drawable.do_one_time_10
            }
            GiftInfo.RANDOM_100_TYPE -> {
                R.drawable.do_one_time_100
            }
            GiftInfo.RANDOM_1000_TYPE -> {
                R.drawable.do_one_time_1000
            }
            GiftInfo.RANDOM_10000_TYPE -> {
                R.drawable.do_one_time_10000
            }
            else -> 0
        }
    }

}

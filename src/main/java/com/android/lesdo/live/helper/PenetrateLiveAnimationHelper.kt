/*
 * Shows incoming gift messages one at a time as a banner that slides in from the right, waits,
 * then slides off to the left, taking them from a FIFO queue. addQueue appends a message and calls
 * showGiftAnimation, which fills the banner from the queue head and starts the slide-in. When the
 * slide-in ends it starts the slide-out, and when that ends nextHideMessage drops the head and
 * shows the next one. The isRuning flag keeps a second message from starting while one is on
 * screen.
 */
package com.android.lesdo.live.helper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import android.annotation.SuppressLint
import com.android.lesdo.R
import com.android.braberio.im.message.done.RoomGiftEnterMessage
import com.android.lesdo.live.session.RongChatRoomMsgListPanel
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.ImageOptions
import com.android.lesdo.util.AppLog
import com.android.lesdo.utilcode.util.ScreenUtils
import com.android.lesdo.view.MarqueeText
import java.util.LinkedList

class PenetrateLiveAnimationHelper(private val rootViewGroup: ViewGroup, val currentLiveUserId: String) {
    private val HIDE_ANIMATOR_DURATION = 500
    private val SHOW_ANIMATOR_DURATION = 300
    private val SHOW_ANIMATOR_DURATION_LONG = 800
    /**
     * The head is the message on screen; it stays queued until its slide-out ends, so new messages
     * wait behind it.
     */
    val queue = LinkedList<RoomGiftEnterMessage>()

    /**
     * Set when a banner starts and cleared only in nextHideMessage once a queued message has been
     * removed.
     */
    private var isRuning = false
    private var messageListPanel: RongChatRoomMsgListPanel? = null
    private var isOwnLiveRoom = false

    private fun buildAnimationSetHide(rv: ViewGroup): AnimatorSet {
        val animatorSet = AnimatorSet()
        animatorSet.setTarget(rv)
        animatorSet.playTogether(buildHideAnimator(rv))
        return animatorSet
    }

    private fun buildHideAnimator(rv: View): ObjectAnimator {
        val hideAnimator = ObjectAnimator.ofFloat<View>(rv, View.ALPHA, 1.0f, 0.0f).setDuration(SHOW_ANIMATOR_DURATION_LONG.toLong())
        hideAnimator.startDelay = HIDE_ANIMATOR_DURATION.toLong()
        return hideAnimator
    }

    /**
     * Both sets are built once and reused for every message; the slide-in's end listener reads
     * stopAnimatorSet only when it fires, after both are set.
     */
    private var showAnimation: AnimatorSet = builderAnimatorSet()
    private var stopAnimatorSet: AnimatorSet = builderStopAnimatorSet()

    private fun builderAnimatorSet(): AnimatorSet {
        val screenWidth = ScreenUtils.getScreenWidth().toFloat()
        // For a 1080 px screen, X goes from 1280 (off screen) to about 83 over 2000 ms.
        val animator = ObjectAnimator.ofFloat(rootViewGroup, "X", screenWidth + 200, screenWidth / 13)
        animator.duration = 2000
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(animator)
        animatorSet.addListener(
            object : Animator.AnimatorListener {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                override fun onAnimationEnd(animation: Animator) {
                    // Chains the slide-out so that each banner's show and hide run as one
                    // sequence.
                    stopAnimatorSet.start()
                }
            }
        )
        return animatorSet
    }

    private fun builderStopAnimatorSet(): AnimatorSet {
        val screenWidth = ScreenUtils.getScreenWidth().toFloat()
        // Only an end value is given, so the slide starts from the banner's current X.
        val animator = ObjectAnimator.ofFloat(rootViewGroup, "X", -screenWidth)
        animator.duration = 2000
        // The banner rests for 6.2 s; with both 2 s slides, each message takes about 10.2 s.
        animator.startDelay = 6200
        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(animator)
        animatorSet.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Ends the cycle by dropping this message and starting the next one if any is
                    // queued.
                    nextHideMessage()
                }
            }
        )
        return animatorSet
    }

    private fun showGiftAnimation() {
        if (isRuning) {
            return
        }
        isRuning = true

        // Peek, not poll: the message stays at the head so nextHideMessage can remove it later.
        val message = queue.peek()
        if (message != null) {
            AppLog.logError("message $message")

            updateView(message)

            // Resets opacity and visibility so the banner shows even if it was hidden or faded
            // before.
            rootViewGroup.alpha = 1f
            rootViewGroup.visibility = View.VISIBLE
            showAnimation.start()
        }
    }

    private fun updateView(message: RoomGiftEnterMessage) {
        val tv = rootViewGroup.findViewById<MarqueeText>(R.id.tv_sendUser_name)
        val colorText = ForegroundColorSpan(ContextCompat.getColor(rootViewGroup.context, R.color.FCFF19))
        // If any of these fields is empty, the text is left unchanged and still shows the previous
        // message.
        if (message.sendUserName.isNotEmpty() && message.liveUserId.isNotEmpty() && message.giftName.isNotEmpty()) {
            val text = "    " + message.sendUserName + " 送给 " + message.liveUserName + " " + message.giftName
            val spannableString = SpannableString(text)
            // Colours only the gift name at the end; with giftName "Rose" the span covers the last
            // 4 characters.
            spannableString.setSpan(colorText, text.length - message.giftName.length, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = spannableString
        }
        AppLog.logError("updateView " + message.giftIcon)

        // Loads the gift icon by full URL into the banner image through the shared image loader.
        ImageOptions.getInstance(rootViewGroup.context)
            .imageLoader
            .displayImage(CommonUtils.getFullUrl(message.giftIcon), rootViewGroup.findViewById<ImageView>(R.id.iv_barrage_pic), ImageOptions.getInstance(rootViewGroup.context).options)
    }

    /**
     * Safe to call while a banner is showing: the message is queued and showGiftAnimation returns
     * at once.
     */
    fun addQueue(message: RoomGiftEnterMessage) {
        AppLog.logError("PenetrateLiveAnimationHelper message addQueue")
        queue.add(message)
        showGiftAnimation()
        onClickListener(message)
    }

    /**
     * Uses the message's own equality to find it among the shown and waiting messages.
     */
    fun containsMessage(message: RoomGiftEnterMessage): Boolean {
        return queue.contains(message)
    }

    fun nextHideMessage() {
        // On an empty queue it returns at once and leaves isRuning as it is.
        if (queue.size == 0) return
        queue.removeFirst()
        isRuning = false
        if (queue.size != 0) showGiftAnimation()
    }

    @SuppressLint("ShowToast")
    private fun onClickListener(message: RoomGiftEnterMessage) {
    }

    fun setMessageListPanel(messageListPanel: RongChatRoomMsgListPanel) {
        this.messageListPanel = messageListPanel
    }
}

/*
 * Plays queued guard messages one at a time on a single banner view. addQueue appends a message
 * and tries to start; the end of each animation removes the message just shown and starts the
 * next. isRunning stops a second animation from starting while one plays, so messages that arrive
 * meanwhile simply wait in the queue.
 */
package com.android.lesdo.live.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.braberio.im.message.done.RoomTextMessage
import com.android.lesdo.R
import com.android.lesdo.utilcode.util.ScreenUtils
import java.util.LinkedList

/**
 * The banner of a new guard in a room: each guard message slides in, holds, fades out, then the
 * next queued one shows, in the lane the penetrate banners use.
 */
class GuardAnimationHelper(private val rootViewGroup: ViewGroup, val currentLiveUserId: String?) {
    /**
     * The head of the queue is the message on screen, and it is polled only after its animation
     * ends.
     */
    private val queue = LinkedList<RoomTextMessage>()
    private var isRunning = false

    fun addQueue(message: RoomTextMessage) {
        queue.add(message)
        showNext()
    }

    private fun showNext() {
        if (isRunning) return
        // peek rather than poll, so the playing message stays queued until its end listener
        // removes it.
        val message = queue.peek() ?: return
        isRunning = true
        rootViewGroup.findViewById<TextView>(R.id.tv_sendUser_name)?.text = message.textContent
        // Alpha is reset because the previous run faded the banner to 0.
        rootViewGroup.alpha = 1f
        rootViewGroup.visibility = View.VISIBLE
        val width = ScreenUtils.getScreenWidth().toFloat()
        // Slides from the right screen edge to 1/13 of the width; on a 1080 px screen, from x 1080
        // to about 83.
        val slideIn = ObjectAnimator.ofFloat(rootViewGroup, "X", width, width / 13).setDuration(1500)
        val fadeOut = ObjectAnimator.ofFloat(rootViewGroup, View.ALPHA, 1f, 0f).setDuration(800)
        // playSequentially starts the fade only after the slide ends, and this delay adds a 3 s
        // hold, so each banner lasts 1.5 + 3 + 0.8 = 5.3 s.
        fadeOut.startDelay = 3000
        val set = AnimatorSet()
        set.playSequentially(slideIn, fadeOut)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The shown message is removed first and isRunning is cleared before showNext,
                // otherwise the next message could not start.
                queue.poll()
                rootViewGroup.visibility = View.GONE
                isRunning = false
                showNext()
            }
        })
        set.start()
    }
}

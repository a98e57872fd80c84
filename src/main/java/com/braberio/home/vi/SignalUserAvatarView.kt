/*
 * Concrete avatar view that inflates view_user_avatar, starts hidden and logs each call. showView
 * plays the base scale-in on avatarViewS and reveals the tag once scaleDuration has passed.
 * restartAnimation targets avatarViewS before reading aniSet.
 */
package com.braberio.home.vi

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import kotlinx.android.synthetic.main.view_user_avatar.view.*

class SignalUserAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SignalUserAvatarBaseView(context, attrs, defStyleAttr) {

    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_user_avatar, this, false)
        // Clears any existing children so the inflated layout is the only child.
        removeAllViews()
        addView(inflate)
        // Image and tag stay invisible until showView is called.
        hideAll()
        DebugLog.logLong("WFF","SignalUserAvatarView init")
    }

    override fun showView() {
        DebugLog.logLong("WFF","SignalUserAvatarView showView")
        avatarViewS.startAnimation(vAni)
        avatarViewS.visibility = VISIBLE
        // Delay equals the scale-in length, so the tag appears as the avatar reaches full size.
        postDelayed({
            tvTag.visibility = VISIBLE
        }, scaleDuration)
    }

    override fun restartAnimation() {
        scaleView = avatarViewS
        // Stops any bounce in progress before start replays it from the first keyframe.
        aniSet.cancel()
        aniSet.end()
        aniSet.start()
    }

    override fun reset() {
    }

    override fun hideAll() {
        DebugLog.logLong("WFF","SignalUserAvatarView hideAll")
        avatarViewS.clearAnimation()
        tvTag.visibility = INVISIBLE
        avatarViewS.visibility = INVISIBLE
    }

    override fun loadImage(url: String?) {
        DebugLog.logLong("WFF","SignalUserAvatarView loadImage")
        // A null url leaves the current avatar image unchanged.
        if (url == null) return
        avatarViewS.setAvatar(url)
    }

    override fun setTagText(tag: String?) {
        DebugLog.logLong("WFF","SignalUserAvatarView setTagText")
        tvTag.text = tag
    }
}

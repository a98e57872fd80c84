/*
 * Same contract as the other avatar view, but it inflates view_user_avatar2, animates avatarView
 * and does no logging. init hides everything, showView scales the avatar in and shows the tag
 * after scaleDuration.
 */
package com.braberio.home.vi

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.android.braberio.R
import kotlinx.android.synthetic.main.view_user_avatar2.view.*

class SignalUserAvatarView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SignalUserAvatarBaseView(context, attrs, defStyleAttr) {

    init {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.view_user_avatar2, this, false)
        removeAllViews()
        addView(inflate)
        hideAll()
    }

    override fun showView() {
        avatarView.startAnimation(vAni)
        avatarView.visibility = VISIBLE
        postDelayed({
            tvTag.visibility = VISIBLE
        }, scaleDuration)
    }

    override fun restartAnimation() {
        // Must be set before aniSet is first read, since its animators bind their target only
        // once.
        scaleView = avatarView
        aniSet.cancel()
        aniSet.end()
        aniSet.start()
    }

    override fun reset() {
    }

    override fun hideAll() {
        // Drops a running scale-in so the view can be hidden right away.
        avatarView.clearAnimation()
        tvTag.visibility = INVISIBLE
        avatarView.visibility = INVISIBLE
    }

    override fun loadImage(url: String?) {
        // A null url skips loading and keeps the previous avatar.
        if (url == null) return
        avatarView.setAvatar(url)
    }

    override fun setTagText(tag: String?) {
        tvTag.text = tag
    }
}

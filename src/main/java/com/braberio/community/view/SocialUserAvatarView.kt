/*
 * A round image view that shows the default user icon until setAvatar gets a picture id, then
 * loads that id's picture by width. The default icon is passed as both of loadImage's drawables.
 * When the view is reused for another user, call setAvatar again or showEmptyAvatar.
 */
package com.braberio.community.view

import android.content.Context
import android.util.AttributeSet
import com.android.braberio.R
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.view.CircleCardImageView
import com.braberio.utils.BraberioImage

/** A user's round avatar in the community rows, the post detail and the profile header. */
class SocialUserAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CircleCardImageView(context, attrs, defStyleAttr) {
    init {
        // The default icon is set at creation, so an avatar that was never bound is not blank.
        showEmptyAvatar()
    }

    /** Loads the picture with this id, sized to a width of 160; no id shows the empty avatar. */
    fun setAvatar(picMd5: String?) {
        if (picMd5.isNullOrEmpty()) {
            // Null and "" both count as no picture.
            showEmptyAvatar()
            return
        }
        BraberioImage.loadImage(this, ImageUrlUtil.fitWidth(picMd5, 160), R.drawable.default_user_icon, R.drawable.default_user_icon)
    }

    fun showEmptyAvatar() {
        setImageResource(R.drawable.default_user_icon)
    }
}

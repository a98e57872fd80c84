/*
 * Circular avatar image that starts out showing the default avatar drawable and loads a remote
 * picture when asked.
 */
package com.braberio.wedget

import android.content.Context
import android.util.AttributeSet
import com.android.braberio.R
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.util.DebugLog
import com.android.lesdo.view.CircleCardImageView
import com.braberio.utils.BraberioImage

/**
 * 用户头像view
 */
class UserAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CircleCardImageView(context, attrs, defStyleAttr) {
    init {
        setImageResource(R.drawable.braberio_avatar)
    }

    @JvmOverloads
    fun setAvatar(
        picMd5: String?,
        replaceResId: Int = R.drawable.braberio_avatar,
        errorResId: Int = R.drawable.braberio_avatar
    ) {
        // A null or empty id leaves whatever image is showing untouched.
        if (picMd5.isNullOrEmpty()) {
            return
        }
        // The id becomes a URL requested at width 160, then the loader fills this view using the
        // placeholder and error drawables passed in.
        val url = ImageUrlUtil.fitWidth(picMd5, 160)
        DebugLog.logLong("UserAvatarView", "user avatar url = $url")
        BraberioImage.loadImage(this, url, replaceResId, errorResId)
    }
}

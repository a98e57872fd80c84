/*
 * A frame that stores the last stream URL it receives and makes the given cover view visible.
 */
package com.braberio.wedget.playerview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

/**
 * The preview player of the top live card. No video decoder can run here, so it keeps the RTMP
 * address it is given and leaves the cover shown over it.
 */
class IjkPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var rtmpUrl: String? = null

    fun onSetRtmp(url: String?, cover: View?, owner: LifecycleOwner?) {
        // A new call replaces the stored URL; a null cover is left alone.
        rtmpUrl = url
        cover?.visibility = View.VISIBLE
    }
}

/*
 * Overlay that listens on RxBus for GiftListBean events and shows the gift's picture centred for
 * 2000 ms. Each new gift restarts the timer. The subscription starts with registerOnClickSendBtn
 * and is dropped, together with the pending hide, when the view leaves the window.
 */
package com.android.lesdo.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.braberio.live.model.GiftInfo
import com.android.braberio.rxBus.RxBus
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.util.ImageLoaderUtils
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Shows, over the room, the big picture of an animated gift the viewer has just sent (the room
 * posts such a gift on the app's RxBus) for a moment. Touches go through to the room.
 */
class LiveGiftRandomShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val image = ImageView(context)
    private var subscription: Subscription? = null
    /**
     * One shared Runnable, so removeCallbacks can cancel exactly the pending hide.
     */
    private val hide = Runnable { image.visibility = View.GONE }

    init {
        // 160 dp square, converted to pixels with the screen density.
        val size = (160 * resources.displayMetrics.density).toInt()
        addView(image, LayoutParams(size, size, Gravity.CENTER))
        image.visibility = View.GONE
    }

    /** Starts listening for the gifts the viewer sends. */
    fun registerOnClickSendBtn() {
        // The old subscription is dropped first, so calling this twice doesn't show each gift
        // twice.
        subscription?.unsubscribe()
        subscription = RxBus.getInstance().toObservable()
            .ofType(GiftInfo.GiftListBean::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { })
    }

    private fun show(gift: GiftInfo.GiftListBean) {
        // The big picture id is used unless it is null or empty, in which case the regular gift
        // picture is shown.
        val pic = gift.bigGiftPicIdMD5.takeUnless { it.isNullOrEmpty() } ?: gift.giftPicIdMD5
        ImageLoaderUtils.loadImage(ImageUrlUtil.original(pic), image)
        image.visibility = View.VISIBLE
        // Removing the old hide first means a second gift 1500 ms after the first stays visible a
        // full 2000 ms from its own arrival.
        removeCallbacks(hide)
        postDelayed(hide, 2000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(hide)
        subscription?.unsubscribe()
        subscription = null
    }
}

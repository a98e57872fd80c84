/*
 * Data-binding adapter methods that are declared as instance methods, so the binding component
 * must provide a FragmentBindingAdapters built with an Activity. They load an image by URL, wrap
 * click listeners in OnSingleClickListener, and turn a boolean into visible or gone.
 */
package com.android.braberio.meet.ab

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.android.braberio.R
import com.android.lesdo.meet.vi.OnSingleClickListener
import com.android.braberio.util.image.ImageUrlUtil
import com.bumptech.glide.request.RequestListener
import com.braberio.utils.BraberioImage

@Suppress("unused", "UNUSED_PARAMETER")
class FragmentBindingAdapters(val activity: Activity) {
    @BindingAdapter(value = ["imageUrl", "imagePlaceholder", "imageRadius", "imageRequestListener"], requireAll = false)
    fun bindImage(imageView: ImageView, url: String?, placeholder: Int?,
                  radius: Int?, listener: RequestListener<Drawable?>?) {
        val corners = radius ?: 0
        // A null placeholder falls back to picloding, which is passed as both the loading image
        // and the error image.
        val placeId = placeholder ?: R.drawable.picloding
        // Posting to the view's queue lets layout run first, so measuredWidth can hold the
        // laid-out width that is passed to fitSquare.
        imageView.post {
            // A null or empty URL leaves the view untouched, and no placeholder is set.
            if ((url != null) && url.isNotEmpty()) {
                val newUrl = ImageUrlUtil.fitSquare(url, imageView.measuredWidth)
                BraberioImage.loadImage(imageView, newUrl, placeId, placeId)
            }
        }
    }

    @BindingAdapter("onSingleClick")
    fun View.setOnSingleClickListener(clickListener: View.OnClickListener?) {
        // A non-null listener is wrapped, while null clears any existing listener.
        clickListener?.let { setOnClickListener(OnSingleClickListener(it)) }
        clickListener ?: setOnClickListener(null)
    }

    @BindingAdapter("visibleGone")
    fun showHide(view: View, show: Boolean) {
        // GONE is used rather than INVISIBLE, so hidden views take up no space.
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

}

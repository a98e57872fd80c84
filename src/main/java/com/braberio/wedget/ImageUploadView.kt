/*
 * An image view that remembers the file path it was last given and shows that file.
 */
package com.braberio.wedget

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * One picture slot of an upload form: it keeps the picked file's path and shows the picture.
 */
class ImageUploadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    var imagePath: String? = null
        private set

    fun setImage(path: String?) {
        imagePath = path
        // If the file can't be decoded, decodeFile returns null and the view goes blank, while
        // imagePath still holds the path.
        if (path == null) setImageDrawable(null) else setImageBitmap(BitmapFactory.decodeFile(path))
    }
}

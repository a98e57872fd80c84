/*
 * Reuses the gallery viewer as a photo preview whose menu button is hidden and replaced by a
 * delete button. A click opens a confirmation dialog through DeleteClickAction; confirming runs
 * DeleteRunnable, which calls deleteCurrentImage to broadcast the image locally and remove it from
 * the gallery.
 */
package com.braberio.community

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.braberio.R
import com.android.lesdo.view.CustomTextView
import com.jakewharton.rxbinding.view.RxView
import com.braberio.base.extensions.EmptyAction
import com.braberio.base.extensions.IgnoreErrorAction
import com.braberio.mine.album.BraberioGalleryActivity
import com.xabber.android.data.Application
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class PublishPhotoActivity : BraberioGalleryActivity() {
    companion object {
        const val PARAMS_IMAGE_DELETE = "params_image_delete"
        const val ACTION_IMAGE_DELETE = "PublishSocialImagePreActivity.ACTION_IMAGE_DELETE"

        fun start(context: Context, url: String?, list: ArrayList<String>? = null) {
            val intent = Intent(context, PublishPhotoActivity::class.java).apply {
                // The url and list extras are only added when non-null, so a missing argument
                // leaves the extra absent rather than null.
                putExtra("self", false)
                url?.let { putExtra("url", it) }
                list?.let { putStringArrayListExtra("list", it) }
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.img_menu)?.visibility = View.INVISIBLE
        findViewById<CustomTextView>(R.id.img_delete)?.visibility = View.VISIBLE
        findViewById<CustomTextView>(R.id.img_delete)?.run {
            // throttleFirst passes only the first click in each 500 ms window, so a quick double
            // tap opens one dialog; errors are swallowed by IgnoreErrorAction.
            RxView.clicks(this).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(DeleteClickAction(this, this@PublishPhotoActivity), IgnoreErrorAction, EmptyAction)
        }
    }

    fun deleteCurrentImage() {
        // Both getCurrentImage calls run before removeImage, so the broadcast and the removal name
        // the same image.
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(Intent(ACTION_IMAGE_DELETE).apply {
            putExtra(PARAMS_IMAGE_DELETE, getCurrentImage())
        })
        removeImage(getCurrentImage())
        findViewById<TextView>(R.id.text_upload)?.visibility = View.GONE
    }
}

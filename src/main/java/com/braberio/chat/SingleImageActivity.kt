/*
 * Shows one picture full screen from the url extra, or from the thumbnail extra when the url is
 * missing or empty; a tap on the image finishes the activity. start packs the extras into the
 * intent that onCreate reads back.
 */
package com.braberio.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.android.braberio.R
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.utils.BraberioImage

/** One chat picture, full screen; a tap closes it. The thumbnail shows until the picture loads. */
class SingleImageActivity : BraberioBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_image)
        val image = findViewById<ImageView>(R.id.img_single)!!
        val url = intent.getStringExtra(EXTRA_URL)
        val thumb = intent.getStringExtra(EXTRA_THUMB)
        // Only one load is made: with a null or empty url the thumbnail address is loaded instead,
        // and if both are missing the loader gets null.
        BraberioImage.loadImage(image, if (url.isNullOrEmpty()) thumb else url)
        image.setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_URL = "image_url"
        private const val EXTRA_THUMB = "image_thumb"
        private const val EXTRA_REMOTE = "image_remote"

        fun start(url: String?, context: Context, remote: Boolean, thumbnail: String?) {
            context.startActivity(
                Intent(context, SingleImageActivity::class.java)
                    .putExtra(EXTRA_URL, url).putExtra(EXTRA_THUMB, thumbnail).putExtra(EXTRA_REMOTE, remote)
            )
        }
    }
}

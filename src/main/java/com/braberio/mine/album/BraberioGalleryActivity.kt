/*
 * The companion builds the intent and starts the gallery. onCreate reads the list, falling back to
 * the single url, fills a ViewPager with PhotoViews and opens at the url's index. Each page turns
 * its entry into a URL: an existing file path becomes a file URI, and anything else is looked up
 * in photoMap and passed to ImageUrlUtil.original. removeImage drops a picture and finishes once
 * none are left.
 */
package com.braberio.mine.album

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.braberio.R
import com.android.braberio.util.image.ImageUrlUtil
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.utils.BraberioImage
import uk.co.senab.photoview.PhotoView
import java.io.File

/**
 * Full-screen pictures, swiped in a pager: a user's photos (by picture id) or the local files of
 * a post being written. The intent gives the list ("list"), the one shown first ("url") and
 * whether they are the user's own ("self").
 */
open class BraberioGalleryActivity : BraberioBaseActivity() {

    companion object {
        /**
         * Static, so it applies to every gallery opened after it is set, until it is set again.
         */
        private var photoMap: Map<String, String>? = null

        /** The picture ids of the md5s the next gallery shows. */
        fun setPhotoMap(map: Map<String, String>?) {
            photoMap = map
        }

        /**
         * A one-picture gallery: openPhoto with md5 m opens the list [m] at index 0.
         */
        fun openPhoto(activity: Activity, self: Boolean, md5: String) =
            openGallery(activity, self, md5, arrayListOf(md5))

        fun openCover(activity: Activity, self: Boolean, md5: String, isPortrait: Boolean) {
            activity.startActivity(intent(activity, self, md5, arrayListOf(md5)).putExtra("isPortrait", isPortrait))
        }

        fun openGallery(activity: Activity, self: Boolean, md5: String?, list: ArrayList<String>) {
            activity.startActivity(intent(activity, self, md5, list))
        }

        private fun intent(activity: Activity, self: Boolean, url: String?, list: ArrayList<String>) =
            Intent(activity, BraberioGalleryActivity::class.java)
                .putExtra("self", self).putExtra("url", url).putStringArrayListExtra("list", list)
    }

    private val images = ArrayList<String>()
    private lateinit var pager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_braberio_gallery)
        // With no list extra only the url is shown; with neither extra, images is empty.
        images.addAll(intent.getStringArrayListExtra("list") ?: listOfNotNull(intent.getStringExtra("url")))
        pager = findViewById(R.id.vp_gallery)
        pager.adapter = GalleryAdapter()
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showIndex()
        })
        // indexOf gives -1 when url is null or not in the list, and maxOf turns that into the
        // first page.
        pager.currentItem = maxOf(0, images.indexOf(intent.getStringExtra("url")))
        findViewById<View>(R.id.img_close).setOnClickListener { finish() }
        showIndex()
    }

    /** The position of the picture on screen. */
    fun getCurrentImage(): Int = pager.currentItem

    fun removeImage(position: Int) {
        // Positions out of range are ignored.
        if (position !in images.indices) return
        images.removeAt(position)
        if (images.isEmpty()) {
            finish()
            return
        }
        // getItemPosition returns POSITION_NONE, so this rebuilds every page instead of keeping a
        // view for the removed picture.
        pager.adapter?.notifyDataSetChanged()
        showIndex()
    }

    private fun showIndex() {
        // The count is one-based, so the third of five pictures shows 3/5.
        findViewById<TextView>(R.id.text_index).text = "${pager.currentItem + 1}/${images.size}"
    }

    /**
     * An entry naming an existing file is loaded from disk; otherwise photoMap maps the md5 to a
     * picture id, and an md5 not in the map is used as it is.
     */
    private fun urlOf(image: String): String? =
        if (File(image).exists()) File(image).toURI().toString() else ImageUrlUtil.original(photoMap?.get(image) ?: image)

    private inner class GalleryAdapter : PagerAdapter() {
        override fun getCount() = images.size
        // Each page's key object is its PhotoView itself, matching what instantiateItem returns.
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        override fun getItemPosition(obj: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photo = PhotoView(container.context)
            BraberioImage.loadImage(photo, urlOf(images[position]), R.drawable.social_default_image, R.drawable.social_default_image)
            // A tap on the picture closes the gallery.
            photo.setOnPhotoTapListener { _, _, _ -> finish() }
            container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photo
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }
}

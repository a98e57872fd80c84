/*
 * Keeps the image grid of a post being composed, using one mutable list of PublishSocialImage that
 * is shared by the post, the grid adapter and every edit. Selections, deletions and clear all end
 * in onImagesSelected. When given paths, it merges in the new ones, drops stale ones and passes
 * the list to the presenter for upload. In every case it then restores a trailing add tile, which
 * has no file path, while fewer than MAX_IMAGE_SIZE entries remain. start must run before use, and
 * unregisterReceiver undoes the receiver registration that start makes.
 */
package com.braberio.community.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.lesdo.R
import com.android.lesdo.activity.AlbumActivity
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.DebugLog
import com.android.lesdo.utilcode.util.ActivityUtils
import com.braberio.base.extensions.setUpRecyclerView
import com.braberio.bean.social.PublishSocial
import com.braberio.bean.social.PublishSocialImage
import com.braberio.community.PublishPhotoActivity
import com.braberio.community.PublishSocialActivity
import com.braberio.community.mvp.PublishSocialPresenter
import com.braberio.community.pro.PublishSocialImageProvider

import me.drakeet.multitype.MultiTypeAdapter

import rx.Observable

class PublishSocialImagePanel private constructor(private val mActivity: FragmentActivity, private val rootView: View?, private val presenter: PublishSocialPresenter, private val publishSocial: PublishSocial) {
    companion object Factory {

        fun create(mActivity: FragmentActivity, view: View?, presenter: PublishSocialPresenter,
                   publishSocial: PublishSocial): PublishSocialImagePanel {
            return PublishSocialImagePanel(mActivity, view, presenter, publishSocial)
        }


        /**
         * Caps both the album selection and the grid: once four real images exist, normalizeImages
         * adds no add tile.
         */
        private const val MAX_IMAGE_SIZE = 4
        /**
         * Request code passed with the album intent in openImage.
         */
        const val REQUEST_PICK_IMAGE = 0xbb

    }

    /**
     * The adapter wraps the same list object as images, so every in-place edit shows up after
     * notifyDataSetChanged.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(images).apply {
            register(PublishSocialImage::class.java, PublishSocialImageProvider().apply {
                setOnImageClickListener { item, position ->
                    openImage(item, position)
                }
                setOnImageDeleteListener { image, position ->
                    removeImage(image, position)
                }
            })
        }
    }

    private val images by lazy {
        // An existing list on the post is used directly rather than copied, so edits here change
        // the post's own list.
        publishSocial.images ?: ArrayList<PublishSocialImage>()
    }


    private val rvImages: RecyclerView? by lazy {
        rootView?.run {
            findViewById<RecyclerView>(R.id.rvImages)
        }
    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            DebugLog.logLong("UserProfileFragment", "registerReceiver = ${intent?.action}")
            if (intent?.action == "PublishSocialImagePreActivity.ACTION_IMAGE_DELETE") {
                // A missing extra falls back to position 0, which removes the first entry.
                val imagePosition = intent!!.getIntExtra("params_image_delete", 0)
                removeImage(null, imagePosition)
            }
        }
    }

    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver,
                IntentFilter("PublishSocialImagePreActivity.ACTION_IMAGE_DELETE"))
    }


    private fun addImages(images: List<String>?, publishSocialImages: MutableList<PublishSocialImage>?) {
        DebugLog.logLong("PublishSocialUploadImage", "PublishSocialImagePanel addImages ")
        // A null selection returns before the removal and upload steps, so callers passing null
        // only renormalize and refresh.
        if (images == null) {
            return
        }
        if (publishSocialImages == null) {
            return
        }
        DebugLog.logLong("PublishSocialUploadImage", "PublishSocialImagePanel addImages ... start..." + publishSocialImages)
        // Observable.from over a list emits synchronously here, so appends finish before the
        // removal loop below runs.
        Observable.from(images)
                .filter({ filePath ->
                    val exists = publishSocialImages.any { filePath == it.filePath }
                    return@filter !exists
                })
                .subscribe({ filePath ->
                    appendImage(publishSocialImages, filePath)
                }, {
                    onImagesError(it)
                }, {
                    onImagesComplete()
                })
        DebugLog.logLong("PublishSocialUploadImage", "PublishSocialImagePanel addImages ... end..." + publishSocialImages)
        //删除失效的bean
        publishSocialImages.run {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val image = iterator.next()
                val isEmpty = !images.contains(image.filePath)
                if (isEmpty) {
                    iterator.remove()
                }
            }
        }
        // The presenter receives the list before normalizeImages adds the add tile back.
        presenter.uploadImages(publishSocialImages)


    }

    private fun onImagesError(it: Throwable) {

    }

    private fun onImagesComplete() {

    }

    private fun appendImage(publishSocialImages: MutableList<PublishSocialImage>, filePath: String?) {
        val publishSocialImage = PublishSocialImage().apply {
            this.filePath = filePath
        }
        publishSocialImages.add(publishSocialImage)
    }


    /**
     * Strips every empty-path entry, so at most one add tile exists and it always sits last.
     */
    private fun normalizeImages() {
        images.run {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val image = iterator.next()
                if (image.filePath.isNullOrEmpty()) {
                    iterator.remove()
                }
            }
        }
        if (images.size < MAX_IMAGE_SIZE) {
            images.add(PublishSocialImage())
        }
    }

    /**
     * Excludes the add tile, so the album and preview only ever see real files.
     */
    private fun getFilePaths(images: List<PublishSocialImage>): ArrayList<String> {
        return ArrayList(images.filter {
            val filePath = it.filePath
            !filePath.isNullOrEmpty()
        }.map {
            it.filePath!!
        })
    }

    private fun initData() {
        DebugLog.logLong("PublishSocialUploadImage", "PublishSocialImagePanel initData")

        // Points the post at the shared list, so the images it holds follow the grid, including
        // the add tile at times.
        publishSocial.images = images
        val extraImage = mActivity.intent.getStringExtra("key_image")
        // With no extra image, the panel still normalizes so the grid starts with just the add
        // tile.
        if (extraImage.isNullOrEmpty()) {
            onImagesSelected(null)
        } else {
            onImagesSelected(listOf(extraImage))
        }

    }

    private fun initRecyclerView() {
        //图片
        rvImages?.run {
            // Four columns match MAX_IMAGE_SIZE, so the full set fits one row.
            setUpRecyclerView(GridLayoutManager(mActivity, 4))
            adapter = this@PublishSocialImagePanel.adapter
            isNestedScrollingEnabled = false
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val childAdapterPosition = parent.getChildAdapterPosition(view)
                    // The first cell sits flush left with a 5 gap on its right.
                    if (childAdapterPosition == 0) {
                        outRect.left = 0
                        outRect.right = CommonUtils.px(mActivity.resources, 5f).toInt()
                    } else if (childAdapterPosition == parent.adapter?.itemCount) {
                        outRect.right = 0
                        outRect.left = CommonUtils.px(mActivity.resources, 5f).toInt()
                    } else {
                        outRect.left = CommonUtils.px(mActivity.resources, 2.5f).toInt()
                        outRect.right = CommonUtils.px(mActivity.resources, 2.5f).toInt()
                    }
                }
            })
        }
    }

    private fun removeImage(image: PublishSocialImage?, imagePosition: Int) {
        // The position indexes the shared list directly. A position outside its range makes
        // removeAt throw.
        images.removeAt(imagePosition)
        adapter.notifyDataSetChanged()
        // Passing null skips the upload step and only re-adds the add tile if the count dropped
        // below the cap.
        onImagesSelected(null)
    }


    private fun openImage(image: PublishSocialImage, position: Int) {
        ActivityUtils.hideSoftInput(mActivity)
        // An empty filePath marks the add tile, which opens the album. The album limit is
        // MAX_IMAGE_SIZE, and already chosen paths are passed as preselected.
        if (image.filePath.isNullOrEmpty()) {
            val intent = AlbumActivity.newIntentWithRightText(mActivity, MAX_IMAGE_SIZE, getFilePaths(images), "确定")
            mActivity.startActivityForResult(intent, REQUEST_PICK_IMAGE)
        } else {
            // Opens the preview with the tapped path and the full list of real paths.
            PublishPhotoActivity.start(mActivity, image.filePath, getFilePaths(images))
        }

    }

    /**
     * The grid is set up before initData so that its first refresh has a bound adapter, and the
     * receiver is registered last.
     */
    fun start() {
        initRecyclerView()
        initData()
        registerReceiver()
    }


    fun clear() {
        // Empties the shared list in place, so the post also loses its images. The following call
        // then leaves only the add tile.
        images.clear()
        adapter.notifyDataSetChanged()
        onImagesSelected(null)
    }

    fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver)
    }

    fun onImagesSelected(imagePaths: List<String>?) {
        DebugLog.logLong("PublishSocialUploadImage", "PublishSocialImagePanel onSelectedImage " + imagePaths)

        addImages(imagePaths, images)
        normalizeImages()
        adapter.notifyDataSetChanged()
        (mActivity as? PublishSocialActivity)?.apply {
            onImagesChanged()
        }
    }


}

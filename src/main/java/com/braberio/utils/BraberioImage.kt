/*
 * Loads images into ImageViews through Glide, or fetches them without a view and reports through a
 * RequestListener or a blocking get. Most view loaders share one shape: return early on a null
 * view or URL, build a request with a crop or corner transformation, add a placeholder or error
 * drawable only when its resource id is above zero, and then bind with into(target).
 * loadSocialImage, loadDrawableWithListener and loadTypedCorners all go through loadWithFallback.
 * That method builds a request with buildDrawableRequest and adds a second, disk-cache-limited
 * copy as its error request. No state is shared between calls; every method lives in the companion
 * object.
 */
package com.braberio.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import com.android.lesdo.R
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.ex.dp2px
import com.android.lesdo.util.ex.roundedCorners
import com.android.lesdo.util.image.GlideRequestFactory
import com.android.braberio.util.image.ImageUrlUtil
import com.android.lesdo.util.image.cache.BraberioGlideUrl
import com.android.lesdo.util.image.loader.GlideLoader
import com.android.lesdo.view.GlideRoundedTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.xabber.android.data.Application
import jp.wasabeef.glide.transformations.BlurTransformation

class BraberioImage {

    companion object {

        const val MAX_KB_ALBUM = 400
        const val MAX_KB_HEAD = 700
        const val JPEG_QUALITY = 90

        fun reset() {
        }

        fun loadSocialImage(target: ImageView?, picMD5 : String?, replaceResId: Int = 0, errorResId: Int = 0, dpInt: Int = 0,
                                roundType: GlideRoundedTransformation.CornerType?) {
            // Both guards return silently, so nothing is shown or cleared for a null view or an
            // empty key, and any image already in the view stays.
            if (target == null) return
            if (picMD5 == null || picMD5.isEmpty()) return
            // Uses the view's measured width, which is 0 until the view has been through a layout
            // pass.
            val widthurl = ImageUrlUtil.withWidth(picMD5, target.measuredWidth)
            // if imgUrl  is gif?
            var thumbnailUrl : String? = null
            // A thumbnail URL is built only for keys containing this substring; for all other keys
            // it stays null and loadWithFallback loads no thumbnail.
            if (picMD5.contains("LESDOGIF")) {
                thumbnailUrl = ImageUrlUtil.scaleWidthOpt(picMD5, target.measuredWidth, false)
            }

            DebugLog.logLong("LoadSocialItemImage","load image url = $widthurl")
            DebugLog.logLong("LoadSocialItemImage","load image thumbnailUrl = $thumbnailUrl")
            loadWithFallback(target, widthurl, replaceResId, errorResId, dpInt, roundType, thumbnailUrl, null)
        }


        /**
         * 加载头像
         *
         * @param target ImageView
         * @param url       url
         */
        fun loadCircle(target: ImageView?, url: String?, replaceResId: Int = 0,
                       errorResId: Int = R.drawable.social_default_image){
            if(target == null) return
            if (TextUtils.isEmpty(url)) {
                // For an empty URL a load of "" is still bound to the view, which replaces any
                // earlier request on it. The error drawable is also set at once, so the view shows
                // it without waiting for that load to fail.
                Glide.with(target).asBitmap().load("").circleCrop().skipMemoryCache(false).error(errorResId).into(target)
                target.setImageResource(errorResId)
                return
            }

            // circleCrop on a Bitmap request yields a single circular still frame, even for
            // animated sources.
            var builder: RequestBuilder<Bitmap> = Glide.with(target)
                    .asBitmap()
                    .load(BraberioGlideUrl(url))
                    .circleCrop()
                    .skipMemoryCache(false)

            // Resource ids are positive, so the default of 0 means no placeholder; the same rule
            // is used for errorResId below and in every loader here.
            if (replaceResId > 0) {
                builder = builder.placeholder(replaceResId)
            }
            if (errorResId > 0) {
                builder = builder.error(errorResId)
            }

            builder.into(target)
        }

        /** The names the callers use for [loadCircle] (a head picture) and [loadImage] (a cover). */
        fun loadAvatar(target: ImageView?, url: String?, placeHolder: Int = 0,
                       errorResId: Int = R.drawable.social_default_image) = loadCircle(target, url, placeHolder, errorResId)
        fun loadCoverImage(target: ImageView?, url: String?, replaceResId: Int = 0, errorResId: Int = 0) =
                loadImage(target, url, replaceResId, errorResId)

        /**
         * 自定义圆角大小
         *
         * @param target ImageView
         * @param url       url
         * @param dpInt     圆角Dp
         */
        fun loadRoundedCorners(target: ImageView?, url: String?, replaceResId: Int = 0,
                               errorResId: Int = 0, dpInt: Int = 8){
            if (target == null) return
            if (url == null) return

            // CenterCrop runs before RoundedCorners so the corners are cut on the cropped bitmap
            // and sit at the view's visible edges; in the other order the crop could cut the
            // rounded corners away. dpInt is converted to pixels first, for example 8 dp becomes
            // 24 px at density 3.
            val multiTransformation = MultiTransformation(CenterCrop(),
                    RoundedCorners(DensityUtils.dpToPxWithApp(dpInt)))

            var builder: RequestBuilder<Drawable> = Glide.with(target).load(url).transform(multiTransformation).skipMemoryCache(false)

            if (replaceResId > 0) {
                builder = builder.placeholder(replaceResId)
            }
            if (errorResId > 0) {
                builder = builder.error(errorResId)
            }

            builder.into(target)
        }

    /**
     * Builds the same chain as loadRoundedCorners, except the request decodes to a Bitmap, so an
     * animated source shows one frame, and dpInt has no default.
     */
    fun loadRoundedCornersCached(target: ImageView?, url: String?, replaceResId: Int = 0, errorResId: Int = 0, dpInt: Int): Unit {
        if (target == null) return
        if (url == null) return

        val multiTransformation = MultiTransformation(CenterCrop(),
                RoundedCorners(DensityUtils.dpToPxWithApp(dpInt)))

        var builder: RequestBuilder<Bitmap> = Glide.with(target).asBitmap().load(url).transform(multiTransformation)
                .skipMemoryCache(false)

        if (replaceResId > 0) {
            builder = builder.placeholder(replaceResId)
        }
        if (errorResId > 0) {
            builder = builder.error(errorResId)
        }

        builder.into(target)
    }


    fun loadDrawableWithListener(target: ImageView?, url: String?, replaceResId: Int = 0,
                                 errorResId: Int = 0,
                                 callback: RequestListener<Drawable>? = null,
                                 ){
            // Passes dpInt 0 and no round type, so no corners are applied. The callback is
            // attached to both the first request and its retry, so it can hear of a failure and
            // then a later success.
            loadWithFallback(target, url, replaceResId, errorResId, 0, null, null, callback)

        }

        /**
         * 加载 Bitmap 带回调函数
         *
         * @param path              路径
         */
        fun loadBitmapWithCallback(path: String?, callback: RequestListener<Bitmap> ){
            // An empty path calls onLoadFailed at once on the caller's thread, with a null
            // exception, model and target, and isFirstResource false.
            if (TextUtils.isEmpty(path)) {
                callback.onLoadFailed(null, null, null, false)
                return
            }
            // The load is bound to the application rather than a view or screen, so it is not
            // cancelled with any UI. Its result arrives only through the callback.
            Glide.with(Application.getInstance()).asBitmap().load(path).addListener(callback).submit()
        }

        /**
         * 加载 Drawable 带回调函数
         *
         * @param path              路径
         */
        fun loadDrawableWithCallback(path: String?, callback: RequestListener<Drawable>
                                     ) {
            if (TextUtils.isEmpty(path)) {
                callback.onLoadFailed(null, null, null, false)
                return
            }
            // Differs from loadBitmapWithCallback in that the path is wrapped in BraberioGlideUrl
            // and the request comes from GlideLoader, and the result is a Drawable.
            GlideLoader.with(Application.getInstance()).asDrawable()
                    .load(BraberioGlideUrl(path))
                    .addListener(callback)
                    .submit()
        }

        /**
         * 预加载
         *
         * @param url 路径
         */
        fun onPreload(url: String?, width: Int, height: Int) {
            if (url == null) return
            // When no height is given it is derived as a 9:16 portrait from the width, with
            // integer division first. For example, width 360 gives 360 / 9 * 16 = 640, and width
            // 100 gives 11 * 16 = 176.
            val h = if (height == 0) ( width / 9) * 16 else height
                GlideRequestFactory.create(Application.getInstance()).asBitmap().load(BraberioGlideUrl(url))
                        .addListener(object : RequestListener<Bitmap> {
                            // Both callbacks return false, so Glide's own handling goes on
                            // unchanged; the listener adds no behaviour.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?,
                                                      isFirstResource: Boolean): Boolean {
                                return false
                            }

                            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
                                                         dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                return false
                            }
                        }).preload(width, h)
        }

        /**
         * 加载图片
         *
         * @param target ImageView
         * @param url       url
         */
        fun loadImage(target: ImageView?, url: String?, replaceResId: Int = 0,
                      errorResId: Int = 0,
                      enableGif: Boolean = true) {
            if(target == null) return
            if (url == null) return
            val manager = Glide.with(target)
           // With enableGif the default Drawable request can play animated images, while asBitmap
           // shows a still frame. Typing the builder as RequestBuilder<*> lets both branches share
           // the placeholder and error code below.
           var builder: RequestBuilder<*> = if (enableGif) {
               manager.load(url)
            } else {
               manager.asBitmap().load(url)
           }

            if (replaceResId > 0) {
                builder = builder.placeholder(replaceResId)
            }
            if (errorResId > 0) {
                builder = builder.error(errorResId)
            }

           builder.into(target)
        }

        fun loadTopRounded(target: ImageView?, url: String?, replaceResId: Int = 0, errorResId: Int = 0, dpInt: Int = 15){
            if (target == null) return
            if (url == null) return

            // Only the top corners are rounded, after the center crop, by 15 dp unless told
            // otherwise.
            val multiTransformation = MultiTransformation(CenterCrop(),
                    GlideRoundedTransformation(DensityUtils.dpToPxWithApp(dpInt), 0, GlideRoundedTransformation.CornerType.TOP))

            var builder: RequestBuilder<Bitmap> = Glide.with(target)
                .asBitmap()
                .load(url)
                .transform(multiTransformation)
                .skipMemoryCache(false)

            if (replaceResId > 0) {
                builder = builder.placeholder(replaceResId)
            }
            if (errorResId > 0) {
                builder = builder.error(errorResId)
            }

            builder.into(target)
        }

        fun loadDefaultRounded(target: ImageView?, url: String?, replaceResId: Int = 0, errorResId: Int = 0) {
            // Passes no dpInt, so the default of 0 reaches buildDrawableRequest and no corners are
            // applied despite the name; only the default round type ALL is filled in.
            loadTypedCorners(target, url, replaceResId, errorResId)
        }
        fun loadBlurred(target: ImageView?, url: String?){
            if (target == null) return
            if (url == null) return
            // No placeholder or error drawable is set, so the view keeps its current image until
            // the blurred one is ready.
            var builder :RequestBuilder<Bitmap> = Glide.with(target).asBitmap().transform(BlurTransformation())
            builder
                    .load(url)
                    .into(target)

        }

        fun loadTypedCorners(target: ImageView?, url: String?, replaceResId: Int = 0,
                          errorResId: Int = 0, dpInt: Int = 0, roundType: GlideRoundedTransformation.CornerType? = null) {
            // A null roundType becomes ALL here, but corners are only drawn when dpInt is above
            // zero.
            loadWithFallback(target, url, replaceResId, errorResId, dpInt, roundType ?: GlideRoundedTransformation.CornerType.ALL, null, null)
        }

        fun buildDrawableRequest(target: ImageView?, url: String?, replaceResId: Int = 0,
                                 errorResId: Int = 0, dpInt: Int = 0, roundType: GlideRoundedTransformation.CornerType?,
                                 thumbnailUrl : String? = null, callback: RequestListener<Drawable>? = null, skipCache : Boolean = false): RequestBuilder<Drawable>? {
            if (target == null) return null
            if (url == null || url.isEmpty()) return null
            // The URL is wrapped in BraberioGlideUrl and the request is made from the view's
            // context, not bound with Glide.with(target).
            val request = GlideRequestFactory.create(target.context).load(BraberioGlideUrl(url))
            // RESOURCE keeps only the decoded, transformed result in the disk cache and not the
            // source data. The retry built in loadWithFallback sets this.
            if (skipCache) {
                request.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            }
            if (errorResId > 0) {
                request.error(errorResId)
            }
            if (replaceResId > 0) {
                request.placeholder(replaceResId)
            }

            // The else branch runs only when the URL contains both "LESDOGIF" and "webp". For
            // example, "a.webp" alone or "LESDOGIF.jpg" alone takes the first branch and gets
            // plain rounded corners when dpInt > 0.
            if (!url.contains("LESDOGIF") || !url.contains("webp")){
                if (dpInt > 0) {
                    request.roundedCorners(dpInt.dp2px, roundType
                            ?: GlideRoundedTransformation.CornerType.ALL)
                }
            } else {
                //chenck if webp need transform
                val transformation = if (dpInt > 0) MultiTransformation<Bitmap>(CenterCrop(),
                        GlideRoundedTransformation(dpInt.dp2px, 0, roundType ?: GlideRoundedTransformation.CornerType.ALL)) else CenterCrop()
                // Registering the transformation for WebpDrawable applies the crop, plus the
                // corners when dpInt > 0, to each frame of an animated WebP; dpInt 0 gives
                // CenterCrop only.
                request.transform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))

            }

            // An empty thumbnail URL is treated like null. When present, the thumbnail is a
            // separate request shown until the main image is ready, and it gets the same corners
            // but no crop.
            thumbnailUrl?.takeIf { it.isNotEmpty() }?.let { nonNullThumbUrl ->
                // Create a new request for the thumbnail
                val thumbnailRequest = GlideRequestFactory.create(target.context).load(BraberioGlideUrl(nonNullThumbUrl))
                if (dpInt > 0) {
                    thumbnailRequest.roundedCorners(dpInt.dp2px, roundType ?: GlideRoundedTransformation.CornerType.ALL)
                }
                // Set the thumbnail on the main request
                request.thumbnail(thumbnailRequest)
            }
            // The size override takes the layout param values as they are, so MATCH_PARENT and
            // WRAP_CONTENT pass in their negative constants, -1 and -2.
            return request.addListener(callback).override(target.layoutParams.width, target.layoutParams.height)
        }

        fun loadWithFallback(target: ImageView?, url:String?, replaceResId: Int = 0, errorResId: Int = 0, dpInt: Int = 0,
                                    roundType: GlideRoundedTransformation.CornerType?, thumbnailUrl: String? = null, callback: RequestListener<Drawable>? = null){
            // A null view does nothing, but a null or empty URL is handled below and does change
            // the view.
            if (target == null) return
            // An empty or null URL clears any earlier request bound to the view and shows
            // errorResId directly without starting a new load; with the
            // default errorResId of 0 the image is cleared.
            if (url == null || url.isEmpty()) {
                Glide.with(target).clear(target)
                target.setImageResource(errorResId)
                return
            }
            // The second request is the same load with skipCache set, and it runs only if the
            // first fails. Because both carry errorResId, the error drawable appears only after
            // the retry fails too, and neither call binds anything if buildDrawableRequest returns
            // null.
            buildDrawableRequest(target, url, replaceResId, errorResId, dpInt, roundType, thumbnailUrl, callback)?.error(
                    buildDrawableRequest(target, url, replaceResId, errorResId, dpInt, roundType, thumbnailUrl, callback,true))
                    ?.into(target)


        }

        fun loadWithThumbnail(target: ImageView?, url: String?, replaceResId: Int = 0, errorResId: Int = 0, dpInt: Int, thumb: String?) {
            if (target == null) return
            if (url == null) return

            // The thumbnail added below gets no transformation, so it shows unrounded and
            // uncropped until the main image replaces it.
            val multiTransformation = MultiTransformation(CenterCrop(),
                    RoundedCorners(DensityUtils.dpToPxWithApp(dpInt)))

            var builder: RequestBuilder<Bitmap> = Glide.with(target).asBitmap().load(url).transform(multiTransformation)
                    .skipMemoryCache(false)

            if (replaceResId > 0) {
                builder = builder.placeholder(replaceResId)
            }
            if (errorResId > 0) {
                builder = builder.error(errorResId)
            }
            // An empty or null thumb adds no thumbnail request.
            if (!TextUtils.isEmpty(thumb)) {
                val thumbReq = Glide.with(target).asBitmap().load(thumb)
                builder = builder.thumbnail(thumbReq)
            }
            builder.into(target)
        }

        fun loadWithThumbnailBitmap(target: ImageView?, url: String?, replaceResId: Int = 0,
                                    errorResId: Int = 0, thumb: String?) {
            if (target == null) return
            if (url == null) return

            val manager = Glide.with(target)

            var builder: RequestBuilder<Bitmap> = manager.asBitmap().load(url)

            if (replaceResId > 0) {
                builder = builder.placeholder(replaceResId)
            }
            if (errorResId > 0) {
                builder = builder.error(errorResId)
            }
            // Only null skips the thumbnail here; an empty string still starts a thumbnail
            // request.
            thumb?.let {
                val thumbReq = Glide.with(target).asBitmap().load(thumb)
                builder = builder.thumbnail(thumbReq)
            }

            builder.into(target)
        }

        fun getDrawableSync(path: String?): Drawable? {
            if (path == null || path.isEmpty()) return null

            // submit().get() blocks until the load ends, so Glide requires this to run off the
            // main thread. A failed load surfaces as an exception from get rather than as null;
            // null is returned only for a null or empty path.
            return GlideLoader.with(Application.instance).asDrawable().load(BraberioGlideUrl(path)).submit().get()
        }
    }
}

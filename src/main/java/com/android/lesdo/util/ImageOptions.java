/*
 * Holds one shared ImageLoader plus a default options set that shows the default profile drawable
 * while loading, for empty URIs and on failure. The first getInstance call builds both and
 * configures the loader through initImageLoader; later calls return the same object and ignore
 * their context. The static create methods build fresh option sets on each call. Each set caches
 * in memory and on disk with RGB_565 bitmaps, and the sets differ in their placeholders and
 * displayer.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.lesdo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.xabber.android.data.Application;


public class ImageOptions {

    private static final String TAG = "w";
    private static final int DEFAULT_SIZE = 500;
    /**
     * Set by the first getInstance call; initImageLoader reads it, so it must be non-null before
     * that method runs.
     */
    private static ImageOptions instance;
    public DisplayImageOptions options;
    public ImageLoader imageLoader;

    public ImageOptions() {
        imageLoader = ImageLoader.getInstance();
    }

    public static Context getContext() {
        return Application.getInstance();
    }

    public static ImageOptions getInstance(Context context) {
        if (instance == null) {
            instance = new ImageOptions();
            // The options are assigned before initImageLoader runs. RGB_565 stores 2 bytes per
            // pixel instead of the 4 used by ARGB_8888, which halves bitmap memory but drops
            // alpha.
            instance.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.user_profile_default)
                    .showImageForEmptyUri(
                            R.drawable.user_profile_default)
                    .showImageOnFail(R.drawable.user_profile_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .delayBeforeLoading(0).build();
            initImageLoader(context);
        }
        return instance;
    }

    public static DisplayImageOptions createDefaultOptions() {
        // IN_SAMPLE_POWER_OF_2 lets the decoder shrink large images by factors of 2, 4, 8 and so
        // on, toward the view size.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    /**
     * 创建默认的占位图片 options
     */
    public static DisplayImageOptions createPlaceholderOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public static DisplayImageOptions createFallbackOptions(int placeholderResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .showImageOnLoading(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public static DisplayImageOptions createRoundedOptions(int cornerRadiusDp) {
        // Rounds the corners through RoundedBitmapDisplayer, using cornerRadiusDp as given with no
        // unit conversion.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadiusDp))
                .build();
    }

    public static DisplayImageOptions createSizedOptions(int targetSizePx) {
        // FadeInBitmapDisplayer(700) fades each loaded image in over 700 milliseconds.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(targetSizePx)
                .showImageForEmptyUri(targetSizePx)
                .showImageOnFail(targetSizePx)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(700))
                .build();
    }

    /**
     * 初始化图片加载工具
     */
    public static void initImageLoader(Context context) {
        // Uses three loading threads and keeps one cached size per image URI in memory. The app's
        // ImageCache serves as the memory cache, and LIFO order loads the most recently requested
        // images first; debug logs are switched on.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new imagecache.ImageCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Needs instance to exist, so calling this before getInstance hits a null instance.
        instance.imageLoader.init(configuration);
    }

}

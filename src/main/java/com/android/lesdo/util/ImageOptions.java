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


/**
 * Holds one shared ImageLoader set up with user-profile placeholders, plus factories for per-call
 * display options.
 */
public class ImageOptions {

    private static final String TAG = "w";
    private static final int DEFAULT_SIZE = 500;
    private static ImageOptions instance;
    public DisplayImageOptions options;
    public ImageLoader imageLoader;

    public ImageOptions() {
        imageLoader = ImageLoader.getInstance();
    }

    public static Context getContext() {
        return Application.getInstance();
    }

    /**
     * Lazy and not synchronized; only the first caller's context configures the loader, and later
     * contexts are ignored.
     */
    public static ImageOptions getInstance(Context context) {
        if (instance == null) {
            instance = new ImageOptions();
            instance.options = new DisplayImageOptions.Builder()
                    .H(R.drawable.user_profile_default)
                    .F(
                            R.drawable.user_profile_default)
                    .G(R.drawable.user_profile_default)
                    .r(true)
                    .t(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .w(0).build();
            // Must follow the assignment of instance, because initImageLoader reads
            // instance.imageLoader.
            initImageLoader(context);
        }
        return instance;
    }

    /**
     * No placeholder images; decodes in RGB_565 and subsamples by powers of two to reduce memory.
     */
    public static DisplayImageOptions createDefaultOptions() {
        return new DisplayImageOptions.Builder()
                .r(true)
                .t(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    /**
     * 创建默认的占位图片 options
     */
    public static DisplayImageOptions createPlaceholderOptions(int resId) {
        // The same resource id is used for every placeholder setter.
        return new DisplayImageOptions.Builder()
                .H(resId)
                .F(resId)
                .G(resId)
                .r(true)
                .t(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public static DisplayImageOptions createFallbackOptions(int placeholderResId) {
        return new DisplayImageOptions.Builder()
                .H(placeholderResId)
                .F(placeholderResId)
                .G(placeholderResId)
                .H(placeholderResId)
                .r(true)
                .t(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
    }

    public static DisplayImageOptions createRoundedOptions(int cornerRadiusDp) {
        return new DisplayImageOptions.Builder()
                .r(true)
                .t(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new com.nostra13.universalimageloader.core.display.b_2(cornerRadiusDp))
                .build();
    }

    public static DisplayImageOptions createSizedOptions(int targetSizePx) {
        return new DisplayImageOptions.Builder()
                .H(targetSizePx)
                .F(targetSizePx)
                .G(targetSizePx)
                .r(true)
                .t(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new com.nostra13.universalimageloader.core.display.c_2(700))
                .build();
    }

    /**
     * 初始化图片加载工具
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .O(3)
                .x()
                .B(new imagecache.ImageCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .P()
                .build();
        instance.imageLoader.init(configuration);
    }

}

/*
 * Lazily builds one shared holder that takes its loader and base options from ImageOptions and
 * also keeps a default set from ImageOptions.createDefaultOptions. The static getters go through
 * getInstance(null), so the first caller decides the context. The placeholder getters build fresh
 * options through ImageOptions on each call.
 */
package com.android.lesdo.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The shared picture loader of the older screens with its display options: the same loader that
 * {@link ImageOptions} sets up, with its placeholder options.
 */
public class ImageLoaderManager {
    private static ImageLoaderManager instance;

    /**
     * imageLoader and loader are the same object, as are displayOptions and mDisplayOptions.
     */
    public final ImageLoader imageLoader;
    public final ImageLoader loader;
    public final DisplayImageOptions defaultOptions;
    public final DisplayImageOptions displayOptions;
    public final DisplayImageOptions mDisplayOptions;

    private ImageLoaderManager(Context context) {
        // Null falls back to ImageOptions.getContext(); any context passed after the first call is
        // ignored because the instance already exists.
        ImageOptions options = ImageOptions.getInstance(context != null ? context : ImageOptions.getContext());
        imageLoader = options.imageLoader;
        loader = imageLoader;
        defaultOptions = options.options;
        displayOptions = ImageOptions.createDefaultOptions();
        mDisplayOptions = displayOptions;
    }

    /** The context may be null; the loader is configured with the application context then. */
    public static synchronized ImageLoaderManager getInstance(Context context) {
        // synchronized makes two threads racing on the first call build only one instance.
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }

    public static DisplayImageOptions getDefaultOptions() {
        return getInstance(null).defaultOptions;
    }

    public static DisplayImageOptions getAvatarOptions() {
        return getDefaultOptions();
    }

    public static DisplayImageOptions getDisplayOptions() {
        // Unlike the displayOptions field, this builds a new options object on each call.
        return ImageOptions.createDefaultOptions();
    }

    public static DisplayImageOptions getDefaultDisplayOptions() {
        return getDisplayOptions();
    }

    public static DisplayImageOptions getDisplayOptions(int placeholderResId) {
        return ImageOptions.createPlaceholderOptions(placeholderResId);
    }

    public DisplayImageOptions getOptions(int placeholderResId) {
        return getDisplayOptions(placeholderResId);
    }

    public DisplayImageOptions createDisplayOptions(int placeholderResId) {
        return getDisplayOptions(placeholderResId);
    }
}

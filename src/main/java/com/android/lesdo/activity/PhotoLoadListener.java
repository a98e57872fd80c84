/*
 * An image-loading listener that holds the screen, the thumbnail shown while loading and the
 * progress bar. On success it hides both the thumbnail and the progress unless the screen is
 * finishing. On failure it hides only the progress, so the thumbnail stays where the photo would
 * be.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The full photo of a big-picture screen: once it has loaded (or failed), the thumbnail under it and the progress go. */
class PhotoLoadListener extends SimpleImageLoadingListener {
    private final Activity activity;
    private final ImageView cacheView;
    private final ProgressBar progress;

    PhotoLoadListener(Activity activity, ImageView cacheView, ProgressBar progress) {
        this.activity = activity;
        this.cacheView = cacheView;
        this.progress = progress;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        done();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        progress.setVisibility(View.GONE);
    }

    private void done() {
        // A finishing screen is skipped so that the views of an activity on its way out are left
        // alone.
        if (activity.isFinishing()) return;
        cacheView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
    }
}

/*
 * Binds one page of a photo viewer. A path from the inherited photoPaths list is turned into a
 * full-size URL by the subclass and loaded into a zoomable PhotoView while a spinner shows.
 * Subclasses supply only the two URL builders, and every page gets the inherited click and tap
 * listeners.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.android.braberio.R;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.braberio.utils.BraberioImage;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public abstract class PhotoAdapter extends AbsPhotoAdapter {
    private static final String TAG = "PhotoAdapter";

    public PhotoAdapter(Context context, ArrayList<String> photoPaths){
        super(context, photoPaths);
    }

    @Override
    protected void bindItemView(View view, int position){
        PhotoView photoView = (PhotoView) view.findViewById(R.id.iv_photo);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_cache_image);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_cache_photo);
        String photoPath = photoPaths.get(position);
        for(String path : photoPaths){
            AppLog.logError(path);
        }
        // An empty or null path shows the secret_pic drawable in the plain ImageView and loads
        // nothing.
        if (TextUtils.isEmpty(photoPath)){
            imageView.setImageResource(R.drawable.secret_pic);
        } else {
            String Url = getLargeUrl(photoPath);
            DebugLog.logMile("PhotoAdapter, url "+Url);
            // Before loading, the plain image is hidden and the spinner and PhotoView are shown;
            // the listener hides the spinner whether the load succeeds or fails.
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.VISIBLE);
            BraberioImage.Companion.loadDrawableWithListener(photoView,Url, 0, R.drawable.social_default_image, new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide go on to set the image, or the error drawable on
                    // failure, on the PhotoView as usual.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        }
        // The listeners are set in both branches, so a page with an empty path still reacts to
        // taps on the PhotoView.
        photoView.setOnClickListener(clickListener);
        photoView.setOnPhotoTapListener(tapListener);
    }
    /**
     * @return 缩略图
     */
    protected abstract String getThumbUrl(String photoPath);

    /**
     * @return 原图
     */
    protected abstract String getLargeUrl(String photoPath);
}

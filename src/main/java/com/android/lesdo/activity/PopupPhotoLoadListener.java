/*
 * Passes the finished bitmap from the photo loader to the popup so the popup has an image to save
 * or share. A null bitmap or a finishing screen leaves the popup as it was. Failures fall to the
 * library listener's empty defaults.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.android.lesdo.view.CardPhotoPopupWindow;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** The photo a big-picture screen's popup saves or shares: handed to the popup once loaded. */
class PopupPhotoLoadListener extends SimpleImageLoadingListener {
    private final Activity activity;
    private final CardPhotoPopupWindow popup;

    PopupPhotoLoadListener(Activity activity, CardPhotoPopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (!activity.isFinishing() && loadedImage != null) popup.setBitmap(loadedImage);
    }
}

/*
 * Wraps one banner entity in a full-size, center-cropped ImageView that the slider pages over, and
 * hands this item to whichever click listener is set when the view is tapped.
 */
package com.android.braberio.square;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.braberio.square.model.SquareInfo;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;

/** One banner of the square's slider: its cover picture, a tap hands the banner to the listener. */
public class BannerSliderItem {
    public interface OnSliderClickListener {
        void onSliderClick(BannerSliderItem slider);
    }

    private final SquareInfo.BannerListEntity entity;
    private final ImageView view;
    private OnSliderClickListener listener;

    public BannerSliderItem(Context context, SquareInfo.BannerListEntity entity, ViewGroup parent) {
        this.entity = entity;
        view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The MD5 picture id wins when present; with neither id, nothing is loaded and the view
        // stays blank.
        String pic = entity.getCoverPicIdMD5() != null ? entity.getCoverPicIdMD5() : entity.getCoverPicId();
        if (pic != null) {
            ImageLoaderManager.getInstance(context).imageLoader.displayImage(CommonUtils.getImageUrl(pic), view, ImageLoaderManager.getDefaultOptions());
        }
        // The banner title becomes the picture's accessibility text.
        view.setContentDescription(entity.getTitle());
        view.setOnClickListener(v -> {
            // The listener is read at tap time, so it may be set after construction; without one,
            // a tap does nothing.
            if (listener != null) listener.onSliderClick(this);
        });
    }

    public void setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
    }

    public SquareInfo.BannerListEntity getEntity() {
        return entity;
    }

    public View getView() {
        return view;
    }
}

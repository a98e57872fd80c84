package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;

/** The rounded-corner image view of the lists (called RoundImageView under both trees): a BannerRoundImageView. */
public class RoundImageView extends BannerRoundImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The corner radius in pixels, as the Kotlin lists pass it. */
    public void setRectAdius(int radius) {
        setRectAdius((float) radius);
    }
}

/*
 * A round avatar view that passes its three constructors through to CircleImageView, so it can be
 * created in code or inflated from XML, with or without a default style.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/** A round avatar picture (the served CircleImageView). */
public class CircleCardImageView extends CircleImageView {
    public CircleCardImageView(Context context) {
        super(context);
    }

    public CircleCardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleCardImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

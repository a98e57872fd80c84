/*
 * PtrFrameLayout that drops its pull gesture once a drag turns horizontal. Every constructor
 * switches this on, so it holds whether the view is built in code or inflated from XML.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The pull-to-refresh frame of the lists that sit in view pagers (horizontal drags go to the pager). */
public class VpPTFLayout extends PtrFrameLayout {
    public VpPTFLayout(Context context) {
        super(context);
        disableWhenHorizontalMove(true);
    }

    public VpPTFLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableWhenHorizontalMove(true);
    }

    public VpPTFLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableWhenHorizontalMove(true);
    }
}

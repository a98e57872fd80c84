/*
 * A PtrFrameLayout whose constructors each create a SingleProgressHeadView and install it both as
 * the header view and as a UI handler.
 */
package com.android.braberio.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SingleProgressPtrFrameLayout extends PtrFrameLayout {
    private SingleProgressHeadView singleProgressHeadView;

    public SingleProgressPtrFrameLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        singleProgressHeadView = new SingleProgressHeadView(getContext());
        // setHeaderView only places the header in the layout.
        setHeaderView(singleProgressHeadView);
        // Registering as a handler is what makes the header's position and refresh-begin callbacks
        // run.
        addPtrUIHandler(singleProgressHeadView);
    }

    public SingleProgressPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleProgressPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

}

/*
 * Clips everything its children draw to a rounded rectangle. The radius comes from the clipCorner
 * attribute, and clipOnlyTop limits the rounding to the top corners. initType reads both
 * attributes. dispatchDraw builds the radii once, then clips the canvas before the children draw.
 * With the context-only constructor no attributes are read, so the radius stays 0.
 */
package com.braberio.wedget;


import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.braberio.R;

/**
 * 可以设置圆角的FrameLayout, 可以控制四角或者只是顶部圆角
 */
public class ClipCornerFrameLayout extends FrameLayout {

    private float corner = 0;
    private Path clipPath = new Path();
    private boolean onlyTop = false;
    /**
     * Eight radii, one x/y pair per corner, in the order top-left, top-right, bottom-right,
     * bottom-left. They are filled lazily on the first draw.
     */
    private float[] arrays;

    public ClipCornerFrameLayout(@NonNull Context context) {
        super(context);
    }

    public ClipCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initType(context, attrs);
    }

    public ClipCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initType(context, attrs);
    }

    public ClipCornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initType(context, attrs);
    }

    private void initType(Context context, AttributeSet attrs) {
        // The corner defaults to 3px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClipCornerFrameLayout);
        corner = ta.getDimension(R.styleable.ClipCornerFrameLayout_clipCorner, 3);
        onlyTop = ta.getBoolean(R.styleable.ClipCornerFrameLayout_clipOnlyTop, false);
        // The TypedArray is returned to the pool after reading and must not be used after this
        // call.
        ta.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The corner radii are set up once; the path is rebuilt from the current size on every
        // draw, so a later size change updates the clip bounds.
        if (arrays == null) {
            if (onlyTop) {
                // 底部两角只保留 1 的圆角
                arrays = new float[]{corner, corner, corner, corner, 1, 1, 1, 1};
            } else {
                arrays = new float[]{corner, corner, corner, corner, corner, corner, corner, corner};
            }
        }
        clipPath.reset();
        clipPath.addRoundRect(0, 0, getWidth(), getHeight(), arrays, Path.Direction.CW);
        // Clipping before super.dispatchDraw keeps every child's drawing inside the path. The
        // layout's own background is drawn before dispatchDraw and is not clipped here.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }
}

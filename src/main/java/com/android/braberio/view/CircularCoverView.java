/*
 * Paints the cover color only in the parts of each corner lying outside a quarter circle, so laid
 * over other content it makes that content look rounded. onDraw builds two full-size bitmaps each
 * frame, sectors from drawSector and corner squares from drawRect, and merges them in an offscreen
 * layer with SRC_OUT. Radii come from XML attributes or setRadians; the setters do not invalidate,
 * so changes show on the next redraw.
 */
package com.android.braberio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.android.braberio.R;

public class CircularCoverView extends View {
    /**
     * Pixels; each radius is both the side of its corner square in drawRect and the arc radius in
     * drawSector, and 0 leaves that corner unpainted.
     */
    private int leftTopRadians = 30; // 圆弧举例 像素
    private int leftBottomRadians = 30;
    private int rightTopRadians = 30;
    private int rightBottomRadians = 30;
    private int coverColor = 0xffeaeaea;

    public CircularCoverView(Context context) {
        this(context, null);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes that are not set keep the defaults of 30 px and 0xffeaeaea. The TypedArray is
        // never recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularCoverView);
        leftTopRadians = a.getDimensionPixelSize(R.styleable.CircularCoverView_leftTopRadians, leftTopRadians);
        leftBottomRadians = a.getDimensionPixelSize(R.styleable.CircularCoverView_leftBottomRadians, leftBottomRadians);
        rightTopRadians = a.getDimensionPixelSize(R.styleable.CircularCoverView_rightTopRadians, rightTopRadians);
        rightBottomRadians = a.getDimensionPixelSize(R.styleable.CircularCoverView_rightBottomRadians, rightBottomRadians);
        coverColor = a.getColor(R.styleable.CircularCoverView_coverColor, coverColor);
    }

    /**
     * With radius 30 on a 200x100 view, the bottom-right square spans x 170..200, y 70..100.
     */
    private Bitmap drawRect(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(coverColor);
        RectF rect1 = new RectF(0, 0, leftTopRadians, leftTopRadians);//左上
        canvas.drawRect(rect1, paint);
        rect1 = new RectF(0, getHeight() - leftBottomRadians, leftBottomRadians, getHeight());//左下
        canvas.drawRect(rect1, paint);
        rect1 = new RectF(getWidth() - rightTopRadians, 0, getWidth(),
                rightTopRadians);//右上
        canvas.drawRect(rect1, paint);
        rect1 = new RectF(getWidth() - rightBottomRadians, getHeight() - rightBottomRadians, getWidth(),
                getHeight());//右下
        canvas.drawRect(rect1, paint);
        return bitmap;
    }

    /**
     * Each oval box is 2r square with its center r in from both edges, and the 90-degree sweep
     * picks the quadrant facing the corner, so each sector lies inside that corner's square; only
     * its opaque alpha matters, since SRC_OUT removes these pixels.
     */
    private Bitmap drawSector(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffcc44);
        RectF rect = new RectF(0, 0, leftTopRadians * 2, leftTopRadians * 2);
        canvas.drawArc(rect, 180, 90, true, paint);
        rect = new RectF(0, getHeight() - leftBottomRadians * 2, leftBottomRadians * 2,
                getHeight());
        canvas.drawArc(rect, 90, 90, true, paint);
        rect = new RectF(getWidth() - rightTopRadians * 2, 0, getWidth(),
                rightTopRadians * 2);
        canvas.drawArc(rect, 270, 90, true, paint);
        rect = new RectF(getWidth() - rightBottomRadians * 2, getHeight() - rightBottomRadians * 2, getWidth(),
                getHeight());
        canvas.drawArc(rect, 0, 90, true, paint);
        return bitmap;
    }

    /**
     * Reused each frame; onDraw resets its xfermode so the next sector draw uses the default mode.
     */
    Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);
        int w = getWidth();
        int h = getHeight();
        int layerId;
        int bp = 31;
        // The layer confines SRC_OUT to these two bitmaps; on the window canvas it would also
        // erase what lies beneath this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layerId = canvas.saveLayer(0, 0, w, h, null);
        } else {
            layerId = canvas.saveLayer(0, 0, w, h, null, bp);
        }
        canvas.drawBitmap(drawSector(getWidth(), getHeight()), 0, 0, paint);
        // SRC_OUT keeps source pixels only where the destination is transparent: at radius 30,
        // corner point (0,0) stays cover-colored while (29,29), inside the arc, is cleared.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(drawRect(getWidth(), getHeight()), 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCoverColor(@ColorInt int coverColor) {
        this.coverColor = coverColor;
    }

    /**
     * Order is left-top, right-top, left-bottom, right-bottom, unlike the field order.
     */
    public void setRadians(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        this.leftTopRadians = leftTop;
        this.rightTopRadians = rightTop;
        this.leftBottomRadians = leftBottom;
        this.rightBottomRadians = rightBottom;
    }
}

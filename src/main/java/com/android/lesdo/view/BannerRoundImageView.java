/*
 * Clips the ImageView's drawing to a rounded rectangle. draw first paints a white rounded rect
 * into an offscreen layer, then draws the image into a second layer composited with SRC_IN, so
 * only pixels over the rectangle are kept. onLayout keeps the rectangle matched to the view's
 * size. The corner radius starts at 7 dp and init converts it to pixels.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @description 自定义 bannerImageView  圆角处理
 */
public class BannerRoundImageView extends ImageView {

    /**
     * 将图片以圆角  的形状形式显示
     */
    private final RectF roundRect = new RectF();
    /**
     * Corner radius, which holds pixels after init; for example, 7 × density 3.0 gives 21 px.
     */
    private float rect_adius = 7f;
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();


    public BannerRoundImageView(Context context) {
        super(context);
        init();
    }


    public BannerRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        zonePaint.setAntiAlias(true);
        zonePaint.setColor(Color.WHITE);
        //将dp单位转换为屏幕像素
        float density = getResources().getDisplayMetrics().density;
        rect_adius = rect_adius * density;
    }


    @Override
    public void draw(Canvas canvas) {
        // Before the first layout, roundRect is still empty, so the layers and the rounded shape
        // cover no area.
        canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        roundRect.set(0, 0, w, h);
    }


    /**
     * Stored as given, without the density scaling init applies, so the argument is taken in
     * pixels; invalidate redraws with the new radius.
     */
    public void setRectAdius(float rect_adius) {
        this.rect_adius = rect_adius;
        this.invalidate();
    }
}

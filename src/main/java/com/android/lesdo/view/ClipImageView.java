/*
 * Lets the user frame part of a bitmap in a fixed-ratio viewport and cut it out. fit() lays out
 * the viewport from the view size and viewportRatio, then resets imageMatrix. In crop mode the
 * picture covers the viewport; otherwise it fits the view. fit() runs after every setter, a new
 * bitmap and each size change. In crop mode, drags and pinches change imageMatrix, and
 * keepCovered() then pulls the picture back so no edge shows inside the viewport. crop() maps the
 * viewport back through that same matrix.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture to clip (ClipPictureActivity). When clipping, a viewport of the set width:height
 * ratio stands in the middle, the picture covers it and is moved by a drag and scaled by a pinch,
 * and an overlay colour darkens what lies outside it; {@link #crop()} cuts the part of the bitmap
 * under the viewport. Without clipping the whole picture is shown.
 */
public class ClipImageView extends AppCompatImageView {
    /**
     * Bitmap-to-view transform shared by fit, the gestures, keepCovered and crop, so crop cuts
     * exactly what is on screen.
     */
    private final Matrix imageMatrix = new Matrix();
    private final RectF viewport = new RectF();
    private final Paint overlay = new Paint();
    private final ScaleGestureDetector scaler;
    /**
     * Viewport width divided by its height; fit divides the view width by it to get the viewport
     * height.
     */
    private float viewportRatio = 1f;
    private boolean isCrop;
    private Bitmap bitmap;
    /**
     * Pointer position of the previous event, so each move pans by the distance since then.
     */
    private float lastX, lastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        overlay.setColor(0x99000000);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Factor since the previous scale event, applied about the fingers' focus;
                // keepCovered then undoes any shrink below the viewport.
                float f = detector.getScaleFactor();
                imageMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    public void setViewportRatio(float ratio) {
        viewportRatio = ratio;
        fit();
    }

    public void setViewportOverlayColor(int color) {
        overlay.setColor(color);
    }

    public void setIsCrop(boolean crop) {
        isCrop = crop;
        fit();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** The viewport in the middle, as wide as the view allows, and the picture centred over it (or over the view). */
    private void fit() {
        int w = getWidth(), h = getHeight();
        // Before layout the size is zero; onSizeChanged calls fit again once the view is measured.
        if (w == 0 || h == 0) return;
        // Starts as wide as the view and narrows when the height would not fit: a 1080x1920 view
        // with ratio 0.5 would need 2160, so the viewport becomes 960x1920.
        float vw = w, vh = w / viewportRatio;
        if (vh > h) {
            vh = h;
            vw = h * viewportRatio;
        }
        viewport.set((w - vw) / 2, (h - vh) / 2, (w + vw) / 2, (h + vh) / 2);
        if (bitmap != null) {
            RectF target = isCrop ? viewport : new RectF(0, 0, w, h);
            float sx = target.width() / bitmap.getWidth(), sy = target.height() / bitmap.getHeight();
            // Crop mode takes the larger factor so the picture covers the viewport: a 2000x1000
            // bitmap over a 1080x1080 viewport gets max(0.54, 1.08) = 1.08, shows 2160x1080 and,
            // once centred, has its left edge at -540. Otherwise the smaller factor fits it whole
            // in the view.
            float scale = isCrop ? Math.max(sx, sy) : Math.min(sx, sy);
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate(target.centerX() - bitmap.getWidth() * scale / 2,
                    target.centerY() - bitmap.getHeight() * scale / 2);
            setImageMatrix(imageMatrix);
        }
        invalidate();
    }

    /** No smaller than the viewport, and no gap between the picture's edge and the viewport's. */
    private void keepCovered() {
        RectF shown = shownRect();
        // Growth needed to span the viewport on both axes; 540x540 shown over 1080x1080 gives 2,
        // scaled about the viewport centre.
        float grow = Math.max(viewport.width() / shown.width(), viewport.height() / shown.height());
        if (grow > 1) {
            imageMatrix.postScale(grow, grow, viewport.centerX(), viewport.centerY());
            shown = shownRect();
        }
        float dx = 0, dy = 0;
        // The picture is now at least viewport-sized, so per axis at most one side can gap, and
        // the shift closes it.
        if (shown.left > viewport.left) dx = viewport.left - shown.left;
        else if (shown.right < viewport.right) dx = viewport.right - shown.right;
        if (shown.top > viewport.top) dy = viewport.top - shown.top;
        else if (shown.bottom < viewport.bottom) dy = viewport.bottom - shown.bottom;
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    private RectF shownRect() {
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(r);
        return r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside crop mode or without a bitmap, touches get the normal image view handling, so
        // shownRect never meets a null bitmap.
        if (!isCrop || bitmap == null) return super.onTouchEvent(event);
        scaler.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaler.isInProgress()) {
            // Only a one-finger move outside a pinch pans, so a pinch does not also drag.
            imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepCovered();
        }
        // Updated on every event, including down, so the first move is measured from where the
        // finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isCrop) return;
        int w = getWidth(), h = getHeight();
        // Top and bottom bands span the full width and the side bands only the viewport's height,
        // so no area is darkened twice.
        canvas.drawRect(0, 0, w, viewport.top, overlay);
        canvas.drawRect(0, viewport.bottom, w, h, overlay);
        canvas.drawRect(0, viewport.top, viewport.left, viewport.bottom, overlay);
        canvas.drawRect(viewport.right, viewport.top, w, viewport.bottom, overlay);
    }

    /** The part of the bitmap under the viewport; null before a bitmap is shown. */
    public Bitmap crop() {
        if (bitmap == null) return null;
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates to bitmap pixels: in the fit example the viewport (0,
        // 420, 1080, 1500) of a 1080x1920 view becomes (500, 0, 1500, 1000), a 1000x1000 cut.
        imageMatrix.invert(inverse);
        RectF r = new RectF(viewport);
        inverse.mapRect(r);
        // Rounded and clamped to the bitmap; an empty result gives null rather than a zero-size
        // bitmap.
        int left = Math.max(0, Math.round(r.left)), top = Math.max(0, Math.round(r.top));
        int right = Math.min(bitmap.getWidth(), Math.round(r.right)), bottom = Math.min(bitmap.getHeight(), Math.round(r.bottom));
        if (right <= left || bottom <= top) return null;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}

/*
 * ImageSpan that draws its drawable vertically centred on the text line, instead of at the top
 * alignment passed to the super constructor.
 */
package com.android.lesdo.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Span to replace spans of text with an image that is centered with respect to the text.
 */
public class CenteredImageSpan extends ImageSpan {
    public static final int ALIGN_TOP = 2;
    public static final int ALIGN_CUSTOM = 3;
    private WeakReference<Drawable> mDrawableRef;
    private int mTopPadding;


    public CenteredImageSpan(Drawable drawable, int topPadding) {
        super(drawable, ALIGN_TOP);
        mTopPadding = topPadding;
    }


    /**
     * Returns the weakly held drawable, calling getDrawable again and re-caching it when the
     * reference is missing or has been cleared.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null) {
            d = wr.get();
        }
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }
        return d;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, @NonNull Paint paint) {
        // draw fetches the drawable directly with getDrawable rather than going through
        // getCachedDrawable.
        Drawable b = getDrawable();
        // paint font metrics
        Paint.FontMetricsInt fm_paint = paint.getFontMetricsInt();
        // center the drawable on the text line
        int transY = (y + fm_paint.descent + y + fm_paint.ascent) / 2 - b.getBounds().bottom / 2;
        // save and restore keep the translation from shifting whatever is drawn after this span.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }


    public void setTopPadding(int topPaddig) {
        mTopPadding = topPaddig;
    }

}

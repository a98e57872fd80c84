/*
 * Image span that draws its drawable vertically centred in the line's top-to-bottom box rather
 * than at ImageSpan's default alignment.
 */
package com.braberio.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan2 extends ImageSpan {
    public CenteredImageSpan2(@NonNull Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        try {
            Drawable b = getDrawable();
            // Saving and restoring keeps the translation from affecting whatever is drawn after
            // this span.
            canvas.save();
            // Centres the drawable's height in the line box: top 0, bottom 60 and a drawable 20
            // high give an offset of 20.
            int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        } catch (Exception e) {

        }
    }
}

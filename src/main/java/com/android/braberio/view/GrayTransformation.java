/*
 * A Picasso transformation that redraws a bitmap with zero saturation into a new RGB_565 bitmap of
 * the same size, then recycles the source as Picasso expects when a different bitmap is returned.
 */
package com.android.braberio.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class GrayTransformation implements Transformation {
    @Override public Bitmap transform(Bitmap pSource) {
        int height = pSource.getHeight();
        int width = pSource.getWidth();
        // RGB_565 has no alpha channel, so transparent areas of the source are not kept.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();

        ColorMatrix sat = new ColorMatrix();
        sat.setSaturation(0f);//设置饱和度

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(sat);
        paint.setColorFilter(filter);
        c.drawBitmap(pSource, 0, 0, paint);
        if (pSource != null && pSource != bmpGrayscale) {
            pSource.recycle();
        }
        return bmpGrayscale;
    }

    @Override public String key() {
        // Picasso adds this key to its cache key, which keeps gray results apart from unmodified
        // ones.
        return "gray";
    }

}

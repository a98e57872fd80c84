/*
 * Wraps BitmapUtil2's drawable-to-bitmap conversion and scales bitmaps by one factor with
 * filtering.
 */
package com.android.lesdo.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Drawable to bitmap and bitmap scaling (MemberImageView's vip badge); the drawing is BitmapUtil2's. */
public class BitmapUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return BitmapUtil2.drawableToBitmap(drawable, 0, 0);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Each side is rounded and kept at least 1 px, since createScaledBitmap rejects zero
        // sizes: 40x20 at 0.5 gives 20x10, and at 0.01 gives 1x1.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}

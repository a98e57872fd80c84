/*
 * Converts drawables to bitmaps, decodes images at a reduced sample size and draws QR codes into
 * bitmaps. The two decode methods first read only the image bounds, pass them to
 * computeSampleSize, and then decode again at that sample size. toBitmap picks a converter by the
 * drawable's class, and scaleDrawable wraps its result in a BitmapDrawable of the requested size.
 * All members are static and the constructor is private, so no state is kept.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.annotation.RequiresApi;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * note: Drawable与Bitmap的转换、采样缩放及二维码生成
 */
public class BitmapUtil2 {

    private BitmapUtil2() {
    }

    /**
     * Draws into a new ARGB_8888 bitmap the size of the drawable's bounds. Empty bounds are set on
     * the drawable itself, so later draws of that drawable keep this size. Example: a 100x100
     * target with a 48x48 intrinsic size gives 100x100. A drawable without an intrinsic size
     * reports -1, so the target wins.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Rect r = new Rect();
        drawable.copyBounds(r);
        if (r.isEmpty()) {
            // 未设置边界时，取目标尺寸与固有尺寸中的较大值
            r.set(0, 0, Math.max(width, drawable.getIntrinsicWidth()),
                    Math.max(height, drawable.getIntrinsicHeight()));
            drawable.setBounds(r);
        }
        Bitmap bitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the smaller of the rounded height and width ratios. Example from decodeSampledFile:
     * a 1200x1600 image against 480x800 gives hRatio round(2.0)=2 and wRatio round(2.5)=3, so the
     * result is 2. An image within both targets gets 1. A small ratio on one side can round to 0,
     * which the decoder treats as 1.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int targetWidth,
                                        int targetHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            final int hRatio = Math.round((float) height / (float) targetHeight);
            final int wRatio = Math.round((float) width / (float) targetWidth);
            inSampleSize = hRatio < wRatio ? hRatio : wRatio;
        }
        return inSampleSize;
    }

    public static Bitmap createQrCode(String str) throws WriterException {
        Hashtable<EncodeHintType, String> hashtable = new Hashtable<EncodeHintType, String>();
        hashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The UTF-8 hint makes non-ASCII text encode as UTF-8. The writer returns a matrix of at
        // least 480x480.
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 480, 480, hashtable);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Only set modules are written, as opaque black. Every other entry stays 0,
                    // which is fully transparent, so the code has no white background.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static Bitmap decodeSampledResource(Resources res, int resources, int targetWidth,
                                               int targetHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This decode only fills outWidth and outHeight and allocates no pixels.
        // inJustDecodeBounds has to be cleared before the second decode, or that decode returns no
        // bitmap either.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resources, options);
        options.inSampleSize = computeSampleSize(options, targetWidth, targetHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resources, options);
    }

    /**
     * note: Drawable换成Bitmap
     *
     * @throws IllegalArgumentException 不支持的Drawable类型
     */
    public static Bitmap toBitmap(Drawable drawable, final int widthPixels,
                                  final int heightPixels) {
        // A BitmapDrawable hands back its own bitmap at its native size and ignores the requested
        // width and height.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat) {
            return compatToBitmap(((VectorDrawableCompat) drawable), widthPixels, heightPixels);
        } else if (drawable instanceof VectorDrawable) {
            return vectorToBitmap(((VectorDrawable) drawable), widthPixels, heightPixels);
        }
        throw new IllegalArgumentException("Unsupported drawable type");
    }

    /**
     * note: VectorDrawable需要API 21，单独处理
     */
    @RequiresApi(21)
    private static Bitmap vectorToBitmap(VectorDrawable vectorDrawable, final int widthPixels,
                                         final int heightPixels) {
        Bitmap bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds match the canvas, so the vector is stretched to fill the requested size.
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    private static Bitmap compatToBitmap(VectorDrawableCompat vectorDrawable,
                                         final int widthPixels, final int heightPixels) {
        Bitmap bitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap decodeSampledFile(String file) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        // Fixed target of 480 wide by 800 high. decodeFile returns null when the file cannot be
        // decoded.
        options.inSampleSize = computeSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, options);
        return bitmap;
    }

    /**
     * note: Drawable换成Bitmap并缩放到指定大小
     *
     * @throws IllegalArgumentException 不支持的Drawable类型
     */
    public static Drawable scaleDrawable(Context context, Drawable drawable,
                                         final int widthPixels, final int heightPixels) {
        // A vector is already drawn at the target size. For a BitmapDrawable, createScaledBitmap
        // resamples its bitmap with filtering.
        Bitmap bitmap = toBitmap(drawable, widthPixels, heightPixels);
        return new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(bitmap, widthPixels, heightPixels, true));
    }
}

/*
 * Renders text as a square QR code bitmap with a logo drawn over its centre. ZXing encodes the
 * text at the highest error-correction level, so the code stays readable even though the logo
 * hides its middle modules. The matrix is then copied pixel by pixel into an ARGB bitmap, taking
 * logo pixels inside the central square.
 */
package com.android.lesdo.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeUtil {

    private final static int COLOR_WHITE = 0xFFFFFFFF;
    private final static int COLOR_BLACK = 0xFF000000;

    /**
     * Half the side length of the logo area in pixels; createQrCode resets it on every call.
     */
    private static int logoScale = 40;

    /**
     * 生成带logo的二维码
     */
    public static Bitmap createQrCode(String content, int mWidth, Bitmap logo) {
        try {
            // For example, mWidth 400 gives 40, so the logo covers a centre square of about 80 by
            // 80 pixels.
            logoScale = mWidth / 10;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, mWidth, mWidth, hints);

            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int halfW = width / 2;
            int halfH = height / 2;
            Matrix m = new Matrix();
            // Scales the logo to 2*logoScale on each side, e.g. a 160-pixel logo with logoScale 40
            // gets a factor of 0.5; logo must not be null, because only WriterException is caught.
            float sx = (float) 2 * logoScale / logo.getWidth();
            float sy = (float) 2 * logoScale / logo.getHeight();
            m.setScale(sx, sy);// 设置缩放信息
            //将logo图片按martix设置的信息缩放
            logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), m, false);

            int[] pixels = new int[mWidth * mWidth];
            for (int y = 0; y < mWidth; y++) {
                for (int x = 0; x < mWidth; x++) {
                    // Pixels strictly inside the centre square take the matching pixel of the
                    // scaled logo, and all others are black or white according to the matrix bit.
                    if (x > halfW - logoScale && x < halfW + logoScale
                            && y > halfH - logoScale && y < halfH + logoScale) {
                        pixels[y * width + x] = logo.getPixel(x - halfW + logoScale,
                                y - halfH + logoScale);
                    } else {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * mWidth + x] = COLOR_BLACK;
                        } else {
                            pixels[y * mWidth + x] = COLOR_WHITE;
                        }
                    }
                }
            }

            // ARGB_8888 keeps the logo's colours and alpha, and the stride mWidth matches the
            // layout of the pixel array.
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mWidth,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mWidth);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap createDefaultQrCode(String content, Bitmap logo) {
        // A fixed size of 400 pixels gives a logo area of about 80 pixels square.
        return createQrCode(content, 400, logo);
    }
}

/*
 * Stand-in for the image filter module the photo filter screen (ImageFilterMain) uses, which no
 * registry serves: a picture being filtered. It holds the source bitmap (image) and a mutable copy
 * (destImage) with its pixels; an effect changes the pixels, applyPixels() writes them into the
 * copy, toBitmap() hands the copy out.
 */
package filter.image;

import android.graphics.Bitmap;

public class FilterImage {
    public Bitmap image;
    public Bitmap destImage;
    public final int[] pixels;
    public final int width;
    public final int height;

    public FilterImage(Bitmap image) {
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
        destImage = image.copy(Bitmap.Config.ARGB_8888, true);
        pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void applyPixels() {
        destImage.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public Bitmap toBitmap() {
        return destImage;
    }
}

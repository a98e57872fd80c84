/*
 * Turns Base64 picture text into a Bitmap, and writes a Bitmap out as a quality-90 JPEG. The JPEG
 * goes either through the MediaStore into the shared images collection or into a plain file in the
 * app's own storage. Both save methods check for a null bitmap first, do the writing on the
 * caller's thread and answer through ResultCallback before they return.
 */
package com.braberio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.xabber.android.data.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Pictures a web page hands over as Base64: decoded, saved to the album or to a file of the app. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * In their normal paths the save methods call one of these: onSuccess with a location string,
     * or onError with no detail.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError();
    }

    /** The picture of a Base64 string, with or without its "data:image/...;base64," prefix; null if it isn't one. */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // With no comma, indexOf gives -1 and the +1 makes it 0, so bare Base64 is decoded
            // whole; "data:image/png;base64,<payload>" keeps only <payload>.
            String data = base64.substring(base64.indexOf(',') + 1);
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // Valid Base64 that holds no known image format gives null here rather than an
            // exception, so callers see null for both kinds of bad input.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Saves the picture as a JPEG in the pictures album; answers its content URI as text. */
    public static void saveToAlbum(Context context, Bitmap bitmap, ResultCallback<String> callback) {
        if (bitmap == null) {
            callback.onError();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "capture_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The insert creates the image row first and yields the content URI to write into.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            callback.onError();
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            callback.onSuccess(uri.toString());
        } catch (Exception e) {
            callback.onError();
        }
    }

    /** Saves the picture as a JPEG in the app's pictures folder; answers the file's path. */
    public static void saveToFile(Bitmap bitmap, ResultCallback<String> callback) {
        if (bitmap == null) {
            callback.onError();
            return;
        }
        // getExternalFilesDir gives null when shared storage is unavailable, so the file then goes
        // to internal app storage.
        File dir = Application.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = Application.getInstance().getFilesDir();
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            callback.onSuccess(file.getAbsolutePath());
        } catch (Exception e) {
            callback.onError();
        }
    }
}

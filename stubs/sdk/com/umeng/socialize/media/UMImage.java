// Stand-in for Umeng Share's picture (see UMShareAPI): a resource, a URL, a file or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, android.graphics.Bitmap bitmap) {
        this.source = bitmap;
    }
}

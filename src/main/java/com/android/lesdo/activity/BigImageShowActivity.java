/*
 * Shows a local image, passed in the "url" extra, scaled to the screen; tapping the image closes
 * the screen. onCreate binds the ImageView before init, which reads the screen width, then the
 * url, and sets the decoded bitmap. showImage decodes only urls containing "sdcard" or "storage"
 * in any letter case; anything else, or any decode error, yields null, leaving the view without an
 * image.
 */
package com.android.lesdo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;
import com.braberio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 图片浏览<br> 接收的参数： 'url'
 */
public class BigImageShowActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_show_photo;

    private int width;

    private static final String TAG = "BigImageShowActivity";

    /**
     * The bounds-only decode reads the size first, then the longer side is divided by the screen
     * width. Example: 4000x3000 with width 1080 gives 3.70, truncated to a sample size of 3.
     * Portrait images divide by height instead. Square images, and images that fit, fall through
     * to 1.
     */
    private Bitmap compressImageFromUri(String path) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false; // 重新将该值设置为 false
        int outWidth = opts.outWidth;
        int outHeight = opts.outHeight;
        float sampleSize;
        int off = width;
        float reqHeightInPixels = off;
        float reqWidthInPixels = off;
        if (outWidth > outHeight && outWidth > reqWidthInPixels) {
            float r = (float) outWidth;
            r = r / reqWidthInPixels;
            sampleSize = r;
        } else if ((outWidth < outHeight) && outHeight > reqHeightInPixels) {
            float r = (float) opts.outHeight;
            r = r / reqHeightInPixels;
            sampleSize = r;
        } else {
            sampleSize = 1;
        }
        int inSampleSize = (int) sampleSize;
        // The cast truncates toward zero, and any result of 0 or less is raised to 1.
        opts.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;

        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        opts.inPurgeable = true;
        opts.inInputShareable = true;

        return BitmapFactory.decodeFile(path, opts);

    }

    private void init() {
        // width must be set before showImage, because compressImageFromUri uses it as the target
        // size.
        width = CommonUtils.getScreenWidth(this);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // A missing or empty url shows a toast and leaves the image empty.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(getApplicationContext(), "");
            return;
        }
        Bitmap bitmap = showImage(url);
        iv_show_photo.setImageBitmap(bitmap);
    }

    private Bitmap showImage(String url) {
        try {
            // Urls without either substring return null without any decode attempt.
            if (url.toLowerCase().contains("sdcard") || url.toLowerCase().contains("storage")) {
                Bitmap bitmap = compressImageFromUri(url);
                return bitmap;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the image view finishes the activity.
        switch (v.getId()) {
            case R.id.iv_show_photo:
                finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_show);
        // The view is assigned before init, which writes the bitmap into it.
        iv_show_photo = (ImageView) findViewById(R.id.iv_show_photo);
        iv_show_photo.setOnClickListener(this);
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}

/*
 * Shows the image named by the "url" extra in a ClipImageView and lets the user crop it or take it
 * whole. The authType extra decides what OK does: save the result to a new path and return that
 * path, or save it and upload it through PicUploadPresenter. The presenter reports back through
 * the UploadContract.View2 callbacks. onSaveImageMd5 stores the md5 in a field that
 * returnMd5Result later reads, so the md5 must arrive before success or the type 5 failure dialog
 * for the result to carry it. For types 2, 4 and 5 the saved file is deleted and rescanned after
 * the outcome.
 */
package com.android.lesdo.activity;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.UserSession;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.view.ClipImageView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.braberio.mine.album.DialogUploadNoHuman;
import com.braberio.mine.mvp.PicUploadPresenter;
import com.braberio.mine.mvp.UploadContract;
import com.braberio.utils.BraberioFileUtil;
import com.braberio.utils.BraberioImage;
import com.braberio.utils.ToastUtil;

import upload.UploadResult;

import java.io.File;

public class ClipPictureActivity extends BaseActivity implements View.OnClickListener, UploadContract.View2 {

    /**
     * Result extra key set to true when IMAGE_URL_EXTRA holds the md5 reported by the upload
     * rather than a local path.
     */
    public static final String IS_NET_IMG_EXTRA = "key_result_is_net_img";
    /**
     * Result extra key that holds either a saved local path or the upload md5; IS_NET_IMG_EXTRA
     * tells the caller which one.
     */
    public static final String IMAGE_URL_EXTRA = "imageUrl";

    private static final String TAG = ClipPictureActivity.class.getSimpleName();

    /**
     * Values of the authType extra. On OK, types 1, 2, 4 and 5 save the image and upload it, 7 and
     * 12 only save it and return the path, and any other value uploads the source path unchanged.
     */
    public static final String AUTH_TYPE_ONE = "1";
    public static final String AUTH_TYPE_TWO = "2";
    public static final String AUTH_TYPE_FOUR = "4";
    public static final String AUTH_TYPE_SEVEN = "7";
    public static final String AUTH_TYPE_TWELVE = "12";
    public static final String AUTH_TYPE_FIVE = "5";

    /**
     * Shows the loaded bitmap, and its crop() supplies the result when isCrop is set.
     */
    private ClipImageView v_src_pic;

    /**
     * Full loaded image, assigned on the UI thread once the load finishes and null until then; it
     * is used as-is when isCrop is false.
     */
    private Bitmap bitmap;
    private View v_text_ok;
    /**
     * Starts as the url extra and is replaced by the save path in saveAndUpload, so later returns
     * and deletions refer to the saved copy.
     */
    private String imgPath;
    private boolean isCrop;
    private String auth_type;

    private LottieAnimationView progressView;

    /**
     * Created with the activity but only receives callbacks after onCreate calls attachView.
     */
    private PicUploadPresenter presenter = new PicUploadPresenter();
    private String imageMd5;

    /**
     * Writes the chosen bitmap to a fresh save path and hands that path to the presenter. Success
     * and failure then arrive through the View2 callbacks.
     */
    private void saveAndUpload() {
        try {
            // OK stays unclickable until onUploadFailed or the catch below turns it back on, which
            // blocks a second upload while one is running.
            v_text_ok.setClickable(false);
            Bitmap bitmaps = getCropBitmap();
            // Overwrites the source url, so deleteCacheFileAndScan and returnPathResult act on the
            // saved copy and never on the original.
            imgPath = BraberioFileUtil.Companion.getSavePath();
            if (TextUtils.isEmpty(imgPath)) {
                ToastUtil.INSTANCE.showToast("测试专属:路径为空");
                return;
            }
            CommonUtils.saveBitmap(bitmaps, imgPath);
            presenter.uploadPic(imgPath, auth_type);
        } catch (Exception e) {
            e.printStackTrace();
            v_text_ok.setClickable(true);
        }
    }

    @Nullable
    private Bitmap getCropBitmap() {
        Bitmap bitmaps = null;
        if (isCrop) {
            bitmaps = v_src_pic.crop();
        } else {
            bitmaps = bitmap;
        }
        if (bitmaps == null) {
            DebugLog.logLong(TAG, "bitmap  is  null ");
        }
        return bitmaps;
    }


    private void bindClickListeners() {
        findViewById(R.id.text_cancel).setOnClickListener(this);
        findViewById(R.id.text_ok).setOnClickListener(this);
    }

    /**
     * Matches the crop viewport to the type: 12 gives 0.666, 5 gives 0.75, 1 gives 1.0, and 2 or 4
     * give 0.56. Type 7 and unknown types keep the view's own ratio.
     */
    private void applyViewportRatio() {
        if (TextUtils.equals(auth_type, AUTH_TYPE_TWELVE)) {
            v_src_pic.setViewportRatio(0.666f);
        } else if (TextUtils.equals(auth_type, AUTH_TYPE_FIVE)) {
            v_src_pic.setViewportRatio(0.75f);
        } else if (TextUtils.equals(auth_type, AUTH_TYPE_ONE)) {
            v_src_pic.setViewportRatio(1.0f);
        } else if (TextUtils.equals(auth_type, AUTH_TYPE_TWO) || TextUtils.equals(auth_type, AUTH_TYPE_FOUR)) {
            v_src_pic.setViewportRatio(0.56f);
        }
    }

    /**
     * Always asks for cropping. The url is loaded through BraberioImage, and type is one of the
     * AUTH_TYPE_* values.
     */
    public static Intent newIntent(Context context, String url, String type) {
        // These extra keys must match the ones init reads back.
        Intent intent = new Intent(context, ClipPictureActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isCrop", true);
        intent.putExtra("authType", type);
        return intent;
    }

    /**
     * Types that take the crop-save-upload branch in onClick.
     */
    private boolean isCropRequired() {
        return TextUtils.equals(auth_type, AUTH_TYPE_ONE) || TextUtils.equals(auth_type, AUTH_TYPE_TWO) || TextUtils.equals(auth_type, AUTH_TYPE_FOUR) || TextUtils.equals(auth_type, AUTH_TYPE_FIVE);
    }

    /**
     * Types whose saved file deleteCacheFileAndScan removes. For type 1 the saved file is kept.
     */
    private boolean isVideoCoverType() {
        return TextUtils.equals(auth_type, AUTH_TYPE_TWO) || TextUtils.equals(auth_type, AUTH_TYPE_FOUR) || TextUtils.equals(auth_type, AUTH_TYPE_FIVE);
    }

    /**
     * Removes the saved file and, only if the delete succeeded, asks the media scanner to rescan
     * its uri. Errors are printed and swallowed so a failed delete cannot stop the result from
     * being returned.
     */
    private void deleteCacheFileAndScan() {
        if (isVideoCoverType() && !TextUtils.isEmpty(imgPath)) {
            try {
                File file = new File(imgPath);
                if (file.exists()) {
                    boolean result = file.delete();
                    if (result) {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imgPath))));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used for types 7 and 12. It saves the bitmap to a new path and finishes with RESULT_OK and
     * that path, without uploading.
     */
    private void saveAndReturnPath() {
        Bitmap bitmaps = getCropBitmap();
        String filePath = BraberioFileUtil.Companion.getSavePath();
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.INSTANCE.showToast("测试专属:保存路径有问题");
            return;
        }
        CommonUtils.saveBitmap(bitmaps, filePath);
        Intent intent = new Intent();
        intent.putExtra(IMAGE_URL_EXTRA, filePath);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * With a stored md5 the result carries IS_NET_IMG_EXTRA=true and the md5. Without one it is a
     * bare RESULT_OK with no extras, so the caller must handle missing data.
     */
    private void returnMd5Result() {
        DebugLog.logLong("ClipPictureActivity", "onSetMd5Result imageMd5 = " + imageMd5);
        if (!TextUtils.isEmpty(imageMd5)) {
            Intent intent = new Intent();
            intent.putExtra(ClipPictureActivity.IS_NET_IMG_EXTRA, true);
            intent.putExtra(ClipPictureActivity.IMAGE_URL_EXTRA, imageMd5);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Returns the saved path, or a bare RESULT_OK if imgPath is empty, and then closes the screen.
     */
    private void returnPathResult() {
        if (!TextUtils.isEmpty(imgPath)) {
            Intent intent = new Intent();
            intent.putExtra(IMAGE_URL_EXTRA, imgPath);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Reads the extras and starts the image load. With an empty url nothing loads, the viewport
     * ratio is not applied and only a toast appears, but the crop mode is still set.
     */
    private void init() {
        AppLog.logInfo("userid" + UserSession.getInstance(this).userId);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        auth_type = getIntent().getStringExtra("authType");
        imgPath = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(imgPath)) {
            DialogUtils.showLongToast(getApplicationContext(), "");
        } else {
            progressView.setVisibility(View.VISIBLE);
            BraberioImage.Companion.loadBitmapWithCallback(imgPath, new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Glide may call back off the main thread, so view work is posted to
                    // progressView. Returning false leaves Glide's own handling of the target in
                    // place.
                    progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            bitmap = resource;
                            v_src_pic.setImageBitmap(bitmap);
                            progressView.setVisibility(View.GONE);
                        }
                    });
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // On failure only the spinner is hidden, and bitmap stays null.
                    progressView.post(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setVisibility(View.GONE);
                        }
                    });
                    return false;
                }
            });
            applyViewportRatio();
        }
        v_src_pic.setIsCrop(isCrop);
    }

    @Override
    public void onUploadStart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                v_src_pic.setViewportOverlayColor(ContextCompat.getColor(ClipPictureActivity.this, R.color.braberio_black_100));
                v_src_pic.invalidate();
                progressView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onSaveImageMd5(@NonNull String imageMd5) {
        DebugLog.logLong("ClipPictureActivity", "onSaveImageMd5 imageMd5 = " + imageMd5);
        this.imageMd5 = imageMd5;
    }

    /**
     * The temporary file is deleted before the dialog appears, except when an upload other than
     * type 5 fails with 10016, where it is kept unless the user declines. Code 10016 opens a
     * dialog that depends on the type: type 4 can return the path anyway, type 5 returns the md5,
     * and other types show the server message. Any other code only shows a toast.
     */
    @Override
    public void onUploadFailed(@NonNull UploadResult result) {
        // Deletes the file at once unless the code is 10016 on a type other than 5. For example,
        // type 4 with 10016 skips this, and the file goes only if the dialog's first action runs.
        if (result == null || result.getCode() != 10016 || TextUtils.equals(auth_type, AUTH_TYPE_FIVE)) {
            deleteCacheFileAndScan();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Lets the user retry, undoing the lock that saveAndUpload set.
                v_text_ok.setClickable(true);
                progressView.setVisibility(View.GONE);
                if (result != null) {
                    int code = result.getCode();
                    if (code != 10016) {
                        if (!android.text.TextUtils.isEmpty(result.getMessage())) {
                            ToastUtil.show(result.getMessage());
                        }
                    } else if (TextUtils.equals(auth_type, AUTH_TYPE_FOUR)) {
                        // The first action deletes the saved file and closes without a result, and
                        // the second returns the saved path as if the upload had succeeded.
                        new DialogUploadNoHuman(ClipPictureActivity.this).showTitleDialog("", getString(R.string.dialog_upload_cover_10016), new Runnable() {
                            @Override
                            public void run() {
                                deleteCacheFileAndScan();
                                finish();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                returnPathResult();
                            }
                        });
                    } else if (TextUtils.equals(auth_type, AUTH_TYPE_FIVE)) {
                        // The file was already deleted above for type 5. The first action closes
                        // without setting a result, and the second returns whatever md5
                        // onSaveImageMd5 stored.
                        new DialogUploadNoHuman(ClipPictureActivity.this).showButtonDialog("", "更改封面", "取消", getString(R.string.dialog_upload_live_cover_10016), new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.logLong("ClipPictureActivity", "onUploadFailed TYPE_LIVE_COVER imageMd5 = " + imageMd5);
                                returnMd5Result();
                            }
                        });
                    } else {
                        // Types 1 and 2 land here. They show the server's message, with the same
                        // delete-and-close or return-path choice as type 4.
                        String mesage = result.getMessage();
                        new DialogUploadNoHuman(ClipPictureActivity.this).showMessageDialog(mesage, new Runnable() {
                            @Override
                            public void run() {
                                deleteCacheFileAndScan();
                                finish();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                returnPathResult();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onUploadSuccess() {
        DebugLog.logLong("ClipPictureActivity", "onUploadSuccess imageMd5 = " + imageMd5);
        returnMd5Result();
        deleteCacheFileAndScan();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                onBackPressed();
                break;
            case R.id.text_ok:
                String auth_type = getIntent().getStringExtra("authType");
                if (isCropRequired()) {
                    saveAndUpload();
                } else if (TextUtils.equals(auth_type, AUTH_TYPE_SEVEN)) {
                    saveAndReturnPath();
                } else if (TextUtils.equals(auth_type, AUTH_TYPE_TWELVE)) {
                    saveAndReturnPath();
                } else {
                    presenter.uploadPic(imgPath, auth_type);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // On API 23 and up, content is laid out under the now-transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_clip_picture);
        v_src_pic = (ClipImageView) findViewById(R.id.src_pic);
        progressView = (LottieAnimationView) findViewById(R.id.lottie_progress);
        init();
        bindClickListeners();
        presenter.attachView(this);
        v_text_ok = findViewById(R.id.text_ok);
    }

}

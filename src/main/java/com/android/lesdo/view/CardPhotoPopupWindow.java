/*
 * Bottom sheet for a photo with save, report and cancel buttons, all handled by this class's own
 * onClick. The caller supplies the bitmap through setBitmap before the user taps save. Save builds
 * a timestamped file path with setPath and writes the bitmap there through CommonUtils.saveBitmap.
 * Each button dismisses the window after its action.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.utilcode.util.FileUriUtils;

import java.io.File;

public class CardPhotoPopupWindow extends PopupWindow implements View.OnClickListener {
    private Button photo_save;
    private Button photo_report;
    private Button cancel;

    private final Context context;
    /**
     * Folder appended to FileUriUtils.getExternalDir() when building save paths.
     */
    private static final String PATH_SAVE_IMAGE = "/braberio/saveimage/";
    private Bitmap bitmap;

    //举报相关
    private String targetID;

    private final String TAG = "PhotoPopupWindow";

    private static final String IMAGE_ACTION_REPORT = "4";


    public CardPhotoPopupWindow(Context mContext, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = mContext;
        init(contentView);
    }

    private void init(View contentView) {
        photo_save = (Button) contentView.findViewById(R.id.photo_save);
        photo_report = (Button) contentView.findViewById(R.id.photo_report);
        cancel = (Button) contentView.findViewById(R.id.cancel);

        photo_save.setOnClickListener(this);
        photo_report.setOnClickListener(this);
        cancel.setOnClickListener(this);

        setWidth(RadioGroup.LayoutParams.MATCH_PARENT);
        setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        //设置动画效果
        setAnimationStyle(R.style.AnimBottom);
        //半透明黑色背景
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    /**
     * For a non-null bitmap, inserts it into the system media store titled myPhoto and then
     * recycles it, so that bitmap can no longer be drawn; null does nothing.
     */
    private void savePic(Bitmap bitmap) {
        if (bitmap != null) {
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "myPhoto", "");
            DebugLog.e("PhotoPopupWindow", "insertImage  : " + uri + ":");
            bitmap.recycle();
            DialogUtils.showShortToast(context, "保存图片成功");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_save:
                //保存图片至本地
                String path_save = setPath();
                // The bitmap is null here if setBitmap was never called. The success toast shows
                // only when saveBitmap returns true, and the window closes either way.
                boolean isSave = CommonUtils.saveBitmap(bitmap, path_save);
                if (isSave) {
                    DialogUtils.showShortToast(context, "保存图片成功");
                }
                dismiss();
                break;

            case R.id.photo_report:
                //举报
                DialogUtils.showShortToast(context, "举报图片");
                dismiss();
                break;

            case R.id.cancel:
                dismiss();
                break;
        }
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    /**
     * Creates the folder if needed and returns an absolute path ending in <millis>.jpg inside it,
     * or an empty string when the folder cannot be created.
     */
    public String setPath() {
        File fileFile = new File(FileUriUtils.getExternalDir(), PATH_SAVE_IMAGE);
        if (!fileFile.exists()) {
            boolean isSuc = fileFile.mkdirs();
            if (!isSuc) {
                return "";
            }
        }
        fileFile = new File(fileFile.getPath() + File.separator + System.currentTimeMillis() + ".jpg");
        // The parent is the folder ensured just above, so this only matters if that folder was
        // removed in between.
        if (!fileFile.getParentFile().exists()) {
            fileFile.getParentFile().mkdirs();
        }
        return fileFile.getAbsolutePath();
    }


    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }
}

/*
 * Bottom popup for a photo owned by someone else, offering save, report and cancel. The caller
 * builds it with a content view holding those buttons, then sets the picture URL and target ID
 * before the user clicks. Save hands the URL to GlideDownUtil. Report posts an image-auth request
 * through ApiClient and toasts a thank-you message on success.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.GlideDownUtil;

public class PhotoPopupWindow extends PopupWindow implements View.OnClickListener{
    private final String TAG = "PhotoPopupWindow";
    private final Context context;
    /**
     * Auth action code sent by every request from this popup.
     */
    private static final String IMAGE_ACTION_REPORT = "4";

    private Button photo_save;
    private Button photo_report;

    private Button    cancel;

    private String targetID;
    private String picUrl;
    private Bitmap bitmap;

    public PhotoPopupWindow(Context context, View view, int width, int height) {
        super(view, width, height);
        this.context = context;
        init(view);
    }

    /**
     * The constructor's sizes are overridden to full width and wrap-content, and all three buttons
     * route to onClick.
     */
    private void init(View view) {
        photo_save = (Button) view.findViewById(R.id.photo_save);
        photo_report = (Button) view.findViewById(R.id.photo_report);
        cancel = (Button) view.findViewById(R.id.cancel);

        photo_save.setOnClickListener(this);
        photo_report.setOnClickListener(this);
        cancel.setOnClickListener(this);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * The request always carries IMAGE_ACTION_REPORT whatever tab is; tab only decides whether the
     * success toast shows, and onClick always passes 4. The ID is cut at its first underscore, so
     * "123_4" becomes "123", and an ID with no underscore is sent whole.
     */
    private void setPicAction(int tab,String picId) {
        DebugLog.logLong(TAG,"setPicAction");
        String old_id = picId.split("_")[0];
        String requestUrl = ApiRequestHelper.getInstance(context).buildImageAuthRequest(IMAGE_ACTION_REPORT, old_id);
        ApiClient.getInstance(context).postCommandAsync(requestUrl, ApiClient.updatePhotoUrl, new HttpCallback(context) {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                DialogUtils.showShortToastRes(context, R.string.sign_false);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                DebugLog.logDebugTag(TAG,"onSuccess");
                if(Integer.valueOf(tab)==4){
                    DialogUtils.showShortToast(context, "举报成功，乐Do的管理员会尽快处理，谢谢！");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses the popup. Report dismisses before its async result, and the
        // result's toasts use the stored context.
        switch (v.getId()){
            case R.id.photo_save:
                GlideDownUtil.Companion.downloadImage(context,picUrl);
                dismiss();
                break;
            case R.id.photo_report:
                setPicAction(4,targetID);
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

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}

/*
 * Extends HttpCallback, always calling its handlers first, then acting on the screen: a parsed
 * response shows a toast, sets RESULT_OK and finishes the activity.
 */
package com.melbemex.main;

import android.app.Activity;
import android.content.Context;

import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.utils.ToastUtil;

/**
 * The answer to ImageFilterMain's upload (the photo server's uploadPhoto, funcID 15): on success the
 * screen closes with RESULT_OK, on a refusal or failure it says so and may upload again.
 */
class UploadPhotoCallback extends HttpCallback {
    private final ImageFilterMain activity;

    UploadPhotoCallback(Context context, ImageFilterMain activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        try {
            // Any exception thrown here or by the steps below lands in the catch and counts as a
            // failed upload.
            ApiRequestHelper.getInstance(activity).handleResponse(response);
            ToastUtil.showToast(activity, "上传成功");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } catch (Exception e) {
            // Clearing isUpdating lets the user start another upload; the network-failure path
            // does the same.
            activity.isUpdating = false;
            ToastUtil.showToast(activity, "上传失败");
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.isUpdating = false;
        ToastUtil.showToast(activity, "上传失败");
    }
}

/*
 * Small listeners and a callback for the feedback screen. One watcher shows the typed length in
 * AdviseActivity's counter, two dialog listeners answer the discard prompt, and one callback turns
 * the server's reply to a sent feedback into a toast.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DialogUtils;

/** AdviseActivity's counter: the length of the text typed so far. */
class SignTextWatcher implements TextWatcher {
    private final AdviseActivity activity;

    SignTextWatcher(AdviseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // s.length() counts UTF-16 chars, so a character outside the BMP, such as many emoji, adds
        // two to the count.
        activity.tv_content_size.setText(String.valueOf(s.length()));
    }
}

/** "Discard the edit?" answered yes: the screen closes without saving. */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ConfirmDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // RESULT_CANCELED tells the caller nothing was saved before the screen closes.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

/** "Discard the edit?" answered no: the editing goes on. */
class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * The activity argument is not kept. Dismissing the dialog is all this listener does.
     */
    CancelDialogListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/** The answer to a sent feedback: thanks, or that it failed. */
class AdviseSubmitCallback extends HttpCallback {
    private final Context context;

    AdviseSubmitCallback(Context context, Activity activity) {
        super(context);
        // The application context is kept, so the toast can still be shown after the screen that
        // sent the feedback has gone.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            Object result = ApiRequestHelper.getInstance(null).handleResponse(content);
            // Only a parsed result equal to the string "true" counts as success. Any other value,
            // including null, shows the failure toast.
            DialogUtils.showShortToast(context, "true".equals(result) ? "感谢您的反馈" : "提交失败");
        } catch (org.json.JSONException e) {
            // A reply that cannot be parsed as JSON gets the same failure toast as a refusal.
            DialogUtils.showShortToast(context, "提交失败");
        }
    }
}

/*
 * Handles the server replies for the ask settings screen. The stored ask fills the field and is
 * kept for comparison, a random suggestion replaces the field's text, and a confirmed save closes
 * the screen with RESULT_OK. AskReplies.ok decrypts a reply and lets it through only when the
 * result is 0.
 */
package com.android.braberio.activity.fragment;

import android.app.Activity;
import android.content.Context;

import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ImageUploadHelper;
import com.braberio.utils.ToastUtil;

import org.json.JSONObject;

/** The user's ask as the server keeps it: the screen starts from it and compares the edit with it. */
class AskContentCallback implements ImageUploadHelper.ApiCallback {
    private final AskMessageSettingFragment fragment;

    AskContentCallback(AskMessageSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        // Stored even when the field doesn't exist yet; a missing question becomes the empty
        // string.
        fragment.oldAskContent = json.optString("question", "");
        if (fragment.et_ask_message != null) fragment.et_ask_message.setText(fragment.oldAskContent);
    }
}

/** The ask sent (an empty one clears it): once taken the screen closes. */
class CreateAskCallback extends HttpCallback {
    private final Activity activity;
    private final String content;

    CreateAskCallback(AskMessageSettingFragment fragment, Activity activity, String content) {
        super(activity);
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(String reply) {
        super.onSuccess(reply);
        // Without an activity there is no screen to report to or to close.
        if (activity == null) return;
        // An unreadable reply and a non-zero result both end up here.
        if (AskReplies.ok(activity, reply) == null) {
            ToastUtil.showToast(activity, "设置失败，请稍后再试");
            return;
        }
        // An empty text stands for removing the ask, so it gets the cancel message.
        ToastUtil.showToast(activity, content.isEmpty() ? "问问已取消" : "问问已设置");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}

/** A suggested ask from the server, put in the field to edit. */
class RandomAskCallback extends HttpCallback {
    private final AskMessageSettingFragment fragment;
    private final Activity activity;

    RandomAskCallback(AskMessageSettingFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String reply) {
        super.onSuccess(reply);
        JSONObject json = AskReplies.ok(activity, reply);
        // A refused reply or a missing field leaves the text as it was.
        if (json != null && fragment.et_ask_message != null) fragment.et_ask_message.setText(json.optString("question"));
    }
}

final class AskReplies {
    private AskReplies() {
    }

    /** The decrypted reply when the server took the call (result 0), else null. */
    static JSONObject ok(Context context, String reply) {
        try {
            // Any failure, whether in decryption, in the JSON or from a null reply, returns null
            // instead of throwing.
            JSONObject json = new JSONObject(ApiClient.getInstance(context).decryptResponse(reply.trim()));
            // A missing result reads as -1, so it counts as refused.
            return json.optInt("result", -1) == 0 ? json : null;
        } catch (Exception e) {
            return null;
        }
    }
}

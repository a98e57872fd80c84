/*
 * Reads the reply to a settings save and shows its reason in a toast when the server refused; it
 * changes no screen state.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.content.Context;

import com.android.lesdo.net.HttpCallback;
import com.braberio.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Answer of saving the message settings: a refusal shows the server's reason. */
public class SettingsSaveCallback extends HttpCallback {
    private final Context context;

    public SettingsSaveCallback(Context context, Activity activity) {
        super(context);
        // Only the application context is kept, so the reply can still show a toast after the
        // screen has gone.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onSuccess(String content) {
        try {
            JSONObject reply = new JSONObject(content);
            // A missing result counts as 0, so only an explicit non-zero code shows a toast.
            if (reply.optInt("result", 0) != 0) {
                ToastUtil.show(context, reply.optString("reason"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

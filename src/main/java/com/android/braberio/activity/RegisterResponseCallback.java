/*
 * Parses the registration reply. On success it saves the session, records the registration and
 * replaces the task with the tab screen. On refusal it flags the field and shows a toast.
 * Transport failures and unreadable replies end in the same network-error toast.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;

import com.android.braberio.R;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.UserSession;
import com.braberio.utils.ToastUtil;
import com.braberio.utils.UserInfoManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply to RegisterActivity's email registration (funcID 1). The new account comes back signed
 * in: its session is stored as LoginActivity stores one and the main tabs open. A refusal marks the
 * email field with the error its code names, or shows the server's reason.
 */
class RegisterResponseCallback extends HttpCallback {
    private final Context context;
    private final RegisterActivity activity;
    private final String email;

    RegisterResponseCallback(Context context, RegisterActivity activity, String email) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onSuccess(String content) {
        // Cleared first on both paths so the form can be submitted again, even when the reply
        // turns out to be unreadable.
        activity.isRunning = false;
        try {
            JSONObject json = new JSONObject(getPs(content));
            // A reply without a result is read as -1 and so is handled as a refusal.
            int result = json.optInt("result", -1);
            if (result != 0) {
                // An analytics event counts the failed registration before the field is marked.
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_fail));
                activity.setEditErrorCode(result);
                ToastUtil.show(activity, json.optString("reason"));
                return;
            }
            UserSession.getInstance(activity).saveSignIn(json, email, "register");
            UserInfoManager.Companion.getInstance().recordRegister();
            // NEW_TASK together with CLEAR_TASK drops every screen below, so Back from the tabs
            // can't return to registration.
            activity.startActivity(new Intent(activity, com.android.lesdo.activity.BrabeRioTabActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
        } catch (JSONException | NullPointerException e) {
            ToastUtil.show(activity, context.getString(R.string.login_network_error));
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.isRunning = false;
        ToastUtil.show(activity, context.getString(R.string.login_network_error));
    }
}

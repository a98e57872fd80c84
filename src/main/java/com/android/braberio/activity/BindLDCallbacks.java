/*
 * These three callbacks run in sequence. A successful sign-in stores the session and starts
 * bindThrid. A successful bind calls getUserInfo. The profile reply is handled, then the main
 * screen opens.
 */
package com.android.braberio.activity;

import android.content.Context;

import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.UserSession;
import com.braberio.utils.ToastUtil;

import org.json.JSONObject;

/** BindLDActivity's sign-in: signed in, the third-party account is bound to it; refused, the reason's hint shows. */
class BraberioLoginHandler extends HttpCallback {
    private final BindLDActivity activity;
    private final String email;

    BraberioLoginHandler(Context context, BindLDActivity activity, String email) {
        super(context);
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // isLogin is cleared on both success and failure, so the user can retry after either
        // outcome.
        activity.isLogin = false;
        try {
            JSONObject reply = new JSONObject(getPs(content));
            // A reply without "result" counts as -1, so it is treated as a refusal and never as
            // success.
            if (reply.optInt("result", -1) != 0) {
                activity.showErrorHintByResultCode(String.valueOf(reply.optInt("result")));
                return;
            }
            // The session is saved before the bind starts, so the bind runs as the signed-in user.
            UserSession.getInstance(null).saveSignIn(reply, email, "bindLD");
            activity.bindThrid();
        } catch (Exception e) {
            ToastUtil.show(activity.getApplicationContext(), "登录失败，请稍后再试");
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        activity.isLogin = false;
    }
}

/** The bind of the third-party account (bindAccount): bound, the profile is read; else it says so. */
class BindThirdCallback implements ImageUploadHelper.ApiCallback {
    private final BindLDActivity activity;

    BindThirdCallback(BindLDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.getUserInfo();
    }

    @Override
    public void onFailure() {
        ToastUtil.show(activity.getApplicationContext(), "绑定失败，请稍后再试");
    }
}

/** The signed-in user's profile (funcID 9) read into the session, then the main tabs. */
class GetUserInfoHandler extends HttpCallback {
    private final BindLDActivity activity;

    GetUserInfoHandler(Context context, BindLDActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            // A failure while handling the profile is only logged.
            ApiRequestHelper.getInstance(null).handleResponse(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The main screen starts whether or not the profile handling succeeded.
        activity.startMainActivity();
    }
}

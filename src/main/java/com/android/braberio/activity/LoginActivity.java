/*
 * onLoginBtnClick validates the fields and posts one login request at a time to LOGIN_URL. On
 * success, onLoginReply stores the session and opens the tab screen in a cleared task. A network
 * failure shows a toast and clears the busy flag.
 */
package com.android.braberio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.braberio.R;
import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;
import com.braberio.utils.ToastUtil;
import com.xabber.android.data.Application;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in with email and password (funcID 5). The session the server answers with is stored and
 * the main tabs open; a refusal shows the server's reason.
 */
public class LoginActivity extends BaseActivity {
    static final String LOGIN_URL = ServerConfig.apiUrl + "/login.do";

    private EditText emailEdit;
    private EditText passwordEdit;
    /**
     * The busy flag keeps repeated taps from sending parallel requests.
     */
    private boolean loggingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailEdit = findViewById(R.id.login_email_edit);
        passwordEdit = findViewById(R.id.login_password_edit);
        findViewById(R.id.login_login_btn).setOnClickListener(v -> onLoginBtnClick());
        findViewById(R.id.login_register_btn).setOnClickListener(
                v -> startActivity(new Intent(this, RegisterActivity.class)));
    }

    void onLoginBtnClick() {
        // Both fields are trimmed, so a password's leading or trailing spaces are never sent.
        String email = emailEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        // The empty check comes before the busy check, so an empty form always gets its hint.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, getString(R.string.login_empty));
            return;
        }
        if (loggingIn) {
            return;
        }
        // The flag is set before the request goes out and is cleared in both callbacks, so one
        // outcome always re-enables the button.
        loggingIn = true;
        // The Shumei id from Application is sent with the email and password.
        String request = ApiRequestHelper.getInstance(this).buildLoginRequest(email, pwd, Application.getInstance().getShumeiID());
        ApiClient.getInstance(this).postCommandAsync(request, LOGIN_URL, new HttpCallback(this) {
            @Override
            public void onSuccess(String content) {
                // The flag is cleared before the reply is parsed, so a bad reply still allows
                // another attempt.
                loggingIn = false;
                onLoginReply(email, getPs(content));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                loggingIn = false;
                ToastUtil.show(LoginActivity.this, getString(R.string.login_network_error));
            }
        });
    }

    void onLoginReply(String email, String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            // A reply without "result" counts as -1 and is treated as a refusal. optString then
            // shows "reason", or an empty toast when there is none.
            if (json.optInt("result", -1) != 0) {
                ToastUtil.show(this, json.optString("reason"));
                return;
            }
            // The session is saved before the tab screen starts, so it opens signed in.
            UserSession.getInstance(this).saveSignIn(json, email, "login");
            startActivity(new Intent(this, com.android.lesdo.activity.BrabeRioTabActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // RESULT_OK tells a caller that started this screen for a result that sign-in
            // succeeded.
            setResult(RESULT_OK);
            finish();
        } catch (JSONException | NullPointerException e) {
            ToastUtil.show(this, getString(R.string.login_network_error));
        }
    }
}

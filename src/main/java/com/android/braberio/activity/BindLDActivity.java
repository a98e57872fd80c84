/*
 * Lets a user who arrived through a third-party account sign in with an email and password so the
 * two accounts can be bound. onCreate reads the platform code, access token and third-party UID
 * from the launching Intent, then wires the login button to onLoginBtnClick, which sends a LOGIN
 * request whose answer goes to a BraberioLoginHandler built with this activity. bindThrid,
 * getUserInfo, showErrorHintByResultCode and startMainActivity have package access, and the
 * handler and callback objects created here are given this activity. isLogin is the shared flag
 * that blocks a second login tap while one is in progress.
 */
package com.android.braberio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.braberio.R;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.activity.BrabeRioTabActivity;
import account.AccountTracker;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import sdk.device.info.DeviceInfo;

/**
 * 第三方账户，绑定LESDO
 */
public class BindLDActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = BindLDActivity.class.getSimpleName();
    private EditText emailEdit;
    private EditText passwordEdit;
    /**
     * Set before the login request is built and cleared in this class only when a field is empty;
     * any other reset must come from code that holds this activity.
     */
    boolean isLogin;
    /**
     * Codes 1, 2 and 3 select the platform names in getThird; the Intent default of 0 gives an
     * empty name.
     */
    private int authPlatForm;
    private String accessToken;
    private String thirdPartyUID;

    /**
     * 绑定第三方
     */
    final void bindThrid() {
        // Sends the three values read in initValue, so the token and UID are null if the launching
        // Intent lacked those extras.
        ImageUploadHelper.getInstance().requestBindStatus(this, authPlatForm, accessToken, thirdPartyUID,
                new BindThirdCallback(this));
    }

    private String getContent2ForThird() {
        return "我们不会代替你往" + getThird() + "上发任何消息";
    }

    private String getContentForThird() {
        String middleStr = "BRABERIO";
        return "绑定后就可直接用" + getThird() + "登录" + middleStr + "啦";
    }

    /**
     * 获得第三方类型
     */
    private String getThird() {
        // Example: authPlatForm 2 returns "微博", so getContentForThird yields
        // "绑定后就可直接用微博登录BRABERIO啦"; an unknown code leaves an empty name inside both sentences.
        String third = "";
        switch (authPlatForm) {
            case 1:
                third = "微信";
                break;
            case 2:
                third = "微博";
                break;
            case 3:
                third = "QQ";
                break;
            default:
                break;
        }
        return third;
    }

    /**
     * 获取用户信息
     */
    final void getUserInfo() {
        // Reads the user id from the session singleton with a null context, so the session must
        // already be created by an earlier call.
        String json = ApiRequestHelper.getInstance(this).buildUserInfoRequest(
                UserSession.getInstance(null).userId);
        NetworkManager.getInstance(this).request(json,
                NetworkManager.GET_USER_INFO, new GetUserInfoHandler(BindLDActivity.this, BindLDActivity.this));
        // The bound user's id goes to the statistics right after the user-info request is queued,
        // not after it answers.
        AccountTracker.setUserId(UserSession.getInstance(null).userId);
    }

    private void initValue() {
        authPlatForm = this.getIntent().getIntExtra("authPlatForm", 0);
        accessToken = this.getIntent().getStringExtra("accessToken");
        thirdPartyUID = this.getIntent().getStringExtra("thirdPartyUID");
    }

    private void initView() {
        emailEdit = (EditText) findViewById(R.id.login_email_edit);
        passwordEdit = (EditText) findViewById(R.id.login_password_edit);
        findViewById(R.id.login_login_btn).setOnClickListener(this);
        findViewById(R.id.right_top_img2).setVisibility(View.GONE);
    }

    /**
     * 根据错误码设置错误提示
     */
    final void showErrorHintByResultCode(Object result) {

        String error = "";
        if (result instanceof String) {
            // Only a String result is read as a code; codes 2, 9, 15, 201, 6 and 7 each pick a
            // string resource, with 15 and 201 formatting the same ban message with "账号" or "设备".
            int resultCode = Integer.valueOf((String) result);
            if (resultCode == 2) {
                error = getString(R.string.error_mail_eazist);
            } else if (resultCode == 9) {
                error = getString(R.string.error_mail_rule2);
            } else if (resultCode == 15) {
                error = getString(R.string.error_ban, "账号");
            } else if (resultCode == 201) {
                error = getString(R.string.error_ban, "设备");
            } else if (resultCode == 6) {
                error = getString(R.string.error_mail_rule);
            } else if (resultCode == 7) {
                error = getString(R.string.error_password);
            }
        } else {
            LogUtil.log("mylog", "解析失败");
        }

        // Runs on every path, so an unlisted code or a non-String result shows a toast with empty
        // text.
        ToastUtil.show(getApplicationContext(), error);
    }

    final void startMainActivity() {
        startActivity(new Intent(BindLDActivity.this, BrabeRioTabActivity.class));
        // finish removes this screen so Back from the tab activity does not return to the bind
        // form.
        finish();

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_login_btn) {
            onLoginBtnClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_ld);
        initValue();
        initView();
    }

    public void onLoginBtnClick() {

        String deviceType = DeviceInfo.getDeviceType();
        String email, pwd;

        if (isLogin) {
            ToastUtil.show(getApplicationContext(), "正在登录...");
            return;
        }
        // The flag is raised before validation, so the empty-input branch below must lower it
        // again or every later tap would only show the in-progress toast.
        isLogin = true;
        email = emailEdit.getText().toString().trim();
        pwd = passwordEdit.getText().toString().trim();

        Log.d(TAG, "doLogin email=" + email);

        if (email.length() == 0 || pwd.length() == 0) {
            Toast.makeText(this, "邮箱和密码不能为空~", Toast.LENGTH_SHORT).show();
            isLogin = false;
            return;
        }

        // A device token is created first when none exists, ahead of building the login request.
        if (TextUtils.isEmpty(UserSession.getInstance(this).deviceToken)) {
            UserSession.getInstance(this).initDeviceToken();
        }
        MobclickAgent.onEvent(this, getString(R.string.statistics_login_ld_btn));
        Toast.makeText(getApplicationContext(), "登录中...", Toast.LENGTH_SHORT).show();
        String mJson = ApiRequestHelper.getInstance(this).buildLoginRequest(email, pwd,
                deviceType);
        // The handler gets this activity as both of its first two arguments, plus the trimmed
        // email.
        NetworkManager.getInstance(this).request(mJson.toString(),
                NetworkManager.LOGIN, new BraberioLoginHandler(BindLDActivity.this, BindLDActivity.this, email));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Records the statistics event on every resume, not only the first showing.
        MobclickAgent.onEvent(this, getString(R.string.statistics_loginthrid_login));
    }

}

/*
 * Drives an email sign-up screen whose form submits to the registration endpoint and also offers
 * WeChat, Sina Weibo and QQ login. Typing in either field or ticking the agreement box re-runs
 * setNextBtnEable, which makes the register button clickable only when both trimmed fields are
 * filled and the box is checked. A register click goes through doRegister, which validates with
 * authText and then sends the request with a RegisterResponseCallback. isRunning, reasonForFailed
 * and tryTime are shared across submits, validation, server error codes and the give-up analytics
 * built when the user backs out.
 */
package com.android.braberio.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.ThirdPartyLoginUtil;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.activity.PrivateActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {

    static final String TAG = "RegisterActivity";

    private EditText emailEdit;
    private EditText passwordEdit;
    private EditText register_invite_edit;

    private ImageView btn_login_wx;
    private ImageView btn_login_sn;
    private ImageView btn_login_qq;

    private TextView registerButton;
    private TextView title_next_text;
    private TextView register_private_rule;
    private ImageButton title_right_btn;

    private ImageView login_qq_tag;
    private ImageView login_sn_tag;
    private ImageView login_wx_tag;

    private CheckBox cb_register;

    private UMShareAPI mController;

    /**
     * Blocks repeat submits while a request is in flight. In this class it is set back to false
     * only by onCreate or by a failed authText.
     */
    boolean isRunning = false;
    /**
     * Last failure message, from local validation or a server error code. When it is non-empty,
     * setGiveUpInfoValue reports a failed attempt instead of describing which fields were left
     * blank.
     */
    private String reasonForFailed;

    /**
     * Counts register presses that got past the isRunning guard, including ones rejected by
     * authText, and is reported with the give-up reason.
     */
    private int tryTime = 0;
    /**
     * Runs every check without stopping at the first failure, so several errors can be shown at
     * once. info ends up holding the last failing check's message, and the field focused last
     * keeps focus. Example: a valid email with password "ab" fails only the length check, so it
     * returns false, a toast is shown and reasonForFailed becomes the too-short message.
     */
    private boolean authText(String email, String password) {
        boolean cr = true;

        String info = null;
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            cr = false;
            ToastUtil.showToast(getApplicationContext(), "账号和密码不能为空");

        }

        if (!CommonUtils.isValidEmail(email)) {
            cr = false;
            info = "邮箱格式错误，点此重新输入";
            emailEdit.setText(null);
            emailEdit.setError("邮箱格式错误，点此重新输入");
            emailEdit.requestFocus();

        }
        if (!CommonUtils.isValidPassword(password)) {
            cr = false;
            info = "密码中不能有特殊字符";
            passwordEdit.setText(null);
            passwordEdit.setError("密码中不能有特殊字符");
            passwordEdit.requestFocus();
        }

        if (password.length() < 4) {
            cr = false;
            info = "密码不得少于4位";
            ToastUtil.showToast(getApplicationContext(), "密码不得少于4位");
        }

        // Logs a failed-registration event and keeps the submit guard released so the user can
        // retry.
        if (!cr){
            MobclickAgent.onEvent(this,getString(R.string.statistics_register_fail));
            isRunning = false;
        }

        reasonForFailed = info;
        return cr;
    }

    /**
     * Validates the input, then posts the register request with the push registration id as the
     * device token. isRunning is set just before sending, so further clicks are ignored until
     * something resets it.
     */
    private void doRegister() {
        Log.d(TAG, "doRegister");
        if (isRunning){
            return;
        }
        // Incremented before validation, so rejected attempts are counted too.
        tryTime++;

        String email = emailEdit.getText().toString().trim();


        String password = passwordEdit.getText().toString().trim();

        String invite = register_invite_edit.getText().toString().trim();

        if(!authText(email,password)){
            return;
        }

        MobclickAgent.onEvent(this,getString(R.string.statistics_register));
        isRunning = true;
        PushAgent mPushAgent = PushAgent.getInstance(this);
        String deviceToken = mPushAgent.getRegistrationId();

        ApiRequestHelper rb = ApiRequestHelper.getInstance(this);
        // The third argument is passed as an empty string.
        String body = rb.buildRegisterRequest(email, password, "", deviceToken,invite);

        NetworkManager nm = NetworkManager.getInstance(this);
        nm.sendRequest(body, NetworkManager.REGISTER_URL, new RegisterResponseCallback(this, this, email));
    }

    /**
     * Must run before initListener and initLogin, because those use the views bound here.
     */
    private void initContentView() {

        TextView title_text = (TextView) findViewById(com.android.braberio.R.id.title_text);
        title_text.setText("注册");

        emailEdit = (EditText) findViewById(R.id.register_email_edit);
        passwordEdit = (EditText) findViewById(R.id.register_password_edit);
        register_invite_edit = (EditText)findViewById(R.id.register_invite_edit);
        registerButton = (TextView) findViewById(R.id.register_register_button);

        title_right_btn = (ImageButton) findViewById(R.id.edit_data_more);
        title_right_btn.setVisibility(View.GONE);

        register_private_rule = (TextView) findViewById(R.id.register_private_rule);

        cb_register = (CheckBox) findViewById(R.id.cb_register);

        // Loads phone details into the session before any request is built.
        UserSession.getInstance(this).initPhoneInfo();

        btn_login_wx = (ImageView) findViewById(R.id.btn_login_wx);
        btn_login_sn = (ImageView) findViewById(R.id.btn_login_sn);
        btn_login_qq = (ImageView) findViewById(R.id.btn_login_qq);
        login_wx_tag = (ImageView) findViewById(R.id.login_wx_tag);
        login_sn_tag = (ImageView) findViewById(R.id.login_sn_tag);
        login_qq_tag = (ImageView) findViewById(R.id.login_qq_tag);

        setGooglePlayThridLoginLayout();
        // Runs last, because it needs the three tag views found just above.
        setThirdLoginTag();
    }

    private void initLogin() {

        mController = ThirdPartyLoginUtil.getInstance().getUMShareAPI(this);
    }

    /**
     * When there is no recorded failure, the blank state of the two trimmed fields picks the
     * reason. Example: email filled and password blank gives email false and password true, so the
     * "info_email" value is stored. The last-step key is always added, whichever branch ran.
     */
    private void setGiveUpInfoValue(HashMap<String, Object> map) {

        if (!TextUtils.isEmpty(reasonForFailed)) {
            map.put(getString(R.string.give_up_register_info_key),getString(R.string.give_up_register_info_tried));
            map.put(getString(R.string.give_up_register_info_tried_key),reasonForFailed);
            map.put(getString(R.string.give_up_register_info_tried_time),tryTime);

        } else {
            boolean email = TextUtils.isEmpty(emailEdit.getText().toString().trim());
            boolean password = TextUtils.isEmpty(passwordEdit.getText().toString().trim());
            if (email && password){
                map.put(getString(R.string.give_up_register_info_key),getString(R.string.give_up_register_info_empty));
            }else if (!email && password){
                map.put(getString(R.string.give_up_register_info_key),getString(R.string.give_up_register_info_email));
            }else if (email && !password) {
                map.put(getString(R.string.give_up_register_info_key),getString(R.string.give_up_register_info_password));
            }else if (!email && !password){
                map.put(getString(R.string.give_up_register_info_key),getString(R.string.give_up_register_info_all));
            }


        }
        map.put(getString(R.string.give_up_register_last_key),getString(R.string.give_up_register_last_register_info));
    }

    private void setGooglePlayThridLoginLayout() {

        if (TextUtils.equals("com.android.braberio","com.braberio.sns.playstore")) {
            findViewById(R.id.ll_register_qq).setVisibility(View.GONE);
            findViewById(R.id.ll_register_weibo).setVisibility(View.GONE);
        }
    }

    /**
     * Called after each text change. While the form is complete, every keystroke fires the
     * button-lit analytics event again.
     */
    final void setNextBtnEable() {

        String nameStr = emailEdit.getText().toString().trim();

        String passwordString = passwordEdit.getText().toString().trim();



        boolean isCanNext = true;
        if (TextUtils.isEmpty(nameStr)) {
            isCanNext = false;
        }
        if (TextUtils.isEmpty(passwordString)) {
            isCanNext = false;
        }



        if (!cb_register.isChecked()){
            isCanNext = false;
        }

        if (isCanNext) {
            registerButton.setClickable(true);
            registerButton.setBackgroundResource(R.drawable.shape_green_cicle_hori);
            MobclickAgent.onEvent(this,getString(R.string.statistics_register_btn_light));
        } else {
            registerButton.setBackgroundResource(R.drawable.shape_gray_cicle_hori);
             // Unclickable, so a click cannot reach doRegister. The title's right button still
             // calls it directly.
             registerButton.setClickable(false);
        }
    }

    /**
     * Hides all three tags first, so at most one is visible, the one matching the last third-party
     * login type. Any other value leaves all three hidden.
     */
    private void setThirdLoginTag() {

        login_wx_tag.setVisibility(View.GONE);
        login_sn_tag.setVisibility(View.GONE);
        login_qq_tag.setVisibility(View.GONE);
        int loginType = ThirdPartyLoginUtil.getInstance().getLastLoginThirdType(this);
        // 1 = WeChat, 2 = Sina Weibo, 3 = QQ
        switch (loginType) {
            case 2:
                login_sn_tag.setVisibility(View.VISIBLE);
                break;
            case 1:
                login_wx_tag.setVisibility(View.VISIBLE);
                break;
            case 3:
                login_qq_tag.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void startPrivateActivity() {
        Intent intent = new Intent(this, PrivateActivity.class);
        startActivity(intent);
    }

    @Override
    public void afterTextChanged(Editable s) {
        setNextBtnEable();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int arg1, int arg2, int count) {

    }

    /**
     * The activity itself handles clicks and text changes. The checkbox gets its own listener
     * object.
     */
    public void initListener() {
        registerButton.setOnClickListener(this);

        register_private_rule.setOnClickListener(this);

        emailEdit.addTextChangedListener(this);

        passwordEdit.addTextChangedListener(this);


        btn_login_wx.setOnClickListener(this);
        btn_login_sn.setOnClickListener(this);
        btn_login_qq.setOnClickListener(this);

        CompoundButton.OnCheckedChangeListener checkedChangeListener = new RegisterCheckChangeListener(this);
        cb_register.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the share API so replies from third-party login apps reach it.
        // mController must already be set by initLogin in onCreate.
        mController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same cancel-confirmation dialog as the title's left button instead
        // of closing at once.
        onLeftBtnClick(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_register_button:
                doRegister();
                break;
            case R.id.btn_login_wx:
                MobclickAgent.onEvent(this,
                        getString(R.string.statistics_register_wx));
                // The trailing 1 is passed the same way to all three login calls.
                ThirdPartyLoginUtil.getInstance().loginWeChat(this, mController, 1);
                break;
            case R.id.btn_login_sn:
                MobclickAgent.onEvent(this,
                        getString(R.string.statistics_register_sn));
                ThirdPartyLoginUtil.getInstance().loginSina(this, mController, 1);
                break;
            case R.id.btn_login_qq:
                MobclickAgent.onEvent(this,
                        getString(R.string.statistics_register_qq));
                ThirdPartyLoginUtil.getInstance().loginQQ(this, mController, 1);
                break;
            case R.id.register_private_rule:
                startPrivateActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);

        // Clears the submit guard when the activity is recreated.
        isRunning = false;

        // The non-cancelable dialog is shown before the views are bound, so it covers the form
        // first.
        showAlertDialog();
        initContentView();
        initListener();
        initLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the cancel-registration confirmation and logs a back event.
     */
    @Override
    public void onLeftBtnClick(View view) {
        showDeleteOrNot(this);

        MobclickAgent.onEvent(this,getString(R.string.statistics_register_back));
    }

    /**
     * Ends page tracking for TAG, paired with the page start in onResume.
     */
    public void onPause() {

        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);

        // Counted on every resume, not just on the first display.
        MobclickAgent.onEvent(this,getString(R.string.statistics_register_show));

    }

    @Override
    public void onRightBtnClick(View view) {

        // Same path as the register button, so the isRunning guard and validation still apply.
        doRegister();
    }

    /**
     * Clears the field before setting the error, so the user re-enters the value with the message
     * attached.
     */
    public void setEditError(EditText editText, String errorText) {
        editText.setText(null);
        editText.requestFocus();
        editText.setError(errorText);
    }
    /**
     * Maps a server error code to a message shown on the email field. Codes 6 and 9 share one
     * message. An unlisted code leaves errMsg null, which clears reasonForFailed and sets a null
     * error, while the email text is still cleared and focused.
     */
    public void setEditErrorCode(int code) {
        String errMsg = null;
        switch (code) {
            case 6:
                errMsg = getString(R.string.error_mail_ruleerror);
                break;
            case 9:
                errMsg = getString(R.string.error_mail_ruleerror);
                break;
            case 11:
                errMsg = getString(R.string.error_mail_has);
                break;
            case 10002:
                errMsg = "邮箱格式错误，点此重新输入";
                break;
            default:
                break;
        }
        reasonForFailed = errMsg;
        setEditError(emailEdit, errMsg);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    public void setGiveUpRegister(){

        HashMap map = new HashMap();
        map.put(getString(R.string.give_up_register_key),getString(R.string.give_up_register_not_girl));
        map.put(getString(R.string.give_up_register_last_key),getString(R.string.give_up_register_last_register_dialog));
    }


    /**
     * Starts the give-up record with the back reason, then lets setGiveUpInfoValue add the detail.
     */
    public void setGiveUpRegisterInfo(){

        HashMap<String, Object> map = new HashMap<>();
        map.put(getString(R.string.give_up_register_key),getString(R.string.give_up_register_back));

        setGiveUpInfoValue(map);
    }

    /**
     * show() is called before the window is touched, so the AlertDialog's own layout is already in
     * place. setContentView then replaces it with common_dialog, and the buttons are looked up in
     * that replaced window. Because the dialog is not cancelable, only its two buttons can dismiss
     * it.
     */
    public void showAlertDialog() {

        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.common_dialog);

        TextView btn_ok = (TextView) window.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new RegisterDialogOkListener(this,dialog));

        TextView btn_cancel = (TextView) window.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new RegisterDialogCancelListener(this));
    }



    /**
     * Not cancelable, so the dialog closes only through one of its two buttons, each handled by
     * its own give-up listener.
     */
    public void showDeleteOrNot(Context context) {
        new AlertDialog.Builder(context).setMessage("是否取消注册？").setNegativeButton("取消", new GiveUpNegativeListener(this))
                .setPositiveButton("确认", new GiveUpPositiveListener(this)).setCancelable(false).show();
    }
}

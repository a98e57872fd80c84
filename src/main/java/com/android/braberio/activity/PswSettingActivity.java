/*
 * Screen for setting a new password typed twice. initContentView wires the two masked fields and
 * their clear icons, which RxTextView after-change events show only while a field holds non-blank
 * text, plus the show/hide toggle. Saving goes through onRightBtnClick, which onPostNewPassword
 * also reaches. When ErrorCodeHandler.passwordsMatch accepts the two fields, ApiRequestHelper
 * builds the request and ApiClient posts it to updatePwdUrl. On success the MD5 of the new
 * password is stored in UserSession and saved locally before the screen closes; on failure a toast
 * appears and the screen stays open. onResume and onPause bracket the page for MobclickAgent
 * analytics.
 */
package com.android.braberio.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ErrorCodeHandler;
import com.android.lesdo.util.Md5Util;
import com.android.lesdo.util.UserSession;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;
import com.umeng.analytics.MobclickAgent;

public class PswSettingActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    private EditText newPasswordEdit;
    private EditText rePasswordEdit;
    private Button submitButton;
    private TextView hintText;

    private TextView toggleText;
    private CheckBox toggleCheck;
    private static final String TAG = PswSettingActivity.class.getSimpleName();


    private void initContentView() {
        ((TextView) findViewById(R.id.title_text))
                .setText(getString(R.string.setting_change_password));

        newPasswordEdit = (EditText) findViewById(R.id.edt_new_password);
        rePasswordEdit = (EditText) findViewById(R.id.edt_new_repassword);
        // Both fields start masked; the toggle handler in onClick switches their visibility
        // together.
        newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        rePasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        submitButton = (Button) findViewById(R.id.btn_psw_setting);
        hintText = (TextView) findViewById(R.id.txt_psw_setting);
        toggleText = (TextView) findViewById(R.id.tv_toggle);

        toggleCheck = (CheckBox) findViewById(R.id.checkbox_toggle);
        hintText.setText(getString(R.string.activity_psw_setuserpassword));

        // Each clear icon empties only its own field; the text change then fires the after-change
        // event, which hides the icon again.
        findViewById(R.id.iv_close_edt_new_repassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rePasswordEdit.setText("");
            }
        });

        findViewById(R.id.iv_close_edt_new_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPasswordEdit.setText("");
            }
        });

        toggleCheck.setOnClickListener(this);
        toggleText.setOnClickListener(this);
        // After every edit, the matching clear icon is shown or hidden from the field's current
        // text.
        RxTextView.afterTextChangeEvents(rePasswordEdit).subscribe(aVoid -> updateRePasswordClear(aVoid));
        RxTextView.afterTextChangeEvents(newPasswordEdit).subscribe(aVoid -> updateNewPasswordClear(aVoid));
    }

    /**
     * Accepts four or more characters: "abc" shows the length toast and returns false, while
     * "abcd" passes.
     */
    private boolean isPasswordLengthValid(String password) {
        if (password.length() > 3) {
            return true;
        } else {
            DialogUtils.showShortToast(getApplicationContext(), getString(R.string.pwd_new_password_letters));
            return false;
        }
    }


    /**
     * When CommonUtils.isValidPassword rejects the input, both fields are emptied and the error is
     * shown on the first field, which takes focus, so the user must retype both.
     */
    private boolean isPasswordFormatValid(final String password) {
        if (!CommonUtils.isValidPassword(password)) {
            newPasswordEdit.setText(null);
            rePasswordEdit.setText(null);
            newPasswordEdit.setError(getString(R.string.pwd_in_the_password));
            newPasswordEdit.requestFocus();
            return false;
        } else {
            return true;
        }

    }


    /**
     * The text is trimmed, so a field holding only spaces keeps its clear icon hidden.
     */
    private void updateRePasswordClear(TextViewAfterTextChangeEvent aVoid) {
        String inputText = rePasswordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(inputText)) {
            findViewById(R.id.iv_close_edt_new_repassword).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_close_edt_new_repassword).setVisibility(View.INVISIBLE);
        }
    }


    private void updateNewPasswordClear(TextViewAfterTextChangeEvent aVoid) {
        String inputText = newPasswordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(inputText)) {
            findViewById(R.id.iv_close_edt_new_password).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_close_edt_new_password).setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pswsetting);
        initContentView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page and session here to pair with the start calls in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    public void onPostNewPassword(View v) {
        onRightBtnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the soft keyboard to be visible every time the screen resumes.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRightBtnClick(View v) {
        // The untrimmed text is what gets sent and later hashed, so leading or trailing spaces are
        // part of the password.
        final String new_password = newPasswordEdit.getText().toString();
        rePasswordEdit.getText().toString();


        // No request is sent unless passwordsMatch accepts both fields.
        if (ErrorCodeHandler.INSTANCE.passwordsMatch(newPasswordEdit, rePasswordEdit)) {
            String params = ApiRequestHelper.getInstance(this).buildPasswordRequest(new_password);

            ApiClient.getInstance(this).postCommandAsync(params, ApiClient.updatePwdUrl,
                    new HttpCallback(this) {
                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            DialogUtils.showShortToastRes(PswSettingActivity.this,
                                    R.string.sign_false);

                            // A failure sets RESULT_OK but does not finish, so the user stays on
                            // the screen and can try again.
                            PswSettingActivity.this.setResult(RESULT_OK);
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            //Save local pass word
                            UserSession.getInstance(null).setUserPwdCipher(Md5Util.md5(new_password));
                            UserSession.getInstance().saveToLocal();
                            DialogUtils.showShortToast(PswSettingActivity.this,
                                    PswSettingActivity.this.getString(R.string.pwd_successfully_modified));
                            // The screen closes only after a successful update.
                            PswSettingActivity.this.finish();
                        }
                    });
        }
    }


    @Override
    public void onLeftBtnClick(View v) {
        super.onLeftBtnClick(v);
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables the submit button only while the edited text is non-empty; clearing a field
        // disables it.
        if (s.length() == 0) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        // The checkbox and its label share one handler. Both fields switch visibility together,
        // then the label shows the hide text while the box is checked and the show text otherwise.
        switch (v.getId()) {
            case R.id.checkbox_toggle:
            case R.id.tv_toggle:
                ErrorCodeHandler.INSTANCE.switchPasswordVisible(null, newPasswordEdit);
                ErrorCodeHandler.INSTANCE.switchPasswordVisible(null, rePasswordEdit);
                if (toggleCheck.isChecked()) {
                    toggleText.setText("隐藏密码");
                } else {
                    toggleText.setText("显示密码");
                }
                break;
        }
    }
}

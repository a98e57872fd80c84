/*
 * Feedback form that pre-fills an EditText from the "sign" extra, forces the soft keyboard open
 * and attaches SignTextWatcher to update the remaining-count label. The left button finishes with
 * RESULT_OK when the text is unchanged; otherwise it asks for confirmation through the dialog
 * listeners. The right button builds a request from the text with ApiRequestHelper and sends it
 * through NetworkManager under ADVISE_ACTION. It then finishes at once, without waiting for
 * AdviseSubmitCallback. onResume and onPause report the page to MobclickAgent analytics.
 */
package com.android.lesdo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.braberio.R;
import com.umeng.analytics.MobclickAgent;

public class AdviseActivity extends BaseActivity {
    protected static final String TAG = "AdviseActivity";
    private EditText signEdit;
    private String oldText;
    /**
     * * 剩余文字数
     */
    TextView tv_content_size;

    @SuppressLint("NewApi")
    private void initContentView() {
        ((TextView) findViewById(R.id.title_text)).setText("意见反馈");
        // When the "sign" extra is missing, oldText is null. Because a non-null string never
        // equals null, the left button then always shows the confirmation dialog.
        oldText = getIntent().getStringExtra("sign");
        signEdit = (EditText) findViewById(com.android.lesdo.R.id.sign_text);
        signEdit.setText(oldText);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 给输入上添加一个监听
     */
    private void initEditNumber() {
        tv_content_size = (TextView) findViewById(com.android.lesdo.R.id.tv_content_size);
        // Must run after initContentView, since signEdit is assigned there.
        signEdit.addTextChangedListener(new SignTextWatcher(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the init methods because both of them call findViewById.
        setContentView(com.android.lesdo.R.layout.advise);
        initContentView();
        initEditNumber();
    }

    /**
     * * 左按钮监听
     */
    @Override
    public void onLeftBtnClick(View btn) {
        String newText = signEdit.getText().toString();
        // Example: oldText "abc" and newText "abc" close the screen silently, while "abcd" brings
        // up the dialog.
        if (newText.equals(oldText)) {
            setResult(RESULT_OK);
            finish();
        } else {
            new AlertDialog.Builder(this).setTitle("确定取消编辑?").setMessage("您的内容将不会被保存")
                    .setPositiveButton(android.R.string.yes, new ConfirmDialogListener(this))
                    .setNegativeButton(android.R.string.no, new CancelDialogListener(this)).create().show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onPageStart/onResume calls in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * * 右按钮监听
     */
    @Override
    public void onRightBtnClick(View btn) {
        String newText = signEdit.getText().toString();
        ApiRequestHelper builder = ApiRequestHelper.getInstance(this);
        String requestString = builder.buildAdviseRequest(newText);
        NetworkManager m = NetworkManager.getInstance(this);
        m.sendRequest(requestString, NetworkManager.ADVISE_ACTION, new AdviseSubmitCallback(this, this));
        // The activity finishes right after queueing the request, so the callback may run after
        // this screen is gone.
        finish();
    }
}

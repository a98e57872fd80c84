/*
 * Shows a text screen titled "申诉" where the user writes an appeal, reusing the sign_edit layout
 * with its hint and size counters hidden and the soft keyboard kept open. Pressing the right
 * button closes the screen with RESULT_OK only when the trimmed text is not empty. The entered
 * text is not put in the result. The screen is tracked as an analytics page between onResume and
 * onPause.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.lesdo.R;
import com.umeng.analytics.MobclickAgent;

public class AppealActivity extends BaseActivity {

	private ImageButton cancelButton;
	private String userId;
	protected static final String TAG = "AppealActivity";
	private EditText contentInput;
	private TextView fiveHintText;
	private TextView contentSizeText;
	/**
	 * Extra key that newIntent writes and initData reads.
	 */
	public static final String EXTRA_USER_ID = "userId";

	private void initCancelButton() {
		cancelButton = (ImageButton) findViewById(R.id.left_view);
		cancelButton.setImageResource(R.drawable.title_btn_cancel);
	}

	public static Intent newIntent(Context context, String id) {
		Intent intent = new Intent(context, AppealActivity.class);
		intent.putExtra(EXTRA_USER_ID, id);
		return intent;
	}

	private void initContentView() {
		((TextView) findViewById(com.android.braberio.R.id.title_text)).setText("申诉");
		contentInput = (EditText) findViewById(R.id.sign_text);
		contentInput.setHint(R.string.appeal_post);
		fiveHintText = (TextView) findViewById(R.id.tv_five);
		fiveHintText.setVisibility(View.GONE);
		contentSizeText = (TextView) findViewById(R.id.tv_content_size);
		contentSizeText.setVisibility(View.GONE);
		// Keeps the keyboard shown as soon as the window appears so the user can type at once.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	private void initData() {
		userId = getIntent().getStringExtra(EXTRA_USER_ID);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_edit);
		initData();
		initCancelButton();
		initContentView();
	}

	@Override
	public void onLeftBtnClick(View v) {
		onBackPressed();
	}

	/**
	 * onPageEnd/onPause here pair with onPageStart/onResume below, so the page is only timed while
	 * in the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onRightBtnClick(View v) {
		String content = contentInput.getText().toString().trim();
		// Whitespace-only input counts as empty, so the press does nothing and the screen stays
		// open.
		if (!TextUtils.isEmpty(content)) {
			setResult(RESULT_OK);
			finish();

		}
	}

}

/*
 * Lets the user edit a short signature text, passed in as the sign extra, and submit it to the
 * server. The title bar's left button asks for confirmation before discarding changes. The right
 * submit text sends the trimmed text unless it equals the original, in which case the screen
 * simply closes. A counter beside the field tracks the length up to 50 characters, and when the
 * response business code is 00000 the new text is returned to the caller under result_param_info.
 */
package com.android.lesdo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import android.annotation.SuppressLint;

import com.android.lesdo.R;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;
import com.braberio.bean.user.RspBaseEditInfo;
import com.braberio.utils.GsonUtils;
import com.umeng.analytics.MobclickAgent;

public class SignEditActivity extends BaseActivity {

	protected static final String TAG = "SignEditActivity";
	/**
	 * Time of the last accepted submit, in milliseconds; the starting value of 0 lets the first
	 * tap through.
	 */
	private long lastSubmitTime = 0;
	private EditText signEdit;
	private ImageButton imgBtnLeft;
	/**
	 * Text received in the sign extra, possibly null; it is compared with the trimmed input to
	 * detect changes.
	 */
	private String oldSign;
	private TextView tvSize;
	private String signText;

	/**
	 * Must run after initContentView, which reads oldSign and assigns signEdit. Shows the starting
	 * length, then updates the counter on each edit; at 51 characters or more the counter keeps
	 * its last value and a limit toast appears instead.
	 */
	private void addTextWatcher() {
		tvSize = (TextView) findViewById(R.id.tv_content_size);
		if (TextUtils.isEmpty(oldSign)) {
		} else {
			tvSize.setText("" + oldSign.length());
		}
		signEdit.addTextChangedListener(new TextWatcher() {
			// 输入后反馈长度
			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() < 51) {
					tvSize.setText("" + s.length());
				} else {
					DialogUtils.showShortToast(SignEditActivity.this, "字数到达上限");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// beforeTextChanged sees the text as it was before the edit, so it checks the old
				// length; for example, typing the 51st character shows 50 here, then
				// afterTextChanged shows the toast.
				if (s.length() < 51) {
					tvSize.setText("" + s.length());
				} else {
					DialogUtils.showShortToast(SignEditActivity.this, "字数到达上限");
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});
	}
	@SuppressLint("NewApi")
	private void initContentView() {
		TextView tv = (TextView) findViewById(com.android.braberio.R.id.title_text);
		tv.setText("说说");
		Intent intent = getIntent();
		oldSign = intent.getStringExtra("sign");

		signEdit = (EditText) findViewById(R.id.sign_text);
		// 初始化内容
		signEdit.setText(oldSign);

		// 当信息不为空的时候, 把光标设置到最后
		if (!TextUtils.isEmpty(signEdit.getText().toString())) {
			signEdit.setSelection(signEdit.getText().toString().length());
		}

		signEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returning true consumes every editor action, so the keyboard action key does
				// nothing beyond this log.
				DebugLog.logLong(TAG, "onEditorAction");
				return true;
			}
		});
		// Keeps the soft keyboard shown whenever this window gains input focus.
		SignEditActivity.this
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * 设置标题栏右上角的提交按钮
	 */
	private void initTitleButtons() {
		imgBtnLeft = (ImageButton) findViewById(R.id.title_bar_btn_left);
		ImageButton imgBtnRight = (ImageButton) findViewById(R.id.title_bar_btn_right);
		TextView rightSubmit = (TextView) findViewById(R.id.title_bar_btn_right_submit);
		imgBtnRight.setVisibility(View.GONE);
		rightSubmit.setVisibility(View.VISIBLE);
		rightSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRightBtnClick(v);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_edit);
		initTitleButtons();
		initContentView();
		addTextWatcher();
	}

	@Override
	public void onLeftBtnClick(View view) {
		// Compares the trimmed input with oldSign; if they are equal the edit is cancelled without
		// asking, otherwise a dialog asks before discarding.
		if (signEdit.getText().toString().trim().equals(oldSign)) {
			this.setResult(RESULT_CANCELED);
			finish();
		} else {
			new AlertDialog.Builder(this)
					.setTitle("确定取消编辑?")
					.setMessage("您的内容将不会被保存")
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									SignEditActivity.this
											.setResult(RESULT_CANCELED);
									finish();
								}
							})
					.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// do nothing
								}
							}).create().show();
		}
	}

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
		final long curTime = System.currentTimeMillis();
		// Rejects a submit within 3000 ms of the last accepted one; for example, taps at 10000 and
		// 12500 ms differ by 2500, so the second is ignored. The timestamp updates before the
		// unchanged check, so an unchanged submit also starts the window.
		if (curTime - lastSubmitTime < 3000) {
			// 3秒内连续提交是不允许的
			return;
		}
		lastSubmitTime = curTime;
		
		final String sign = signEdit.getText().toString().trim();
		// Unchanged text closes the screen without sending a request or setting a result.
		if (sign.equals(oldSign)) {
			finish();
			return;
		}
		String url = ApiClient.setUserAssignUrl;
		String param = ApiRequestHelper.getInstance(SignEditActivity.this)
				.buildSignRequest(sign);
		ApiClient.getInstance(SignEditActivity.this).postCommandAsync(param,
				url, new HttpCallback(SignEditActivity.this) {

					@Override
					public void onFailure(Throwable error, String content) {
						// On a network failure the screen still returns RESULT_OK, with no data,
						// after showing the failure toast.
						super.onFailure(error, content);
						DialogUtils.showShortToastRes(SignEditActivity.this,
								R.string.sign_false);

						SignEditActivity.this.setResult(RESULT_OK);
						SignEditActivity.this.finish();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						DebugLog.logDebugTag(TAG, "onSuccess");

						try {
							// Any exception from handling, decrypting or parsing the response
							// lands in the catch below, which still closes the screen.
							ApiRequestHelper.getInstance(null).handleResponse(
									content);
							String result = ApiRequestHelper.getInstance(null)
									.decryptResponse(content);
							RspBaseEditInfo info = GsonUtils.getGson().fromJson(result, RspBaseEditInfo.class);
							// Only business code 00000 sets RESULT_OK with the new text; any other
							// code closes the screen without setting a result here.
							if (TextUtils.equals(info.getBizCode(), "00000")) {
								Intent intent = new Intent();
								SignEditActivity.this.setResult(RESULT_OK, intent);
								intent.putExtra("result_param_info", sign);
							}

							SignEditActivity.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
							SignEditActivity.this.finish();
						}
					}

				});
	}

}

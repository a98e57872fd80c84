/*
 * Tells a third-party user that the account is not registered yet and offers two ways on: the
 * login button goes to LoginActivity, and the register button asks ThirdPartyLoginUtil to register
 * with the platform code, access token and UID copied from the launching Intent. initValue must
 * run before initView, because the headline text built there depends on authPlatForm.
 */
package com.android.braberio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.ThirdPartyLoginUtil;
import com.android.lesdo.util.UserSession;
import com.umeng.analytics.MobclickAgent;

public class BindThirdActivity extends BaseActivity implements View.OnClickListener {
	private String accessToken;

	private int authPlatForm;

	private String thirdPartyUID;

	private static final String TAG = BindThirdActivity.class
			.getSimpleName();

	private String getContentForThirdRegist() {
		// Example: with no registered name and authPlatForm 3 the text is "这个QQ账号还没有注册过"; a set
		// name is placed just before the platform name.
		String nickname = UserSession.getInstance(null).registerName;
		return "这个" + (TextUtils.isEmpty(nickname) ? "" : nickname)
				+ getThird() + "账号还没有注册过";
	}

	private String getThird() {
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

	private void initValue() {
		authPlatForm = this.getIntent().getIntExtra("authPlatForm", 0);
		accessToken = this.getIntent().getStringExtra("accessToken");
		thirdPartyUID = this.getIntent().getStringExtra("thirdPartyUID");

	}

	private void initView() {
		((TextView) findViewById(R.id.tv_third_account))
				.setText(getContentForThirdRegist());
		findViewById(R.id.right_top_img2).setVisibility(View.GONE);
		findViewById(R.id.bind_third_login).setOnClickListener(this);
		findViewById(R.id.bind_third_register).setOnClickListener(this);
	}

	private void startBindLDActivity() {
		// Reuses the incoming Intent, so the authPlatForm, accessToken and thirdPartyUID extras
		// reach BindLDActivity under the same keys it reads.
		Intent intent = getIntent();
		intent.setClass(this, BindLDActivity.class);
		startActivity(intent);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bind_third_login:
			// Calls the base handler directly rather than this class's override, so the back
			// statistics event is not sent on this path.
			super.onLeftBtnClick(view);
			startActivity(new Intent(this, LoginActivity.class));
			break;

		case R.id.bind_third_register:
			// Makes sure a device token exists before the registration request is sent.
			if (TextUtils.isEmpty(UserSession.getInstance(this).deviceToken)) {
				UserSession.getInstance(this).initDeviceToken();
			}
			ThirdPartyLoginUtil.getInstance().register(this, authPlatForm, accessToken,
					thirdPartyUID, 2);
			MobclickAgent.onEvent(this,getString(R.string.statistics_loginthrid_register));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_third_activity);
		initValue();
		initView();
	}
	@Override
	public void onLeftBtnClick(View view) {
		super.onLeftBtnClick(view);
		startActivity(new Intent(this, LoginActivity.class));
		MobclickAgent.onEvent(this, getString(R.string.statistics_loginthrid_back));
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, getString(R.string.statistics_loginthrid_show));
	}


}

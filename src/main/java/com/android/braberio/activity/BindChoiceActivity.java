/*
 * Settings screen listing the accounts that can be linked to the user, which starts linking for
 * any account not yet linked. onCreate sets up the rows, gets the shared social API object, asks
 * the server for the current link state, and hides or shows the fb row according to the saved
 * language. The server reply arrives in onJsonResult, which fills the has* flags and repaints the
 * status labels. The same flags gate the click handler, so tapping a linked row does nothing. The
 * phone label is read from UserSession instead, both in refreshBindStatus and on every onResume.
 */
package com.android.braberio.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.ThirdPartyLoginUtil;
import com.android.lesdo.util.UserSession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import org.json.JSONObject;

public class BindChoiceActivity extends BaseActivity implements
		View.OnClickListener, ImageUploadHelper.ApiCallback {

	private static final String TAG = BindChoiceActivity.class.getSimpleName();

	/**
	 * Link flags filled by onJsonResult; they all start false, so before the reply arrives every
	 * tap starts a linking flow.
	 */
	private boolean hasWeibo;

	private boolean hasWeChat;

	private boolean hasQQ;

	private boolean hasPhone;

	private boolean hasFaceBook;


	private TextView sinaText;

	private TextView qqText;

	private TextView wxText;

	private TextView phoneText;

	private TextView facebookText;

	/**
	 * Obtained in initShareApi; onActivityResult needs it to pass results from third-party login
	 * screens back into the social SDK.
	 */
	private UMShareAPI shareApi;

	/**
	 * Shows the phone number in green when one is set, or the unlinked text in the title colour
	 * when it is null or empty.
	 */
	private void setBindText(TextView field, String userPhone) {
		if (TextUtils.isEmpty(userPhone)) {
			field.setText(getResources().getString(
					R.string.bind_account_unbounded));
			field.setTextColor(getResources().getColor(R.color.title));
		} else {
			field.setText("" + userPhone);
			field.setTextColor(getResources().getColor(R.color.green));
		}
	}

	 /** 加载绑定状态 */
	private void loadBindStatus() {
		// The activity passes itself as the callback, so the reply comes back through onJsonResult
		// or onRequestFailed.
		ImageUploadHelper.getInstance().requestBindStatus(this, 0,
				null, null, this);
	}


	/**
	 * 根据语言设置Facebook绑定入口的显示
	 */
	private void applyLanguageVisibility(String language) {
		// Only traditional and english show the fb row; simplified, system and any other value
		// hide it.
		switch (language) {
			case "simplified":
				findViewById(R.id.rel_bind_fb).setVisibility(View.GONE);
				break;
			case "traditional":
			case "english":
				findViewById(R.id.rel_bind_fb).setVisibility(View.VISIBLE);
				break;
			case "system":
			default:
				findViewById(R.id.rel_bind_fb).setVisibility(View.GONE);
				break;
		}
	}

	 /** 初始化顶部操作栏 */
	private void initTopBar() {


		ImageButton leftBtn = (ImageButton) findViewById(R.id.left_button);
		// The right header button is hidden but keeps its space in the layout.
		findViewById(R.id.right_button).setVisibility(View.INVISIBLE);

	}

	 /** 初始化内容视图 */
	private void initContentView() {
		((TextView) findViewById(R.id.title_text))
				.setText(getResources().getString(R.string.bind_account));

		findViewById(R.id.rel_bind_sina).setOnClickListener(this);
		findViewById(R.id.rel_bind_qq).setOnClickListener(this);
		findViewById(R.id.rel_bind_wx).setOnClickListener(this);
		findViewById(R.id.rel_bind_phone).setOnClickListener(this);
		findViewById(R.id.rel_bind_fb).setOnClickListener(this);

		sinaText = (TextView) findViewById(R.id.tv_has_sina);
		qqText = (TextView) findViewById(R.id.tv_has_qq);
		wxText = (TextView) findViewById(R.id.tv_has_wx);
		phoneText = (TextView) findViewById(R.id.tv_has_phone);
		facebookText = (TextView) findViewById(R.id.tv_has_fb);

		if (TextUtils.equals("com.android.braberio", "com.braberio.sns.playstore")) {
			findViewById(R.id.rel_bind_wx).setVisibility(View.GONE);
			findViewById(R.id.rel_bind_qq).setVisibility(View.GONE);
			findViewById(R.id.rel_bind_phone).setVisibility(View.GONE);
			findViewById(R.id.rel_bind_fb).setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the social SDK so that a login started from this
		// screen can complete its callback.
		shareApi.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		// Each third-party row calls its login helper with this activity as the callback, and only
		// while that row's flag is false.
		switch (v.getId()) {
		case R.id.rel_bind_sina:
			if (!hasWeibo) {
				ThirdPartyLoginUtil.getInstance().loginSinaWithCallback(this, shareApi, 0,
						true, this);
			}
			break;

		case R.id.rel_bind_qq:
			if (!hasQQ) {
				ThirdPartyLoginUtil.getInstance().loginQQWithCallback(this, shareApi, 0,
						true, this);
			}

			break;
		case R.id.rel_bind_wx:
			if (!hasWeChat) {
				ThirdPartyLoginUtil.getInstance().loginWeChatWithCallback(this, shareApi, 0,
						true, this);
			}

			break;
		case R.id.rel_bind_phone:
			if (!hasPhone) {
				// Request code 33 is not handled here; the phone text is refreshed from UserSession
				// in onResume instead.
				// PhoneBindActivity is missing from the tree: the phone-binding screen ThirdVerificationActivity stands for it
				startActivityForResult(new Intent(this,
						com.android.lesdo.activity.ThirdVerificationActivity.class), 33);
			}

			break;

			case R.id.rel_bind_fb:
				if (!hasFaceBook) {
					ThirdPartyLoginUtil.getInstance().loginFacebookWithCallback(this, shareApi, 0,
							true, this);
				}

				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_choice);
		initTopBar();
		initContentView();
		initShareApi();
		// loadBindStatus comes after initContentView because the reply writes into the label views
		// looked up there; loadLanguageSetting needs the fb row from the layout.
		loadBindStatus();
		loadLanguageSetting();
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
		// Reads the number from UserSession each time the screen returns to the foreground; the
		// other labels change only when a server reply arrives.
		setBindText(phoneText, UserSession.getInstance(this).phoneNum);
	}

	 /** 初始化分享API */
	private void initShareApi() {
		shareApi = ThirdPartyLoginUtil.getInstance().getUMShareAPI(this);
	}

	/**
	 * Repaints all five labels: four from the server flags, and the phone label from UserSession
	 * rather than from hasPhone.
	 */
	private void refreshBindStatus() {

		setBindState(sinaText, hasWeibo);
		setBindState(qqText, hasQQ);
		setBindState(wxText, hasWeChat);
		setBindState(facebookText, hasFaceBook);
		setBindText(phoneText, UserSession.getInstance(this).phoneNum);

	}

	private void setBindState(TextView text, boolean has) {
		if (has) {
			text.setText(getResources().getString(R.string.bind_account_binded));
			text.setTextColor(getResources().getColor(R.color.green));
		} else {
			text.setText(getResources()
					.getString(R.string.bind_account_unbounded));
			text.setTextColor(getResources().getColor(R.color.title));
		}

	}

	/** 加载语言设置 */
	private void loadLanguageSetting() {
		// Reads the braberio preferences with mode 0; without a saved localLanguage the value
		// system is used, which hides the fb row.
		SharedPreferences braberioPrefs = getSharedPreferences(
				"braberio", 0);
		String selectedLanguage = braberioPrefs.getString(
				"localLanguage",
				"system");
		applyLanguageVisibility(selectedLanguage);
	}

	@Override
	public void onRequestFailed() {

	}

	@Override
	public void onJsonResult(JSONObject json) {
		try {
			// Each map value is unboxed into a boolean, so a missing key throws a
			// NullPointerException. The catch stops at that key: flags assigned before it keep
			// their new values, and the labels are not repainted.
			HashMap<String, Boolean> map = ApiRequestHelper.getInstance(this).parseBindStatus(json);
			hasWeibo = map.get("hasWeibo");
			hasWeChat = map.get("hasWeChat");
			hasQQ = map.get("hasQQ");
			hasPhone = map.get("hasPhone");
			hasFaceBook = map.get("hasFaceBook");
			refreshBindStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess() {

	}
}

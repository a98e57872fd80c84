/*
 * Shows one card photo at up to screen width and offers a popup for it. onCreate finds the image
 * view before init, because init loads the photo URL built from the "pid" extra straight into that
 * view through the shared image loader. The title's more button opens a CardPhotoPopupWindow with
 * the pid and a bitmap copied from the shown drawable, and the left area finishes the activity.
 */
package com.android.braberio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.LogUtil;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.view.CardPhotoPopupWindow;
import com.umeng.analytics.MobclickAgent;

public class CardBigImageShowActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = CardBigImageShowActivity.class
			.getSimpleName();

	/**
	 * Read from the "pid" extra; it builds the photo URL and becomes the popup's target id.
	 */
	private String pid; // 名片刮码

	private ImageButton title_right_btn; // 更多按钮
	private ImageView iv_show_photo;

	private void init() {
		pid = getIntent().getStringExtra("pid");

		if (TextUtils.isEmpty(pid)) {
			// With no pid a long toast with empty text is shown and no image is requested, so the
			// view stays empty and showPop later does nothing.
			ToastUtil.showLong(getApplicationContext(), "");
			return;
		}
		ImageLoaderManager.getInstance(this).imageLoader.displayImage(CommonUtils.getPhotoUrl(pid), iv_show_photo);
	}

	private void initTitle() {
		LogUtil.debug(TAG, "initTitle");
		findViewById(R.id.rl_left).setOnClickListener(this);
		title_right_btn = (ImageButton) findViewById(R.id.right_top_img2);
		title_right_btn.setImageResource(R.drawable.title_btn_more_card);
		title_right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_left:
			finish();
			break;
		case R.id.right_top_img2:
			showPop(pid);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cardinfo_image_show);
		iv_show_photo = (ImageView) findViewById(R.id.iv_show_photo);
		iv_show_photo.setMaxWidth(CommonUtils.getScreenWidth(this));
		initTitle();
		init();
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

	/**
	 * 显示popwwindow
	 */
	@SuppressWarnings("deprecation")
	public void showPop(String targetUID) {
		// Until the loader has set a drawable there is nothing to convert to a bitmap, so a tap
		// before loading finishes is ignored.
		if (iv_show_photo.getDrawable() == null) {
			return;
		}
		View viewPop;
		CardPhotoPopupWindow mWindowPop;
		viewPop = View.inflate(this, R.layout.popup_photo_other, null);
		// The popup spans the screen width in pixels and wraps its content in height; it is placed
		// at the bottom of the window that holds card_photo, with no offset.
		mWindowPop = new CardPhotoPopupWindow(this, viewPop, getResources()
				.getDisplayMetrics().widthPixels, LayoutParams.WRAP_CONTENT);
		mWindowPop.setTargetID(targetUID);
		mWindowPop.setBitmap(com.android.lesdo.util.BitmapUtils.drawableToBitmap(iv_show_photo.getDrawable()));
		mWindowPop.setOutsideTouchable(true);
		mWindowPop.showAtLocation((View) findViewById(R.id.card_photo),
				Gravity.BOTTOM, 0, 0);
	}
}

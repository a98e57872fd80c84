/*
 * Shows one card photo at full screen width, loaded from the "pid" intent extra through
 * ImageLoaderManager and CommonUtils.getImageUrl. The title back button closes the screen. The
 * right button opens a CardPhotoPopupWindow that gets the same pid and a bitmap of the photo as
 * currently shown, anchored to the bottom of the screen.
 */
package com.android.braberio.activity;

import android.content.Intent;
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

/**
 * 卡片图片大图显示界面
 * 
 */
public class SocialBigImageShowActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "SocialBigImageShowActivity";

	/**
	 * 查看大图界面
	 */
	private ImageView iv_show_photo;

	private ImageButton title_right_btn;
	/**
	 * Read from the intent in init and passed to the popup as its target id.
	 */
	private String pid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cardinfo_image_show);
		iv_show_photo = (ImageView) findViewById(R.id.iv_show_photo);
		// Caps the image at the screen width in pixels.
		iv_show_photo.setMaxWidth(CommonUtils.getScreenWidth(this));
		initTitle();
		
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		Intent intent = getIntent();
		pid = intent.getStringExtra("pid");
		// For a null or empty pid, a toast is shown and no image is loaded, so the view stays
		// empty and showPop returns early.
		if (TextUtils.isEmpty(pid)) {
			ToastUtil.show(getApplicationContext(), "");
		} else {
			ImageLoaderManager.getInstance(this).imageLoader.displayImage(CommonUtils.getImageUrl(pid), iv_show_photo);
		}
	}

	/* 头部按钮初始化 */
	private void initTitle() {
		LogUtil.log(TAG, "initTitle");
		View title_back_btn = findViewById(R.id.title_back_btn);
		title_back_btn.setOnClickListener(this);

		title_right_btn = (ImageButton) findViewById(R.id.title_right_btn);
		title_right_btn.setImageResource(R.drawable.title_btn_more_card);

		title_right_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn: // 返回
			finish();
			break;
		case R.id.title_right_btn: // 更多
			showPop(pid);
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(SocialBigImageShowActivity.this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(SocialBigImageShowActivity.this);
	}
	
	/**
	 * 卡片相册弹出层展示
	 * 
	 * @param pid
	 */
	public void showPop(String pid) {
			//判断己选择的图片非空
			if (iv_show_photo.getDrawable() == null) {
				// The drawable stays null until the loader has set an image, so the popup cannot
				// open before the photo appears.
				return;
			}

			View photoView = View.inflate(this, R.layout.popup_photo_other, null);		
			// The popup spans the full display width and wraps its content height.
			CardPhotoPopupWindow mPopupWindow = new CardPhotoPopupWindow(this, photoView,
					getResources().getDisplayMetrics().widthPixels,
					LayoutParams.WRAP_CONTENT);

			mPopupWindow.setTargetID(pid);
			
			// The popup receives a bitmap made from the drawable currently shown, not a fresh load
			// of the pid.
			mPopupWindow.setBitmap(com.android.lesdo.util.BitmapUtils.drawableToBitmap(iv_show_photo.getDrawable()));
			
			mPopupWindow.setOutsideTouchable(true);
			// Anchored through the card_photo view's window and placed at the bottom with no
			// offset.
			mPopupWindow.showAtLocation((View) findViewById(R.id.card_photo),
					Gravity.BOTTOM, 0, 0);
	}
}

/*
 * Shows one photo, identified by the "pid" intent extra, using the shared ImageLoaderManager. The
 * title bar's left button closes the screen. The right button opens a bottom popup that receives
 * the photo id and a bitmap of the image as it is displayed. onCreate must bind the ImageView and
 * title buttons before init starts the load into it. Umeng page and session tracking is paired
 * across onResume and onPause.
 */
package com.android.lesdo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.LogUtil;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.view.CardPhotoPopupWindow;
import com.umeng.analytics.MobclickAgent;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageShowActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "com.android.lesdo.activity.ImageShowActivity";
	private ImageView iv_show_photo;
	private String pid;
	private ImageButton title_right_btn;
	/**
	 * 初始化数据
	 */
	private void init() {
		pid = getIntent().getStringExtra("pid");
		// A missing or empty pid only shows a toast, and nothing is loaded, so the view stays
		// without a drawable. showPop later returns early in that case.
		if(TextUtils.isEmpty(pid)){
			ToastUtil.showToast(getApplicationContext(), "");
		}else{
			ImageLoader load = ImageLoaderManager.getInstance(this).imageLoader;
			// The URL is derived from pid, and display options are fetched from the same manager
			// with argument 0.
			String url = CommonUtils.getPhotoUrl(pid);
			load.displayImage(url, iv_show_photo,ImageLoaderManager.getInstance(this).getOptions(
					0));
		}
	}

	private void initTitle() {
		LogUtil.d(TAG, "initTitle");
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		title_right_btn = (ImageButton) findViewById(R.id.title_right_btn);
		title_right_btn.setImageResource(R.drawable.title_btn_more_card);
		title_right_btn.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_btn:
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
		// Order matters here: iv_show_photo is looked up before init hands it to the loader.
		initTitle();
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page end is recorded before the session pause, mirroring onResume, which starts the
		// page after the session resumes.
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
	 * 显示弹窗
	 * @param pid
	 */
	public void showPop(String pid) {
		// Without a drawable (still loading, failed, or pid empty) there is no image to hand to
		// the popup, so nothing is shown.
		if (iv_show_photo.getDrawable() == null) {
			return;
		}
		View v = View.inflate(this, R.layout.popup_photo_other, null);
		
		// 得到屏幕宽度
		int width = getResources().getDisplayMetrics().widthPixels;
		// The popup is as wide as the screen and wraps its content height.
		CardPhotoPopupWindow popupWindow = new CardPhotoPopupWindow(this, v,
				width, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setTargetID(pid);
		// The popup gets a bitmap converted from the current drawable, so it works with the image
		// exactly as displayed.
		popupWindow.setBitmap(com.android.lesdo.util.BitmapUtils.drawableToBitmap(iv_show_photo
				.getDrawable()));
		popupWindow.setOutsideTouchable(true);
		// The popup is anchored to the card_photo view at the bottom, with zero offsets.
		popupWindow.showAtLocation((View) findViewById(R.id.card_photo),
				Gravity.BOTTOM, 0, 0);
	}
}

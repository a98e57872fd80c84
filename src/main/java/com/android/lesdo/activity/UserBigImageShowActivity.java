/*
 * Shows one user photo full-screen, keyed by a photo id passed in the Intent extra "pid". init
 * loads the thumbnail into a placeholder view and the full-size photo into the main view. The
 * full-size load is given a listener holding the placeholder and its progress bar. The title's
 * right button opens a bottom popup for the same photo, which also starts its own image load.
 * Analytics page and session tracking start in onResume and end in onPause.
 */
package com.android.lesdo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.view.CardPhotoPopupWindow;
import com.umeng.analytics.MobclickAgent;

public class UserBigImageShowActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserBigImageShowActivity";


    private ImageButton title_right_btn;
    /**
     * Photo id from the Intent; also used by the popup, so it can be null if the extra is missing.
     */
    private String pid;
    private ImageView iv_show_photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardinfo_image_show);
        iv_show_photo = (ImageView) findViewById(R.id.iv_show_photo);
        initTitle();
        init();
    }

    private void init() {
        pid = getIntent().getStringExtra("pid");
        // With a null or empty id nothing is requested and both image views stay as laid out.
        if (!TextUtils.isEmpty(pid)) {
            final ImageView iv_cache_photo = (ImageView) findViewById(R.id.iv_cache_photo);
            final ProgressBar pb_cache_image = (ProgressBar) findViewById(R.id.pb_cache_image);
            // The thumbnail and full-size URLs both come from the same id, and the smaller image
            // is requested first.
            ImageLoaderManager.getInstance(this).imageLoader.displayImage(CommonUtils.getThumbnailUrl(pid),
                    iv_cache_photo, ImageLoaderManager.getDefaultOptions());
            ImageLoaderManager.getInstance(this).imageLoader.displayImage(CommonUtils.getPhotoUrl(pid),
                    iv_show_photo, ImageLoaderManager.getDefaultOptions(),
                    new PhotoLoadListener(this, iv_cache_photo, pb_cache_image));
        }
    }

    private void initTitle() {
        LogUtil.log(TAG, "initTitle");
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
                // Case falls through to default, which does nothing further.
                showPop(pid);
            default:
                break;
        }
    }


    public void showPop(String photoId) {
        View mPopView = View.inflate(this, R.layout.popup_photo_other, null);
        final CardPhotoPopupWindow mPopupWindow = new CardPhotoPopupWindow(this, mPopView, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup gets the photo id as its target before the image load starts.
        mPopupWindow.setTargetID(photoId);

        // The photo is fetched again by URL without a target view; the listener receives the popup
        // to act on.
        ImageLoaderManager.getInstance(this).imageLoader.loadImage(CommonUtils.getPhotoUrl(photoId), new PopupPhotoLoadListener(this, mPopupWindow));
    /* 设置外面可点击 */
        mPopupWindow.setOutsideTouchable(true);
    /* 设置弹出窗口特征 */
        mPopupWindow.showAtLocation((View) findViewById(R.id.card_photo),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page span opened by onPageStart in onResume so each visit is counted once.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

}

/*
 * Shows the two-page feature intro in a ViewPager, with a register button and a login button below
 * it. Each page's image is loaded into its own page view as that page is created. Each button
 * first logs an analytics event labelled with the page being viewed, then opens the register or
 * login screen and finishes this one. The back key asks for confirmation in an exit dialog.
 * onResume and onPause bracket the analytics page timing under LOG_TAG.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 控制界面的新特性引导界面显示
 */
public class Whatsnew extends Activity {

    /**
     * Each page inflates whats1 and loads its image from CommonUtils.getFullImageUrl(key).
     * instantiateItem returns the view itself, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    class ImagePagerAdapter extends PagerAdapter {

        final ArrayList<String> imageUrls;

        public ImagePagerAdapter(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }


        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = LayoutInflater.from(Whatsnew.this).inflate(R.layout.whats1, container, false);

            ImageView iv = ((ImageView) view.findViewById(R.id.iv_w01));
            ImageLoaderManager.getInstance(Whatsnew.this).imageLoader.displayImage(
                    CommonUtils.getFullImageUrl(imageUrls.get(position)),
                    iv, ImageLoaderManager.getDefaultDisplayOptions());
            // The page has to be added to the container before it is returned, or the ViewPager
            // shows nothing for it.
            container.addView(view);

            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    private static final String LOG_TAG = "Whatsnew";

    private static final String PAGE_IMAGE_1 = "b87555a25c3251881e0f84053a928cc3_1080_1920";
    private static final String PAGE_IMAGE_2 = "6b19a54c53dca9ec4d72770b0ad743b8_1080_1920";

    private final static int ACTION_REGISTER = 0;
    private final static int ACTION_LOGIN = 1;
    private final static int ACTION_CANCEL = 2;

    private ViewPager viewPager;
    private TextView leftButton, rightButton;
    private int currentIndex = 0;

    private ImageView pageIndicator1, pageIndicator2, pageIndicator3, pageIndicator4;
    private String giveUpTarget;

    /**
     * 当前显示的页码
     *
     * @return
     */
    private int getCurrentPage() {
        // ViewPager items count from 0, so the first page reports 1 and is logged as "第1页".
        return viewPager.getCurrentItem() + 1;
    }

    private final View.OnClickListener loginClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            doLogin();
        }
    };

    private final View.OnClickListener registerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            doRegister();
        }
    };

    /**
     * Pairs the whats-new give-up key with giveUpTarget, and the last-step key with the whats-new
     * value.
     */
    private void recordGiveUpInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put(getString(R.string.give_up_register_whatsnew_key), giveUpTarget);

        map.put(getString(R.string.give_up_register_last_key), getString(R.string.give_up_register_last_whatsnew));
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen; only the dialog's confirm listener acts on it.
        showExitDialog(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whatsnew_viewpager);

        viewPager = (ViewPager) this.findViewById(R.id.whatsnew_viewpager);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(PAGE_IMAGE_1);
        urls.add(PAGE_IMAGE_2);
        viewPager.setAdapter(new ImagePagerAdapter(urls));

        leftButton = (TextView) findViewById(2131361869);
        rightButton = (TextView) findViewById(2131361867);


        // The left text button starts registration and the right one starts login.
        leftButton.setOnClickListener(registerClickListener);

        rightButton.setOnClickListener(loginClickListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(LOG_TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(LOG_TAG);
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this.getApplicationContext(), getString(R.string.statistics_whatsnew));
        // Reset on each resume to the home value. A cancel in trackAction later replaces it with
        // the back value.
        giveUpTarget = getString(R.string.give_up_register_whatsnew_home);

    }

    /**
     * trackAction runs first, while the pager still holds the page the user tapped from, so the
     * event label matches that page. Request code 2 marks registration.
     */
    final void doRegister() {
        trackAction(ACTION_REGISTER);
        LogUtil.log(LOG_TAG, "doRegister");
        startActivityForResult(new Intent(this, RegisterActivity.class), 2);
        finish();
    }

    public void showExitDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name)
                .setMessage("是否退出应用")
                .setPositiveButton("确定", new WhatsnewExitListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Login uses the same order as doRegister, with request code 1.
     */
    final void doLogin() {
        trackAction(ACTION_LOGIN);
        LogUtil.log(LOG_TAG, "doLogin");
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
        finish();
    }


    /**
     * The category depends on the action and the label on the current page. For example, login on
     * page 2 logs the login category with "第2页". A cancel also records the give-up info, and an
     * unknown action sends a null category.
     */
    private void trackAction(int action) {
        String category;
        final String label = "第" + getCurrentPage() + "页";
        switch (action) {
            case ACTION_REGISTER:
                category = getString(R.string.statistics_whatsnew_register);
                break;
            case ACTION_LOGIN:
                category = getString(R.string.statistics_whatsnew_login);
                break;
            case ACTION_CANCEL:
                category = getString(R.string.statistics_whatsnew_cacel);
                giveUpTarget = getString(R.string.give_up_register_whatsnew_back);
                recordGiveUpInfo();
                break;
            default:
                category = null;
        }
        MobclickAgent.onEvent(this, category, label);
    }

}

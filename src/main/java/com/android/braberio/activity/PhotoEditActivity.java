/*
 * Shows a full-screen pager over a list of photo ids passed in the intent. fillData reads the ids,
 * the owner id and whether the album is the user's own. initContentView then sets up the adapter,
 * jumps to the requested page and shows a "position / total" title. Paging updates the position
 * and warns when a page has an empty id, and the title's more button opens an owner or visitor
 * popup for the photo on screen.
 */
package com.android.braberio.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.adapter.PhotoProfileAlumAdapter;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.LogUtil;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.view.PhotoMainPopupWindow;
import com.android.lesdo.view.PhotoPopupWindow;
import com.android.braberio.view.PhotoViewViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PhotoEditActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private TextView titleText;

    private PhotoViewViewPager vp_photo;

    private int currentIndex;

    private static final String TAG = "PhotoEditActivity";

    /**
     * Photo ids from the "pids" extra; an empty entry marks a photo this viewer may not see.
     */
    private ArrayList<String> pids;

    private String targetid;

    private int width;

    private PhotoProfileAlumAdapter adapter;

    private int author;

    private boolean isMain;

    /**
     * Total shown in the title, taken from the "size" extra rather than from pids.
     */
    private int size;

    /**
     * Must run before initContentView, which reads pids and isMain.
     */
    private void fillData() {
        width = CommonUtils.getScreenWidth(this);
        pids = getIntent().getStringArrayListExtra("pids");
        targetid = getIntent().getStringExtra("targetid");
        isMain = getIntent().getBooleanExtra("isMain", false);
    }


    private void initContentView() {
        ((ImageButton) findViewById(R.id.share_friend_title_btn_more)).setImageResource(R.drawable.title_btn_more);
        titleText = ((TextView) findViewById(R.id.title_text));
        currentIndex = getIntent().getIntExtra("index", 0);
        size = getIntent().getIntExtra("size", 0);
        // For the user's own album the passed index is one ahead of the pager position. Index 3
        // opens page 2 and the title reads "3 / size", while another user's album at index 3 opens
        // page 3 and shows "4 / size".
        if (isMain)
            currentIndex--;
        titleText.setText((currentIndex + 1) + " / " + size);
        vp_photo = (PhotoViewViewPager) findViewById(R.id.vp_photo);
        prepareList(pids.size());
        // Set after the adapter, so the pager has pages to move to.
        vp_photo.setCurrentItem(currentIndex);
        vp_photo.setOnPageChangeListener(this);
    }

    private void prepareList(int size) {
        adapter = new PhotoProfileAlumAdapter(this, pids);
        vp_photo.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_edit);
        fillData();
        initContentView();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex in step with the pager; onRightBtnClick uses it to pick the popup's
        // target id.
        currentIndex = position;
        titleText.setText((currentIndex + 1) + " / " + size);
        // Shows a toast saying private photos are visible only to mutual follows.
        if (TextUtils.isEmpty(pids.get(position))) {
            ToastUtil.showToast(getApplicationContext(), "只有相互关注的好友才能看到私密照哦");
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

        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this);
    }

    /**
     * The owner view always offers the edit popup; another user's photos get the visitor popup
     * only when a target id came in the intent. Both popups span the screen width, sit at the
     * bottom of the root layout and close on an outside tap.
     */
    @Override
    public void onRightBtnClick(View view) {
        LogUtil.info(TAG, isMain + "");
        if (isMain) {
            View popview = View.inflate(this, R.layout.popup_photo_edit, null);
            final PhotoMainPopupWindow popupWindow = new PhotoMainPopupWindow(this, popview, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setTargetID(pids.get(currentIndex));
            popupWindow.setPicUrl(CommonUtils.getPicUrl(pids.get(vp_photo.getCurrentItem())));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation((View) findViewById(R.id.photo_edit_main), Gravity.BOTTOM, 0, 0);
        } else {
            if (null != targetid) {
                View popview = View.inflate(this, R.layout.popup_photo_other, null);
                final PhotoPopupWindow popupWindow = new PhotoPopupWindow(this, popview, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setTargetID(pids.get(currentIndex));
                popupWindow.setPicUrl(CommonUtils.getPicUrl(pids.get(vp_photo.getCurrentItem())));
                popupWindow.setOutsideTouchable(true);
                popupWindow.showAtLocation((View) findViewById(R.id.photo_edit_main), Gravity.BOTTOM, 0, 0);
            }
        }
    }
}

/*
 * Pages through card photos. newInstance2 packs the ids, start index and count into arguments, and
 * the inherited onViewCreated reads them and builds the pager with a PhotoCommonCardAdapter. This
 * class then adds its own listeners. Page changes update currentIndex and the "n / size" title. A
 * photo tap or the back button finishes the activity. The more button opens a bottom popup built
 * for the current photo. currentIndex is the state shared between page selection and the popup.
 */
package com.android.braberio.activity.photo;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.android.braberio.R;
import com.android.braberio.adapter.PhotoCommonCardAdapter;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.view.PhotoPopupWindow;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoCommonCardFragment extends PhotoShowFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    private static final String TAG = PhotoCommonCardFragment.class.getSimpleName();


    /**
     * The argument keys "pids", "index" and "size" must match the keys PhotoShowFragment reads in
     * readArguments and bindViews.
     */
    public static PhotoCommonCardFragment newInstance2(ArrayList<String> pids, int index, int size) {
        DebugLog.e(TAG, "pids " + pids.toString() + " SIZE : " + size);
        PhotoCommonCardFragment fragment = new PhotoCommonCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pids", pids);
        bundle.putInt("index", index);
        bundle.putInt("size", size);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after bindViews, since viewPager, adapter, backButton and moreButton are all null
     * until then.
     */
    private void initListener() {
        viewPager.addOnPageChangeListener(this);

        adapter.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


            }
        });

        adapter.setTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            // the served PhotoView's listener has no outside tap: nothing calls this
            public void onOutsidePhotoTap() {
            }

            @Override
            public void onPhotoTap(View view, float x, float y) {

                // Any tap on the photo closes the whole viewer, not just this fragment.
                getActivity().finish();
            }
        });

        backButton.setOnClickListener(this);

        moreButton.setOnClickListener(this);



    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }


    /**
     * Fills a full-screen-width popup with the current id and its photo URL and anchors it to the
     * bottom of the photo_edit_main view. Any exception while inflating or showing is caught and
     * only printed, so the viewer stays open.
     */
    public void showMoreMenu() {
        try {
            View contentView = View.inflate(getActivity(), R.layout.popup_photo_other, null);
            PhotoPopupWindow photoPopupWindow = new PhotoPopupWindow(getActivity(), contentView, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            // currentIndex is set by bindViews and then kept in step by onPageSelected, so it
            // names the photo on screen.
            photoPopupWindow.setTargetID(pids.get(currentIndex));
            photoPopupWindow.setPicUrl(CommonUtils.getPhotoUrl(pids.get(viewPager.getCurrentItem())));
            photoPopupWindow.setOutsideTouchable(true);
            photoPopupWindow.showAtLocation(findRootViewById(R.id.photo_edit_main), Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        DebugLog.e(TAG, "onViewCreated");
        // The super call binds the views and creates the adapter, and initListener depends on
        // both, so the order cannot be swapped.
        super.onViewCreated(rootView, savedInstanceState);
        initListener();
    }

    @Override
    protected void initAdapter() {
        adapter = new PhotoCommonCardAdapter(getActivity(), pids);
    }

    /**
     * The back and more buttons share this handler. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                getActivity().finish();
                break;
            case R.id.title_btn_more:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int index) {

        currentIndex = index;
        // Java adds left to right, so index + 1 is computed as a number before the text is joined:
        // index 0 with size 5 shows "1 / 5".
        titleText.setText(index + 1 + " / " + size);

    }
}

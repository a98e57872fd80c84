/*
 * Base fragment for the social photo viewer. It inflates photo_edit_social and binds a more view,
 * the photo_edit_main layout, a title and a PhotoViewViewPager, then fills the pager from the id
 * list in its arguments. onViewCreated stores rootView, reads the arguments and then binds the
 * views, in that order. initAdapter is the hook where subclasses choose the adapter. It has no
 * back button, and moreButton is a plain View, so its layout can use any view type for that id.
 */
package com.android.braberio.activity.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.braberio.R;
import com.android.braberio.adapter.AbsPhotoAdapter;
import com.android.braberio.adapter.PhotoProfileAlumAdapter;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.braberio.view.PhotoViewViewPager;

import java.util.ArrayList;

public class PhotoSocialShowFragment extends Fragment {

    private static final String TAG = PhotoSocialShowFragment.class.getSimpleName();
    protected View rootView;

    /**
     * Starts at the "index" argument and is kept here for subclasses to track the page on screen.
     */
    protected int currentIndex;
    protected int pendingIndex;

    protected int size;
    protected int screenWidth;
    protected ArrayList<String> pids;
    protected TextView titleText;
    protected String currentPid;
    protected PhotoViewViewPager viewPager;
    protected View moreButton;
    protected AbsPhotoAdapter adapter;
    protected boolean isMain;
    protected RelativeLayout editMainLayout;


    /**
     * Stores the keys "pids", "index" and "size", which readArguments and bindViews read back.
     * "isMain" is left unset.
     */
    public static PhotoSocialShowFragment newInstance(ArrayList<String> pids, int index, int size) {
        PhotoSocialShowFragment fragment = new PhotoSocialShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pids", pids);
        bundle.putInt("index", index);
        bundle.putInt("size", size);
        fragment.setArguments(bundle);
        return fragment;
    }


    protected void readArguments() {


        // pids must be filled before bindViews, because initAdapter builds the adapter from it.
        screenWidth = CommonUtils.getScreenWidth(getActivity());
        pids = getArguments().getStringArrayList("pids");
        // Missing from every argument bundle built here, so it is false unless a caller adds it.
        isMain = getArguments().getBoolean("isMain", false);
    }

    protected View findRootViewById(int viewId) {
        // Null-safe lookup that only works after onViewCreated has stored rootView.
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    protected void bindViews(View rootView) {
        moreButton = rootView.findViewById(R.id.title_btn_more);

        // Goes through findRootViewById, which depends on rootView having been stored at the start
        // of onViewCreated.
        editMainLayout = (RelativeLayout) findRootViewById(R.id.photo_edit_main);

        titleText = (TextView) rootView.findViewById(R.id.title_text);
        // Index and size default to 0 when missing, so the title reads "1 / 0".
        int index = getArguments().getInt("index", 0);

        size = getArguments().getInt("size", 0);

        titleText.setText((index + 1) + " / " + size);

        viewPager = (PhotoViewViewPager) rootView.findViewById(R.id.vp_photo);
        // The adapter is created here, just before it is attached to the pager, so subclass
        // overrides already see pids.
        initAdapter();
        viewPager.setAdapter(adapter);
        // Set directly as well as by setCurrentItem, so currentIndex is correct even when no
        // page-selected event fires.
        currentIndex = index;
        viewPager.setCurrentItem(index);

    }

    protected void initAdapter() {
        adapter = new PhotoProfileAlumAdapter(getActivity(), pids);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.e(TAG, "onCreateView");
        return inflater.inflate(R.layout.photo_edit_social, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        this.rootView = rootView;
        readArguments();
        bindViews(rootView);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


}

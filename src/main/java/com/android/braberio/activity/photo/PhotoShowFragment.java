/*
 * Base fragment for a photo viewer. It takes an id list, start index and count as arguments,
 * inflates photo_edit, and binds a title bar and a PhotoViewViewPager. onViewCreated runs three
 * steps in a fixed order: store rootView, readArguments, then bindViews. bindViews calls
 * initAdapter, which subclasses override to choose the adapter. Subclasses read the protected
 * fields this class fills in.
 */
package com.android.braberio.activity.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.braberio.R;
import com.android.braberio.adapter.AbsPhotoAdapter;
import com.android.braberio.adapter.PhotoProfileAlumAdapter;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.braberio.view.PhotoViewViewPager;

import java.util.ArrayList;

public class PhotoShowFragment extends Fragment {

    private static final String TAG = PhotoShowFragment.class.getSimpleName();
    protected View rootView;

    /**
     * The page index on screen. It starts as the "index" argument, and subclasses change it as
     * pages are selected.
     */
    protected int currentIndex;
    protected int pendingIndex;

    protected int size;
    protected int screenWidth;
    protected ArrayList<String> pids;
    protected TextView titleText;
    protected String currentPid;
    protected PhotoViewViewPager viewPager;
    protected ImageButton backButton, moreButton;
    protected AbsPhotoAdapter adapter;
    protected boolean isMain;


    /**
     * Writes the same argument keys that readArguments and bindViews read later. It does not set
     * "isMain".
     */
    public static PhotoShowFragment newInstance(ArrayList<String> pids, int index, int size) {
        PhotoShowFragment fragment = new PhotoShowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pids", pids);
        bundle.putInt("index", index);
        bundle.putInt("size", size);
        fragment.setArguments(bundle);
        return fragment;
    }


    protected void readArguments() {


        // Runs before bindViews so that initAdapter, called from bindViews, sees a filled pids
        // list.
        screenWidth = CommonUtils.getScreenWidth(getActivity());
        pids = getArguments().getStringArrayList("pids");
        // Defaults to false when the key is missing, which is the case for every newInstance in
        // these files.
        isMain = getArguments().getBoolean("isMain", false);
    }

    protected View findRootViewById(int viewId) {
        // Returns null before onViewCreated stores rootView, so calls made earlier get nothing
        // back.
        return rootView == null ? null : rootView.findViewById(viewId);
    }

    protected void bindViews(View rootView) {

        backButton = (ImageButton) rootView.findViewById(R.id.title_btn_back);
        moreButton = (ImageButton) rootView.findViewById(R.id.title_btn_more);
        // The more button always gets the card icon, whatever the layout sets.
        moreButton.setImageResource(R.drawable.title_btn_more_card);

        titleText = (TextView) rootView.findViewById(R.id.title_text);
        // A missing index argument counts as 0. With index 2 and size 5 the title reads "3 / 5".
        int index = getArguments().getInt("index", 0);

        size = getArguments().getInt("size", 0);

        titleText.setText((index + 1) + " / " + size);

        viewPager = (PhotoViewViewPager) rootView.findViewById(R.id.vp_photo);
        // The adapter must exist before it is set on the pager, and it is created from pids, which
        // readArguments has already filled.
        initAdapter();
        viewPager.setAdapter(adapter);
        // currentIndex is set before setCurrentItem, so it holds the start page even if no
        // page-selected event follows.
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
        return inflater.inflate(R.layout.photo_edit, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // rootView is stored first so findRootViewById works inside bindViews and in later calls
        // from subclasses.
        this.rootView = rootView;
        readArguments();
        bindViews(rootView);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


}

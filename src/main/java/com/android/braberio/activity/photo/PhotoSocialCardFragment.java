/*
 * Shows a social post's pictures in PhotoShowFragment's pager, built like the new-card viewer but
 * with PhotoCommonCardAdapter as the adapter. newInstance packs the list, start index and count as
 * arguments. A tap on a picture or the back button finishes the activity. onViewCreated hides the
 * more button and keeps the current index and title counter in step with the page.
 */
package com.android.braberio.activity.photo;

import android.os.Bundle;
import android.view.View;

import com.android.braberio.R;
import com.android.braberio.adapter.PhotoCommonCardAdapter;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/** The pager of a social post's pictures: swipe between them, a tap or back closes it. */
public class PhotoSocialCardFragment extends PhotoShowFragment {

    public static PhotoSocialCardFragment newInstance(ArrayList<String> pids, int index, int size) {
        PhotoSocialCardFragment fragment = new PhotoSocialCardFragment();
        Bundle bundle = new Bundle();
        // Uses the same keys as PhotoActivity's intent extras, so the values pass through under
        // one naming.
        bundle.putSerializable("pids", pids);
        bundle.putInt("index", index);
        bundle.putInt("size", size);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initAdapter() {
        adapter = new PhotoCommonCardAdapter(getActivity(), pids);
        // A tap closes the whole viewer activity, not only this fragment.
        adapter.setTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        backButton.setOnClickListener(v -> getActivity().finish());
        moreButton.setVisibility(View.GONE);
        // Pages are 0-based, so the first page reads 1 / size. size comes from the arguments and
        // can differ from the list length.
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                titleText.setText((position + 1) + " / " + size);
            }
        });
    }
}

/*
 * Shows local picture paths in PhotoShowFragment's pager. newInstance packs the list, start index
 * and count as arguments. initAdapter builds an adapter that uses each path as both thumbnail and
 * large image, and any tap finishes the activity. onViewCreated wires the back button, hides the
 * more button and keeps the current index and title counter in step with the page.
 */
package com.android.braberio.activity.photo;

import android.os.Bundle;
import android.view.View;

import com.android.braberio.adapter.PhotoAdapter;

import java.util.ArrayList;

/** The pager of the pictures picked for a new card (local files): swipe between them, a tap or back closes it. */
public class PhotoCreateCardFragment extends PhotoShowFragment {

    public static PhotoCreateCardFragment newInstance(ArrayList<String> pids, int index, int size) {
        PhotoCreateCardFragment fragment = new PhotoCreateCardFragment();
        Bundle bundle = new Bundle();
        // Uses the same keys PhotoActivity reads from its intent, so the values pass through under
        // one naming.
        bundle.putSerializable("pids", pids);
        bundle.putInt("index", index);
        bundle.putInt("size", size);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initAdapter() {
        // Both URLs are the path itself, so the pictures load straight from local files.
        adapter = new PhotoAdapter(getActivity(), pids) {
            @Override
            protected String getThumbUrl(String photoPath) {
                return photoPath;
            }

            @Override
            protected String getLargeUrl(String photoPath) {
                return photoPath;
            }
        };
        // A tap anywhere on a picture closes the whole viewer, not just this fragment.
        adapter.setTapListener((view, x, y) -> getActivity().finish());
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        backButton.setOnClickListener(v -> getActivity().finish());
        moreButton.setVisibility(View.GONE);
        // Keeps currentIndex and the title in step with swipes. Positions are 0-based, so the
        // third page of 5 shows 3 / 5.
        viewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                titleText.setText((position + 1) + " / " + size);
            }
        });
    }
}

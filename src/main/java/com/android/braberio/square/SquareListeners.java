/*
 * Three helpers bound to a SquareFragment. The banner callback hands the received banner list to
 * the fragment's slider setup, and two grid click listeners turn a tapped cell into a screen to
 * start. Grid cells are maps whose "id" entry holds a topic id as a string.
 */
package com.android.braberio.square;

import android.view.View;
import android.widget.AdapterView;

import com.android.braberio.R;
import com.android.braberio.square.model.SquareInfo;
import com.android.lesdo.activity.TopicListActivity;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.square.NewCardActivity;
import com.android.lesdo.square.RecommentCardActivity;

import java.util.Map;

/** The square's banners (query/squareBanner, funcID 30820) into the slider. */
class SquareServiceCallback implements CallBack1<SquareInfo> {
    private final SquareFragment fragment;

    SquareServiceCallback(SquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(SquareInfo response) {
        // A detached fragment (no activity), a null response or one without a banner list leaves
        // the slider untouched.
        if (fragment.getActivity() == null || response == null || response.getBannerList() == null) return;
        fragment.initSliderLayout(response.getBannerList());
    }

    @Override
    public boolean onError(int errorCode, String errorMessage) {
        // Every error returns true and nothing else happens.
        return true;
    }
}

/** The upper grid: the newest cards (NewCardActivity), the featured cards, then two topics by id. */
class UpPartClickListener implements AdapterView.OnItemClickListener {
    private final SquareFragment fragment;

    UpPartClickListener(SquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are fixed screens; no id is read for them.
        if (position == 0) {
            fragment.startActivity(NewCardActivity.createIntent(fragment.getActivity()));
        } else if (position == 1) {
            // Writes false under "isShowRecomment" in the "braberio" preferences (mode 0, private)
            // before the featured cards screen opens.
            fragment.getActivity().getSharedPreferences("braberio", 0).edit().putBoolean("isShowRecomment", false).apply();
            fragment.startActivity(RecommentCardActivity.createIntent(fragment.getActivity()));
        } else {
            // Cells from position 2 on must carry a numeric id; any other string makes parseLong
            // throw.
            String topicId = (String) ((Map<?, ?>) parent.getItemAtPosition(position)).get("id");
            fragment.startTopicCardListActivity(Long.parseLong(topicId));
        }
    }
}

/** The lower grid: a topic by id, the last entry (no id) the topic list of all topics. */
class TopicClickListener implements AdapterView.OnItemClickListener {
    private final SquareFragment fragment;

    TopicClickListener(SquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String topicId = (String) ((Map<?, ?>) parent.getItemAtPosition(position)).get("id");
        // An entry without an id opens the list of all topics, tagged with a statistics source
        // string.
        if (topicId == null || topicId.isEmpty()) {
            fragment.startActivity(com.android.braberio.activity.TopicActivity.createIntent(fragment.getActivity(), R.string.statistics_cardinfo_from_hottopic));
        } else {
            fragment.startTopicCardListActivity(Long.parseLong(topicId));
        }
    }
}

/*
 * Section listing a film's features as a vertical list of FeatureItemView cards. bindData hides
 * the section for an empty list. Otherwise it appends one bound card per feature to the list
 * container. A tap on a card opens YouKuWebActivity with that feature's video id as the URL
 * argument.
 */
package com.android.braberio.video.videoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.braberio.R;
import com.android.braberio.activity.YouKuWebActivity;
import com.android.braberio.video.model.VideoItem;

import java.util.List;

public class FeaturesVideoListView extends AbsVideoComItemView<VideoItem.FeatureListBean> {
    public FeaturesVideoListView(Context context) {
        super(context);
    }

    @Override
    public void bindData(List<VideoItem.FeatureListBean> datas, String videoId) {
        //如果实际数据为空，则直接返回
        if (hideIfEmpty(datas)) {
            return;
        }

        // The list container is shown only once data is known to exist.
        listLayout.setVisibility(View.VISIBLE);
        int size = datas.size();
        // Cards are appended after any existing children; nothing clears the container between
        // calls.
        for (int i = 0; i < size; i++) {
            FeatureItemView mFeatureItemView = new FeatureItemView(this.getContext());
            VideoItem.FeatureListBean featureItem = datas.get(i);
            mFeatureItemView.bindFeature(featureItem);
            // Read at bind time and kept by the listener, so each card opens its own feature's
            // video.
            final String url = featureItem.getFeatureVideoId();
            mFeatureItemView.setOnClickListener(new FeatureClickListener(this, videoId, i, url));
            listLayout.addView(mFeatureItemView);
        }
    }

    @Override
    protected void inflateLayout() {
        // Vertical list layout, inflated with the context set by initViews.
        LayoutInflater.from(context).inflate(R.layout.com_v_content_list, this);
    }

    public FeaturesVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeaturesVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeaturesVideoListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void openWebPage(String url) {
        YouKuWebActivity.startYouKuWebActivity(this.getContext(), url);
    }


    /** A feature's card opens its video's page. */
    static class FeatureClickListener implements OnClickListener {
        private final FeaturesVideoListView view;
        private final String url;

        FeatureClickListener(FeaturesVideoListView view, String videoId, int position, String url) {
            this.view = view;
            // Only the URL is kept; the video id and position passed in are not stored.
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            view.openWebPage(url);
        }
    }
}

/*
 * Section listing a film's interviews as a vertical list of InterviewItemView cards. bindData
 * hides the section for an empty list. Otherwise it appends one bound card per interview to the
 * list container. A tap on a card opens the post identified by that interview's posted-set id,
 * through the intent built by CardInfoSupportEmojiActivity.buildPostIntent with the source "film".
 */
package com.android.braberio.video.videoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.braberio.R;
import com.android.braberio.video.model.VideoItem;

import java.util.List;

public class InterviewVideoListView extends AbsVideoComItemView<VideoItem.InterviewListBean> {
    public InterviewVideoListView(Context context) {
        super(context);
    }

    @Override
    public void bindData(List<VideoItem.InterviewListBean> datas, String videoId) {
        //如果实际数据为空，则直接返回
        if (hideIfEmpty(datas)) {
            return;
        }

        // The list container is shown only once there is data to show.
        listLayout.setVisibility(View.VISIBLE);
        int size = datas.size();
        // Cards are appended after any existing children, so repeated binds accumulate.
        for (int i = 0; i < size; i++) {
            InterviewItemView mInterviewItemView = new InterviewItemView(this.getContext());
            VideoItem.InterviewListBean interviewItem = datas.get(i);
            mInterviewItemView.bindInterview(interviewItem);
            // Each card captures its own id at bind time for its click listener.
            final String interviewPostedSetId = interviewItem.getInterviewPostedSetId();
            mInterviewItemView.setOnClickListener(new InterviewClickListener(this, videoId, i, interviewPostedSetId));
            listLayout.addView(mInterviewItemView);
        }
    }

    @Override
    protected void inflateLayout() {
        // Vertical list layout, inflated with the context stored by initViews.
        LayoutInflater.from(context).inflate(R.layout.com_v_content_list, this);
    }

    public InterviewVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterviewVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InterviewVideoListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /** An interview opens its card. */
    static class InterviewClickListener implements OnClickListener {
        private final InterviewVideoListView view;
        private final String postedSetId;

        InterviewClickListener(InterviewVideoListView view, String videoId, int position, String postedSetId) {
            this.view = view;
            // Only the posted-set id is kept; the video id and position passed in are not stored.
            this.postedSetId = postedSetId;
        }

        @Override
        public void onClick(View v) {
            // Uses the clicked view's context to build and start the post intent.
            v.getContext().startActivity(com.android.lesdo.activity.CardInfoSupportEmojiActivity.buildPostIntent(v.getContext(), postedSetId, "film"));
        }
    }
}

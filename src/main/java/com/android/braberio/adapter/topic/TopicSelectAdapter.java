/*
 * Feeds a ListView-style widget with topic rows, one per entry in the topics list, each shown as
 * "#name#". The constructor reads the screen density from the Activity's display so that dpToPx
 * can convert sizes. getView reuses a tagged TopicViewHolder when it can and styles each row from
 * the topic's recommend flag. isSelected checks a topic id against a separate list of chosen
 * topics that the caller may supply.
 */
package com.android.braberio.adapter.topic;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.util.DebugLog;

import java.util.ArrayList;

public class TopicSelectAdapter extends BaseAdapter {
    private static final String TAG = TopicSelectAdapter.class.getSimpleName();
    private final Context context;
    private final ArrayList<Topic> topics;
    /**
     * Chosen topics; the two-argument constructor starts it empty, and the three-argument one uses
     * the caller's list.
     */
    private final ArrayList<Topic> selectedTopics;
    /**
     * Filled once in the constructor and used only by dpToPx.
     */
    private final DisplayMetrics displayMetrics;

    public TopicSelectAdapter(Context context, ArrayList<Topic> topics) {
        super();
        this.context = context;
        this.topics = topics;
        this.selectedTopics = new ArrayList<Topic>();
        displayMetrics = new DisplayMetrics();
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * "music" becomes "#music#"; a null name becomes "#null#" through string concatenation.
     */
    private String wrapWithHash(String src) {
        return "#" + src + "#";
    }

    public TopicSelectAdapter(Context context, ArrayList<Topic> topics, ArrayList<Topic> selectedTopics) {
        super();
        this.context = context;
        this.topics = topics;
        this.selectedTopics = selectedTopics;
        displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive results: at
        // density 2.0, 10dp gives 20.5, which becomes 20; at density 1.5, 5dp gives 8.0.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    /**
     * Linear scan that compares ids with ==, returning true on the first match and false when
     * selectedTopics is empty.
     */
    public boolean isSelected(long topicId) {
        DebugLog.logLong(TAG, "selectedTopics size" + selectedTopics.size());
        DebugLog.logLong(TAG, "selectedTopics is " + topicId);
        for (Topic selectedTopic : selectedTopics) {
            if (selectedTopic.get_id() == topicId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder viewHolder;
        // A recycled view is reused only if its tag is a TopicViewHolder; otherwise a new row is
        // inflated and tagged, so findViewById runs once per view.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof TopicViewHolder) {
            viewHolder = (TopicViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_select_item, null, false);
            viewHolder = new TopicViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        Topic topic = topics.get(position);
        String topicName = wrapWithHash(topic.getTopicName());
        viewHolder.topicName.setText(topicName);
        // Each bind sets the icon's visibility in both branches, so a recycled row never keeps the
        // state from its last topic.
        if (topic.isRecommd()) {
            viewHolder.recommendIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.recommendIcon.setVisibility(View.GONE);
        }
        // The recommend flag also picks the text color and background, green with the selected
        // drawable or the prompt color with the normal drawable, again set in both branches for
        // recycled rows.
        if (topic.isRecommd()) {
            viewHolder.topicName.setTextColor(context.getResources().getColor(R.color.green));
            viewHolder.topicName.setBackgroundResource(R.drawable.topic_select_selected);
        } else {
            viewHolder.topicName.setTextColor(context.getResources().getColor(R.color.prompt));
            viewHolder.topicName.setBackgroundResource(R.drawable.topic_select_normal);
        }
        return convertView;
    }

    static class TopicViewHolder {
        final TextView topicName;
        final ImageView recommendIcon;

        public TopicViewHolder(View itemView) {
            topicName = (TextView) itemView.findViewById(R.id.tv_topic_name);
            recommendIcon = (ImageView) itemView.findViewById(R.id.iv_re_topic);
        }
    }
}

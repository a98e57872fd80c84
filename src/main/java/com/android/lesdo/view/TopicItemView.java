/*
 * Shows one topic row inflated from a layout: the topic name wrapped in '#' marks and an
 * added-count label that is hidden when the count is not positive. Every constructor inflates the
 * layout into this view and finds both labels, so the setters work right after construction.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.lesdo.R;

public class TopicItemView extends FrameLayout {
    private TextView tv_topic_name;
    private TextView tv_topic_addcount;

    public TopicItemView(Context context) {
        super(context);
        initView(context);
    }

    public TopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TopicItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hot_topic_item, this );
        tv_topic_name = findViewById(R.id.tv_topic_name);
        tv_topic_addcount = findViewById(R.id.tv_topic_addcount);
    }

    public void setTopicName(String topicName)
    {
        tv_topic_name.setText(getTopicName(topicName));
    }
    public void setAddCount(int addCount)
    {
        // A count of 0 or less hides the label with GONE, so it takes no space. Any positive count
        // is shown as plain decimal text.
        if(addCount>0) {
            tv_topic_addcount.setText(String.valueOf(addCount));
            tv_topic_addcount.setVisibility(VISIBLE);
        }else {
            tv_topic_addcount.setVisibility(GONE);
        }
    }
    private String getTopicName(String topicName) {
        // Example: "music" becomes "#music#"; string concatenation turns a null name into
        // "#null#".
        return "#"+topicName+"#";
    }

}

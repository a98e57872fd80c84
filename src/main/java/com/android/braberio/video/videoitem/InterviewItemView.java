/*
 * Card for one interview: an image, a title and a description, filled by bindInterview from a
 * film's InterviewListBean. initView inflates the card layout into this view and looks up the
 * three child views. Every constructor, the one-argument one included, calls initView, so the
 * fields are set before any bind.
 */
package com.android.braberio.video.videoitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.braberio.video.model.VideoItem;

public class InterviewItemView extends FrameLayout {
    private ImageView photoView;
    private TextView titleView;
    private TextView descView;

    public InterviewItemView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflates into this view as the parent, so the ids below are found among its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.show_interview_item, this);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        titleView = (TextView) findViewById(R.id.tv_title);
        descView = (TextView) findViewById(R.id.tv_content);
    }

    public InterviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public InterviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public void bindInterview(final VideoItem.InterviewListBean interviewItem) {
        // The image key joins the MD5 and the id with a comma, e.g. "c3" and "4" give "c3,4" for
        // CommonUtils.getImageUrl.
        String interviewPicSign = interviewItem.getInterviewPicIdMD5() + "," + interviewItem.getInterviewPicId();
        String url = CommonUtils.getImageUrl(interviewPicSign);
        ImageLoaderManager.getInstance(getContext()).imageLoader.displayImage(url, photoView, ImageLoaderManager.getDefaultOptions());
        titleView.setText(interviewItem.getInterviewTitle());
        // The description goes into the view with id tv_content.
        descView.setText(interviewItem.getInterviewDesc());
    }


    public InterviewItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

}

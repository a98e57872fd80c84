/*
 * Section listing a film's actors as a horizontal row of ActorItemView cards. bindData hides the
 * section for an empty list. Otherwise it creates one card per actor, binds it, and adds it to the
 * list container. A tap on a card opens the actor's photo full size through
 * UserBigImageShowActivity.
 */
package com.android.braberio.video.videoitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.braberio.R;
import com.android.lesdo.activity.UserBigImageShowActivity;
import com.android.braberio.video.model.VideoItem;

import java.util.List;

public class ActorsVideoListView extends AbsVideoComItemView<VideoItem.ActorsInfoBean> {

    private String sourceId;

    public ActorsVideoListView(Context context) {
        super(context);
    }

    public void setSourceId(String id) {
        sourceId = id;
    }

    @Override
    protected void inflateLayout() {
        // Uses the horizontal list layout, inflated with the context stored by initViews.
        LayoutInflater.from(context).inflate(R.layout.com_h_content_list, this);
    }

    public ActorsVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindData(List<VideoItem.ActorsInfoBean> datas, String id) {
        //如果实际数据为空，则直接返回
        if (hideIfEmpty(datas)) {
            return;
        }

        // The list container is made visible only once there is data to show.
        listLayout.setVisibility(View.VISIBLE);
        int size = datas.size();
        // Cards are appended; existing children of the list container are not removed, so a second
        // bindData call adds a second set.
        for (int i = 0; i < size; i++) {
            ActorItemView mPresetItemView = new ActorItemView(this.getContext());
            VideoItem.ActorsInfoBean actorsInfoBean = datas.get(i);
            mPresetItemView.bindActor(actorsInfoBean);
            // Built the same way as the card's own photo key, e.g. "a1,7", so the large view shows
            // the same picture.
            String actorPic = actorsInfoBean.getPicIdMD5() + "," + actorsInfoBean.getPicId();
            mPresetItemView.setOnClickListener(new ActorListClickListener(this, id, actorPic));
            listLayout.addView(mPresetItemView);
        }
    }

    public void openBigImage(String pid) {
        // Null or empty picture keys open nothing.
        if (TextUtils.isEmpty(pid)) {
            return;
        }

        Intent intent = new Intent(getContext(), UserBigImageShowActivity.class);
        // The viewer receives the key under "pid".
        intent.putExtra("pid", pid);
        this.getContext().startActivity(intent);
    }

    public ActorsVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ActorsVideoListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /** An actor's card opens the actor's photo. */
    static class ActorListClickListener implements OnClickListener {
        private final ActorsVideoListView view;
        private final String pic;

        ActorListClickListener(ActorsVideoListView view, String videoId, String pic) {
            this.view = view;
            this.pic = pic;
        }

        @Override
        public void onClick(View v) {
            view.openBigImage(pic);
        }
    }
}

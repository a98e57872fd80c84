package com.android.braberio.video.videoitem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.util.CommonUtils;
import com.android.braberio.util.ImageLoaderManager;
import f.j.a.b.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of video pictures keyed by pid, with a visible "更多" link.
 */
public class ImageVideoListView extends AbsVideoComItemView<String> {
    public ImageVideoListView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs) {
        // Runs after the base init, so moreView exists here. This undoes the base class hiding it.
        super.initViews(context, attrs);
        moreView.setText("更多");
        moreView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.com_h_content_list, this);
    }

    public ImageVideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageVideoListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageVideoListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bindData(List<String> pids, String videoId) {
        if (hideIfEmpty(pids)) {
            return;
        }

        int size = pids.size();
        for (int i = 0; i < size; i++) {
            final String pid = pids.get(i);

            // Each picture is inflated with no parent and then added to listLayout. The list is
            // not cleared first.
            View view = View.inflate(this.getContext(), R.layout.show_video_pic_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo);
            // Each listener gets the full pid list so the photo viewer can page through all the
            // pictures.
            imageView.setOnClickListener(new ImageClickListener(this, pid, pids, videoId));
            e_2 imageLoader = ImageLoaderManager.getInstance(this.getContext()).imageLoader;
            String url = CommonUtils.getVideoPicUrl(pid);
            ImageLoaderManager.getInstance(this.getContext());
            // Shows the default_loading drawable as the loading image instead of the default
            // options.
            imageLoader.a(url, imageView, ImageLoaderManager.getOptions(R.drawable.default_loading));
            listLayout.addView(view);
        }
    }

    public void setMoreClickListener(String videoId) {
        moreView.setOnClickListener(new MoreClickListener(this, videoId));
    }

    /**
     * Opens the photo viewer at pid. "size" must match the number of entries in "pids".
     */
    public void openPhotoShow(String pid, ArrayList<String> strings) {
        Intent intent = new Intent(getContext(), SocialCardPhotoShowActivity.class);
        intent.putExtra("size", strings.size());
        intent.putStringArrayListExtra("pids", strings);
        intent.putExtra("currentpid", pid);
        intent.putExtra("isMain", false);
        getContext().startActivity(intent);
    }
}

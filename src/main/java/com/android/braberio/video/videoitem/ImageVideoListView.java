/*
 * Section showing a film's stills as a horizontal strip of images, one per picture id. The shared
 * "more" label is turned on in initViews, and setMoreClickListener wires it to the activity that
 * lists all stage pictures of the film. A tap on a still opens SocialCardPhotoShowActivity at that
 * picture, together with every id in the strip. setMoreClickListener must be called for "更多" to
 * respond to taps.
 */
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
import com.android.lesdo.util.ImageLoaderManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageVideoListView extends AbsVideoComItemView<String> {
    public ImageVideoListView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs) {
        // Runs from the base constructors. The base call must come first: it hides moreView, and
        // the next two lines show it again with the "更多" text.
        super.initViews(context, attrs);
        moreView.setText("更多");
        moreView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void inflateLayout() {
        // Horizontal list layout, inflated with the context set by initViews.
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

            // Inflated with no parent, so the row is attached only by listLayout.addView below.
            View view = View.inflate(this.getContext(), R.layout.show_video_pic_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_photo);
            // Each listener keeps its own id plus the whole list, so the viewer can page through
            // every still.
            imageView.setOnClickListener(new ImageClickListener(this, pid, pids, videoId));
            ImageLoader imageLoader = ImageLoaderManager.getInstance(this.getContext()).imageLoader;
            // The picture id alone is the image key here, with no MD5 part.
            String url = CommonUtils.getImageUrl(pid);
            ImageLoaderManager.getInstance(this.getContext());
            // Shows the default_loading drawable while the still downloads.
            imageLoader.displayImage(url, imageView, ImageLoaderManager.getDisplayOptions(R.drawable.default_loading));
            listLayout.addView(view);
        }
    }

    public void setMoreClickListener(String videoId) {
        moreView.setOnClickListener(new MoreClickListener(this, videoId));
    }

    /**
     * e.g. ids ["a","b","c"] with "b" tapped send size 3, pids ["a","b","c"], currentpid "b" and
     * isMain false.
     */
    public void openPhotoShow(String pid, ArrayList<String> strings) {
        Intent intent = new Intent(getContext(), SocialCardPhotoShowActivity.class);
        intent.putExtra("size", strings.size());
        intent.putStringArrayListExtra("pids", strings);
        intent.putExtra("currentpid", pid);
        intent.putExtra("isMain", false);
        getContext().startActivity(intent);
    }

    /** A still opens the photo viewer at it. */
    static class ImageClickListener implements OnClickListener {
        private final ImageVideoListView view;
        private final String pid;
        private final List<String> pids;

        ImageClickListener(ImageVideoListView view, String pid, List<String> pids, String videoId) {
            this.view = view;
            this.pid = pid;
            this.pids = pids;
        }

        @Override
        public void onClick(View v) {
            // Copied into an ArrayList because putStringArrayListExtra takes only that type.
            view.openPhotoShow(pid, new ArrayList<>(pids));
        }
    }

    /** "More" opens all the film's stills. */
    static class MoreClickListener implements OnClickListener {
        private final ImageVideoListView view;
        private final String videoId;

        MoreClickListener(ImageVideoListView view, String videoId) {
            this.view = view;
            this.videoId = videoId;
        }

        @Override
        public void onClick(View v) {
            // The title is read at tap time, so a later setTitleAndColor is reflected in what the
            // activity receives.
            view.getContext().startActivity(com.android.braberio.activity.ComVideoStagePicsActivity
                    .startStagePicsActivity(view.getContext(), videoId, view.titleView.getText().toString()));
        }
    }
}

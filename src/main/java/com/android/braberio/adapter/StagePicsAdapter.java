/*
 * Feeds a grid with picture tiles built in code, one per picture id, loading each through the
 * shared image loader with a loading placeholder.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;

import java.util.List;

/** A film's stills in a grid of squares (VideoStagePicsActivity, ComVideoStagePicsActivity). */
public class StagePicsAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> pics;

    public StagePicsAdapter(Context context, List<String> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView can only be a tile this adapter created, so the cast holds.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            // Height is a third of the parent's width, so three columns give square tiles: a 1080
            // px wide parent gives 360 px. Before the parent is measured its width is 0, and 120
            // dp is used instead. A recycled tile keeps the height it was created with.
            int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : CommonUtils.dp2px(context, 120);
            // Uses AbsListView layout params because the tile sits directly in the grid.
            image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Runs on every bind, so a recycled tile switches to the new picture; the placeholder
        // shows until it loads.
        ImageLoaderManager.getInstance(context).imageLoader.displayImage(CommonUtils.getImageUrl(pics.get(position)), image,
                ImageLoaderManager.getDisplayOptions(R.drawable.default_loading));
        return image;
    }
}

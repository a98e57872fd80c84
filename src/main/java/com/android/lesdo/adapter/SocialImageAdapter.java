/*
 * Shows a grid of media paths using the select_social_image_item layout. "image_none" marks the
 * add tile, paths starting with "http" are shown as video, and other paths are local images loaded
 * through Glide. The adapter never edits paths. Each delete tap goes to OnMediaDeleteListener as
 * either a video delete or an image delete that carries the local path.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.view.RoundImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SocialImageAdapter extends BaseAdapter {
    protected static final String TAG = SocialImageAdapter.class.getSimpleName();
    protected final Context context;
    protected final ArrayList<String> paths;
    protected final int maxCount;
    /**
     * Corner radius applied by each holder to its RoundImageView.
     */
    private float radius;
    /**
     * May be null; delete taps are then ignored.
     */
    private OnMediaDeleteListener listener;


    public SocialImageAdapter(Context context, ArrayList<String> paths, int maxCount, float radius) {
        this.context = context;
        this.paths = paths;
        this.maxCount = maxCount;
        this.radius = radius;
    }

    private void bindVideoDeleteListener(final ImageViewHolder holder) {
        // Any tap reports a video delete, provided both paths and listener exist.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paths != null && listener != null) {
                    listener.onVideoDelete();
                }
            }
        });
    }

    protected void bindDeleteListener(final ImageViewHolder holder, final int position) {
        // The path is captured at bind time, so the callback receives the value the row was drawn
        // with.
        final String path = paths.get(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A remote path means the video item, so no path is sent; a local path is
                    // reported so the caller can remove that entry.
                    if (CommonUtils.startsWith(path, "http")) {
                        listener.onVideoDelete();
                    } else {
                        listener.onImageDelete(path);
                    }
                }
            }
        });
    }

    protected void bindImage(final ImageViewHolder holder, int position) {
        String path = paths.get(position);
        DebugLog.logLong(TAG, "cur position : " + position + "  path : " + path);
        if (TextUtils.equals("image_none", path)) {   // 添加图片的占位项
            // The add tile keeps the upload icon unscaled and hides both badges, so it cannot be
            // deleted.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.deleteButton.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.upload_image);
        } else if (CommonUtils.startsWith(path, "http")) {
            // Remote items are treated as video: the delete and video badges are shown and the
            // image goes through the shared image loader.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.VISIBLE);
            ImageOptions.getInstance(context)
                    .imageLoader
                    .displayImage(path, holder.imageView);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.videoIcon.setVisibility(View.GONE);
            // Local images are decoded at 100×100 and center-cropped, with the upload icon as
            // placeholder.
            Glide.with(holder.imageView.getContext())
                    .load(path)
                    .placeholder(R.drawable.upload_image)
                    .centerCrop()
                    .override(100, 100)
                    .into(holder.imageView);
        }
    }

    public void setListener(OnMediaDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and convertView is ignored, so the listener bound below
        // always matches this position.
        convertView = LayoutInflater.from(context).inflate(R.layout.select_social_image_item, parent, false);
        ImageViewHolder holder = new ImageViewHolder(convertView);
        convertView.setTag(holder);
        bindImage(holder, position);
        bindDeleteListener(holder, position);
        return convertView;
    }

    public interface OnMediaDeleteListener {
        void onVideoDelete();

        void onImageDelete(String path);

    }

    /**
     * An inner class so that it can read the adapter's radius.
     */
    protected class ImageViewHolder {
        protected final RoundImageView imageView;
        protected final ImageView deleteButton, videoIcon;

        public ImageViewHolder(View itemView) {
            imageView = itemView.findViewById(R.id.iv_create_imageitem);
            imageView.setRectAdius(radius);
            deleteButton = itemView.findViewById(R.id.iv_create_imageitem_delete);
            videoIcon = itemView.findViewById(R.id.iv_isvideo);
        }
    }
}

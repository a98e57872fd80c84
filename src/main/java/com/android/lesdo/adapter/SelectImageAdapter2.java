/*
 * Shows a grid of selected media paths for picking images. "image_none" marks the add-image tile,
 * paths starting with "http" are shown as video with a video icon, and any other path is a local
 * image loaded through Glide. The adapter never removes entries from paths itself. Delete clicks
 * are passed to OnMediaDeleteListener, which is told whether the item was a video or which local
 * image path was removed.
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

public class SelectImageAdapter2 extends BaseAdapter {
    /**
     * Log tag used by bindImage.
     */
    protected static final String TAG = SelectImageAdapter2.class.getSimpleName();
    protected final Context context;
    protected final ArrayList<String> paths;
    protected final int maxCount;
    /**
     * Corner radius applied to each tile's RoundImageView.
     */
    private float radius;
    /**
     * May be null; delete clicks then do nothing.
     */
    private OnMediaDeleteListener listener;


    public SelectImageAdapter2(Context context, ArrayList<String> paths, int maxCount, float radius) {
        this.context = context;
        this.paths = paths;
        this.maxCount = maxCount;
        this.radius = radius;
    }

    private void bindVideoDeleteListener(final ImageViewHolder holder) {
        // Any tap reports a video delete, whatever the item's position, provided paths and
        // listener exist.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paths != null && listener != null) {
                    listener.onVideoDelete();
                }
            }
        });
    }

    /**
     * Shows the delete and video badges and loads the path through the shared image loader, with
     * no scale type change.
     */
    private void showVideoPreview(final ImageViewHolder holder, String path) {
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.videoIcon.setVisibility(View.VISIBLE);
        ImageOptions.getInstance(context)
                .imageLoader
                .displayImage(path, holder.imageView);
    }

    protected void bindDeleteListener(final ImageViewHolder holder, final int position) {
        // The path is captured when the row is bound, so a click reports the path as it was at
        // binding time.
        final String path = paths.get(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The "http" prefix decides the callback. Remote items report a video delete
                    // with no path, and local files report their own path.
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
            // CENTER keeps the upload icon at its natural size, and the delete and video badges
            // are hidden so the add tile cannot be deleted.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.deleteButton.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.upload_image);
        } else if (CommonUtils.startsWith(path, "http")) {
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
            // Local files are loaded at a fixed 100×100 size, center-cropped, with the upload icon
            // shown while loading.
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
        // A new row is inflated on every call and convertView is never reused, so each holder
        // serves exactly one binding.
        convertView = LayoutInflater.from(context).inflate(R.layout.select_image_item, parent, false);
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
     * Not static, so the holder can read the adapter's radius when it is built.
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

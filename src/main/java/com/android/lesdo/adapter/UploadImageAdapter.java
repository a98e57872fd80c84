/*
 * Shows a grid of image paths for upload, with a trailing "+" tile while fewer than maxCount
 * images are held (8 by default). Tapping delete removes the path from the caller's list,
 * refreshes the grid, and then reports the removed position to ResultListener. Any path containing
 * "default" is drawn as the add tile.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.interfaces.ResultListener;
import com.android.lesdo.view.RoundImageView;
import com.braberio.utils.BraberioImage;

import java.util.ArrayList;

public class UploadImageAdapter extends BaseAdapter {
	protected static final String TAG = UploadImageAdapter.class.getSimpleName();
	protected final Context context;
	protected final ArrayList<String> paths;
	protected final int maxCount;
	private ResultListener listener;

	public UploadImageAdapter(Context context, ArrayList<String> paths) {
		// Uses a limit of 8 images.
		this(context, paths, 8);
	}

	public UploadImageAdapter(Context context, ArrayList<String> paths, int maxCount) {
		this.context = context;
		this.paths = paths;
		this.maxCount = maxCount;
	}

	protected void bindDeleteListener(final UploadViewHolder holder, final int position) {
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes from the shared list first and refreshes, so the listener sees the list
				// after removal. The position was captured at bind time, and the refresh rebinds
				// every row with its new position.
				if (paths != null) {
					paths.remove(position);
					notifyDataSetChanged();
					if (listener != null) {
						listener.onCodeChanged(position);
					}
				}
			}
		});
	}

	protected void bindImage(final UploadViewHolder holder, int position) {
        holder.deleteButton.setVisibility(View.VISIBLE);
		String path;
		// The position one past the last path is the extra add slot and gets a placeholder value.
		if (paths != null && position < paths.size()) {
			path = paths.get(position);
		} else {
			path = "camera_default";
		}

		// Any path containing "default", including the placeholder above, is drawn as the centered
		// add icon with delete hidden.
		if (path.contains("default")) { // 最后一个, 因为放的是加号 "+"
			holder.deleteButton.setVisibility(View.GONE);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
			holder.imageView.setImageResource(R.drawable.comment_upload_image);
		} else {
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The upload icon is used as placeholder while the image loads; 0 is passed for the
			// error image.
			BraberioImage.Companion.loadImage(holder.imageView, path, R.drawable.comment_upload_image, 0, false);
		}
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * For example, 3 paths with max 8 give 4 tiles; 8 paths give 8 tiles and no add tile.
	 */
	@Override
	public int getCount() {
		//图片默认加一个
		return paths.size() < maxCount ? paths.size() + 1 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		// Valid only for real paths; asking for the add slot's position throws
		// IndexOutOfBoundsException.
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so rows are never recycled and no stale state
		// carries over.
		convertView = LayoutInflater.from(context).inflate(R.layout.select_image_item, parent, false);
        UploadViewHolder holder = new UploadViewHolder(convertView);
        convertView.setTag(holder);
		// This adapter never shows the video badge.
		holder.videoIcon.setVisibility(View.GONE);
		bindImage(holder, position);
		bindDeleteListener(holder, position);
		return convertView;
	}

	protected class UploadViewHolder {
		protected final RoundImageView imageView;
		protected final ImageView videoIcon;
		protected final ImageView deleteButton;
		public UploadViewHolder(View itemView) {
			imageView = itemView.findViewById(R.id.iv_create_imageitem);
			videoIcon = itemView.findViewById(R.id.iv_isvideo);
			// A fixed corner radius of 6 is used, unlike the other image adapters, which take the
			// radius as an argument.
			imageView.setRectAdius(6);
			deleteButton = itemView.findViewById(R.id.iv_create_imageitem_delete);
		}
	}
}

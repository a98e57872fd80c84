/*
 * Fills a three-column grid with square tiles whose images Glide loads from path strings, drawing
 * a camera placeholder tile for the "camera_default" path. The tile size comes from the screen
 * width and is written into each row's layout params on every bind.
 */
package com.android.braberio.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.bumptech.glide.Glide;
import com.braberio.utils.DensityUtils;
import com.xabber.android.data.Application;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> images;
	private final DisplayMetrics metrics;
	/**
	 * Screen width minus 6 dp of spacing, split in three: a 1080 px wide screen at density 3 gives
	 * (1080 - 18) / 3 = 354 px per tile.
	 */
	private final int itemSize = (CommonUtils.getScreenWidth(Application.getInstance()) - DensityUtils.DensityConverter.dpToPxWithApp(6)) / 3;

	public ImageGridAdapter(Context context, ArrayList<String> images) {
		this.context = context;
		this.images = images;

		// The metrics are read through the Activity's window manager, so context must be an
		// Activity or the cast throws.
		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	/**
	 * Rounds to the nearest pixel: 3 dp at density 1.5 gives (int)(4.5 + 0.5) = 5.
	 */
	public int dpToPx(final int dp) {
		return (int) (dp * metrics.density + 0.5f);
	}

	private class ViewHolder {
		public RelativeLayout layout;
		public ImageView image;
	}

	@Override
	public int getCount() {
		return images.size();
	}
	
	@Override
	public Object getItem(int i) {
		return images.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		// Every item reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		String path;
		
		// An index past the end of the list is drawn as the camera tile.
		if(images != null && images.size() > i){
			path = images.get(i);
		}else{
			path = "camera_default";
		}
		
		ViewHolder holder;
			
		// The camera tile always gets a freshly inflated view instead of a recycled one.
		if(view == null || TextUtils.equals(path,"camera_default")){
			holder = new ViewHolder();

			view = LayoutInflater.from(context).inflate(R.layout.select_image, viewGroup, false);
			holder.image = (ImageView) view.findViewById(R.id.image_view);
			holder.layout = (RelativeLayout) view.findViewById(R.id.rel_main);

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params != null){
			params.width = params.height = itemSize;
			view.setLayoutParams(params);
		}

		if(path.contains("camera_default")){
			holder.image.setScaleType(ImageView.ScaleType.CENTER);
			holder.image.setImageResource(R.drawable.camera_default_album);
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.prompt));
		}else{
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.braberio_green1));
			// Asks Glide to decode at 320 by 320 px and crop to the center, so each tile's bitmap
			// size does not depend on the source image.
			Glide.with(holder.image.getContext())
					.load(path)
					.centerCrop()
					.override(320, 320)
					.into(holder.image);
		}

		return view;
	}
}

/*
 * Shows a three-column grid of image paths in which each tile's check label toggles its path in
 * the caller's selectedImages list, up to maxCount entries. Each toggle updates the confirm view
 * given to setConfirmView with the count and enabled state, then redraws so every selected tile
 * shows its 1-based position in the selection. setConfirmView has to be called before the first
 * tap, since the click handler uses confirmView directly.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import android.annotation.SuppressLint;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.braberio.utils.DensityUtils;
import com.braberio.utils.BraberioImage;
import com.braberio.utils.ToastUtil;
import com.xabber.android.data.Application;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SelectImageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> images;
	private final ArrayList<String> selectedImages;

	/**
	 * The constructor overwrites this value.
	 */
	private int maxCount = 9;

	private TextView confirmView;
	private String confirmText;

	/**
	 * Same tile formula as the image grid: a 1080 px screen at density 3 gives (1080 - 18) / 3 =
	 * 354 px.
	 */
	private final int itemSize = (CommonUtils.getScreenWidth(Application.getInstance()) - DensityUtils.DensityConverter.dpToPxWithApp(6)) / 3;

	public SelectImageAdapter(Context context, ArrayList<String> images, ArrayList<String> selectedImages, int maxCount) {
		this.context = context;
		this.images = images;
		this.maxCount = maxCount;
		this.selectedImages = selectedImages;
	}

	private static class ViewHolder {
		public ImageView image;
		public TextView checkText;
	}

	/**
	 * Stores the button text without a count; the click handler appends "(n)" to it.
	 */
	public void setConfirmView(TextView confirmView, String defaultText) {
		this.confirmView = confirmView;
		this.confirmText = defaultText;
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
		return 0;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		String path;
		
		if(images != null && images.size() > i){
			path = images.get(i);
		}else{
			path = "camera_default";
		}
		
		ViewHolder holder;
			
		// The camera tile always gets a freshly inflated view instead of a recycled one.
		if(view == null || TextUtils.equals(path,"camera_default")){
			holder = new ViewHolder();

			view = LayoutInflater.from(context).inflate(R.layout.item_grid_select_image, viewGroup, false);
			holder.image = (ImageView) view.findViewById(R.id.image_view);
			holder.checkText = (TextView) view.findViewById(R.id.text_check);

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}

		final String finalPath = path;

		// The listener is rebuilt on each bind and captures this tile's path. Tapping a selected
		// path removes it; tapping an unselected one adds it unless maxCount is already reached,
		// in which case a toast naming maxCount is shown and nothing changes.
		holder.checkText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(selectedImages.contains(finalPath)) {
					selectedImages.remove(finalPath);
				} else {
					if(selectedImages.size() >= maxCount){
						ToastUtil.INSTANCE.showToast("只能选择" + maxCount + "张图片");
						return;
					}
					selectedImages.add(finalPath);
				}
				// With confirmText "Send" and two images selected, the view reads "Send(2)" and is
				// enabled; at zero it goes back to "Send" and is disabled.
				if(selectedImages.size() >0 ) {
					confirmView.setText(confirmText+"("+selectedImages.size()+")");
				}else{
					confirmView.setText(confirmText);
				}
				confirmView.setEnabled(selectedImages.size() > 0);
				notifyDataSetChanged();
			}
		});

		ViewGroup.LayoutParams params = view.getLayoutParams();
		if(params != null){
			params.width = params.height = itemSize;
			view.setLayoutParams(params);
		}

		// The camera tile hides its check label, so it can never be selected.
		if(path.contains("camera_default")){
			holder.image.setScaleType(ImageView.ScaleType.CENTER);
			holder.image.setImageResource(R.drawable.camera_default_album);
			holder.checkText.setVisibility(View.GONE);
		}else{
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BraberioImage.Companion.loadImage(holder.image, path, 0, 0,false);
			holder.checkText.setVisibility(View.VISIBLE);
		}

		// The number shown is the selection order: the third path added shows "3", and removing an
		// earlier one shifts later numbers down once notifyDataSetChanged redraws the grid.
		int index = selectedImages.indexOf(path);

		if(index >-1) {
			holder.checkText.setBackgroundResource(R.drawable.bg_item_grid_select_text);
			holder.checkText.setText(String.valueOf(index+1));
		} else {
			holder.checkText.setBackgroundResource(R.drawable.bg_item_grid_unselect_text);
			holder.checkText.setText("");
		}

		return view;
	}
}

/*
 * Base pager adapter that shows one page per photo path: each page is inflated from a shared
 * layout, filled by the subclass's bindItemView, then added to the pager container. The listener
 * fields are only stored here for subclasses to attach.
 */
package com.android.braberio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.braberio.R;

import java.util.ArrayList;

/**
 * 图片浏览适配器基类
 */
public abstract class AbsPhotoAdapter extends PagerAdapter {
	
	protected final Context context;
	/**
	 * getCount reads this list's size on every call, so changes to it must be followed by
	 * notifyDataSetChanged.
	 */
	protected final ArrayList<String> photoPaths;
	public View.OnClickListener clickListener;
	public uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener tapListener;
	
	public AbsPhotoAdapter(Context context, ArrayList<String> photoPaths) {
		this.context = context;
		this.photoPaths = photoPaths;
	}
	
	/**
	 * 设置图片点击监听器
	 * @param listener 监听器
	 */
	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
	/**
	 * 设置图片点击监听器
	 * @param listener 监听器
	 */
	public void setTapListener(uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener listener) {
		this.tapListener = listener;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public int getCount() {
		return photoPaths.size();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View layout = View.inflate(context, R.layout.show_photo_item, null);
		
		// Binding runs before addView, so the subclass fills the page while it is still detached.
		bindItemView(layout, position);
		
		container.addView(layout);
		return layout;
	}
	
	/**
	 * 绑定控件数据
	 * @param layout
	 * @param position
	 */
	protected abstract void bindItemView(View layout, int position);
	
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Identity comparison works because instantiateItem returns the inflated layout itself as
		// the page key.
		return view == obj;
	}
	
}

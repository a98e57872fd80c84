package com.android.braberio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.DialogUtils;

import java.util.ArrayList;

public class AlbumPagerAdapter extends AbsPhotoAdapter {

	private static final String TAG = AlbumPagerAdapter.class.getSimpleName();
	private final ArrayList<String> paths;
	private LayoutInflater inflater;
	private int screenSize;
	private Context context2;

	public AlbumPagerAdapter(Context context, ArrayList<String> photoPaths,
			LayoutInflater inflater) {
		super(context, photoPaths);
		this.paths = photoPaths;
		this.inflater = inflater;
		context2 = context;
		screenSize = CommonUtils.getScreenSize(context).x;

	}

	/**
	 * Decodes the image file, sampled down so that its longer side fits the
	 * screen size, and rotated by the angle stored in the file.
	 * 
	 * @param path
	 *            The path of the image file
	 * @return The sampled and rotated bitmap
	 */
	private Bitmap decodeSampled(String path) throws Exception {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inJustDecodeBounds = false;
		int width = options.outWidth;
		int height = options.outHeight;

		int inSampleSize = 1;
		int screenWidth = screenSize;
		int screenHeight = screenSize;
		if (width >= height && width > screenWidth) {
			// Truncated ratio, e.g. a 3000px wide image on a 1080 screen gives 2; square images
			// take this branch too.
			inSampleSize = (int) (width / (float) screenWidth);
		} else if (width < height && height > screenHeight) {
			inSampleSize = (int) (height / (float) screenHeight);
		}

		// Decode bitmap with inSampleSize set
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		options.inSampleSize = inSampleSize;

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;

		// bitmap rotate
		int angle = CommonUtils.getImageRotation(path);
		// The bounds pass above reads no pixels; this second decode allocates the bitmap at the
		// chosen sample size.
		Bitmap bitmapTmp = BitmapFactory.decodeFile(path, options);
		return CommonUtils.rotateBitmap(angle, bitmapTmp);

	}

	private Bitmap loadBitmap(String path) {
		try {
			
			// Only paths naming sdcard or storage are decoded; any other path, or a decode
			// failure, yields null and an empty ImageView.
			if (path.toLowerCase().contains("sdcard") || path.toLowerCase().contains("storage")) {
				return decodeSampled(path);
			} 
		} catch (Exception e) {
			DebugLog.logLong(TAG, " bitmap is large");
		}
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View layout = inflater.inflate(R.layout.image_show, null);
		ImageView showPhoto = (ImageView) layout
				.findViewById(R.id.iv_show_photo);

		String photoPath = paths.get(position);
		// Tagging with the path lets a click handler find which photo was tapped.
		showPhoto.setTag(photoPath);

		if (TextUtils.isEmpty(photoPath)) {
			DialogUtils.showLongToast(context2.getApplicationContext(),
					"");
		} else {
			showPhoto.setImageBitmap(loadBitmap(photoPath));
		}
		showPhoto.setOnClickListener(clickListener);

		container.addView(layout);
		return layout;
	}

	/**
	 * instantiateItem is overridden here, so this hook is never reached from the base class.
	 */
	@Override
	protected void bindItemView(View view, int position) {

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

}

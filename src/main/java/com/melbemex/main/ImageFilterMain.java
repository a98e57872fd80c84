/*
 * Shows a photo, lets the user run an image filter on it, and uploads the result. onCreate reads
 * the photo Uri, the authorization type and the registration flag from the launching intent. It
 * decodes the photo scaled to the screen width into mBitmap and fills the filter gallery.
 * FilterTask runs a FilterEffect on mBitmap off the UI thread and leaves its output in
 * mfilteredBitmap, which onPostExecute displays. Tapping the right title button JPEG-compresses
 * that bitmap (or mBitmap if no filter has finished), Base64-encodes it and sends it through
 * NetworkManager.
 */
package com.melbemex.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.BaseActivity;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.NetworkManager;
import com.braberio.utils.ToastUtil;

import filter.image.FilterEffect;
import filter.image.FilterImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick serves both the title area, which toggles authType, and the right title button,
 * which starts the upload.
 */
public class ImageFilterMain extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ImageFilterMain";
	/**
	 * Holds the views of one recycled gallery cell, so findViewById runs only when the cell is
	 * first inflated.
	 */
	public class PhotoItemHolder {
		ImageView thumbnail;
		TextView title;
	}
	private int height;
	private int width;

	/**
	 * A value of "1" hides the lock icon in onCreate; "2" and "3" are toggled by onClick; the
	 * value is passed into the upload request.
	 */
	private String authType; //照片授权类型
	private ImageButton title_left_btn;
	private ImageButton title_right_btn;
	private TextView title_text;
	private ImageView iv_authorType;

	/**
	 * Backs the filter gallery; items drives both the count and the effect that getItem returns.
	 */
	public class FilterAdapter extends BaseAdapter {

		private final List<FilterItem> items = new ArrayList<FilterItem>();
		private final Context context;

		public FilterAdapter(Context context) {
			super();
			this.context = context;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			// Positions past the end give null instead of throwing.
			return (position < items.size()) ? items.get(position).effect : null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a cell only when convertView is null, then binds the icon and label of items at
		 * position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoItemHolder holder = null;
			View view = convertView;
			if (view == null) {
				holder = new PhotoItemHolder();

				view = View.inflate(context, R.layout.photo_filter_item, null);

				holder.thumbnail = (ImageView) view.findViewById(R.id.iv_photo_item);
				holder.title = (TextView) view.findViewById(R.id.tv_photo_item);
				view.setTag(holder);
			} else {
				holder = (PhotoItemHolder) view.getTag();
			}

			holder.thumbnail.setImageResource(items.get(position).iconRes);
			holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.title.setText(items.get(position).label);
			return view;
		}

		private class FilterItem {

			public int iconRes;
			public FilterEffect effect;
			public String label;

			public FilterItem(int iconRes, FilterEffect effect, String label) {
				this.iconRes = iconRes;
				this.effect = effect;
				this.label = label;
			}

		}

	}

	private ImageView imageView;

	private Uri mSaveUri; // 照片保存URL

	/**
	 * Read from the intent and false by default; when true, uploadPhoto also saves the bitmap to
	 * mSaveUri's path and no loading indicator is shown.
	 */
	private boolean isRegister; //是否是新注册进来上传头像
	private TextView textView;
	/**
	 * Written by FilterTask on its worker thread and read on the UI thread; while still null,
	 * uploadPhoto sends mBitmap instead.
	 */
	private Bitmap mfilteredBitmap;
	private Bitmap mBitmap;
	private ProgressDialog progressDialog;

	boolean isRunning;

	/**
	 * Always returns null; its result travels through the mfilteredBitmap field instead.
	 */
	public class FilterTask extends AsyncTask<Void, Void, Object[]> {

		private final FilterEffect effect;
		private Activity activity = null;

		public FilterTask(Activity activity, FilterEffect effect) {
			this.effect = effect;
			this.activity = activity;
		}

		@Override
		public Object[] doInBackground(Void... params) {
			FilterImage img = null;
			try {
				img = new FilterImage(mBitmap);
				// With a null effect, mfilteredBitmap becomes toBitmap() of the unfiltered image.
				if (effect != null) {
					img = effect.apply(img);
					img.applyPixels();
				}
				mfilteredBitmap = img.toBitmap();
			} catch (Exception e) {
				// A failed filter run discards its destination bitmap
				if (img != null && !img.destImage.isRecycled()) {
					Log.d(TAG, "doInBackground img.destImage recycle");
					img.destImage.recycle();
					img.destImage = null;
					System.gc();
				}
			} finally {
				// Only drops the reference; the source bitmap is still owned by the activity
				if (img != null && !img.image.isRecycled()) {
					Log.d(TAG, "doInBackground img.image recycle");
					img.image = null;
					System.gc();
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ToastUtil.showToast(ImageFilterMain.this, "图片正在渲染...");
		}

		@Override
		protected void onPostExecute(Object[] result) {
			// If the source failed to decode, the view is left unchanged.
			if (mBitmap == null) {
			} else {
				imageView.setImageBitmap(mfilteredBitmap);
			}
			// doInBackground catches exceptions itself, so a failed run still reaches this point
			// and clears the flag.
			isRunning = false;
		}

	}

	/**
	 * Starts on position 2, animates for 3000 ms and draws unselected items at 30% alpha; taps go
	 * to FilterItemClickListener.
	 */
	private void LoadImageFilter() {
		final Gallery gallery = (Gallery) findViewById(R.id.galleryFilter);
		final FilterAdapter adapter = new FilterAdapter(this);

		gallery.setAdapter(new FilterAdapter(this));
		gallery.setSelection(2);
		gallery.setAnimationDuration(3000);
		gallery.setUnselectedAlpha(0.3f);
		gallery.setOnItemClickListener(new FilterItemClickListener(this, adapter));
	}

	/**
	 * options must already hold the bounds from an inJustDecodeBounds pass. Example: 3000x4000
	 * against 720x1280 gives heightRatio round(3.125)=3 and widthRatio round(4.17)=4, so 4 is
	 * chosen and about 750x1000 is decoded.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float)height / (float)reqHeight);
			final int widthRatio = Math.round((float)width / (float)reqWidth);

			// Choose the larger ratio so that both dimensions fit within the requested size.
			inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}


	/**
	 * 根据 Uri 压缩图片
	 */
	private Bitmap compressImageFromUri (Uri uri) throws Exception {

		// The first pass reads only the bounds; the stream is reopened below because that pass has
		// consumed it.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		InputStream input = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(input, null, opts);
		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;
		float size = 0f;
		// 以屏幕宽度为标准
		if (w > h && w > width) {
			size = w / (float) width;
		} else if (w < h && h > width) {
			size = opts.outHeight / (float) width;
		}

		// Example with width 1080: a 4000x3000 landscape gives 3.70, truncated to 3, so about
		// 1333x1000. A square image matches neither branch, so size stays 0 and the sample size is
		// 1.
		opts.inSampleSize = (int) size <= 0 ? 1 : (int)size ;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		input = getContentResolver().openInputStream(uri);
		return BitmapFactory.decodeStream(input, null, opts);
	}
	/**
	 * Also stores the result in mBitmap. Any failure, including a null uri, is caught and yields
	 * null, which onCreate then assigns to mBitmap.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		LogUtil.debug(TAG, "decodeUriAsBitmap");
		try {
			LogUtil.debug(TAG, "uri " + uri.toString());
			mBitmap = compressImageFromUri(uri);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mBitmap;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_filter);
		initTitleBar();
		//获取屏幕宽度
		width = CommonUtils.getScreenWidth(this);
		isUpdating = false;
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		// Needs the intent to carry extras; a missing "uri" reaches decoding as null and gives a
		// null bitmap.
		mSaveUri = (Uri) getIntent().getExtras().getParcelable("uri");
		authType = getIntent().getStringExtra("authType");
		imageView = (ImageView) findViewById(R.id.imgfilter);
		textView = (TextView) findViewById(R.id.runtime);
		// width must be set before this call, since compressImageFromUri divides by it.
		mBitmap = decodeUriAsBitmap(mSaveUri);
		findViewById(R.id.ll_title).setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		iv_authorType  = (ImageView) findViewById(R.id.iv_authorType);
		if (TextUtils.equals(authType,"1")) {
			iv_authorType.setVisibility(View.GONE);
		}
		imageView.setImageBitmap(mBitmap);
		LoadImageFilter();
	}

	/**
	 * Only the right button gets a listener here, and it routes to onClick.
	 */
	private void initTitleBar() {
		title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
		title_right_btn = (ImageButton)findViewById(R.id.title_right_btn);
		title_right_btn.setOnClickListener(this);
	}

	@Override
	public void onRightBtnClick(View view) {
	}
	@Override
	public void onLeftBtnClick(View view) {
		finish();
	}

	/**
	 * Set on entry to updateImage so repeated taps are ignored; uploadPhoto clears it when
	 * encoding fails.
	 */
	boolean isUpdating;
	public void updateImage() {
		if (isUpdating) {
			return;
		}
		isUpdating = true;
		// A failure while showing the loading indicator is only logged, and the upload still goes
		// ahead.
		try {
			//新注册头像编辑自动保存到本地，
			if (!isRegister) {
				ToastUtil.showLoading(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		uploadPhoto();
	}

	private void uploadPhoto() {
		String base64 = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (mfilteredBitmap == null) {
				mfilteredBitmap = mBitmap;
			}
			LogUtil.info(TAG, "uploadPhoto bitmap != null");
			mfilteredBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 100;
			// Re-encodes at quality 100, 95, 90 … 0, stopping once the output is at most 512000
			// bytes; if quality 0 is still larger, that output is sent.
			while (baos.size() > 500 * 1024 && options >= 0) {
				//大于500K的图片进行循环压缩
				baos.reset();
				mfilteredBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				options -= 5;
				//每次减5
			}
			// Saves the bitmap object, not the JPEG bytes in baos, to the file path of mSaveUri.
			if (isRegister) {
				//新用户注册进来上传头像，会先把压缩后的图片存在本地
				CommonUtils.saveBitmap(mfilteredBitmap, mSaveUri.getPath());
			}
			LogUtil.debug(TAG, "\u4e0a\u4f20\u662f\u7684\u5927\u5c0f" + baos.size());
			byte[] bytes = baos.toByteArray(); // 转为byte数组
			baos.close();
			base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			isUpdating = false;
			return;
		}

		// The first argument is the length of the Base64 text as a decimal string, not the length
		// of the raw JPEG.
		String buildPushPhotoBody = ApiRequestHelper.getInstance(this).buildUploadPicRequest(String.valueOf(base64.length()), base64, authType, "");
		NetworkManager.getInstance(this).request(buildPushPhotoBody, NetworkManager.UPLOAD_PHOTO, new UploadPhotoCallback(this, this));
		mSaveUri = null;

	}

	/**
	 * Decodes at a sample size for 720x1280, re-encodes as JPEG at quality 1 and decodes those
	 * bytes back into a new bitmap. The intermediate bitmap is recycled only if compression
	 * succeeded. Returns null if the first decode fails or any exception occurs.
	 */
	public Bitmap getSmallBitmap(Uri uri) {
		LogUtil.debug(TAG, "getSmallBitmap");
		Bitmap bit = null;
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
			options.inSampleSize = calculateInSampleSize(options, 720, 1280);
			options.inJustDecodeBounds = false;
			bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
			if (bit == null) {
				return null;
			}
			baos = new ByteArrayOutputStream();
			int byteCount = bit.getByteCount();
			LogUtil.debug(TAG, "byteCount" + byteCount);
			int i = byteCount / (100 * 1024);
			double j = 1D;
			if ((i) > 100) {
				LogUtil.debug(TAG, "cou > 100");
				j = 1;
			} else {
				LogUtil.debug(TAG, "cou < 100");
				j = i > 0 ? (100 / i) : 100;
			}
			LogUtil.debug(TAG, j + "");
			ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
			baos1.reset();
			boolean compress = bit.compress(Bitmap.CompressFormat.JPEG, 1, baos1);
			if(compress){
				bit.recycle();
			}
			LogUtil.debug(TAG,compress + "size" + baos1.size());
			byte[] byteArray = baos1.toByteArray();
			LogUtil.debug(TAG,compress + "byteArraysize" + byteArray.length);
			InputStream baosinputStream = new ByteArrayInputStream(byteArray);
			bitmap = BitmapFactory.decodeStream(baosinputStream);
			LogUtil.debug(TAG,"newbitmapsize" + bitmap.getByteCount());
			return bitmap;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}


	/**
	 * When no filter has run, uploadPhoto makes mfilteredBitmap the same object as mBitmap; the
	 * second isRecycled check then skips it, so it is recycled only once.
	 */
	@Override
	public void onDestroy() {
		if (mfilteredBitmap != null && mfilteredBitmap.isRecycled() == false) {
			mfilteredBitmap.recycle();
			mfilteredBitmap = null;
		}
		if (mBitmap != null && mBitmap.isRecycled() == false) {
			mBitmap.recycle();
			mBitmap = null;
		}
		System.gc();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title:
				// Only "2" and "3" swap with each other, updating the label and lock icon; any
				// other value, including "1" or null, leaves authType unchanged.
				if (TextUtils.equals("2",authType)) {
					title_text.setText("仅好友可见");
					iv_authorType.setBackgroundResource(R.drawable.image_lock_closed);
					authType = "3";
				} else if (TextUtils.equals("3",authType)) {
					title_text.setText("所有人可见");
					iv_authorType.setBackgroundResource(R.drawable.image_lock_open);
					authType = "2";
				}
				break;
			case R.id.title_right_btn:
				updateImage();
				break;
			default:
				break;
		}
	}
}

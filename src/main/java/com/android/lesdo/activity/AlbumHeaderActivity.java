/*
 * Lets the user pick one picture for a profile header, either from the device gallery grouped by
 * folder or from a new camera shot, then hands it to ClipPictureActivity for cropping and returns
 * that activity's result to the caller. The static start methods launch the screen with an
 * "authType" extra, and that value is passed on to ClipPictureActivity. onCreate builds the views
 * and loads photos in the background once storage permission is granted. Both the grid and the
 * folder list read from the shared dataList and listDir. imageuri and imageUrl are saved across
 * recreation so a camera or crop result can still be handled.
 */
package com.android.lesdo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.lesdo.R;
import com.android.braberio.adapter.FolderListAdapter;
import com.android.braberio.adapter.ImageGridAdapter;
import com.android.lesdo.domain.FloderItem;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.utilcode.util.FileUriUtils;
import com.braberio.base.activity.BraberioBaseActivity;
import com.braberio.base.dialogs.DialogMediaPermission;
import com.braberio.mine.dialog.DialogHeadTip;
import com.braberio.utils.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumHeaderActivity extends BraberioBaseActivity {
	/**
	 * Camera shots are written under this folder below the external storage root, and the same
	 * string is used to resolve the real path of a capture result.
	 */
	private static final String PHOTO_DIR = "/braberio/photoimage";

	/**
	 * Request codes told apart in onActivityResult: a camera capture result leads on to cropping,
	 * and a crop result ends this activity.
	 */
	private static final int REQUEST_CAPTURE = 5;
	private static final int REQUEST_CLIP = 6;

	protected static final String TAG = "AlbumHeaderActivity";

	private GridView myGrid;
	private ImageGridAdapter adapter;
	/**
	 * Backing list of the image grid; its contents are replaced in place and the adapter is
	 * notified, so the adapter keeps the same list instance.
	 */
	private final ArrayList<String> dataList = new ArrayList<>();
	private final ArrayList<FloderItem> listDir = new ArrayList<>();
	private Uri imageuri;
	private String imageUrl;
	private RelativeLayout rel_floders;
	private FloderItem currentFloder;
	private TextView dir_button;
	private TextView ok_button;
	private String okText;
	/**
	 * Filled by getPhotoPaths on a background thread and read in onPostExecute, keyed by the media
	 * bucket (folder) name.
	 */
	private HashMap<String, FloderItem> mGruopMap = new HashMap<>();
	private ListView lvFloder;
	private FolderListAdapter lvAdapter;
	private ProgressBar progressbar;
	private AppCompatImageView iv_face_tip;


	/**
	 *
	 * @param activity 项目中的Activity
	 * @param requestCode 请求码
	 */
	public static void startAlbumAuth2(final Activity activity, int requestCode) {
		// Opens the picker directly with authType "2"; the result goes to the given activity's
		// onActivityResult under requestCode.
		Intent intent = new Intent(activity, AlbumHeaderActivity.class);
		intent.putExtra("size", 1);
		intent.putExtra("authType", "2");

		activity.startActivityForResult(intent, requestCode);
	}


	/**
	 * 不弹窗，直接打开相册
	 */
	public static void startAlbumAuth4(final Activity activity,  int requestCode) {
		// Same as startAlbumAuth2 but with authType "4", which makes onCreate show the face tip
		// image.
		Intent intent = new Intent(activity, AlbumHeaderActivity.class);
		intent.putExtra("size", 1);
		intent.putExtra("authType", "4");
		activity.startActivityForResult(intent, requestCode);
	}


	/**
	 * @param activity 项目中的Activity
	 * @param requestCode 请求码
	 */
	public static void startAlbumAuth1(final Activity activity,final int requestCode) {
		// The launch is wrapped in a Runnable handed to DialogHeadTip together with authType "1",
		// so the picker opens only when the dialog runs it.
		final DialogHeadTip dialogHeadTip = new DialogHeadTip(activity);
		dialogHeadTip.showWithAuthType(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, AlbumHeaderActivity.class);
				intent.putExtra("size", 1);
				intent.putExtra("authType", "1");

				activity.startActivityForResult(intent, requestCode);

			}
		}, "1");
	}

	/**
	 * @param activity 项目中的Activity
	 * @param mine  发起请求并接收结果的Fragment
	 * @param requestCode 请求码
	 */
	public static void startAlbumAuth5(final Activity activity,final Fragment mine,final int requestCode) {
		final DialogHeadTip dialogHeadTip = new DialogHeadTip(activity);
		dialogHeadTip.showWithAuthType(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, AlbumHeaderActivity.class);
				intent.putExtra("size", 1);
				intent.putExtra("authType", "5");

				// Started from the Fragment, so the result is delivered to that Fragment's
				// onActivityResult rather than the activity's.
				mine.startActivityForResult(intent, requestCode);

			}
		}, "5");
	}

	/**
	 * Leaves imageuri null when no SD card is present or the folder cannot be created, and a later
	 * capture result is then ignored by the null check in onActivityResult.
	 */
	private void prepareCaptureUri() {
		if (!CommonUtils.hasSdcard()) {
			return;
		}

		File cameraFile = new File(FileUriUtils.getExternalStorageRoot(), PHOTO_DIR);
		if (!cameraFile.exists()) {
			if (!cameraFile.mkdirs()) {
				return;
			}
		}

		// The file name is the current millisecond time plus ".jpg", so each call gives a new
		// name.
		File file = new File(cameraFile.getPath() + File.separator
				+ System.currentTimeMillis() + ".jpg");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		imageuri = FileUriUtils.getUriForFile(this ,file);
	}

	private ArrayList<String> getPhotoPaths() {
		ArrayList<String> list = new ArrayList<>();
		Cursor mCursor;
		String[] mediaColumns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME };
		try {
			Intent i = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			@SuppressWarnings("deprecation")
			Cursor cursor = this.managedQuery(i.getData(), mediaColumns, null, null, MediaStore.MediaColumns.DATE_TAKEN +" DESC");

			mCursor = cursor;
			// Rows arrive newest first (DATE_TAKEN DESC), so both the full list and each folder's
			// list keep that order.
			while(mCursor.moveToNext()) {
				String path = mCursor.getString(0);
				String dirName = mCursor.getString(1);
				// The first photo seen in a bucket creates its FloderItem, and later photos are
				// appended to that item's list.
				if (mGruopMap.containsKey(dirName)){
					mGruopMap.get(dirName).getPhotos().add(path);
				}else {
					ArrayList<String> addList = new ArrayList<>();
					addList.add(path);
					FloderItem floderItem = new FloderItem();
					floderItem.setName(dirName);
					floderItem.setPhotos(addList);
					mGruopMap.put(dirName, floderItem);
				}
				list.add(new File(path).getAbsolutePath());
			}
		}
		catch(Exception e) {

		}
		// Any exception while querying is swallowed, so the caller may get an empty or partial
		// list.
		return list;
	}


	private void startCamera() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full image to imageuri, which prepareCaptureUri must have set
		// beforehand.
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
		startActivityForResult(captureIntent, REQUEST_CAPTURE);
	}

	private void init() {
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		progressbar.setVisibility(View.GONE);
		myGrid = (GridView) findViewById(R.id.myGrid);
		adapter = new ImageGridAdapter(this, dataList);
        myGrid.setAdapter(adapter);

        // Any AsyncTask started here delivers onPostExecute on the main thread only after onCreate
        // returns, so lvAdapter and the other fields assigned below are set by then.
        refreshData();
		rel_floders = (RelativeLayout) findViewById(R.id.rel_floders);
		lvFloder = (ListView) findViewById(R.id.lv_floders);
		lvAdapter = new FolderListAdapter(AlbumHeaderActivity.this, listDir);
		lvFloder.setAdapter(lvAdapter);

		dir_button = (TextView) findViewById(R.id.dir_button);
		ok_button = (TextView) findViewById(R.id.ok_button);
		// Falls back to "完成" as the confirm label when okText was never set.
		if (TextUtils.isEmpty(okText))
			okText = "完成";
		ok_button.setText(okText);

		dir_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rel_floders.setVisibility(View.VISIBLE);
			}
		});
		rel_floders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rel_floders.setVisibility(View.GONE);
			}
		});


		lvFloder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				FloderItem folderItem = listDir.get(position);
				AlbumHeaderActivity.this.currentFloder = folderItem;
				// Selecting a folder replaces the grid contents with that folder's photos and
				// closes the folder overlay.
				dataList.clear();
				dataList.addAll(folderItem.getPhotos());
				adapter.notifyDataSetChanged();
				dir_button.setText(folderItem.getName());
				rel_floders.setVisibility(View.GONE);
			}
		});
	}



	private void initListener() {
		this.findViewById(R.id.left_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                onBackPressed();
			}
		});

		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only String items (file paths) start cropping, and imageUrl keeps the path so it
				// survives recreation.
				Object obj = parent.getAdapter().getItem(position);
				if (obj instanceof String) {
					imageUrl = ((String) obj);
					startClip(((String) obj));
				}
			}
		});
	}



	private void refreshData() {
		int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Without storage permission a tip is shown with request code 215, and
		// onRequestPermissionsResult calls refreshData again once permission is granted.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// 215: storage permission request code
			PermissionHelper.INSTANCE.showPermissionTip(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 215, getString(R.string.permission_sdcard_title), getString(R.string.permission_sdcard_detail), true);
		}else {
			new AsyncTask<Void, Void, ArrayList<String>>(){

				@Override
				protected ArrayList<String> doInBackground(Void... params) {
					return getPhotoPaths();
				}

				@Override
				protected void onPostExecute(ArrayList<String> result) {
					// Skips UI updates if the activity is finishing by the time loading completes.
					if (AlbumHeaderActivity.this.isFinishing()) {
						return;
					}
					// The synthetic "所有图片" entry holds every photo and is put first in listDir,
					// followed by one entry per bucket from mGruopMap in that map's iteration
					// order.
					currentFloder = new FloderItem("所有图片", result.size(), result);
					listDir.add(currentFloder);
					listDir.addAll(mGruopMap.values());
					lvAdapter.notifyDataSetChanged();
					progressbar.setVisibility(View.GONE);
					dataList.clear();
					dataList.addAll(currentFloder.getPhotos());
					adapter.notifyDataSetChanged();
				}

				@Override
				protected void onPreExecute() {
					progressbar.setVisibility(View.VISIBLE);
					super.onPreExecute();
				}

			}.execute();
		}



	}
	
	




	public void startClip(String imageUrl) {
		// The authType extra this activity was started with is forwarded unchanged to the crop
		// screen.
		Intent intent = ClipPictureActivity.newIntent(this, imageUrl, getIntent().getStringExtra("authType"));
		startActivityForResult(intent, REQUEST_CLIP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results fall through to super without further handling.
		if (RESULT_OK == resultCode) {

			switch (requestCode) {
			case REQUEST_CAPTURE:
				if (imageuri != null) {
					File file = new File(
							(CommonUtils.getRealPathFromUri(imageuri, PHOTO_DIR)));
					// Asks the media scanner to index the new camera file so it shows in the
					// gallery.
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageuri));
					imageUrl = file.getAbsolutePath();
					AppLog.logInfo("imageUrl : "+imageUrl);
					startClip(CommonUtils.getRealPathFromUri(imageuri, PHOTO_DIR));
				}
				break;
			case REQUEST_CLIP:
				AppLog.logInfo("RESULT_CLIP "+imageUrl);
				// The crop screen's result Intent is passed back to whoever launched this picker,
				// and this activity then closes.
				setResult(RESULT_OK, data);
				finish();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, which runs later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_header);
		init();
		initListener();
		String imageUriString = null;
		// After recreation, restores the pending capture target and the chosen path; if no capture
		// URI was saved, a fresh one is prepared.
		if (savedInstanceState != null){
			AppLog.logInfo("imageUrl" + imageUrl);
			imageUriString = savedInstanceState.getString("imageuri");
			imageUrl = savedInstanceState.getString("url");
			AppLog.logInfo("imageUrl" + imageUrl);
		}
		if (TextUtils.isEmpty(imageUriString)){
			prepareCaptureUri();
		}else {
			imageuri = Uri.parse(imageUriString);
		}

		String authType = getIntent().getStringExtra("authType");
		iv_face_tip = findViewById(R.id.iv_face_tip);
		// Only authType "4" shows the face tip image.
		if(authType!=null&&authType.equals("4")){
			iv_face_tip.setVisibility(View.VISIBLE);
		}else {
			iv_face_tip.setVisibility(View.GONE);
		}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// 213 and 215 are the camera and storage permission request codes; a camera grant opens
		// the camera, and a storage grant reloads the gallery.
		switch (requestCode) {
			// camera permission request code
			case 213:
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					startCamera();
				}else {
					new DialogMediaPermission(this).showPermissionDenied(3,null);
				}
				break;
			// storage permission request code
			case 215:
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					refreshData();
				}else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// On storage denial the permission dialog is shown with a Runnable
							// that leaves this screen through onBackPressed.
							new DialogMediaPermission(AlbumHeaderActivity.this).showPermissionDenied(4, new Runnable() {
								@Override
								public void run() {
									onBackPressed();
								}
							});
						}
					});
				}

				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (imageuri != null){
			// Saved under keys that onCreate reads back when the activity is recreated.
			outState.putString("imageuri", imageuri.getPath());
		}
		if (!TextUtils.isEmpty(imageUrl)){
			outState.putString("url", imageUrl);
		}
		super.onSaveInstanceState(outState);
	}
}

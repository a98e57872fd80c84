/*
 * Photo picker that lists gallery images in a three-column grid and groups them by bucket into
 * folders. It returns the chosen file paths to the caller under "dataList" with RESULT_OK.
 * selectedPaths is created in readIntentExtras and handed to PhotoAdapter in initViews. After that
 * it is only changed in place, so the adapter and this activity keep sharing one list. A camera
 * shot (REQUEST_CAMERA) is written to the Uri prepared in onCreate and returned at once. The
 * preview screen (REQUEST_PREVIEW) sends back either an updated selection (result 6) or a final
 * choice (result 7). Back press and the OK path also finish with the current selection.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.activity.BigImageShowTestActivity;
import com.android.braberio.adapter.FolderListAdapter;
import com.android.lesdo.adapter.PhotoAdapter;
import com.android.lesdo.domain.FloderItem;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.utilcode.util.FileUriUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class AlbumRecActivity extends Activity {
    /**
     * Request code of taking photo
     */
    private static final int REQUEST_CAMERA = 5;
    /**
     * 预览照片
     */
    private static final int REQUEST_PREVIEW = 6;

    /**
     * Appended to the external storage root; prepareCameraUri and createPhotoFilePath both name
     * files here as current-millis plus ".jpg".
     */
    private static final String PHOTO_DIR = "/braberio/photoimage";

    protected static final String TAG = "AlbumRecActivity";

    private RecyclerView photoGrid;

    ProgressBar progressBar;

    PhotoAdapter photoAdapter;

    private LinearLayout selectedImageLayout;

    private Button okButton;

    private TextView pickNumText;

    private HorizontalScrollView selectedScrollView;

    private Uri imageUri;

    RelativeLayout folderLayout;

    private ListView folderList;

    Button dirButton;
    FolderListAdapter folderAdapter;

    FloderItem currentFolder;
    private TextView titleView;

    private String title;

    private String completeText;

    /**
     * This list is handed to PhotoAdapter as the grid's data; queryGalleryPaths fills a local list
     * of the same name, not this field.
     */
    final ArrayList<String> allPhotos = new ArrayList<String>();

    /**
     * used for determine specified view is exist
     */
    private final HashMap<String, ImageView> selectedViews = new HashMap<String, ImageView>();

    /**
     * Reassigned in readIntentExtras before initViews passes it to PhotoAdapter. After that it is
     * only cleared and refilled, so the adapter keeps the same reference.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();

    /**
     * Selection limit taken from the "size" extra, 0 when absent, and shown as the denominator of
     * the "n/max" counter.
     */
    private int maxSize = 0;

    final ArrayList<FloderItem> folders = new ArrayList<FloderItem>();

    /**
     * Maps bucket name to FloderItem; filled by queryGalleryPaths and not cleared in the code
     * shown.
     */
    HashMap<String, FloderItem> folderMap = new HashMap<String, FloderItem>();

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);

        // A camera result ignores the returned intent and uses the Uri prepared in onCreate. When
        // imageUri is null (no storage, or mkdirs failed), the shot is dropped.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CAMERA) {
            if (imageUri != null) {
                LogUtil.info(TAG, "imageUri.getPath()" + imageUri.getPath());
                File file = new File(imageUri.getPath());
                LogUtil.info(TAG, "file Path " + file.getAbsolutePath());
                selectedPaths.add(file.getAbsolutePath());
                finishWithPaths(selectedPaths);
                // The media-scan broadcast asks the system to index the new file; it runs after
                // finish has already been requested.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == REQUEST_PREVIEW) {
            // return from preview mode
            if (data != null) {
                selectedPaths.clear();
                photoAdapter.notifyDataSetChanged();
                // retrieve values
                @SuppressWarnings("unchecked")
                ArrayList<String> list = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                // addAll on the existing list, rather than a new list, keeps the adapter's
                // reference valid. Example: preview returns [a, b] with maxSize 9, so the counter
                // shows "2/9".
                selectedPaths.addAll(list);
                photoAdapter.notifyDataSetChanged();
                pickNumText.setText(selectedPaths.size() + "/" + maxSize);
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == 7) {
            // return choice
            // got image list
            if (data != null) {
                @SuppressWarnings("unchecked")
                ArrayList<String> list = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                selectedPaths.clear();
                selectedPaths.addAll(list);
                finishWithPaths(selectedPaths);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back press returns the current selection as RESULT_OK instead of cancelling.
        finishWithPaths(selectedPaths);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_re);

        // readIntentExtras must run first because initViews reads title, completeText, maxSize and
        // selectedPaths. bindListeners must follow initViews because it uses the buttons and lists
        // that initViews looks up.
        readIntentExtras();
        initViews();
        bindListeners();
        prepareCameraUri();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(title);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        // grid view
        photoGrid = (RecyclerView) findViewById(R.id.myGrid);
        photoAdapter = new PhotoAdapter(AlbumRecActivity.this, allPhotos, selectedPaths);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        photoGrid.setItemAnimator(new DefaultItemAnimator());
        photoGrid.setAdapter(photoAdapter);
        loadPhotosAsync();
        // selectedImageLayout
        selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
        // pick number
        okButton = (Button) findViewById(R.id.ok_button);
        okButton.setText(completeText);
        pickNumText = (TextView) findViewById(R.id.tv_pick_num);
        // horizontal scroll view of choice
        selectedScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        // Needs pickNumText and selectedImageLayout assigned above. Because the selection starts
        // empty, at startup this only sets the counter, e.g. "0/9".
        refreshSelectedViews();

        // 文件夹布局
        folderLayout = (RelativeLayout) findViewById(R.id.rel_floders);
        folderList = (ListView) findViewById(R.id.lv_floders);
        folderAdapter = new FolderListAdapter(this, folders);
        folderList.setAdapter(folderAdapter);

        // 所有照片/文件夹条
        dirButton = (Button) findViewById(R.id.dir_button);
    }

    private void prepareCameraUri() {
        // Without a storage card imageUri stays null, and camera results are then ignored.
        if (!CommonUtils.hasSdCard()) {
            LogUtil.info(TAG, "没有外部储存卡");
            return;
        }
        File photoFolder = new File(FileUriUtils.getExternalStorageRoot(), PHOTO_DIR);
        if (!photoFolder.exists()) {
            if (!photoFolder.mkdirs())
                return;
        }
        // The parent is photoFolder, which was just ensured above; the file name is the current
        // time in milliseconds.
        File lastPhotoFile = new File(photoFolder.getPath() + File.separator + System.currentTimeMillis() + ".jpg");
        if (!lastPhotoFile.getParentFile().exists()) {
            lastPhotoFile.getParentFile().mkdirs();
        }
        // Only a Uri is produced here, for the camera to write to; the file itself is not created.
        imageUri = FileUriUtils.getUriForFile(this, lastPhotoFile);
    }

    private void bindListeners() {
        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));
        okButton.setOnClickListener(new OkClickListener(this));
        dirButton.setOnClickListener(new DirClickListener(this));
        folderLayout.setOnClickListener(new FolderLayoutClickListener(this));
        folderList.setOnItemClickListener(new FolderItemClickListener(this));

    }

    private void refreshSelectedViews() {
        if (selectedPaths == null)
            return;
        for (String path : selectedPaths) {
            // Inflated with attachToRoot false, so the explicit addView is what puts it in the
            // strip.
            ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.choose_imageview, selectedImageLayout, false);
            selectedImageLayout.addView(imageView);
            // Keyed by path so removeSelectedPath can find and detach this exact thumbnail.
            selectedViews.put(path, imageView);
            ImageLoader.INSTANCE.loadImage(path, imageView);
            imageView.setOnClickListener(new SelectedImageClickListener(this, path));
        }
        pickNumText.setText(selectedPaths.size() + "/" + maxSize);
    }

    private void readIntentExtras() {
        // read the limit size of image to choice
        Intent callerIntent = getIntent();
        maxSize = callerIntent.getIntExtra("size", 0);
        title = callerIntent.getStringExtra("title");
        completeText = callerIntent.getStringExtra("complteText");
        // TextUtils.isEmpty covers both a missing extra and "", and either falls back to "完成".
        if (TextUtils.isEmpty(completeText))
            completeText = "完成";
        Bundle bundle = callerIntent.getExtras();
        // The selection always starts empty; nothing from the caller's intent preloads it.
        selectedPaths = new ArrayList<String>();
    }

    /**
     * Queries external images newest first by DATE_TAKEN. Column 0 is the file path and column 1
     * is the bucket name. Each row adds its path to that bucket's FloderItem in folderMap and to
     * the returned flat list. Any exception, including a null cursor, is swallowed, so the result
     * holds whatever was collected before the failure and may be empty.
     */
    final ArrayList<String> queryGalleryPaths() {
        // get all images path from gallery
        ArrayList<String> allPhotos = new ArrayList<String>();
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Cursor cursor = managedQuery(intent.getData(), new String[]{MediaStore.Images.Media.DATA, "bucket_display_name", "_display_name"}, null, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");

            while (cursor.moveToNext()) {
                // The column index restarts at 0 for every row.
                int i = 0;
                String filePath = cursor.getString(i++);
                String folderName = cursor.getString(i++);
                // The first photo seen in a bucket creates its FloderItem; later photos from the
                // same bucket are appended to that item's list.
                if (folderMap.containsKey(folderName)) {
                    ((ArrayList<String>) folderMap.get(folderName).getPhotos()).add(filePath);
                } else {
                    ArrayList<String> folderPhotos = new ArrayList<String>();
                    folderPhotos.add(filePath);

                    FloderItem floderItem = new FloderItem();
                    floderItem.setName(folderName);
                    floderItem.setPhotos(folderPhotos);

                    folderMap.put(folderName, floderItem);
                }
                allPhotos.add(new File(filePath).getAbsolutePath());
            }
        } catch (Exception e) {
        }
        return allPhotos;
    }

    private void loadPhotosAsync() {
        new LoadPhotosTask(this).execute();
    }

    /**
     * 打开图片的预览界面
     */
    public void previewImage(int targetPos) {
        Intent intent = new Intent(this, BigImageShowTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", selectedPaths);
        intent.putExtras(bundle);
        intent.putExtra("size", maxSize);
        intent.putExtra("current", targetPos);
        if (!TextUtils.equals(currentFolder.getName(), "所有图片"))
            intent.putExtra("dir", currentFolder.getName());
        // The reply comes back through onActivityResult with result code 6 or 7.
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * Removes the path's thumbnail, map entry and list entry, then updates the counter; it returns
     * false and changes nothing if the path is not selected. Example: selected [a, b] with max 9;
     * removing a shows "1/9" and returns true.
     */
    private boolean removeSelectedPath(String path) {
        if (selectedPaths.contains(path)) {
            View targetView = selectedViews.get(path);
            selectedImageLayout.removeView(targetView);
            selectedViews.remove(path);
            removeFromList(selectedPaths, path);
            pickNumText.setText(selectedPaths.size() + "/" + maxSize);
            return true;
        }
        return false;
    }

    /**
     * Removes only the first equal entry.
     */
    private void removeFromList(ArrayList<String> list, String path) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(path)) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * Builds a timestamped path under PHOTO_DIR and creates the directory and an empty file when
     * missing. On IOException the stack trace is printed and the path is still returned.
     */
    public String createPhotoFilePath() {

        String rootPath = FileUriUtils.getExternalStorageRoot().getAbsolutePath() + PHOTO_DIR;
        String fullPath = rootPath + File.separator + System.currentTimeMillis() + ".jpg";
        LogUtil.info(TAG, "PhotoPath : " + rootPath + "PhotoFullPath" + fullPath);

        try {
            File fullFile = new File(fullPath);
            LogUtil.info(TAG, "file1");
            if (!fullFile.exists()) {
                File dir = new File(rootPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                LogUtil.info(TAG, "file2");
                fullFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            RuntimeException e1 = new RuntimeException();

        }

        return fullPath;
    }

    /**
     * Returns null for a null intent and "" otherwise.
     */
    public String getPathFromIntent(Intent intent) {

        Bitmap bitmap = null;
        if (intent != null) {
            Uri uriDCIM = null;
            String DCIMPath = "";
            if (intent.getData() != null) {
                uriDCIM = intent.getData();
                final String[] e = {MediaStore.Images.Media.DATA};
                Cursor cursor1 = getContentResolver().query(uriDCIM, e, null, null, "date_modified desc");
                // Only the first row of the query is read, looking up the DATA column by name.
                if (cursor1.moveToNext()) {
                    DCIMPath = cursor1.getString(cursor1.getColumnIndex(e[0]));
                }
                cursor1.close();
            }
            LogUtil.info(TAG, "uri_DCIM ::" + uriDCIM + "    DCIMPath" + DCIMPath);
            // When extras are present the bitmap comes from the "data" extra; otherwise it is
            // decoded from the path found above.
            if (intent.getExtras() != null) {
                LogUtil.info(TAG, "intent.getExtras() != null");
                Bundle bundle = intent.getExtras();
                bitmap = (Bitmap) bundle.get("data");
            } else {
                bitmap = BitmapFactory.decodeFile(DCIMPath);
            }
            LogUtil.info(TAG, "bitmap size : " + (bitmap != null ? bitmap.getByteCount() : 0));
            String rootPath = FileUriUtils.getExternalStorageRoot().getAbsolutePath() + PHOTO_DIR;
            String fullPath = rootPath + File.separator + System.currentTimeMillis() + ".jpg";
            LogUtil.info(TAG, "PhotoPath : " + rootPath + "PhotoFullPath" + fullPath);
        } else {
            return null;
        }

        return "";
    }

    /**
     * Uses the same "dataList" key that previewImage sends and onActivityResult reads. It always
     * reports RESULT_OK, even with an empty list.
     */
    public void finishWithPaths(ArrayList<String> list) {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", list);
        it.putExtras(bundle);

        setResult(Activity.RESULT_OK, it);
        finish();
    }
}

/*
 * Multi-image picker screen. onCreate restores a pending camera URI, reads the limit and
 * preselected paths from the intent, loads MediaStore images in the background, grouped by bucket,
 * and wires the click handlers. The all-images folder gets a "camera_default" placeholder at index
 * 0. Tapping it takes a photo once the limit and permission checks pass; other taps open a preview
 * screen. Results come back through onActivityResult, which either updates selectedPhotos in place
 * or finishes with it under "dataList". The adapters hold the same currentPhotos and
 * selectedPhotos lists, so these are changed in place and then notifyDataSetChanged is called.
 */
package com.android.lesdo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.lesdo.R;
import com.android.braberio.activity.BigImageShowTestActivity;
import com.android.braberio.adapter.FolderListAdapter;
import com.android.braberio.adapter.SelectImageAdapter;
import com.android.lesdo.domain.FloderItem;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.utilcode.util.FileUriUtils;
import com.braberio.base.activity.BraberioBaseActivity;
import com.braberio.base.dialogs.DialogMediaPermission;
import com.braberio.utils.PermissionHelper;
import com.braberio.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 本地相册多图选择
 */
public class AlbumActivity extends BraberioBaseActivity {
    protected static final String TAG = "AlbumActivity";
    private static final String PHOTO_DIR = "/braberio/photoimage";//拍照保存图片地址
    /**
     * Request codes are matched in onActivityResult. The preview screen also returns
     * REQUEST_PREVIEW's value as a result code.
     */
    private static final int REQUEST_CAMERA = 0x5;//拍照
    private static final int REQUEST_PREVIEW = 0x6;//预览大图
    //UI
    private GridView photoGrid;
    private ListView dirList;
    private TextView dirNameView;
    private View arrowView;
    private TextView doneView;
    private String rightText;
    //Adapter
    private SelectImageAdapter photoAdapter;
    private FolderListAdapter folderAdapter;
    //Data
    private final ArrayList<String> currentPhotos = new ArrayList<>();
    private ArrayList<String> selectedPhotos = new ArrayList<>();//已选择的图片
    private int maxSelect = 0;//最大选择数
    private final ArrayList<FloderItem> folders = new ArrayList<>();//图片文件夹列表
    private HashMap<String, FloderItem> folderMap = new HashMap<>();//按文件夹分类的图片
    private FloderItem currentFolder;//当前显示的文件夹数据
    //Camera
    private Uri imageUri;//拍照产生的uri

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The URI has to outlive a process restart while the camera app is open. onCreate parses
        // it back so the REQUEST_CAMERA result can still find the file.
        if (imageUri != null) {
            // The full camera URI string is saved, under the key "imageUri".
            outState.putString("imageUri", imageUri.toString());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 创建拍照文件
     */
    private void createCameraImageFile() {
        try {
            // If there is no mounted storage or the folder can't be made, imageUri keeps its
            // previous value, which may be null.
            if (!CommonUtils.isSdcardMounted()) {
                DebugLog.logLong(TAG, "没有外部储存卡");
                return;
            }
            File storageDir = new File(FileUriUtils.getSdcardDir(),
                    PHOTO_DIR);
            if (!storageDir.exists()) {
                if (!storageDir.mkdirs()) {
                    return;
                }
            }
            // The file name is the current time in milliseconds, so each capture gets a new .jpg
            // in PHOTO_DIR.
            File tempFile = new File(storageDir.getPath() + File.separator
                    + System.currentTimeMillis() + ".jpg");
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();
            }
            // The URI comes from FileUriUtils rather than a raw file path, and launchCamera passes
            // it to the camera as EXTRA_OUTPUT.
            imageUri = FileUriUtils.getUriForFile(this, tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        // A missing "size" extra leaves maxSelect at 0.
        maxSelect = intent.getIntExtra("size", 0);
        selectedPhotos = intent.getStringArrayListExtra("dataList");
        rightText = intent.getStringExtra("rightText");
        // An empty or missing label falls back to the default send text, and the done button shows
        // it.
        if (TextUtils.isEmpty(rightText)) {
            rightText = "发送";
        }
        DebugLog.logMile("AlbumActivity size  = " + maxSelect);
    }

    /**
     * 选择相册（文件夹）
     */
    private void onChooseDirClick(View v) {
        toggleDirList();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Returns the current selection unchanged, under the same "dataList" key the caller used to
     * pass it in.
     */
    private void onDoneClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", selectedPhotos);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private ArrayList<String> queryLocalImages() {
        ArrayList<String> pictures = new ArrayList<>();
        try {
            // Runs on the AsyncTask background thread. Column 0 is the file path and column 1 the
            // bucket name, sorted by DATE_TAKEN so the newest come first.
            Cursor cursor = managedQuery(
                    new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).getData(),
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME},
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String floderName = cursor.getString(1);
                // Groups paths by bucket name. For example, two images in the same bucket share
                // one FloderItem, and the second is appended to the list created for the first.
                if (folderMap.containsKey(floderName)) {
                    ArrayList<String> photos = (ArrayList<String>) folderMap.get(floderName).getPhotos();
                    photos.add(path);
                } else {
                    ArrayList<String> photos = new ArrayList<>();
                    photos.add(path);
                    FloderItem floderItem = new FloderItem();
                    floderItem.setName(floderName);
                    floderItem.setPhotos(photos);
                    folderMap.put(floderName, floderItem);
                }
                // The flat list of every image becomes the all-images folder in onPostExecute.
                pictures.add(new File(path).getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pictures;
    }

    /**
     * 拍照
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to the file prepared by createCameraImageFile, so that method must run
        // first.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void toggleDirList() {
        boolean visible = dirList.getVisibility() == View.VISIBLE;
        if (visible) {
            dirList.setVisibility(View.GONE);
            arrowView.setRotation(0f);
        } else {
            dirList.setVisibility(View.VISIBLE);
            // The arrow is turned 180 degrees while the folder list is open and reset when it
            // closes.
            arrowView.setRotation(180f);
        }
    }

    /**
     * The extra keys here must match those read in readIntentExtras.
     */
    public static Intent newIntent(Context context, int maxSize, ArrayList<String> selectedData) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putStringArrayListExtra("dataList", selectedData);
        intent.putExtra("size", maxSize);
        return intent;
    }

    public static Intent newIntentWithRightText(Context context, int maxSize,
                                                ArrayList<String> selectedData, String rightText) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putStringArrayListExtra("dataList", selectedData);
        intent.putExtra("size", maxSize);
        intent.putExtra("rightText", rightText);
        return intent;
    }

    private void init() {
        // refreshData runs before the adapters exist, but onPostExecute is posted to the main
        // thread after onCreate returns, so the adapters below are set by then.
        refreshData();

        //load UI
        photoAdapter = new SelectImageAdapter(this, currentPhotos, selectedPhotos, maxSelect);
        folderAdapter = new FolderListAdapter(this, folders);
        dirNameView = (TextView) findViewById(R.id.text_album_dir_name);
        arrowView = findViewById(R.id.img_album_arrow);
        doneView = (TextView) findViewById(R.id.text_album_done);
        photoGrid = (GridView) findViewById(R.id.grid_album_pics);
        dirList = (ListView) findViewById(R.id.list_album_dirs);

        //setup
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.setConfirmView(doneView, rightText);


        dirList.setAdapter(folderAdapter);

        dirNameView.setText("所有图片");
        doneView.setText(rightText);
    }

    private void initListener() {
        findViewById(R.id.ll_album_choice_dir).setOnClickListener(this::onChooseDirClick);
        findViewById(R.id.back_close).setOnClickListener(this::onBackClick);
        doneView.setOnClickListener(this::onDoneClick);
        //点击图片：拍照或跳转大图
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Object photoPath = parent.getAdapter().getItem(position);
                // Grid items are paths, plus the "camera_default" placeholder that appears only in
                // the all-images folder.
                if (photoPath instanceof String) {
                    //处理拍照
                    if (TextUtils.equals((CharSequence) photoPath, "camera_default")) {
                        DebugLog.logLong(TAG, "照相机操作");
                        // This blocks capture once the limit is reached. With maxSelect 9 and 9
                        // selected, 9 > 8 shows the toast. With maxSelect 0, 0 > -1 always blocks.
                        if (selectedPhotos.size() > maxSelect - 1) {
                            ToastUtil.INSTANCE.showToast("只能选择" + maxSelect + "张图片");
                            return;
                        }
                        // The target file is prepared before the permission check, so the 213
                        // grant path in onRequestPermissionsResult can call launchCamera directly.
                        createCameraImageFile();
                        if (ContextCompat.checkSelfPermission(AlbumActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            PermissionHelper.INSTANCE.showPermissionTip(AlbumActivity.this, new String[]{Manifest.permission.CAMERA},
                                    213,
                                    getString(R.string.permission_camera_title),
                                    getString(R.string.permission_camera_detail), true);
                            return;
                        }
                        launchCamera();
                    } else {
                        // The placeholder takes index 0 in the all-images folder, so grid position
                        // 3 maps to preview index 2. Other folders have no placeholder, so the
                        // index is used as is.
                        if (TextUtils.equals(currentFolder.getName(), "所有图片")) {
                            openBigImage(position - 1);
                        } else {
                            openBigImage(position);
                        }
                    }
                }
            }
        });
        //切换文件夹
        dirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Index 0 is the all-images folder and the rest are bucket folders, in the order
                // built in onPostExecute.
                FloderItem folder = folders.get(position);
                currentFolder = folder;
                // The same list instance held by photoAdapter is refilled, so notifyDataSetChanged
                // is enough to show the new folder.
                currentPhotos.clear();
                currentPhotos.addAll(currentFolder.getPhotos());
                photoAdapter.notifyDataSetChanged();
                dirNameView.setText(folder.getName());
                toggleDirList();
            }
        });
    }

    private void refreshData() {
        // Without storage permission nothing is loaded. Request code 215 brings control back here
        // after a grant, through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(AlbumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.INSTANCE.showPermissionTip(AlbumActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    215,
                    getString(R.string.permission_sdcard_title),
                    getString(R.string.permission_sdcard_detail), true);
            return;
        }
        AsyncTask<Void, Void, ArrayList<String>> async = new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<String> doInBackground(Void... params) {
                return queryLocalImages();
            }

            @Override
            protected void onPostExecute(ArrayList<String> result) {
                if (AlbumActivity.this != null && !AlbumActivity.this.isFinishing()) {
                    // The count passed is result.size() before the placeholder is inserted, so for
                    // 20 images it is 20 while the list grows to 21.
                    FloderItem allImagesFloder = new FloderItem("所有图片", result.size(), result);
                    allImagesFloder.getPhotos().add(0, "camera_default");
                    currentFolder = allImagesFloder;
                    folders.add(allImagesFloder);
                    // Bucket folders follow the all-images folder in HashMap iteration order,
                    // which is unspecified.
                    folders.addAll(folderMap.values());
                    folderAdapter.notifyDataSetChanged();
                    currentPhotos.clear();
                    currentPhotos.addAll(currentFolder.getPhotos());
                    photoAdapter.notifyDataSetChanged();
                }
            }

        };
        async.execute();
    }

    /**
     * The preview screen gets the selection, the limit and the index. "dir" is added only for a
     * bucket folder, so the all-images folder is signalled by its absence.
     */
    public void openBigImage(int position) {
        Intent intent_bigImage = new Intent(this, BigImageShowTestActivity.class);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", selectedPhotos);
        intent_bigImage.putExtras(bundle);
        intent_bigImage.putExtra("size", maxSelect);
        intent_bigImage.putExtra("current", position);
        if (!TextUtils.equals(currentFolder.getName(), "所有图片")) {
            intent_bigImage.putExtra("dir", currentFolder.getName());
        }
        startActivityForResult(intent_bigImage, REQUEST_PREVIEW);
    }

    /**
     * Logs the result list, then returns it under "dataList" with RESULT_OK.
     */
    public void finishWithResult(ArrayList<String> selectedItems) {
        AppLog.logInfo(selectedItems.toString());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", selectedItems);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * With the default label and 2 selected, the button reads the label followed by "(2)" and is
     * enabled. With 0 selected, it shows the plain label and is disabled.
     */
    public void updateDoneButton() {

        if (selectedPhotos.size() > 0) {
            doneView.setText(rightText + "(" + selectedPhotos.size() + ")");
        } else {
            doneView.setText(rightText);
        }
        doneView.setEnabled(selectedPhotos.size() > 0);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation applies to every way of leaving this screen, since every path goes
        // through finish.
        overridePendingTransition(0, R.anim.exit_top_to_bottom);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        DebugLog.logDebugTag(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        // A camera result adds the new photo's path and finishes at once. finish does not return
        // early, so the media-scan broadcast below is still sent.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUEST_CAMERA) {
            if (imageUri != null) {
                    DebugLog.logLong(TAG, "imageUri.getPath()" + imageUri.getPath());
                    selectedPhotos.add(CommonUtils.getImagePath(imageUri, "/braberio/photoimage"));
                    finishWithResult(selectedPhotos);
                Intent intent_camera = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                this.sendBroadcast(intent_camera);
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == REQUEST_PREVIEW//大图页返回，更新已选图片
                    ) {
             // Result code 6 from the preview means the selection changed but picking goes on.
             // Code 7, handled below, means confirm and return right away.
             if (data != null) {
                 // selectedPhotos is cleared and refilled rather than reassigned, because
                 // photoAdapter holds this same list.
                 selectedPhotos.clear();
                 photoAdapter.notifyDataSetChanged();
                 Bundle bundle = data.getExtras();
                 ArrayList<String> items = (ArrayList<String>) bundle.getSerializable("dataList");
                 selectedPhotos.addAll(items);
                 photoAdapter.notifyDataSetChanged();
                 updateDoneButton();
             }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == 7//大图页确认，直接返回结果
                        ) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        ArrayList<String> items = (ArrayList<String>) bundle.getSerializable("dataList");
                        selectedPhotos.clear();
                        selectedPhotos.addAll(items);
                        finishWithResult(selectedPhotos);
                    }
                }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate, matching the exit animation used in
        // finish.
        overridePendingTransition(R.anim.enter_bottom_to_top, 0);
        super.onCreate(savedInstanceState);
        // Restores the camera target saved in onSaveInstanceState so a returning REQUEST_CAMERA
        // result can use it.
        if (savedInstanceState != null) {
            String savedUri = savedInstanceState.getString("imageUri");
            if (savedUri != null) {
                imageUri = Uri.parse(savedUri);
            }
        }
        initStatusBar();
        setContentView(R.layout.activity_album2);
        getWindow()
                .setStatusBarColor(ContextCompat.getColor(AlbumActivity.this, R.color.white));

        // Extras must be read before init, because init builds the adapter from maxSelect,
        // selectedPhotos and rightText.
        readIntentExtras();
        init();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 213: 相机权限请求
        if (requestCode == 213) {
            // After a grant, the camera starts with the imageUri prepared before the prompt. After
            // a denial, a media permission dialog is shown instead.
            if (ContextCompat.checkSelfPermission(AlbumActivity.this, Manifest.permission.CAMERA) ==
                    PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                DialogMediaPermission dialogMediaPermission = new DialogMediaPermission(this);
                dialogMediaPermission.show(3, null);
            }
        }

        // 215: 存储权限请求
        if (requestCode == 215) {
            // After a grant, images are loaded again. After a denial, the dialog's callback leaves
            // the screen through onBackPressed.
            if (ContextCompat.checkSelfPermission(AlbumActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                refreshData();
            } else {
                DialogMediaPermission dialogMediaPermission = new DialogMediaPermission(this);
                dialogMediaPermission.show(4, new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            }
        }
    }

}

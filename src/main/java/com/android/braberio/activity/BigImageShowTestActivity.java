/*
 * Full-screen pager for browsing the images of one album and picking up to a set number of them.
 * init reads the limit, the start position, the album name and the already selected paths from the
 * launching intent. It binds the pager to an adapter over imagePaths and starts a background
 * media-store query; when the query returns, the list is filled and the pager jumps to the start
 * position. The check icon toggles the current image in selectedPaths, which both the confirm
 * button and the back key return to the caller under different result codes.
 */
package com.android.braberio.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.braberio.R;
import com.android.braberio.adapter.AlbumPagerAdapter;
import com.android.lesdo.util.DebugLog;
import com.braberio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BigImageShowTestActivity extends BaseActivity {


    /**
     * Paths chosen so far, taken from the intent's dataList extra; it is changed in place, handed
     * back as the result, and its size is shown in pickNumText.
     */
    private ArrayList<String> selectedPaths;

    private static final String TAG = BigImageShowTestActivity.class
            .getSimpleName();

    /**
     * Backing list shared with AlbumPagerAdapter; it stays empty until the background query
     * finishes.
     */
    private final ArrayList<String> imagePaths = new ArrayList<String>();

    private final HashMap<String, ImageView> imageViewCache = new HashMap<String, ImageView>();

    private ViewPager viewPager;

    private AlbumPagerAdapter albumPagerAdapter;

    /**
     * Position of the page shown; it starts from the intent's current extra and is updated by
     * onPageChanged.
     */
    private int currentIndex;

    /**
     * Result codes set by finishWithResult: RESULT_BACK for the back key or header button,
     * RESULT_CONFIRM for the ok button; both carry the selection.
     */
    public static final int RESULT_BACK = 6;

    public static final int RESULT_CONFIRM = 7;

    private ImageView checkImage;


    private TextView pickNumText;

    private TextView okButton;

    /**
     * Upper bound on selectedPaths; with the default of 0 no image can be added.
     */
    private int maxSelectCount;

    private String dirPath;

    private ImageView placeholderImage;


    private void bindListeners() {

        // The header button goes to the overridden onBackPressed, so leaving this way still
        // returns the selection.
        findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each page change updates the check icon and currentIndex through onPageChanged.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        checkImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DebugLog.logLong(TAG, "onClick   ");
                // currentIndex comes from the intent and is only clamped by the pager, so a tap
                // before loading finishes, or on an empty album, is ignored.
                if (currentIndex < 0 || currentIndex >= imagePaths.size()) {
                    return;
                }
                // An unselected image is added only while the selection is below the limit, and
                // otherwise a toast shows the limit; a selected image is removed. Example: with
                // maxSelectCount 3 and three paths already chosen, tapping a fourth image shows
                // the toast and leaves the icon unchanged.
                if (!isSelected(imagePaths.get(currentIndex))) {
                    if (canSelectMore()) {
                        addSelected(imagePaths.get(currentIndex));
                        checkImage.setImageResource(R.drawable.big_pick_pressed);
                    } else {
                        ToastUtil.INSTANCE.showToast("只能选择" + maxSelectCount + "张图片");
                    }

                } else {
                    deselect(imagePaths.get(currentIndex));
                    checkImage.setImageResource(R.drawable.big_pick_normal);

                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm returns the selection as built up on this screen, including paths that
                // came in with the intent.
                finishWithResult(RESULT_CONFIRM, selectedPaths);
            }
        });

    }

    /**
     * 从已选列表里面删除一个
     *
     * @param path 已选路径
     */
    private boolean deselect(String path) {
        // Removes only the first matching path, refreshes the count label, and returns true
        // whether or not the path was present.
        removeFromList(selectedPaths, path);

        pickNumText.setText("" + selectedPaths.size());
        return true;
    }

    /**
     * 路径是否选中
     */
    private boolean isSelected(String path) {
        // Compares with equals, so the incoming paths must match the absolute paths produced by
        // queryImagesInDir character for character to show as selected.
        for (int i = 0; i < selectedPaths.size(); i++) {
            if (selectedPaths.get(i).equals(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 能否继续选择
     */
    private boolean canSelectMore() {
        // The check is strictly less than, so with a limit of 3 a fourth add is refused; paths
        // passed in from the intent count toward the limit.
        return selectedPaths.size() < maxSelectCount;
    }

    private void removeFromList(ArrayList<String> list, String path) {
        // Stops after the first match, so a path listed twice needs two removals.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(path)) {
                list.remove(i);
                return;
            }
        }

    }

    private void addSelected(String imgPath) {
        selectedPaths.add(imgPath);
        pickNumText.setText("" + selectedPaths.size());
    }

    /**
     * 初始化
     */
    private void init() {
        Intent intent = getIntent();
        // Missing extras give a limit of 0, index 0 and a null album name; a null or empty album
        // name makes the query return every image.
        maxSelectCount = intent.getIntExtra("size", 0);
        currentIndex = intent.getIntExtra("current", 0);
        dirPath = intent.getStringExtra("dir");
        // dataList has to be present, because the count label below reads its size straight away.
        selectedPaths = (ArrayList<String>) intent.getExtras().getSerializable("dataList");

        checkImage = (ImageView) findViewById(R.id.iv_check);

        pickNumText = (TextView) findViewById(R.id.tv_pick_num);
        okButton = (TextView) findViewById(R.id.ok_button);


        pickNumText.setText("" + selectedPaths.size());

        viewPager = (ViewPager) findViewById(R.id.vp_show_images);
        // The adapter receives the still-empty imagePaths list, and the pages appear once
        // loadImages refills it.
        albumPagerAdapter = new AlbumPagerAdapter(this, imagePaths,
                getLayoutInflater());
        viewPager.setAdapter(albumPagerAdapter);

        loadImages(dirPath);
    }

    public void onPageChanged(int currentIndex) {
        // Reads imagePaths at the given position, so the list must have an entry there;
        // onPostExecute checks that the list is not empty before calling this.
        if (isSelected(imagePaths.get(currentIndex))) {
            checkImage.setImageResource(R.drawable.big_pick_pressed);
        } else {
            checkImage.setImageResource(R.drawable.big_pick_normal);
        }
        // Qualified with the class name because the parameter shadows the field.
        BigImageShowTestActivity.this.currentIndex = currentIndex;
    }

    private void loadImages(String dirPath) {
        // The query runs off the main thread. The result is applied on the main thread only if the
        // activity is not finishing, so a screen closed mid-query ignores it.
        new AsyncTask<String, Void, ArrayList<String>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<String> doInBackground(String... params) {
                String dirPath = params[0];
                return queryImagesInDir(dirPath);
            }

            protected void onPostExecute(ArrayList<String> results) {
                if (!BigImageShowTestActivity.this.isFinishing()) {
                    imagePaths.clear();
                    // The list is cleared and refilled, not replaced, because the adapter holds
                    // this same object.
                    imagePaths.addAll(results);
                    albumPagerAdapter.notifyDataSetChanged();
                    DebugLog.logLong(TAG, "currentIndex : " + currentIndex);

                    // ViewPager clamps an out-of-range index to the last page, and onPageChanged
                    // then gets the pager's real item, so currentIndex ends up inside the list.
                    viewPager.setCurrentItem(currentIndex, false);
                    if (!imagePaths.isEmpty()) {
                        onPageChanged(viewPager.getCurrentItem());
                    }
                }


            }
        }.execute(dirPath);

    }

    private ArrayList<String> queryImagesInDir(String dir) {


        ArrayList<String> resultPaths = new ArrayList<String>();
        DebugLog.logLong(TAG, "dir :" + dir);
        try {
            // The intent only supplies the external images content URI; nothing is started.
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Uri uri = intent.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            // An empty album name lists all images, newest first by DATE_TAKEN; otherwise only
            // images whose bucket display name equals dir are selected, using a bound argument.
            if (TextUtils.isEmpty(dir)) {
                cursor = managedQuery(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN
                        + " DESC");
            } else {
                cursor = managedQuery(uri, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ? ",
                        new String[]{
                                dir
                        }, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            }


            // Column 0 is the DATA file path from the projection, and each value is turned into an
            // absolute path through File.
            while (cursor.moveToNext()) {

                String path = cursor.getString(0);
                File file = new File(path);
                resultPaths.add(file.getAbsolutePath());

            }
        } catch (Exception e) {

        }
        return resultPaths;
    }

    /**
     * 返回结果给Activity图片选择器
     *
     * @param result      结果码 ，返回还是确定
     * @param resultPaths 被选择的图片的路径
     */
    public void finishWithResult(int result, ArrayList<String> resultPaths) {
        // The selection goes back under the same dataList key it arrived under, then the activity
        // closes.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", resultPaths);
        intent.putExtras(bundle);
        setResult(result, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also returns the selection, with RESULT_BACK so the caller can tell it apart from a
        // confirm.
        finishWithResult(RESULT_BACK, selectedPaths);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager_show);
        // init has to run before bindListeners, which uses the views and the pager that init looks
        // up.
        init();
        bindListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end and page-start analytics events are paired across onPause and onResume under
        // the class name.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}

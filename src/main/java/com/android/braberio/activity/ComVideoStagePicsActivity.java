/*
 * Shows a grid of a film's stills. onCreate builds the grid over the stagePics list, wires the
 * back and item clicks, and requests the stills for the film id from the intent. StagePicsCallback
 * appends each still's picture id to the list and refreshes the adapter. Tapping a still opens the
 * photo viewer at that still, paging through the whole list.
 */
package com.android.braberio.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity;
import com.android.braberio.adapter.StagePicsAdapter;
import com.android.braberio.video.model.VideoStageItem;
import com.android.braberio.video.protocol.VideoStageService;
import com.android.lesdo.protocal.CallBack1;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ComVideoStagePicsActivity extends Activity {
    public static final String FILM_ID = "filmID";
    public static final String TITLE_NAME = "titleName";
    /**
     * Shared with StagePicsAdapter; it only grows, by appending in showStagePics.
     */
    final ArrayList<String> stagePics = new ArrayList<String>();
    /**
     * The same name goes to onPageStart and onPageEnd, so the analytics pair matches.
     */
    protected static final String PAGE_NAME = ComVideoStagePicsActivity.class.getSimpleName();
    private StagePicsAdapter adapter;
    /**等待进度框的显示*/
    private ProgressBar progressBar;
    private GridView gridView;
    /**视频id*/
    private String filmID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_video_stage_pics);
        initViews();
        initListeners();
        loadStagePics();//数据加载
    }

    private void initViews() {
        // 进度框
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        // Hidden from the start; no code in this class shows it.
        progressBar.setVisibility(View.GONE);
        // 内容部分
        gridView = (GridView) findViewById(R.id.myGrid);
        adapter = new StagePicsAdapter(this, stagePics);
        gridView.setAdapter(adapter);
        // 显示标题字
        TextView titleTv = ((TextView) findViewById(R.id.tv_label_title));
        // If the extra is absent, the concatenation shows the text "null".
        titleTv.setText("" + getIntent().getStringExtra(TITLE_NAME));
        // filmID is read here, so initViews must run before loadStagePics, which uses it.
        filmID = getIntent().getStringExtra(FILM_ID);
    }

    private void initListeners() {
        // 点击返回键
        findViewById(R.id.btn_label_back).setOnClickListener(
                new StagePicsBackListener(this));
        // 内容部分的点击
        gridView.setOnItemClickListener(new StagePicsItemClickListener(this));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Only builds the intent with the film id and title; the caller starts it.
     */
    public static Intent startStagePicsActivity(Context from, String filmID, String titleName) {
        Intent intent = new Intent(from, ComVideoStagePicsActivity.class);
        intent.putExtra(FILM_ID, filmID);
        intent.putExtra(TITLE_NAME, titleName);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);
        // 在页面开始时调用,必须对应参数相同的onPageEnd
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        // 在页面结束时调用,必须对应参数相同的onPageStart
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void loadStagePics() {
        // Asynchronous; the stills appear only when StagePicsCallback succeeds.
        new VideoStageService(filmID).enqueue(new StagePicsCallback(this));
    }

    /**
     * Appends rather than replaces; for example, three results added to an empty list give three
     * cells. The callback has already checked that the list is not null.
     */
    public void showStagePics(VideoStageItem result) {
        List<VideoStageItem.StagePicListBean> stagePic = result.getStagePicList();
        int size = stagePic.size();
        for (int i = 0; i < size; i++)
            stagePics.add(stagePic.get(i).getPic());
        adapter.notifyDataSetChanged();
    }

    public void startCardBigImageActivity(String pid, ArrayList<String> pids) {
        Intent mIntent = new Intent(this,
                SocialCardPhotoShowActivity.class);
        // 为Intent设置参数
        mIntent.putExtra("size", pids.size());
        mIntent.putStringArrayListExtra("pids", pids);
        mIntent.putExtra("currentpid", pid);
        mIntent.putExtra("isMain", false);
        startActivity(mIntent);
    }

    /** The film's stills (lesfilm/getFilmStageInfo, 32341) into the grid. */
    static class StagePicsCallback implements CallBack1<VideoStageItem> {
        private final ComVideoStagePicsActivity activity;

        StagePicsCallback(ComVideoStagePicsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(VideoStageItem response) {
            // A null response, a null list or a closing page shows nothing. onError ignores
            // failures, so the grid simply stays empty.
            if (response == null || response.getStagePicList() == null || activity.isFinishing()) return;
            activity.showStagePics(response);
        }

        @Override
        public boolean onError(int errorCode, String errorMessage) {
            return true;
        }
    }

    static class StagePicsBackListener implements View.OnClickListener {
        private final ComVideoStagePicsActivity activity;

        StagePicsBackListener(ComVideoStagePicsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** A still opens the photo viewer at it, paging through all of them. */
    static class StagePicsItemClickListener implements AdapterView.OnItemClickListener {
        private final ComVideoStagePicsActivity activity;

        StagePicsItemClickListener(ComVideoStagePicsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Grid positions index the same stagePics list that the adapter shows, and the viewer
            // gets that same list to page through.
            activity.startCardBigImageActivity(activity.stagePics.get(position), activity.stagePics);
        }
    }
}

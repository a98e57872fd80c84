/*
 * Shows the film's stage stills in a grid. onCreate builds the views, attaches the listeners, then
 * requests the still list. The callback decrypts the response, and when result is 0,
 * parseStagePics appends each still's id to pics, which the adapter shares, and notifies the
 * adapter once. Tapping a cell opens the photo viewer at that still, with the whole list to page
 * through. onResume and onPause pair the analytics page start and end under PAGE_NAME.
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
import com.android.braberio.video.protocol.FilmRequests;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.NetworkManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoStagePicsActivity extends Activity {

    protected static final String PAGE_NAME = "VideoStagePicsActivity";
    private StagePicsAdapter adapter;
    /**
     * Shared with the adapter and the grid listener, so positions in the grid index straight into
     * this list.
     */
    final ArrayList<String> pics = new ArrayList<String>();
    private ProgressBar progressBar;
    private GridView gridView;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the activity directly.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_stage_pics);
        initViews();
        initListeners();
        // The request is sent only after the adapter is attached, so parsed stills have a grid to
        // show in.
        loadStagePics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible stretch is counted as one page view.
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        gridView = (GridView) findViewById(R.id.myGrid);
        // The adapter reads pics directly, so adding to the list and notifying is enough to
        // refresh the grid.
        adapter = new StagePicsAdapter(this, pics);
        gridView.setAdapter(adapter);
        ((TextView) findViewById(R.id.title_text)).setText("剧透照片");
    }

    private void loadStagePics() {
        String url = FilmRequests.stagePics(this);
        NetworkManager.getInstance(this).request(url, NetworkManager.STAGE_PICS, new StagePicsCallback(this,this));
    }

    private void initListeners() {
        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));
        gridView.setOnItemClickListener(new GridItemClickListener(this));
    }

    private void parseStagePics(JSONObject responseJson) throws Exception {
        // Throws if stagePicList is absent, and the callback catches and prints it.
        JSONArray stagePics = responseJson.getJSONArray("stagePicList");
        int count = stagePics.length();
        for (int i = 0; i < count; i++) {
            JSONObject oneObject = stagePics.getJSONObject(i);
            // Each entry's stagePicId passes through the helper before being stored as the grid's
            // picture id.
            pics.add(ApiRequestHelper.getInstance(this).getPicIdWithMd5(oneObject, "stagePicId"));
        }
        // One notify after the loop refreshes the grid once for the whole batch.
        adapter.notifyDataSetChanged();
    }


    public void startPhotoShowActivity(String currentPic,ArrayList<String> pics){
        Intent intent = new Intent(this, SocialCardPhotoShowActivity.class);
        intent.putExtra("size", pics.size());
        intent.putStringArrayListExtra("pids", pics);
        intent.putExtra("currentpid", currentPic);
        intent.putExtra("isMain", false);
        startActivity(intent);
    }


    /**
     * Used by VideoActivity's more-stills button to open this page.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, VideoStagePicsActivity.class);
    }


    /** The film's stills (lesfilm/getFilmStageInfo) into the grid. */
    static class StagePicsCallback extends HttpCallback {
        private final VideoStagePicsActivity activity;

        StagePicsCallback(Context context, VideoStagePicsActivity activity) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onSuccess(String content) {
            // Responses arriving while the activity is finishing are dropped.
            if (activity.isFinishing()) return;
            try {
                JSONObject result = new JSONObject(ApiRequestHelper.getInstance(activity).decryptResponse(content));
                // A missing result defaults to -1, so only an explicit 0 is parsed; any other
                // value leaves the grid unchanged.
                if (result.optInt("result", -1) == 0) activity.parseStagePics(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static class BackClickListener implements View.OnClickListener {
        private final VideoStagePicsActivity activity;

        BackClickListener(VideoStagePicsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Finishes directly, the same as the back key.
            activity.finish();
        }
    }

    /** A still opens the photo viewer at it, paging through all of them. */
    static class GridItemClickListener implements AdapterView.OnItemClickListener {
        private final VideoStagePicsActivity activity;

        GridItemClickListener(VideoStagePicsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position picks the current still, and the full list lets the viewer page
            // through every still.
            activity.startPhotoShowActivity(activity.pics.get(position), activity.pics);
        }
    }
}

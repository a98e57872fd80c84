/*
 * Shows the film page: onCreate builds the views and listeners, then sends two network requests,
 * for cards and for film details. The public fill methods (fillActios, fillFeatures, setPidsView,
 * setPlayNum) then populate their sections when called. Tapping play is gated by hasShare: until
 * it is true the tap opens the share popup, and once it is true the tap wraps info in a one-item
 * list and plays it. Playback resumes from a position stored in preferences by onStop. Orientation
 * changes drive full screen, and isFull decides whether back leaves full screen or closes the
 * page.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.activity.UserBigImageShowActivity;
import com.android.braberio.adapter.VideoCardListAdapter;
import com.android.braberio.domain.ActorItem;
import com.android.braberio.domain.FeatureItem;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.util.CommonUtils;
import com.android.braberio.util.TopicNavigator;
import com.android.braberio.video.protocol.FilmRequests;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ShareUtil;
import com.braberio.utils.ToastUtil;
import com.android.braberio.video.videoitem.ActorItemView;
import com.android.braberio.video.videoitem.FeatureItemView;
import com.android.lesdo.view.ShareVideoPopup;
import com.sina.sinavideo.coreplayer.util.LogS;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.VDVideoViewController;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

/**
 * 视频界面
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {

   private  ImageView iv_play;


    ImageView iv_video_pic, iv_headpic;

    private TextView tv_playNum, tv_onPlaynum, tv_topic1, tv_topic2, tv_pay;
    private ListView lv_video_card;


    NestedScrollView scroll_view;

    VideoCardListAdapter videoCardListAdapter;


    /**
     * Topic id opened by both topic labels, tv_topic1 and tv_topic2.
     */
    public static final int XXWA_TOPIC_ID = 81;
    /**
     * Player view; onPause, onResume, onStop and onDestroy forward the activity lifecycle to it.
     */
    private VDVideoView mVDVideoView = null;
    /**
     * Single video item that initVideo wraps into infoList; it must be set before play is tapped
     * with hasShare true.
     */
    VDVideoInfo info;
    private VDVideoListInfo infoList;

    /**
     * Preferences key shared by getCurrentPosition and saveVideoPosition, so the saved position
     * survives leaving the page.
     */
    private static String CURRENT_POSITION = "videoposition";

    /** 分享文本 */
    public String SHARE_CONTENT;
    /** 分享标题 */
    public String SHARE_TITLE;
    /** 分享路径 */
    public String SHARE_TARGET_URL;
    /**
     * Share image, rebuilt from the logo drawable on every fillShareData call.
     */
    UMImage umImage;

    /**
     * When true, back leaves full screen instead of closing the activity.
     */
    boolean isFull;
    /** 是否分享过 */
    boolean hasShare;
    SharedPreferences sharedPreferences;


    /**
     * Backing list handed to videoCardListAdapter, so entries added here appear once the adapter
     * is notified.
     */
    final ArrayList<CommonCardItem> cardItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_ativity);
        // Opened before initView because getCurrentPosition and saveVideoPosition read this field.
        sharedPreferences = getSharedPreferences("braberio", Context.MODE_PRIVATE);
        initView();
        // Must run after initView, since it attaches listeners to iv_play, tv_topic1 and
        // lv_video_card, which initView looks up.
        initListener();
        // Both requests are sent only after the views and adapter exist, so their callbacks have
        // something to fill.
        fillVideoCards();
        fillDate();

        MobclickAgent.onEvent(this, getString(R.string.xxwa_video_show));
    }

    /**
     * 填充分享数据
     */
    private void fillShareData(String url, String id) {
        SHARE_CONTENT = "2016年1月LESDO App独家首映";
        SHARE_TITLE = "感动2000万拉拉的微电影《夏雪薇安之念念不忘》，真爱奇迹逆转结局 | LESDO出品";
        // Callers pass SHARE_TARGET_URL itself, so the target URL keeps whatever value it already
        // has.
        SHARE_TARGET_URL = url;
        umImage = new UMImage(this, R.drawable.logo);
    }

    /**
     * 填充数据
     */
    private void fillDate() {
        String videoFillDateUrl = FilmRequests.filmInfo(this);
        // The VIDEO_DATA tag marks this request apart from the VIDEO_CARDS request sent by
        // fillVideoCards.
        NetworkManager.getInstance(this).request(videoFillDateUrl, NetworkManager.VIDEO_DATA, new FillDateCallback(this,this));
    }

    /**
     * 获取卡片数据
     */
    private void fillVideoCards() {
        String videoCardUrl = FilmRequests.cards(this);
        NetworkManager.getInstance(this).request(videoCardUrl, NetworkManager.VIDEO_CARDS, new VideoCardsCallback(this,this));
    }


    private void initView() {
        ((TextView)findViewById(R.id.title_text)).setText("LESDO出品 · 拉拉微电影");
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_headpic = (ImageView) findViewById(R.id.iv_headpic);
        iv_video_pic = (ImageView) findViewById(R.id.iv_video_pic);

        // Sizes the header picture to nearly fill the screen; see getHeadPicHeight.
        iv_headpic.getLayoutParams().height = getHeadPicHeight();

        tv_playNum = (TextView) findViewById(R.id.tv_playNum);
        tv_onPlaynum = (TextView) findViewById(R.id.tv_onPlaynum);
        tv_topic1 = (TextView) findViewById(R.id.tv_topic1);
        mVDVideoView = (VDVideoView) findViewById(R.id.vv1);
        lv_video_card = (ListView) findViewById(R.id.lv_video_card);
        // Hands the player its own parent view as its container.
        mVDVideoView.setVDVideoViewContainer((ViewGroup) mVDVideoView.getParent());
        videoCardListAdapter = new VideoCardListAdapter(this, cardItems);
        lv_video_card.setAdapter(videoCardListAdapter);
        View bottom_empty = View.inflate(this,R.layout.bottom_empty,null);
        // A blank footer is appended after the last card row.
        lv_video_card.addFooterView(bottom_empty);
    }


    /**
     * 设置配图
     */
    final void setPidsView(ArrayList<String> pids) {
        // Each call appends one thumbnail per pid to this row without clearing it, so a second
        // call adds the images again.
        LinearLayout ll_image_list = (LinearLayout) findViewById(R.id.ll_image_list);
        int size = pids.size();
        for (int i = 0; i < size; i++) {
            final String currentPid = pids.get(i);
            View child = View.inflate(this, R.layout.show_video_pic_item, null);
            ImageView iv_photo = (ImageView) child.findViewById(R.id.iv_photo);
            // Each listener gets its own pid plus the whole list, so a tap can open a viewer
            // positioned on that picture.
            iv_photo.setOnClickListener(new PicClickListener(this,currentPid,pids));
            ImageLoaderManager.getInstance(this).imageLoader.displayImage(CommonUtils.getPicUrl(currentPid), iv_photo,
                    ImageLoaderManager.getInstance(this).createDisplayOptions(R.drawable.default_loading), new PicLoadListener(this));
            ll_image_list.addView(child);
        }
    }

    private void showSharePopupWindow() {

        View view = View.inflate(this, R.layout.video_pop, null);
        // Popup spans the full screen width and wraps its content height.
        ShareVideoPopup popupWindow = new ShareVideoPopup(this, view, getResources().getDisplayMetrics().widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnSharePlatClickListner(new SharePlatClickListener(this,popupWindow));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        // Centred over the page root, with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.single_pager), Gravity.CENTER, 0, 0);
        MobclickAgent.onEvent(this, getString(R.string.xxwa_sharedialog_show));

    }

    /**
     * 打开话题列表
     */
    private void startHotTopicListActivity(long topicId) {
        // Only the id is set on the Topic before it is handed to the navigator.
        Topic topic = new Topic();
        topic.set_id(topicId);
        TopicNavigator.INSTANCE.openTopic(this, topic, R.string.statistics_cardinfo_from_topiclist);
    }

    /**
     * 填充演员信息
     */
    public void fillActios(ArrayList<ActorItem> actorItems) {
        LinearLayout ll_actors = (LinearLayout) findViewById(R.id.ll_actors);

        // The section stays hidden until this method runs, even when the list is empty.
        ll_actors.setVisibility(View.VISIBLE);

        int size = actorItems.size();
        for (int i = 0; i < size; i++) {
            ActorItemView view = new ActorItemView(this);
            ActorItem actorItem = actorItems.get(i);
            view.bindActorItem(actorItem);
            String picId = actorItem.getPicId();
            // Each actor view gets a listener bound to that actor's picture id.
            view.setOnClickListener(new ActorClickListener(this,picId));
            ll_actors.addView(view);
        }
    }

    /**
     * 电影看点
     */
    public void fillFeatures(ArrayList<FeatureItem> featureItems) {
        LinearLayout ll_features = (LinearLayout) findViewById(R.id.ll_features);

        ll_features.setVisibility(View.VISIBLE);


        int size = featureItems.size();
        for (int i = 0; i < size; i++) {
            FeatureItemView view = new FeatureItemView(this);
            FeatureItem featureItem = featureItems.get(i);
            view.bindFeatureItem(featureItem);
            String videoId = featureItem.getFeatureVideoId();
            // Each feature view gets a listener bound to that feature's video id.
            view.setOnClickListener(new FeatureClickListener(this,videoId));
            ll_features.addView(view);
        }
    }

    public long getCurrentPosition() {
        // Returns 0 when nothing has been saved, which playVideo treats as starting from the
        // beginning.
        return sharedPreferences.getLong(CURRENT_POSITION, 0);
    }

    public int getHeadPicHeight() {
        int padding = CommonUtils.dip2px(this, 45);
        // Screen height minus 45 dp; for example, at density 3, 1920 px minus 135 px gives 1785
        // px.
        return CommonUtils.getScreenHeight(this) - padding;
    }

    public void initListener() {
        iv_play.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.tv_share)).setImageResource(R.drawable.xxwa_share);

        findViewById(R.id.tv_more_stage).setOnClickListener(this);
        findViewById(R.id.tv_topic2).setOnClickListener(this);
        tv_topic1.setOnClickListener(this);
        lv_video_card.setOnItemClickListener(new VideoCardItemClickListener(this));

        VDVideoViewController.getInstance(this).addOnFullScreenListener(new FullScreenListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                // Until hasShare is true, play only shows the share popup and a prompt to share
                // first.
                if (!hasShare) {
                    fillShareData(SHARE_TARGET_URL,"12");
                    showSharePopupWindow();
                    ToastUtil.showToast(VideoActivity.this, "请先分享");
                } else {
                    // initVideo must run first, because playVideo opens infoList.
                    initVideo();
                    playVideo();
                    iv_play.setVisibility(View.GONE);
                }
                break;
            case R.id.back_btn:
                onBackPressed();

                break;
            case R.id.tv_share:
                // Unlike the play button, this shares without any gate and logs its own event.
                fillShareData(SHARE_TARGET_URL,"12");
                showSharePopupWindow();
                MobclickAgent.onEvent(this, getString(R.string.xxwa_share_btn));
                break;

            case R.id.tv_more_stage:
                startActivity(VideoStagePicsActivity.createIntent(this));
                break;

            case R.id.tv_topic1:
                startHotTopicListActivity(XXWA_TOPIC_ID);
                MobclickAgent.onEvent(this, getString(R.string.xxwa_topic_btn));
                break;

            case R.id.tv_topic2:
                startHotTopicListActivity(XXWA_TOPIC_ID);
                MobclickAgent.onEvent(this, getString(R.string.xxwa_topic_btn));
                break;
        }
    }

    public void initVideo() {
        infoList = new VDVideoListInfo();
        // A fresh list is built on each call, holding only the current info.
        infoList.addVideoInfo(info);
    }


    public void playVideo() {
        // Hides the cover picture so the player surface shows.
        if (iv_video_pic.getVisibility() == View.VISIBLE) iv_video_pic.setVisibility(View.GONE);
        long playPosition = getCurrentPosition();//设置跳到的播放位置
        mVDVideoView.open(this, infoList);//打开视频
        // A saved position of 0 means play from the start; any other value resumes there.
        if (playPosition == 0) {
            mVDVideoView.play(0);//从头播放
        } else {
            mVDVideoView.play(0, playPosition);//从上次位置播放
        }
        MobclickAgent.onEvent(this, getString(R.string.xxwa_play_btn));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on to the share API, when one exists, so a share flow started from the
        // popup can finish.
        if (ShareUtil.getInstance().getShareApi() != null) {
            ShareUtil.getInstance().getShareApi().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void playYouKuVideo(String videoUrl) {}

    public void saveVideoPosition() {
        // Reads the position from the controller, not the view, and stores it asynchronously with
        // apply.
        long pos = VDVideoViewController.getInstance(this).getCurrentPosition();
        sharedPreferences.edit().putLong(CURRENT_POSITION, pos).apply();
    }

    @Override
    public void onBackPressed() {
        if (isFull) {
            VDVideoViewController.getInstance(this).setIsFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int orientation = newConfig.orientation;
        // Landscape enters full screen and portrait leaves it; any other orientation changes
        // nothing.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVDVideoView.setIsFullScreen(true);
                LogS.e("VDVideoFullModeData", "onConfigurationChanged---横屏");
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVDVideoView.setIsFullScreen(false);
                LogS.e("VDVideoFullModeData", "onConfigurationChanged---竖屏");
        }
    }

    public void setPlayNum(int totalplaynum, int currentplayingnum) {
        // A zero count hides its line; for example, 1200 and 35 give "已播放 1200 次" with the number
        // styled, and "正有 35 人正在观看".
        if (totalplaynum == 0) {
            tv_playNum.setVisibility(View.GONE);
        } else {
            SpannableString num = new SpannableString(totalplaynum + "");
            // The style span covers the whole number string, so only the digits take
            // TextAppearance_playnum.
            num.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance_playnum), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tv_playNum.setText("已播放 ");
            tv_playNum.append(num);
            tv_playNum.append(" 次");

            tv_playNum.setVisibility(View.VISIBLE);
        }

        if (currentplayingnum == 0) {
            tv_onPlaynum.setVisibility(View.GONE);
        } else {
            tv_onPlaynum.setText("正有 " + currentplayingnum + " 人正在观看");
            tv_onPlaynum.setVisibility(View.VISIBLE);
        }

    }

    public void shareVideo() {
        // Reports the share through FilmRequests with null as the second argument.
        FilmRequests.shared(this, null);
    }


    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        mVDVideoView.release(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVDVideoView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mVDVideoView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The position is saved before the player is told to stop, while the controller still
        // holds it.
        saveVideoPosition();
        mVDVideoView.onStop();
    }



    public void startUserBigImageActivity(String currentPid) {
        // A null or empty pid opens nothing.
        if (TextUtils.isEmpty(currentPid)) return;

        Intent intent = new Intent(this, UserBigImageShowActivity.class);
        intent.putExtra("pid", currentPid);
        startActivity(intent);
    }


    /**
     * Passes the whole list and the tapped pid; the viewer gets the pid, not its index.
     */
    public void startCardBigImageActivity(String currentPid, ArrayList<String> pids) {
        Intent intent = new Intent(this, SocialCardPhotoShowActivity.class);
        intent.putExtra("size", pids.size());
        intent.putStringArrayListExtra("pids", pids);
        intent.putExtra("currentpid",currentPid);
        intent.putExtra("isMain",false);
        startActivity(intent);
    }

}

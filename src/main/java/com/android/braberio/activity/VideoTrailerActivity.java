/*
 * Builds the trailer screen: onCreate inflates the layout, then initView looks up the views, and
 * initListener sends their clicks to onClick. After that it fires two NetworkManager requests, one
 * for the card list and one for the trailer data, each with a callback that holds this activity.
 * The public fill methods add views to the actor, feature and stage-photo containers, and
 * setPlayNum shows the play counters. Together they build the page from fetched data. initView has
 * to run before initListener, because initListener uses iv_play, tv_topic1 and lv_video_card,
 * which only initView assigns.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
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
import com.android.braberio.video.protocol.FilmRequests;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.NetworkManager;
import com.android.braberio.util.TopicNavigator;
import com.android.braberio.video.videoitem.ActorItemView;
import com.android.braberio.video.videoitem.FeatureItemView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class VideoTrailerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Topic id that both topic links open through startHotTopicListActivity.
     */
    public static final int XXWA_TOPIC_ID = 81;
    private VDVideoListInfo infoList;
    VDVideoInfo info;
    NestedScrollView scroll_view;
    ImageView iv_headpic, iv_video_pic;
    private ImageView iv_play;
    private TextView tv_playNum, tv_onPlaynum, tv_pay;
    boolean hasShare;
    private TextView tv_topic1, tv_topic2;

    private UMImage umImage;
    private ListView lv_video_card;
    VideoCardListAdapter videoCardListAdapter;
    /**
     * Backing list that videoCardListAdapter reads. It is final, so the adapter and every later
     * fill share one instance.
     */
    final ArrayList<CommonCardItem> cardItems = new ArrayList<CommonCardItem>();

    /**
     * Key, in the "braberio" preferences, for the stored playback position that getCurrentPosition
     * reads.
     */
    private static String CURRENT_POSITION = "videoposition";

    boolean isFull;
    SharedPreferences sharedPreferences;

    public String SHARE_CONTENT, SHARE_TITLE, SHARE_TARGET_URL;

    /**
     * Asks for the trailer data as TYPE_VIDEO_TRAILER. The callback gets this activity both as its
     * context and as the screen it fills.
     */
    private void fillDate() {

        String vipUserUrlStr = FilmRequests.trailer(this);
        NetworkManager.getInstance(this).request(vipUserUrlStr, NetworkManager.TYPE_VIDEO_TRAILER,
                new VideoTrailerDataCallback(this, this));

    }

    /**
     * The title and text are fixed, and SHARE_TARGET_URL takes the first argument. onClick passes
     * the current SHARE_TARGET_URL, so the target stays as it was.
     */
    private void fillShareData(String title, String content) {
        SHARE_CONTENT = "2016年1月LESDO App独家首映";
        SHARE_TITLE = "感动2000万拉拉的微电影《夏雪薇安之念念不忘》，真爱奇迹逆转结局 | LESDO出品";
        SHARE_TARGET_URL = title;


        initEvent();

    }

    /**
     * Requests the card list as TYPE_VIDEO_CARDS. The callback gets this activity in the same way
     * fillDate's does.
     */
    private void fillVideoCards() {
        String vipUserUrlStr = FilmRequests.cards(this);
        NetworkManager.getInstance(this).request(vipUserUrlStr, NetworkManager.TYPE_VIDEO_CARDS,
                new VideoCardsCallback(this, this));

    }

    private void initView() {

        iv_headpic = (ImageView) findViewById(R.id.iv_headpic);
        // The header is the screen height minus 45dp. For example, a 1920 px screen at density 3
        // gives about 1920 - 135 = 1785 px.
        iv_headpic.getLayoutParams().height = getHeadPicHeight();
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);

        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_video_pic = (ImageView) findViewById(R.id.iv_video_pic);

        tv_playNum = (TextView) findViewById(R.id.tv_playNum);
        tv_onPlaynum = (TextView) findViewById(R.id.tv_onPlaynum);


        tv_topic1 = (TextView) findViewById(R.id.tv_topic1);

        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("LESDO出品 · 拉拉微电影");

        lv_video_card = (ListView) findViewById(R.id.lv_video_card);
        // The adapter is bound to cardItems, so filling that list and notifying the adapter
        // updates the cards without a new adapter.
        videoCardListAdapter = new VideoCardListAdapter(this, cardItems);
        lv_video_card.setAdapter(videoCardListAdapter);
        lv_video_card.addFooterView(View.inflate(this, R.layout.bottom_empty, null));

    }


    /**
     * Adds one clickable thumbnail per pid to ll_image_list. Each call appends, so calling twice
     * shows the photos twice, and an empty list adds nothing.
     */
    final void setPidsView(ArrayList<String> pids) {

        LinearLayout ll_image_list = (LinearLayout) findViewById(R.id.ll_image_list);

        int size = pids.size();

        for (int i = 0; i < size; i++) {

            String currentPid = pids.get(i);
            View layout = View.inflate(this, R.layout.show_video_pic_item, null);
            ImageView iv_photo = (ImageView) layout.findViewById(R.id.iv_photo);
            // The listener gets both the tapped pid and the whole list, so the viewer can open on
            // that photo and still page through all of them.
            iv_photo.setOnClickListener(new StagePicClickListener(this, currentPid, pids));

            // default_loading shows while CommonUtils.getPhotoUrl(pid) loads.
            // StagePicLoadingListener is told how the load ends.
            ImageLoaderManager.getInstance(this).imageLoader.displayImage(
                    CommonUtils.getPhotoUrl(currentPid), iv_photo,
                    ImageLoaderManager.getDisplayOptions(R.drawable.default_loading),
                    new StagePicLoadingListener(this));

            ll_image_list.addView(layout);

        }
    }

    private void startHotTopicListActivity(long topicId) {
        // The Topic carries only its id. The statistics string records that the user came from a
        // topic list.
        Topic topic = new Topic();
        topic.set_id(topicId);
        TopicNavigator.INSTANCE.startHotTopicActivity(this, topic, R.string.statistics_cardinfo_from_topiclist);
    }


    /**
     * Makes ll_actors visible and appends one ActorItemView per actor. A tap passes that actor's
     * pic id to ActorClickListener.
     */
    public void fillActios(ArrayList<ActorItem> actors) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_actors);
        ll.setVisibility(View.VISIBLE);
        int size = actors.size();

        for (int i = 0; i < size; i++) {
            ActorItemView itemView = new ActorItemView(this);
            ActorItem item = actors.get(i);
            itemView.bindActorItem(item);

            String childVipUserId = item.getPicId();

            itemView.setOnClickListener(new ActorClickListener(this, childVipUserId));
            ll.addView(itemView);

        }
    }

    /**
     * Works like fillActios for ll_features. Each view's click carries its feature video id to
     * FeatureClickListener.
     */
    public void fillFeatures(ArrayList<FeatureItem> features) {

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_features);
        ll.setVisibility(View.VISIBLE);
        int size = features.size();

        for (int i = 0; i < size; i++) {
            FeatureItemView itemView = new FeatureItemView(this);
            FeatureItem item = features.get(i);
            itemView.bindFeatureItem(item);

            String childFeatureId = item.getFeatureVideoId();

            itemView.setOnClickListener(new FeatureClickListener(this, childFeatureId));
            ll.addView(itemView);

        }
    }


    /**
     * 初始化监听器
     */
    public void initListener() {
        // Every view here routes to onClick by id. The list rows are the only exception and use
        // their own listener.
        iv_play.setOnClickListener(this);

        findViewById(R.id.left_button).setOnClickListener(this);

        findViewById(R.id.right_button).setOnClickListener(this);

        ((ImageButton) findViewById(R.id.right_button)).setImageResource(R.drawable.xxwa_share);

        findViewById(R.id.tv_more_stage).setOnClickListener(this);

        findViewById(R.id.tv_topic2).setOnClickListener(this);
        tv_topic1.setOnClickListener(this);

        lv_video_card.setOnItemClickListener(new VideoCardItemClickListener(this));


    }


    public void initVideo() {

        infoList = new VDVideoListInfo();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                // Refreshes the share fields before the popup reads them. The analytics event is
                // then logged for each tap.
                fillShareData(SHARE_TARGET_URL, "12");
                showSharePopupWindow();

                MobclickAgent.onEvent(VideoTrailerActivity.this, getString(R.string.xxwa_share_btn));

                break;
            case R.id.iv_play:
                // info is only assigned outside this class. Tapping play before the trailer data
                // arrives does nothing.
                if (info == null) {
                    break;
                }
                String videoUrl = info.getVideoId();
                playVideo(videoUrl);
                break;
            case R.id.tv_more_stage:
                // VideoStagePicsActivity builds its own Intent through createIntent.
                startActivity(VideoStagePicsActivity.createIntent(this));
                break;
            case R.id.tv_topic2:
            // Both topic labels fall through to the same handler, so either one opens topic
            // XXWA_TOPIC_ID and logs the same event.
            case R.id.tv_topic1:
                startHotTopicListActivity(XXWA_TOPIC_ID);
                MobclickAgent.onEvent(VideoTrailerActivity.this, getString(R.string.xxwa_topic_btn));
                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    public void playYouKuVideo(String videoUrl) {
    }


    public void playVideo(final String videoUrl) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_trailer_ativity);
        // The preferences are read only by getCurrentPosition, so that method must not be called
        // before onCreate.
        sharedPreferences = getSharedPreferences("braberio", Context.MODE_PRIVATE);

        initView();

        initListener();

        // The two requests run one after the other with no dependency, so either result may arrive
        // first.
        fillVideoCards();
        fillDate();
        MobclickAgent.onEvent(this, getString(R.string.xxwa_video_pre_show));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Returns 0 when no position has been stored under "videoposition".
     */
    public long getCurrentPosition() {
        return sharedPreferences.getLong(CURRENT_POSITION, 0);
    }

    public int getHeadPicHeight() {
        // 45dp is converted to pixels for this screen's density before it is subtracted.
        int margin = CommonUtils.dip2px(this, 45);
        return CommonUtils.getScreenHeight(this) - margin;
    }


    /**
     * A count of zero hides its line. A non-zero count shows it, and negative values are shown as
     * they are.
     */
    public void setPlayNum(final int playNum, int onLinePlayNum) {
        if (playNum == 0) {
            tv_playNum.setVisibility(View.GONE);
        } else {
            // For example, playNum 1234 builds "已播放 1234 次", with only "1234" styled by
            // TextAppearance_playnum across its full length.
            SpannableString strBuilder = new SpannableString("" + playNum);
            TextAppearanceSpan span = new TextAppearanceSpan(this,
                    R.style.TextAppearance_playnum);
            strBuilder.setSpan(span, 0, strBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_playNum.setText("已播放 ");
            tv_playNum.append(strBuilder);
            tv_playNum.append(" 次");
            tv_playNum.setVisibility(View.VISIBLE);
        }

        if (onLinePlayNum == 0) {
            tv_onPlaynum.setVisibility(View.GONE);

        } else {
            tv_onPlaynum.setText("正有 " + onLinePlayNum + " 人正在观看");
            tv_onPlaynum.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 分享事件
     */
    private void initEvent() {

    }

    private void showSharePopupWindow() {
    }

    public void shareVideo() {
        // Sends the share report with no extra argument.
        FilmRequests.shared(this, null);
    }

    /**
     * Opens the photo viewer with the whole pid list, its size, the pid to start on, and isMain
     * set to false.
     */
    public void startCardBigImageActivity(String currentPid, ArrayList<String> pids) {
        Intent intent = new Intent(this, SocialCardPhotoShowActivity.class);
        intent.putExtra("size", pids.size());
        intent.putStringArrayListExtra("pids", pids);
        intent.putExtra("currentpid", currentPid);
        intent.putExtra("isMain", false);
        startActivity(intent);
    }

    public void startUserBigImageActivity(String pid) {
        // A null or empty pid returns without starting the viewer.
        if (TextUtils.isEmpty(pid)) return;
        Intent intent = new Intent(this, UserBigImageShowActivity.class);
        intent.putExtra("pid", pid);
        startActivity(intent);
    }

}

/*
 * Shows one film's page. onCreate reads the film id from the launching intent, builds the views
 * and listeners, then requests the film details. VideoInfoCallback fills the head picture, play
 * counts, membership banner, four section views and the card list, and stores the VideoItem and a
 * VDVideoInfo that later gate playing and sharing. Tapping play either shows the membership popup
 * or opens the SDK player, which resumes from a per-film position saved in SharedPreferences on
 * every onStop. Each resume re-queries membership for non-members, and the full-screen state
 * reported by the player decides whether Back leaves full screen or the page.
 */
package com.android.braberio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.SpannableString;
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
import com.android.braberio.adapter.VideoCardListAdapter;
import com.android.braberio.activity.photo.SocialCardPhotoShowActivity;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.member.MemberDetailWebActivity;
import com.android.braberio.member.MemberDescPopup;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.braberio.member.protocol.MemberVipInfoService;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.util.ShareUtil;
import com.braberio.utils.ToastUtil;
import com.android.braberio.util.TopicNavigator;
import com.android.braberio.member.model.MemberVipInfo;
import com.android.braberio.video.model.VideoItem;
import com.android.braberio.video.protocol.FilmRequests;
import com.android.braberio.video.protocol.VideoService;
import com.android.braberio.video.videoitem.ActorsVideoListView;
import com.android.braberio.video.videoitem.FeaturesVideoListView;
import com.android.braberio.video.videoitem.ImageVideoListView;
import com.android.braberio.video.videoitem.InterviewVideoListView;
import com.android.lesdo.view.ShareVideoPopup;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.VDVideoViewController;
import com.sina.sinavideo.sdk.VDVideoViewListeners;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

/**
 * 视频页
 */

public class ComVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which startComVideoActivity stores the film id and onCreate reads it
     * back.
     */
    public static final String FILM_ID = "filmID";
    /**
     * Suffix appended to the film id to form a per-film preferences key, so each film keeps its
     * own saved playback position; for example film "f1" uses the key "f1videoposition".
     */
    public static String CURRENT_POSITION = "videoposition";
    TextView titleView;
    NestedScrollView scroll_view;
    /**
     * Backing list handed to videoCardListAdapter. It is cleared and refilled in place, so the
     * adapter keeps seeing this same instance.
     */
    final ArrayList<VideoItem.PostedSetInfoBean> cardItems = new ArrayList<>();
    ImageView iv_headpic, iv_video_pic;
    VideoCardListAdapter videoCardListAdapter;
    private ListView lv_video_card;
    TextView tv_topic_name2;
    private LinearLayout ll_member_des;
    private ImageView iv_play;
    private UMImage umImage;
    ActorsVideoListView vv_actors;
    FeaturesVideoListView vv_features;
    ImageVideoListView vv_images;
    InterviewVideoListView vv_interview;
    String filmID;
    String filmName;
    /**
     * Null until VideoInfoCallback succeeds; onClick, reflashMemberVipInfo and VipStatusCallback
     * all check it before use.
     */
    VideoItem video;
    private TextView tv_onPlaynum;
    private TextView tv_playNum;
    /**
     * Set to true only after a share platform reports success.
     */
    boolean hasShare;
    /**
     * Player full-screen state as reported by VideoFullScreenListener; onBackPressed reads it.
     */
    boolean isFull;
    private TextView tv_topic1;
    View tv_topic2;

    SharedPreferences sharedPreferences;
    TextView tv_postcard_name;
    View view_line;

    /**
     * Only builds the intent; the caller must pass it to startActivity.
     */
    public static Intent startComVideoActivity(Context from, String filmID) {
        Intent intent = new Intent(from, ComVideoActivity.class);
        intent.putExtra(FILM_ID, filmID);
        return intent;

    }

    private TextView tv_des_member;
    private TextView tv_be_member;


    /**
     * Returns the position last stored by saveVideoPosition for this film, or 0 if none was
     * stored; playVideo treats 0 as starting from the beginning.
     */
    public long getCurrentPosition() {
        return sharedPreferences.getLong(filmID + CURRENT_POSITION, 0);
    }

    /**
     * Asynchronous; the result arrives in VideoInfoCallback, which drops it if the activity is
     * already finishing.
     */
    final void fillDate() {
        new VideoService(filmID).enqueue(new VideoInfoCallback(this));
    }

    /**
     * Prefixes the film id to an event name taken from string resources, so analytics events are
     * counted per film.
     */
    public String getEventString(int res) {
        return filmID + getString(res);
    }

    /**
     * Membership type and VIP days come from the MemberInfoUtil singleton, which VipStatusCallback
     * fills; the last argument tags this film's play page as the source.
     */
    public void startMemberDesActivity() {
        startActivity(MemberDetailWebActivity.createIntentWithDefaultUrl(this, true, MemberInfoUtil.getInstance().getMemberVipInfo().getType(),
                MemberInfoUtil.getInstance().getMemberVipInfo().getVipDays(),
                filmID + "播放页"));
    }

    /**
     * The head picture fills the screen height minus a 45dp bar; if 45dp converts to 135px, a
     * 1920px-tall screen gives 1785px.
     */
    public int getHeadPicHeight() {
        int action_bar_height = CommonUtils.dp2px(ComVideoActivity.this, 45);
        return CommonUtils.getScreenHeight(ComVideoActivity.this) - action_bar_height;
    }

    /**
     * Free films (isFree 1) hide the banner entirely. Otherwise the banner's colours come from the
     * film, and Color.parseColor throws on a colour string it cannot parse.
     */
    final void initMemberInfo(VideoItem info) {
        if (info.getIsFree() == 1)
            ll_member_des.setVisibility(View.GONE);
        else {
            int textColor = Color.parseColor(info.getDescColor());
            info.getBackgroundColor();
            String beMemberButtonColor = info.getDescColor();
            String textBackgrounColor = info.getDescBackgroundColor();

            ll_member_des.setVisibility(View.VISIBLE);
            // Members see a plain note and no button. When isForenotice is 1, everyone, members
            // included, sees the release note and the button. Any other non-member sees the
            // invitation and the button.
            if (info.getIsMember() == 1 && !(info.getIsForenotice() == 1)) {
                tv_be_member.setVisibility(View.GONE);
                tv_des_member.setText("您是NORVA会员 可以直接观看");

            } else {
                if (info.getIsForenotice() == 1) {
                    tv_des_member.setText("会员在正片发布后可免费观看");
                } else {
                    tv_des_member.setText("成为会员后可以直接观看正片");
                }
                tv_be_member.setVisibility(View.VISIBLE);
                tv_be_member.setText("成为会员");
                tv_be_member.setTextColor(Color.WHITE);
            }
            // These colours are applied in every non-free case, whichever text was chosen above.
            tv_des_member.setTextColor(textColor);
            tv_des_member.setBackgroundColor(Color.parseColor(textBackgrounColor));
            tv_be_member.setBackgroundColor(Color.parseColor(beMemberButtonColor));
        }
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.title_text);
        //设置标题
        titleView.setText("NORVA出品 · 拉拉微电影");
        scroll_view = (NestedScrollView) findViewById(R.id.scroll_view);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_headpic = (ImageView) findViewById(R.id.iv_headpic);
        iv_video_pic = (ImageView) findViewById(R.id.iv_video_pic);
        // Set before the first layout pass, so the picture is measured at the computed height from
        // the start.
        iv_headpic.getLayoutParams().height = getHeadPicHeight();
        tv_playNum = (TextView) findViewById(R.id.tv_playNum);
        tv_onPlaynum = (TextView) findViewById(R.id.tv_onPlaynum);
        /** 所属专题 */
        tv_topic1 = (TextView) findViewById(R.id.tv_topic1);
        tv_topic2 = findViewById(R.id.tv_topic2);
        mVDVideoView = (VDVideoView) findViewById(R.id.vv1);
        lv_video_card = (ListView) findViewById(R.id.lv_video_card);
        // The SDK player is given its own parent as its container.
        mVDVideoView.setVDVideoViewContainer((ViewGroup) mVDVideoView
                .getParent());
        videoCardListAdapter = new VideoCardListAdapter(this, cardItems);
        lv_video_card.setAdapter(videoCardListAdapter);
        // The footer adds empty space below the last card.
        lv_video_card.addFooterView(View.inflate(this, R.layout.bottom_empty, null));
        ll_member_des = (LinearLayout) findViewById(R.id.ll_member_des);
        tv_des_member = (TextView) findViewById(R.id.tv_des_member);
        tv_be_member = (TextView) findViewById(R.id.tv_be_member);
        //设置会员信息
        tv_be_member.setOnClickListener(this);
        vv_images = (ImageVideoListView) findViewById(R.id.vv_images);
        vv_actors = (ActorsVideoListView) findViewById(R.id.vv_actors);
        vv_features = (FeaturesVideoListView) findViewById(R.id.vv_features);
        vv_interview = (InterviewVideoListView) findViewById(R.id.vv_interview);
        tv_topic_name2 = (TextView) findViewById(R.id.tv_topic_name2);
        view_line = findViewById(R.id.view_card_line);
        tv_postcard_name = (TextView) findViewById(R.id.tv_postcard_name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_be_member:
                startMemberDesActivity();
                MobclickAgent.onEvent(this, getEventString(R.string.com_video_be_member_ok));
                break;
            case R.id.iv_play:
                // The membership popup appears only when the film is not a forenotice, not free
                // and the user is not a member. Every other case, including taps before the
                // details arrive, goes to play(), which itself returns while info is still null.
                if (video != null)
                    if (!(video.getIsForenotice() == 1) && video.getIsFree() != 1 && !(video.getIsMember() == 1))
                        showMemberDesPop();
                    else
                        play();
                else
                    play();

                break;
            case R.id.btn_label_back:
                onBackPressed();
                break;
            case R.id.tv_topic1:
            case R.id.tv_topic2:
                Topic topic = new Topic();
                // Taps before the details have loaded are ignored.
                if (video == null) break;
                topic.set_id(video.getTopicId());
                TopicNavigator.INSTANCE.openTopic(this, topic, R.string.statistics_cardinfo_from_topiclist);
                MobclickAgent.onEvent(this, getEventString(R.string.com_video_topic_btn));
                break;
            case R.id.tv_card_share_button://分享按钮
                // fillShareData reads video as well, so sharing waits until the details have
                // loaded.
                if (video == null) break;
                fillShareData(video);
                showSharePopupWindow();
                MobclickAgent.onEvent(this, getEventString(R.string.com_video_share_btn));
                break;
        }

    }

    public void showMemberDesPop() {
        MemberDescPopup popupWindow = new MemberDescPopup(this, getString(R.string.statistics_member_from_video));
        popupWindow.setFilmId(filmID).setDescription("会员电影: 成为会员即可观看").setOkText("我也要成为会员");
        popupWindow.showAtLocation((View) findViewById(R.id.single_pager), Gravity.CENTER, 0, 0);
        MobclickAgent.onEvent(this, filmID + getEventString(R.string.com_video_be_member_pop));
    }

    /**
     * info is set only when the details contained a main video, so play does nothing otherwise.
     * The play button is hidden only after playback was started.
     */
    public void play() {
        if (info == null) return;
        initVideo();
        playVideo();
        iv_play.setVisibility(View.GONE);
    }

    /**
     * The viewer receives the list size, the full list and the pid to show first.
     */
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the share API so that an external share flow can finish; this is
        // skipped when no share API exists yet.
        if (ShareUtil.getInstance().getShareApi() != null) {
            ShareUtil.getInstance().getShareApi().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private VDVideoView mVDVideoView = null;
    private VDVideoListInfo infoList;
    VDVideoInfo info;

    /**
     * A fresh single-item list is built on each call, so repeated plays never pile up entries.
     */
    public void initVideo() {
        infoList = new VDVideoListInfo();
        infoList.addVideoInfo(info);
    }

    /**
     * Hides the cover image, then reads the saved position before opening the list. A saved 0
     * calls play(0); any other value calls play(0, position) to resume the first item there.
     */
    public void playVideo() {
        if (iv_video_pic.getVisibility() == View.VISIBLE)
            iv_video_pic.setVisibility(View.GONE);
        // 开始播放
        long currentPosition = getCurrentPosition();
        mVDVideoView.open(this, infoList);
        if (currentPosition == 0)
            mVDVideoView.play(0);
        else
            mVDVideoView.play(0, currentPosition);
        MobclickAgent.onEvent(this, filmID + getEventString(R.string.com_video_play_btn));
    }

    /**
     * The position comes from the SDK controller singleton and is written with apply, which saves
     * to disk asynchronously. Because onStop calls this, leaving the page overwrites the film's
     * saved position.
     */
    public void saveVideoPosition() {
        long currentPosition = VDVideoViewController.getInstance(this).getCurrentPosition();
        sharedPreferences.edit().putLong(filmID + CURRENT_POSITION, currentPosition).apply();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides forwarding to the player, each resume refreshes membership, so the banner
        // updates after returning from the member page.
        mVDVideoView.onResume();
        reflashMemberVipInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVDVideoView.onPause();
    }

    /**
     * The popup is as wide as the screen and shows the film's share picture as its background. The
     * listener receives the popup so it can dismiss it after a platform is picked.
     */
    private void showSharePopupWindow() {
        View share_pop_view = View.inflate(this, R.layout.video_pop, null);
        int SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        ShareVideoPopup popwindow = new ShareVideoPopup(this, share_pop_view, SCREEN_WIDTH, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageLoaderManager.getInstance(this).imageLoader.displayImage(CommonUtils.getImageUrl(video.getSharePicIdMD5()),
                (ImageView) share_pop_view.findViewById(R.id.iv_win_bg), ImageLoaderManager.getDefaultOptions());
        popwindow.setOutsideTouchable(true);
        //分享回调
        popwindow.setOnSharePlatClickListner(new VideoShareResultListener(this, popwindow));

        popwindow.setOutsideTouchable(true);
        popwindow.setFocusable(false);
        popwindow.showAtLocation((View) findViewById(R.id.single_pager), Gravity.CENTER, 0, 0);
        MobclickAgent.onEvent(ComVideoActivity.this, getEventString(R.string.com_video_sharedialog_show));
    }

    /**
     * Copies the share texts into the public fields that VideoShareResultListener reads. It must
     * run before the popup is shown, as onClick does.
     */
    final void fillShareData(VideoItem videoItemdata) {
        SHARE_CONTENT = videoItemdata.getCardShareInfo().getCardShareDesc();
        SHARE_TITLE = videoItemdata.getCardShareInfo().getCardShareTitle();
        SHARE_TARGET_URL = videoItemdata.getShareUrl();
        SHARE_IMAGE = videoItemdata.getCardShareInfo().getCardSharePicUrl();
        umImage = new UMImage(this, SHARE_IMAGE);
    }

    public String SHARE_CONTENT, SHARE_TARGET_URL, SHARE_IMAGE, SHARE_TITLE;

    /**
     * Reports a completed share of this film to the server.
     */
    public void shareVideo() {
        FilmRequests.shared(this, filmID);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVDVideoView.setIsFullScreen(true);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVDVideoView.setIsFullScreen(false);

        }
    }

    @Override
    public void onBackPressed() {
        // While in full screen, Back only leaves full screen through the controller;
        // VideoFullScreenListener then clears isFull, and the next Back leaves the page.
        if (isFull) {
            VDVideoViewController.getInstance(ComVideoActivity.this).setIsFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_video_ativity);
        // This same preferences file is read by getCurrentPosition and written by
        // saveVideoPosition.
        sharedPreferences = getSharedPreferences("braberio", Context.MODE_PRIVATE);
        filmID = getIntent().getStringExtra(FILM_ID);
        // The film name starts as the id and is replaced by the title once the details arrive with
        // a non-empty title.
        filmName = filmID;
        // 初始化ui
        initView();
        initListener();
        // 加载数据
        fillDate();
        MobclickAgent.onEvent(this, getEventString(R.string.com_video_show));
    }

    /**
     * A count of zero hides its view. For example, num 120 shows "已播放 120 次", with only "120"
     * styled by TextAppearance_playnum; the viewer count follows the same zero rule.
     */
    public void setPlayNum(int num, int onPlayNum) {
        if (num == 0)
            tv_playNum.setVisibility(View.GONE);
        else {
            SpannableString numStrign = new SpannableString(num + "");
            numStrign.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance_playnum), 0, numStrign.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_playNum.setText("已播放 ");
            tv_playNum.append(numStrign);
            tv_playNum.append(" 次");
            tv_playNum.setVisibility(View.VISIBLE);
        }
        if (onPlayNum == 0)
            tv_onPlaynum.setVisibility(View.GONE);
        else {
            tv_onPlaynum.setText("正有 " + onPlayNum + " 人正在观看");
            tv_onPlaynum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The position is saved before the player is stopped, while the controller still reports
        // it.
        saveVideoPosition();
        mVDVideoView.onStop();
    }

    /**
     * This activity handles clicks on play, back, share, stages and both topic views. Card list
     * taps and full-screen changes go to separate listener objects.
     */
    public void initListener() {
        iv_play.setOnClickListener(this);
        //返回按钮
        findViewById(R.id.btn_label_back).setOnClickListener(this);
        findViewById(R.id.tv_card_share_button).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.tv_card_share_button)).setImageResource(R.drawable.xxwa_share);
        findViewById(R.id.tv_more_stage).setOnClickListener(this);
        tv_topic2.setOnClickListener(this);
        tv_topic1.setOnClickListener(this);
        lv_video_card.setOnItemClickListener(new VideoCardItemClickListener(this));
        // Registered on the controller singleton, so full-screen changes keep isFull current.
        VDVideoViewController.getInstance(this).addOnFullScreenListener(new VideoFullScreenListener(this));
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity is torn down.
        mVDVideoView.release(false);
        super.onDestroy();
    }

    /**开始刷新会员相关数据*/
    private void reflashMemberVipInfo() {
        // Skips the request when the details have not loaded yet or the user is already marked as
        // a member.
        if (video != null && video.getIsMember() != 1) getVipStatus();
    }

    /**获取Vip会员信息*/
    public void getVipStatus() {
        new MemberVipInfoService().enqueue(new VipStatusCallback(this));
    }

    /** The film (lesfilm/getFilmInfo, 32241) onto the page: head picture, counts, membership, sections, cards. */
    static class VideoInfoCallback implements CallBack1<VideoItem> {
        private final ComVideoActivity activity;

        VideoInfoCallback(ComVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(VideoItem video) {
            // Ignores a null response or a page that is closing. A non-zero result is handed to
            // onError, which shows the server's reason.
            if (video == null || activity.isFinishing()) return;
            if (video.getResult() != 0) {
                onError(video.getResult(), video.getReason());
                return;
            }
            // Stored first, so click handlers can use the details as soon as any of the views
            // below change.
            activity.video = video;
            if (!TextUtils.isEmpty(video.getTitle())) activity.filmName = video.getTitle();
            ImageLoaderManager.getInstance(activity).imageLoader.displayImage(CommonUtils.getImageUrl(video.getHeadPicIdMD5()), activity.iv_headpic, ImageLoaderManager.getDefaultOptions());
            VideoItem.MainVideoBean main = video.getMainVideo();
            // Without a main video, info stays null and play() does nothing.
            if (main != null) {
                ImageLoaderManager.getInstance(activity).imageLoader.displayImage(CommonUtils.getImageUrl(main.getVideoPicIdMD5()), activity.iv_video_pic, ImageLoaderManager.getDefaultOptions());
                activity.info = new VDVideoInfo(main.getVideoUrl());
                activity.info.mTitle = activity.filmName;
                activity.info.setVideoId(video.getVideoId());
            }
            activity.setPlayNum(video.getPlayNum(), video.getOnPlaynum());
            activity.initMemberInfo(video);
            activity.tv_topic1.setText(video.getTopicDesc());
            activity.tv_topic_name2.setText(video.getTopicDesc());
            // Missing layout info falls back to a default bean, and a missing colour falls back to
            // "#FF6A8B"; both are used by all four sections.
            VideoItem.LayoutInfoBean layout = video.getLayoutInfo() != null ? video.getLayoutInfo() : new VideoItem.LayoutInfoBean();
            String color = TextUtils.isEmpty(video.getBackgroundColor()) ? "#FF6A8B" : video.getBackgroundColor();
            activity.vv_images.setTitleAndColor(layout.getStagePicIdsInfo(), color);
            // The MD5 still list is preferred when it is present; otherwise the plain list is
            // used.
            activity.vv_images.bindData(orEmpty(video.getStagePicIdsInfoMD5() != null ? video.getStagePicIdsInfoMD5() : video.getStagePicIdsInfo()), activity.filmID);
            activity.vv_images.setMoreClickListener(activity.filmID);
            activity.vv_actors.setTitleAndColor(layout.getActorsInfo(), color);
            activity.vv_actors.bindData(orEmpty(video.getActorsInfo()), activity.filmID);
            activity.vv_features.setTitleAndColor(layout.getFeatureList(), color);
            activity.vv_features.bindData(orEmpty(video.getFeatureList()), activity.filmID);
            activity.vv_interview.setTitleAndColor(layout.getInterviewList(), color);
            activity.vv_interview.bindData(orEmpty(video.getInterviewList()), activity.filmID);
            activity.tv_postcard_name.setText(layout.getPostedSetInfo());
            // Refilled in place and then notified, so the adapter sees the new cards.
            activity.cardItems.clear();
            activity.cardItems.addAll(orEmpty(video.getPostedSetInfo()));
            activity.videoCardListAdapter.notifyDataSetChanged();
            // The card title and divider are hidden when the film has no cards.
            int cards = activity.cardItems.isEmpty() ? View.GONE : View.VISIBLE;
            activity.tv_postcard_name.setVisibility(cards);
            activity.view_line.setVisibility(cards);
        }

        /**
         * Turns a null list into an empty one, so bindData and addAll never receive null.
         */
        private static <T> java.util.List<T> orEmpty(java.util.List<T> list) {
            return list == null ? new ArrayList<T>() : list;
        }

        @Override
        public boolean onError(int errorCode, String errorMessage) {
            // Shows the server message and returns true; the page keeps whatever it was already
            // showing.
            ToastUtil.showToast(activity, errorMessage);
            return true;
        }
    }

    /** The membership (member/vipInfo): kept for the member page; a member watches the film at once. */
    static class VipStatusCallback implements CallBack1<MemberVipInfo> {
        private final ComVideoActivity activity;

        VipStatusCallback(ComVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(MemberVipInfo info) {
            // Responses before the details have loaded are dropped. Otherwise the info is kept in
            // the singleton that startMemberDesActivity reads.
            if (info == null || activity.video == null || activity.isFinishing()) return;
            MemberInfoUtil.getInstance().setMemberVipInfo(info);
            // Only a VIP result changes the page; a non-VIP result leaves the banner as it is.
            if (info.getIsVip() == 1) {
                activity.video.setIsMember(1);
                activity.initMemberInfo(activity.video);
            }
        }

        @Override
        public boolean onError(int errorCode, String errorMessage) {
            return true;
        }
    }

    /** A share platform picked: the film's share (ShareUtil), reported once done. */
    static class VideoShareResultListener implements ShareVideoPopup.OnSharePlatClickListner {
        private final ComVideoActivity activity;
        private final ShareVideoPopup popup;

        VideoShareResultListener(ComVideoActivity activity, ShareVideoPopup popup) {
            this.activity = activity;
            this.popup = popup;
        }

        @Override
        public void onShareClick(int shareType) {
            // shareType 0 maps to WeChat, 1 to Moments, and any other value to Weibo.
            int index = shareType == 0 ? ShareUtil.INDEX_WECHAT : shareType == 1 ? ShareUtil.INDEX_MOMENTS : ShareUtil.INDEX_WEIBO;
            ShareUtil.ShareMessageInfo info = ShareUtil.createInfo(activity.SHARE_TITLE, activity.SHARE_CONTENT, activity.SHARE_TARGET_URL, activity.SHARE_IMAGE);
            // ShareUtil is initialised with this activity before every share.
            ShareUtil.getInstance().init(activity);
            ShareUtil.getInstance().shareWeb(activity, index, info, new ShareUtil.ShareCallback() {
                @Override
                public void onSucess() {
                    // Only a successful share sets the flag and reports the share to the server; a
                    // cancel does nothing.
                    activity.hasShare = true;
                    activity.shareVideo();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(Throwable error) {
                    ToastUtil.showToast(activity, "分享失败");
                }
            });
            // The popup closes right after the share starts, without waiting for its result.
            popup.dismiss();
        }
    }

    /** The player entering or leaving full screen: Back leaves it first. */
    static class VideoFullScreenListener implements VDVideoViewListeners.OnFullScreenListener {
        private final ComVideoActivity activity;

        VideoFullScreenListener(ComVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFullScreen(boolean isFullScreen) {
            // Kept in sync with the player, so onBackPressed knows whether Back should leave full
            // screen first.
            activity.isFull = isFullScreen;
        }
    }
}

package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.activity.fragment.community.CommunityPostFragment;
import com.android.braberio.activity.fragment.community.CommunityTopicFragment;
import com.android.braberio.activity.fragment.community.MomentsFragment;
import com.android.braberio.activity.fragment.community.NewCardFragment;
import com.android.braberio.activity.fragment.community.NewEssenceFragement;
import com.android.braberio.adapter.tab.CommunityTabPagerAdapter;
import com.android.braberio.rxBus.RxBus;
import com.android.braberio.live.model.GetStartAlertInfo;
import com.android.lesdo.live.net.GetStartAlertInfoRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.social.fragment.SocialFragment;
import com.android.braberio.social.interfaces.OnSocialFragmentChangeListener;
import com.android.braberio.social.view.SocialTabLayoutInActivity;
import com.android.braberio.square.SquareFragment;
import com.android.braberio.square.SquareNewCardFragment;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.braberio.activity.SearchSettingActivity;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.PrefsHelper;
import com.android.lesdo.view.CommunityViewPager;
import com.android.braberio.view.BrabeRioHomeGuideDialog;
import com.android.braberio.view.SocialGuideView;
import com.android.braberio.wedget.tabstrip.PagerSlidingTabStrip;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.BounceTenAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Hosts the community tab pages and observes UserSession so the unread-card count refreshes
 * whenever the session notifies.
 */
public class CommunityFragmentActivity extends FragmentActivity implements
        View.OnClickListener, Observer {
    private static final String TAG = "CommunityFragmentActivity";

    /**
     * These indices must match the label order added in initColumnData, because the tab strip, the
     * pager and the fragments list are all indexed by position.
     */
    private static final int SOCIAL_TAB = 1;
    private static final int TOPIC_TAB = 2;
    private static final int FRIEND_TAB = 3;
    private static final int COMMUNITY_TAB = 0;

    private final int ITEM_MARGIN_LEFT_RIGHT = 64;
    protected boolean isSameAge = false;
    protected boolean isSameCity = false;
    /**
     * 控制话题是否有新数据
     */
    protected boolean hasTopicNew = false;
    private boolean isNewTagGuideViewShowing;


    public boolean isShowSocialTabInActivity;
    private RxBus rxBus = null;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private CommunityTabPagerAdapter mAdapetr;
    CommunityViewPager mViewPager;
    private LinearLayout guide;
    SharedPreferences sp;
    private ArrayList<String> userChannelList;
    ImageView title_left_btn;
    ImageView title_search_right_btn;
    protected View iv_square_hasnew;
    protected View iv_topic_hasnew;
    protected View iv_attention_hasnew;


    View iv_guide_friends;
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    SocialTabLayoutInActivity mSocialTab;

    TextView tv_unread_card_num;
    private TextView tv_to_attention;
    private static final String SP_NEW_LABEL = "sp_new_label";
    private static final String SP_SOCIAL_GUIDE = "sp_social_guide";
    private PrefsHelper mSp;
    private PrefsHelper timeSp;
    private BrabeRioHomeGuideDialog brabeRioHomeGuideDialog;

    /**
     * The social tab layout and the sliding strip are mutually exclusive: the social layout shows
     * only when the flag is set and the social page is current, otherwise the strip shows.
     */
    final void changeTabLayoutState(int position) {
        mSocialTab.setVisibility(isShowSocialTabInActivity && position == SOCIAL_TAB ? View.VISIBLE : View.GONE);
        mPagerSlidingTabStrip.setVisibility(isShowSocialTabInActivity && position == SOCIAL_TAB ? View.GONE : View.VISIBLE);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                15, getResources().getDisplayMetrics());
        mPagerSlidingTabStrip.onTabChanged(position);

    }


    private void getAllUserInfo(String userId) {
        String url = ApiRequestHelper.getInstance(this)
                .buildUserInfoRequest(userId);
        NetworkManager.getInstance(this).request(
                url, NetworkManager.RESPONSE_TYPE_DEFAULT, new UserInfoCallback(this, this));
    }

    final void hasNewAttentionCard(boolean isHaveNew) {
        if (isHaveNew) {
            // Places the dot near the right edge of the centred strip. With a 1080px screen, a
            // 600px strip and 3x density, that is 1080 - (1080-600)/2 - 42 = 798. The strip must
            // already be measured, since a width of 0 would give 1080 - 540 - 42 = 498.
            int padding = CommonUtils.getScreenWidth(this) - (CommonUtils.getScreenWidth(this)
                    - mPagerSlidingTabStrip.getMeasuredWidth()) / 2
                    - CommonUtils.dp2px(this, 14);
            iv_attention_hasnew.setPadding(padding, 0, 0, 0);
            iv_attention_hasnew.setVisibility(View.VISIBLE);
            tv_to_attention.setVisibility(View.VISIBLE);
        } else {
            iv_attention_hasnew.setVisibility(View.GONE);
            tv_to_attention.setVisibility(View.GONE);
        }

    }

    private void init() {
        tv_unread_card_num = (TextView) findViewById(R.id.tv_unread_card_num);
        tv_to_attention = (TextView) findViewById(R.id.tv_to_attention);
        sp = getSharedPreferences("braberio", Context.MODE_PRIVATE);
        sp.getBoolean("guidecommunity", false);
        guide = (LinearLayout) this.findViewById(R.id.guide_community);
        sp.getBoolean("isFirstSquare", false);
        guide.setVisibility(View.GONE);
        // Defaults to true, so a first run with no stored value marks topics as new.
        hasTopicNew = sp.getBoolean("hasTopicNew", true);
        iv_topic_hasnew = findViewById(R.id.iv_topic_hasnew);
        iv_attention_hasnew = findViewById(R.id.iv_attention_hasnew);
        iv_square_hasnew = findViewById(R.id.iv_square_hasnew);
        iv_guide_friends = findViewById(R.id.iv_guide_friends);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.mPagerSlidingTabStrip);
        boolean guideFirendsShow = sp.getBoolean("guide_friends", false);
        boolean mineCardIsSaved = sp.getBoolean("chat_cardinfo_save_guide", false);
        // The friends guide appears only once the user's card is saved and the guide has not been
        // marked as shown.
        iv_guide_friends
                .setVisibility(!guideFirendsShow && mineCardIsSaved ? View.VISIBLE : View.GONE);
        mSp = new PrefsHelper("braberio_label");
        timeSp = new PrefsHelper("braberio_idol_time");

    }

    /**
     * The order of these labels fixes each tab's position. Fragments are built before the tab
     * strip is bound, because initTab attaches the strip to a pager whose adapter must already
     * hold pages.
     */
    private void initColumnData() {
        userChannelList = new ArrayList<>();
        userChannelList.clear();
        userChannelList.add(getString(R.string.planet_social_title));
        userChannelList.add(getString(R.string.post));
        userChannelList.add(getString(R.string.planet_topic_title));
        userChannelList.add(getString(R.string.planet_friendcircle_title));
        initFragment(userChannelList);
        initTab(userChannelList);
        initSocialTab();

    }

    /**
     * The fragments list is kept parallel to the channel labels; scroll2FriendFragment reads it by
     * FRIEND_TAB.
     */
    private void initFragment(ArrayList<String> channel) {
        fragments.clear();
        int count = channel.size();
        for (int i = 0; i < count; i++) {
            fragments.add(generateFragment(channel.get(i)));
        }
        mAdapetr.appendList(fragments);
        mAdapetr.appendTabList(channel);
    }

    private void initListener() {
        title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        tv_to_attention.setOnClickListener(this);
        title_search_right_btn = (ImageView) findViewById(R.id.title_search_right_btn);
        title_search_right_btn.setOnClickListener(this);
        guide.setOnClickListener(this);
        getAllUserInfo(UserSession.getInstance((Context) null)
                .userId);
    }

    private void initSocialTab() {
        mSocialTab = (SocialTabLayoutInActivity) findViewById(R.id.social_tab_layout);
        mSocialTab.setItemWidthAndInterWidth(CommonUtils.dp2px(this, 17),
                CommonUtils.dp2px(this, 13), CommonUtils.dp2px(this, 12));
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        mSocialTab.setTextSize(textSize);
        mSocialTab.onTabChanged(0, R.color.green, R.color.title);
    }

    private void initTab(ArrayList<String> columnList) {
        // With no labels, the strip is left unbound and no listener is attached.
        if (columnList.size() == 0) {
            return;
        }
        mPagerSlidingTabStrip.setItemWidthAndInterWidth(CommonUtils.dp2px(this, 17),
                CommonUtils.dp2px(this, 14), CommonUtils.dp2px(this, 15));
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        mPagerSlidingTabStrip.setTextSize(textSize);
        // Binding happens after the adapter was filled in initFragment, so the strip sees every
        // page title.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.onTabChanged(0);
        mPagerSlidingTabStrip.setOnPageChangeListener(pageListener);
    }

    /**
     * These listeners are created as fields, before onCreate, and keep a reference to this
     * activity.
     */
    private OnSocialFragmentChangeListener mOnSocialFragmentChangeListener
            = new SocialTabChangeListener(this);

    private ViewPager.OnPageChangeListener pageListener = new CommunityPageChangeListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.community_main);
        // Screen width minus 64dp on each side, split three ways. At 1080px and 3x density: (1080
        // - 384) / 3 = 232.
        mItemWidth = (CommonUtils.getDisplayWidth(this) - CommonUtils.dp2px(this,
                ITEM_MARGIN_LEFT_RIGHT * 2)) / 3;
        // init must run first: initView uses the strip it finds, and initListener uses
        // tv_to_attention and guide.
        init();
        initView();
        initListener();

    }

    @Override
    protected void onPause() {
        super.onPause();
        UserSession.getInstance(this).deleteObserver(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume; java.util.Observable does not add an observer that is already
        // registered.
        UserSession.getInstance(this)
                .addObserver(this);
        setUnReadMessageNum();
        MobclickAgent.onResume(this);
        startGuideAmni();
        showSocialGuideView();
    }

    private void initView() {
        initViewPager();
        initColumnData();
    }

    private void initViewPager() {
        mViewPager = (CommunityViewPager) findViewById(R.id.viewpapger_community);
        mAdapetr = new CommunityTabPagerAdapter(getSupportFragmentManager());
        // A limit of 3 with four pages keeps every page alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.addOnPageChangeListener(pageListener);
    }

    public Fragment generateFragment(String text) {
        Bundle data = new Bundle();
        Fragment fragment = null;
        // Any unrecognised label becomes a NewCardFragment that receives the label as
        // "channelInfo". Simplified and traditional spellings map to the same page.
        switch (text) {
            default:
                fragment = new NewCardFragment();
                data.putSerializable("channelInfo", text);
                fragment.setArguments(data);
                break;
            case "广场":
                fragment = new SquareFragment();
                break;
            case "最新":
                fragment = new NewCardFragment();
                break;
            case "社區":
            case "社区":
            case "推荐":
            case "最热":
                fragment = new NewEssenceFragement();
                break;
            case "话题":
                fragment = CommunityTopicFragment.Companion.newInstance();
                break;
            case "帖文":
                fragment = CommunityPostFragment.Companion.create();
                break;
            case "身边":
                fragment = new SquareNewCardFragment();
                break;
            case "动态":
            case "動態":
                // The SocialFragment gets the listener so its inner tab changes reach this
                // activity.
                fragment = SocialFragment.Companion.newInstance();
                ((SocialFragment) fragment).setOnSocialTabChangeListener(mOnSocialFragmentChangeListener);
                break;
            case "朋友圈":
                fragment = MomentsFragment.Companion.newInstance();
                break;
        }
        return fragment;
    }


    @Override
    public void onBackPressed() {

        CommonUtils.handleBack(this);

    }

    boolean isSocialGuideViewShowing = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_community:
                guide.setVisibility(View.GONE);
                sp.edit().putBoolean("guidecommunity", true)
                        .apply();
                break;
            case R.id.title_search_right_btn:
                startSearchCard();
                MobclickAgent.onEvent(getApplicationContext(), getString(R.string.community_card_search));
                break;
            case R.id.title_left_btn:
                startCardNotice();
                break;
            case R.id.tv_to_attention:
                // The attention prompt jumps straight to the friends page.
                mViewPager.setCurrentItem(FRIEND_TAB);
                break;
            default:
                break;
        }
    }

    private void startGuideAmni() {

        // The bounce animation plays only while the friends guide is visible.
        if (iv_guide_friends.getVisibility() != View.VISIBLE)
            return;

        YoYo.with(new BounceTenAnimator())
                .playOn(iv_guide_friends);
    }

    private int mItemWidth;

    final void showNewTagActivity() {
        // The comment dialog is held back while the social guide overlay is up.
        if (!isSocialGuideViewShowing)
            showCommentDialog();
    }

    private void showCommentDialog() {
    }

    /**
     * 显示社交引导页
     */
    private void showSocialGuideView() {

        sp.edit().putBoolean(SP_SOCIAL_GUIDE, true)
                .apply();

            if (sp.getBoolean(SP_SOCIAL_GUIDE, false)) {
                showNewTagActivity();
                return;
            }
        ImageView imageView1 = new ImageView(this);
        imageView1.setImageResource(R.drawable.guide_social_1);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.topMargin = CommonUtils.dp2px(getApplicationContext(),
                (int) getResources().getDimension(R.dimen.dp_12));
        layoutParams1.rightMargin = CommonUtils.dp2px(this, (int) getResources().getDimension(R.dimen.dp_29));
        imageView1.setLayoutParams(layoutParams1);

        ImageView imageView3 = new ImageView(this);
        imageView3.setImageResource(R.drawable.guide_dongtai_im);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = CommonUtils.dp2px(this, (int) getResources().getDimension(R.dimen.dp_26));
        layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView3.setLayoutParams(layoutParams3);


        ImageView imageView4 = new ImageView(this);
        imageView4.setImageResource(R.drawable.guide_social_4);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.topMargin = CommonUtils.dp2px(this, (int) getResources().getDimension(R.dimen.dp_22));
        imageView4.setLayoutParams(layoutParams4);


        // The guide highlights the social tab's view, so the strip's tabs must already be laid
        // out.
        View targetView = mPagerSlidingTabStrip.getTabsContainer().getChildAt(SOCIAL_TAB);
        mViewPager.setCurrentItem(TOPIC_TAB);
        // All three guide overlays are built here, but only the first is shown; the later ones are
        // reached through the click listeners.
        mSocialGuideView = SocialGuideView.Builder
                .newInstance(getParent())
                .setTargetView(targetView)
                .setCustomGuideView(imageView1)
                .setBgColor(getResources().getColor(R.color.c_50000000))
                .setOnclickListener(new GuideClickListener(this))
                .build();
        mSocialGuideView2 = SocialGuideView.Builder
                .newInstance(getParent())
                .setTargetView(targetView)
                .setCustomGuideView(imageView3)
                .setBgColor(getResources().getColor(R.color.c_50000000))
                .setOnclickListener(new GuideClickListener2(this))
                .build();
        mSocialGuideView3 = SocialGuideView.Builder
                .newInstance(getParent())
                .setTargetView(targetView)
                .setCustomGuideView(imageView4)
                .setBgColor(getResources().getColor(R.color.c_50000000))
                .setOnclickListener(new GuideClickListener3(this))
                .build();

        mSocialGuideView.show();
        // This flag stops showNewTagActivity from opening the comment dialog over the guide.
        isSocialGuideViewShowing = true;
        // 设置为已经引导过
        sp.edit().putBoolean(SP_SOCIAL_GUIDE, true)
                .apply();

    }

    private void startSearchCard() {
        LogUtil.d(TAG, " onclick title_search_right_btn");
        startActivity(new Intent(CommunityFragmentActivity.this, SearchSettingActivity.class));
        MobclickAgent.onEvent(CommunityFragmentActivity.this, this.getResources()
                .getString(R.string.statistics_community_serarch));
    }

    private void startCardNotice() {
        Intent mIntent = new Intent(CommunityFragmentActivity.this, CardNoticeListActivity.class);
        startActivity(mIntent);
        MobclickAgent.onEvent(CommunityFragmentActivity.this, this.getResources()
                .getString(R.string.statistics_community_notice));
    }


    public void scroll2FriendFragment() {
        mViewPager.setCurrentItem(FRIEND_TAB);
        // Reads by position, so the fragment at FRIEND_TAB must be the one built for that label.
        Fragment fragment = fragments.get(FRIEND_TAB);
        if (fragment == null) {
            return;
        }
        if (!(fragment instanceof MomentsFragment)) {
            return;
        }
        MomentsFragment fraFriendCircle = (MomentsFragment) fragment;
        fraFriendCircle.showSocialListFragmentAndRefresh();
    }

    /**
     * 显示未读的数目
     */
    public void setUnReadMessageNum() {
        // Guards calls made before init has found the view.
        if (tv_unread_card_num == null)
            return;


        UserSession.getInstance(this);

        // Emitting a single item moves the subscriber's work onto the main thread.
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnreadNumSubscriber(this));

    }


    SocialGuideView mSocialGuideView;
    SocialGuideView mSocialGuideView2;
    SocialGuideView mSocialGuideView3;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void update(java.util.Observable o, Object arg) {
        if (tv_unread_card_num == null || tv_to_attention == null)
            return;

        setUnReadMessageNum();

    }

    final void loadData(GetStartAlertInfo getStartAlertInfo) {
        // Only result 0 is handled. The key combines user id and alert type, and the alert shows
        // at most once per calendar day.
        if (getStartAlertInfo.result == 0) {
            String s = timeSp.getString(UserSession
                    .getInstance((Context) null).userId + "_idol_time" + getStartAlertInfo.type, "");
            if (TextUtils.equals(timestampsOfSystem(), s)) {
                return;
            }

            // Only one dialog exists at a time. Type 0 neither shows a dialog nor records the day.
            if (null == brabeRioHomeGuideDialog) {
                int type = getStartAlertInfo.type;
                if (type != 0) {
                    brabeRioHomeGuideDialog = new BrabeRioHomeGuideDialog(this, type, getStartAlertInfo.content, getStartAlertInfo.buttonTxt, getStartAlertInfo.pageMD5, new GuideDialogListener(this, getStartAlertInfo));
                    brabeRioHomeGuideDialog.show();
                    // The day is recorded only after the dialog is shown.
                    timeSp.putString(UserSession
                            .getInstance((Context) null).userId + "_idol_time" + getStartAlertInfo.type, timestampsOfSystem());
                }

            }
        }

    }

    /**
     * Clearing the reference lets a later loadData create a new dialog.
     */
    final void popuWindowDismiss() {
        if (null != brabeRioHomeGuideDialog) {
            brabeRioHomeGuideDialog.dismiss();
            brabeRioHomeGuideDialog = null;
        }
    }

    private void showIdolGrilsGuideWindows() {
        RetrofitService.Companion.getInstance()
                .getLiveAPI()
                .getStartAlertInfo(new GetStartAlertInfoRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlertInfoSubscriber(CommunityFragmentActivity.this));
    }

    private String timestampsOfSystem() {
        //获取系统当前毫秒
        long systemTimeMs = System.currentTimeMillis();
        //创建一个Calendar的实例
        Calendar rightNow = Calendar.getInstance();
        // 设置毫秒时间戳
        rightNow.setTimeInMillis(systemTimeMs);
        // The month is 1-based and not zero-padded, so month 3 day 7 ends in "_3_7"; the string is
        // compared only for equality.
        return rightNow.get(Calendar.YEAR) + "_" + (rightNow.get(Calendar.MONTH) + 1) + "_" + rightNow
                .get(Calendar.DAY_OF_MONTH);

    }


}

/*
 * Hosts the live tab screen: a ViewPager of per-tab fragments with a sliding tab strip, title
 * buttons for search and for starting a live stream, and shortcut icons for red packets and
 * treasure. onCreate must call init first, because init creates the preferences handle, the
 * adapter and the CompositeSubscription that the later steps use. Tab titles then decide which
 * fragments are built, and saved search filters are loaded from the "braberio" preferences into
 * the shared UserSession. Fragments report back through the UpdateAnchorIcon callbacks, which
 * toggle icons, post RxBus events and record whether the user is an anchor; that flag decides
 * which screen the start-live popup opens. A bonus check polled every four minutes and an RxBus
 * listener live in one CompositeSubscription, which onDestroy clears.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lesdo.R;
import com.android.braberio.activity.fragment.friends.location.LocationBaseFragment;
import com.android.lesdo.activity.fragment.friends.location.NearFragment;
import com.android.lesdo.activity.fragment.friends.location.NewUserFragment;
import com.android.braberio.adapter.tab.LocationTabPagerAdapter;
import com.android.lesdo.domain.social.Socials;
import com.android.braberio.rxBus.RxBus;
import com.android.braberio.activity.MineAdvancedActivity;
import com.android.braberio.activity.SearchUserActivity;
import com.android.lesdo.live.ApplyForLiveActitity;
import com.android.lesdo.live.RedEnvelopeListActivity;
import com.android.lesdo.live.StartLiveActivity;
import com.android.braberio.live.model.ReusltInfo;
import com.android.lesdo.live.net.CheckBonusResultInfo;
import com.android.lesdo.lvb.list.LVBListFragment;
import com.android.lesdo.lvb.list.LiveFindTypeListFragment;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.AppContext;
import com.android.lesdo.util.CommonUtils;
import com.android.braberio.util.TopicNavigator;
import com.android.lesdo.util.UserSession;
import com.android.braberio.view.SocialGuideView;
import com.android.braberio.view.StartLivePopupWindow;
import com.android.braberio.wedget.tabstrip.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;
import com.xabber.android.data.Application;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 直播
 */
public class LiveTabActivity extends FragmentActivity implements View.OnClickListener, LVBListFragment.UpdateAnchorIcon {

    /**
     * Holds the bonus polling and the RxBus listener so that onDestroy can cancel both with one
     * clear. It is created in init, so init must run before either subscription is added.
     */
    private CompositeSubscription _subscriptions;

    protected PagerSlidingTabStrip mAveragePagerTabStrip;
    protected ViewPager mViewPager;
    private RxBus _rxBus;
    protected LocationTabPagerAdapter mAdapetr;
    private ImageButton title_left_btn;
    private ImageView title_right_btn;
    private ImageView iv_live_hasnew;
    private ImageView icon_packet;
    private ImageView icon_treasure;
    /**
     * Set by updateAnchorIcon. showPopup reads it to open StartLiveActivity for anchors and
     * ApplyForLiveActitity for everyone else.
     */
    boolean isAnchor = false;
    private ImageView ess_lvb_play;
    /**
     * Page positions in the order initColumnData adds the titles. setChangedTitleTab switches on
     * these values, so reordering the tabs means changing them too.
     */
    public static final int NEAR_ITEM = 0;
    public static final int STAR_ITEM = 1;
    public static final int LIVE_ITEM = 2;
    /**
     * tabList and fragments are parallel lists: initFragment builds fragments.get(i) from
     * tabList.get(i). That index is also the ViewPager position that isList and
     * relashDataByCondition look up.
     */
    protected final ArrayList<String> tabList = new ArrayList<>();
    protected ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * When false, setChangedTitleTab uses GONE instead of INVISIBLE for the title views on the
     * attention and live pages.
     */
    private boolean isShowLiveTableAndroid = true;//是否显示直播标签页
    /**
     * While true, showSocialGuideView2 returns early so the two guides do not overlap.
     */
    private boolean isShowFristGuideView = false;//是否正在显示第一个guideview
    private boolean isClick;

    private ImageView enter_treasure;
    private FrameLayout guide1_fly;//guide一效果view
    private RelativeLayout guide2_fly;//guide二效果view
    SocialGuideView mSocialGuideView;
    private SocialGuideView mSocialGuideView2;//guide二覆盖view

    private SharedPreferences sp;
    private RelativeLayout rl_icon_treasure;

    /**
     * Preference keys in sp that mark each guide as shown. Once a key holds true, the matching
     * guide is skipped on later runs.
     */
    private final static String GUIDE_LIVE_BOTTOM = "lesdoguide_live_bottom";
    private final static String GUIDE_LIVE = "lesdoguide_live";
    private final static String GUIDE_REDPACKET = "lesdoredpacket_live";

    /**
     * Cached pixel height. 0 means not yet found, so getNavigationBarHeight looks it up again on
     * each call until a non-zero value is stored.
     */
    private static int NAVIGATION_BAR_HEIGHT;
    /**
     * 检查是否有新的红包及宝箱
     */
    private void autoCheckIsExistBonus() {
        // interval emits its first tick only after four minutes, so startWith(0L) adds an
        // immediate tick and the first check runs as soon as this subscribes; for example,
        // subscribing at minute 0 gives checks at 0, 4 and 8 minutes and so on until
        // _subscriptions is cleared. Each tick goes through BonusCheckMapper, and results reach
        // the handlers on the main thread. An error that reaches the subscriber ends the stream,
        // so polling stops after BonusCheckError runs.
        _subscriptions.add(Observable
                .interval(4, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .startWith(0L)
                .flatMap(new BonusCheckMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BonusCheckSuccess(this), new BonusCheckError(this)));
    }

    /**
     * Shows the highlighted search icon when any saved filter is set and the plain one otherwise;
     * hasCondition decides what counts as set.
     */
    private void checkCondition() {
        if (hasCondition()) {
            title_right_btn.setImageResource(R.drawable.search_picked);
        } else {
            title_right_btn.setImageResource(R.drawable.search_card);
        }
    }

    /**
     * Maps a list code to each fragment's layout code. NearFragment gets 1 for 1, and 3 for both 2
     * and 3; NewUserFragment gets 1 for 1, and 2 for both 2 and 3. Any other code leaves both
     * unchanged. For example, checkValue 2 sets NearFragment to 3 and NewUserFragment to 2.
     */
    private void checkDataLayout(int checkValue) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof NearFragment) {
                switch (checkValue) {
                    case 1:
                        ((NearFragment) fragment).onChangedLayout(1);
                        break;
                    case 2:
                        ((NearFragment) fragment).onChangedLayout(3);
                        break;
                    case 3:
                        ((NearFragment) fragment).onChangedLayout(3);
                        break;
                }
            }
            if (fragment instanceof NewUserFragment) {
                switch (checkValue) {
                    case 1:
                        ((NewUserFragment) fragment).onChangedLayout(1);
                        break;
                    case 2:
                        ((NewUserFragment) fragment).onChangedLayout(2);
                        break;
                    case 3:
                        ((NewUserFragment) fragment).onChangedLayout(2);
                        break;
                }
            }
        }
    }

    /**
     * Returns a cold Retrofit observable, so no request goes out until something subscribes. Each
     * call builds a new BaseRequest, and the request runs on the io scheduler.
     */
    final Observable<CheckBonusResultInfo> checkIsExistBonus() {
        return RetrofitService.Companion.getInstance()
                .getLiveAPI()
                .checkIsExistBonus(new BaseRequest())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Picks the search icon from a result code above 20. Codes 21 to 24 each have their own icon,
     * and any other code, such as 25, falls back to search_picked.
     */
    private void checkSexSearchUser(int position) {
        int image;
        switch (position) {
            case 21:
                image = R.drawable.search_t;
                break;
            case 22:
                image = R.drawable.search_p;
                break;
            case 23:
                image = R.drawable.search_h;
                break;
            case 24:
                image = R.drawable.search_bi;
                break;
            default:
                image = R.drawable.search_picked;
                break;
        }
        title_right_btn.setImageResource(image);
    }

    /**
     * Records under the isSearch key in sp that the search screen has been opened.
     */
    final void colseSearchNew() {
        sp.edit().putBoolean("isSearch", true).apply();
    }

    /**
     * Static so it can run without an activity: it resolves the platform dimen by name through the
     * application context. getIdentifier returns 0 when the resource does not exist, which leaves
     * the cache at 0 and makes the result 0.
     */
    public static int getNavigationBarHeight() {
        if (NAVIGATION_BAR_HEIGHT == 0) {
            Context ctx = Application.getInstance();
            Resources resources = ctx.getResources();
            try {
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    NAVIGATION_BAR_HEIGHT = resources.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return NAVIGATION_BAR_HEIGHT;
    }

    /**
     * True when any filter differs from its unset value -1, or when a city name is present.
     * filterType and searchCityCode are not checked, so a change to either of them alone does not
     * switch the icon.
     */
    private boolean hasCondition() {
        return UserSession.getInstance(null).searchOnline != -1 ||
                UserSession.getInstance(null).searchSexual != -1 ||
                UserSession.getInstance(null).searchAgeRange != -1 ||
                UserSession.getInstance(null).searchProfession != -1 ||
                UserSession.getInstance(null).searchFindType != -1 ||
                UserSession.getInstance(null).searchConstellation != -1 ||
                !TextUtils.isEmpty(UserSession.getInstance(null).searchCityCodeName) ||
                UserSession.getInstance(null).newFilterFlag != -1;
    }

    private void init() {
        title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
        title_right_btn = (ImageView) findViewById(R.id.title_right_btn);
        ess_lvb_play = (ImageView) findViewById(R.id.ess_lvb_play);
        mAveragePagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_friends_tab);
        iv_live_hasnew = (ImageView) findViewById(R.id.iv_live_hasnew);
        icon_packet = (ImageView) findViewById(R.id.icon_packet);
        icon_treasure = (ImageView) findViewById(R.id.icon_treasure);

        rl_icon_treasure = (RelativeLayout) findViewById(R.id.rl_icon_treasure);
        enter_treasure = (ImageView) findViewById(R.id.iv_enter_treasure);
        guide1_fly = (FrameLayout) findViewById(R.id.guide1_fly);
        guide2_fly = (RelativeLayout) findViewById(R.id.guide2_fly);

        mViewPager = (ViewPager) findViewById(R.id.viewpapger_friends);
        mAdapetr = new LocationTabPagerAdapter(getSupportFragmentManager());
        // An offscreen limit of 1 keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mAdapetr);
        // Mode 0 is Context.MODE_PRIVATE. The same "braberio" preferences file holds the search
        // filters, the guide flags and the search flag.
        sp = getSharedPreferences("braberio", 0);
        // Created here because registerLiveNumChange and autoCheckIsExistBonus add to it later in
        // onCreate.
        _subscriptions = new CompositeSubscription();
    }

    /**
     * Restores the saved filters into the shared UserSession and then updates the search icon to
     * match.
     */
    private void initCachedValue() {
        // Each key and default here mirrors saveCondition. -1 marks a filter as unset, filterType
        // defaults to 0, and the city name defaults to 不限.
        UserSession.getInstance(this).searchSexual = sp.getInt("sexual", -1);
        UserSession.getInstance(this).searchAgeRange = sp.getInt("age", -1);
        UserSession.getInstance(this).searchProfession = sp.getInt("profession", -1);
        UserSession.getInstance(this).searchFindType = sp.getInt("findType", -1);
        UserSession.getInstance(this).searchConstellation = sp.getInt("constellation", -1);
        UserSession.getInstance(this).searchCityCode = sp.getString("cityCode", "");
        UserSession.getInstance(this).searchCityCodeName = sp.getString("cityCodeName", "不限");
        UserSession.getInstance(this).newFilterFlag = sp.getInt("newUser", -1);
        UserSession.getInstance(this).filterType = sp.getInt("filterType", 0);
        UserSession.getInstance(this).searchOnline = sp.getInt("onlineFilter", -1);
        checkCondition();
    }

    /**
     * Rebuilds fragments from tabList in order, one per title, then hands both lists to the
     * adapter. It must run after tabList is filled, since the pages come only from tabList.
     */
    private void initFragment() {
        fragments.clear();
        int count = tabList.size();
        Fragment fragment;
        for (int i = 0; i < count; i++) {
            fragment = initFragment(tabList.get(i));
            fragments.add(fragment);
        }
        mAdapetr.appendList(fragments);
        mAdapetr.appendTabList(tabList);
    }

    /**
     * Sets plain click listeners on the packet and treasure views, and Rx click streams on the
     * play, left and right title buttons.
     */
    private void initListener() {
        title_left_btn.setOnClickListener(this);
        icon_packet.setOnClickListener(this);
        icon_treasure.setOnClickListener(this);
        rl_icon_treasure.setOnClickListener(this);
        enter_treasure.setOnClickListener(this);
        mAveragePagerTabStrip.setOnPageChangeListener(new TabPageChangeListener(this));
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // double tap 300 ms apart starts only one action.
        com.jakewharton.rxbinding.view.RxView.clicks(ess_lvb_play)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new PlayClickHandler(this));

        com.jakewharton.rxbinding.view.RxView.clicks(title_left_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new LeftClickHandler(this));

        com.jakewharton.rxbinding.view.RxView.clicks(title_right_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new RightClickHandler(this));
    }

    private void initTab() {
        // Converts 15sp to pixels for the current density and truncates the result to int; for
        // example, a scaled density of 3 gives 45.
        final int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        mAveragePagerTabStrip.setViewPager(mViewPager);
        mAveragePagerTabStrip.onAttentionChanged(false);//初始设置无直播红点
        mAveragePagerTabStrip.setItemWidthAndInterWidth(CommonUtils.dpToPx(this, 17), CommonUtils.dpToPx(this, 14), CommonUtils.dpToPx(this, 15));
        mAveragePagerTabStrip.setTextSize(textSize);
        mAveragePagerTabStrip.onTabChanged(0);
    }

    /**
     * Returns the sub-tab selected on the current page when that page is a LocationBaseFragment
     * and the value is 1, 2 or 3. Any other value or page type gives 1. onClick passes the result
     * to the search screen.
     */
    final int isList() {
        int index = mViewPager.getCurrentItem();
        boolean flag = fragments.get(index) instanceof LocationBaseFragment;
        if (flag) {
            LocationBaseFragment f = (LocationBaseFragment) fragments.get(index);
            int pos = f.getTabSelected();
            if (pos == 1) {
                return 1;
            } else if (pos == 2) {
                return 2;
            } else if (pos == 3) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Leaves a single near tab and hides the play button. Only tabList and the flag change here,
     * so the fragments and the adapter keep their pages until initFragment and
     * notifyDataSetChanged run.
     */
    private void notShowLiveTableAndroid() {
        tabList.clear();
        tabList.add(getString(R.string.live_index_tabs_near));
        isShowLiveTableAndroid = false;
        ess_lvb_play.setVisibility(View.GONE);
    }

    private void notifyDataSetChanged() {
        // Both need notifying: the adapter for its pages and the strip for its tab titles.
        mAdapetr.notifyDataSetChanged();
        mAveragePagerTabStrip.notifyDataSetChanged();
    }

    /**
     * Listens on the app-wide RxBus for ReusltInfo events and handles them on the main thread.
     * This subscription is held in _subscriptions, so onDestroy clears it.
     */
    private void registerLiveNumChange() {
        // Stored here because showCollectionRedIcon and showTreasureRedIcon post through _rxBus,
        // so those callbacks rely on this method having run in onCreate.
        _rxBus = RxBus.getInstance();
        _subscriptions.add(_rxBus.toObservable()
                .filter(o -> o instanceof ReusltInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LiveNumHandler(this)));
    }

    private void relashDataByCondition() {
        // Saves the filters to sp first. It then refreshes only the current page, and only when
        // that page is a LocationBaseFragment; other pages are not reloaded here.
        saveCondition();
        int index = mViewPager.getCurrentItem();
        boolean flag = fragments.get(index) instanceof LocationBaseFragment;
        if (flag) {
            LocationBaseFragment f = (LocationBaseFragment) fragments.get(index);
            f.reflashByCondition();
        }
    }

    private void relashNearSocialDataBySearch(Boolean data) {
        // Writes the flag into the shared Socials instance. onActivityResult passes false here
        // after result code 15.
        Socials.getInstance(this).isShowNearSocial = data;
    }

    private void saveCondition() {
        // Writes every filter under the keys that initCachedValue reads. apply updates the
        // in-memory values at once and writes to disk in the background.
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("sexual", UserSession.getInstance(this).searchSexual);
        edit.putInt("age", UserSession.getInstance(this).searchAgeRange);
        edit.putInt("profession", UserSession.getInstance(this).searchProfession);
        edit.putInt("findType", UserSession.getInstance(this).searchFindType);
        edit.putInt("constellation", UserSession.getInstance(this).searchConstellation);
        edit.putString("cityCode", UserSession.getInstance(this).searchCityCode);
        edit.putString("cityCodeName", UserSession.getInstance(this).searchCityCodeName);
        edit.putInt("newUser", UserSession.getInstance(this).newFilterFlag);
        edit.putInt("onlineFilter", UserSession.getInstance(this).searchOnline);
        edit.putInt("filterType", UserSession.getInstance(this).filterType);
        edit.apply();
    }

    /**
     * Updates the title views for the page at pos. The near page shows the search button with the
     * plain icon, hides the play, left, packet and treasure views, and logs a Umeng event. The
     * attention and live pages hide the search button; they use INVISIBLE, which keeps layout
     * space, when live tabs are shown, and GONE otherwise. Any other position changes nothing.
     */
    final void setChangedTitleTab(int pos) {
        switch (pos) {
            case NEAR_ITEM://附近
                ess_lvb_play.setVisibility(View.GONE);
                title_left_btn.setVisibility(View.GONE);
                title_right_btn.setVisibility(View.VISIBLE);
                title_right_btn.setImageResource(R.drawable.search_card);
                icon_packet.setVisibility(View.GONE);
                enter_treasure.setVisibility(View.GONE);
                rl_icon_treasure.setVisibility(View.GONE);
                MobclickAgent.onEvent(
                        getApplicationContext(),
                        getString(R.string.statistics_friends_near_fragement));
                break;
            case STAR_ITEM://关注
                if (isShowLiveTableAndroid) {
                    ess_lvb_play.setVisibility(View.INVISIBLE);
                    title_right_btn.setVisibility(View.GONE);

                    title_left_btn.setVisibility(View.INVISIBLE);
                } else {
                    ess_lvb_play.setVisibility(View.GONE);
                    title_right_btn.setVisibility(View.GONE);
                    title_left_btn.setVisibility(View.GONE);
                }
                break;
            case LIVE_ITEM://直播
                if (isShowLiveTableAndroid) {
                    ess_lvb_play.setVisibility(View.INVISIBLE);
                    title_right_btn.setVisibility(View.GONE);

                    title_left_btn.setVisibility(View.INVISIBLE);
                } else {
                    ess_lvb_play.setVisibility(View.GONE);
                    title_right_btn.setVisibility(View.GONE);
                    title_left_btn.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void showLiveTableAndroid() {
        // The clear is needed because initColumnData appends: without it, the three titles would
        // be added again after the existing ones.
        tabList.clear();
        initColumnData();
        isShowLiveTableAndroid = true;
    }

    /**
     * Builds a full-width popup shown at the bottom of the window. Tapping the radio option opens
     * type 1 and the video option opens type 0, going to StartLiveActivity for anchors and to
     * ApplyForLiveActitity otherwise.
     */
    private void showPopup() {
        View view = View.inflate(this, R.layout.popup_start_radio_or_video_live, null);

        StartLivePopupWindow popup = new StartLivePopupWindow(this, view, getResources().getDisplayMetrics().widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setOnClickListener(v -> {
            popup.dismiss();
            switch (v.getId()) {
                case R.id.iv_radio_live:
                    if (isAnchor) {
                        startActivity(
                                StartLiveActivity.startLiveActivityOfType(this, 1));
                    } else {
                        startActivity(
                                ApplyForLiveActitity.startaApplyForLiveActivity(this, 1));
                    }
                    break;
                case R.id.iv_video_live:
                    if (isAnchor) {
                        startActivity(
                                StartLiveActivity.startLiveActivityOfType(this, 0));
                    } else {
                        startActivity(
                                ApplyForLiveActitity.startaApplyForLiveActivity(this, 0));
                    }
                    break;
                default:
                    popup.dismiss();
                    break;
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());

        popup.showAtLocation(mViewPager.getRootView(), Gravity.BOTTOM, 0, 0);
        // The bottom guide is offered only once the popup is on screen, and showSocialGuidelView
        // returns early after its first showing.
        if (popup.isShowing()) {
            showSocialGuidelView();
        }
    }

    /**
     * First-run guide that points at the left title button, built on getParent(), the hosting
     * activity when this one is embedded. Tapping it hides it, clears isShowFristGuideView and
     * moves on to showSocialGuideView2.
     */
    private void showSocialGuideView() {
        sp.edit().putBoolean(GUIDE_LIVE, false).apply();
        boolean isShow =
                sp.getBoolean(GUIDE_LIVE, false);
        if (isShow) return;
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.guide_live_list);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = CommonUtils.dpToPx(this, 30);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageView.setLayoutParams(layoutParams);

        ImageButton view = title_left_btn;
        mSocialGuideView = SocialGuideView.Builder.newInstance(getParent())
                .setTargetView(view)
                .setCustomGuideView(imageView)
                .setBgColor(getResources().getColor(R.color.c_50000000))
                .setOnclickListener(() -> {
                    mSocialGuideView.hide();
                    isShowFristGuideView = false;
                    showSocialGuideView2();
                })
                .build();
        mSocialGuideView.show();

        // Set while the first guide is up, so that showSocialGuideView2 waits for it.
        isShowFristGuideView = true;
        sp.edit().putBoolean(GUIDE_LIVE, true).apply();
    }

    private void showSocialGuideView2() {
        // Returns early when the red-packet guide is already recorded, when the packet icon is not
        // visible, or when the first guide is still up. Otherwise the hint sits 70dp above the
        // bottom, plus the navigation bar height when checkDeviceHasNavigationBar reports a bar;
        // for example, 70dp is 210px at density 3, and a 126px bar makes 336px.
        boolean isShow = sp.getBoolean(GUIDE_REDPACKET, false);
        if (isShow || icon_packet.getVisibility() != View.VISIBLE || isShowFristGuideView)
            return;
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.guide_live_red);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (checkDeviceHasNavigationBar()) {
            layoutParams.bottomMargin = CommonUtils.dpToPx(this, 70) + getNavigationBarHeight();
        } else {
            layoutParams.bottomMargin = CommonUtils.dpToPx(this, 70);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(layoutParams);
        ImageView view = icon_packet;
        // the guide is built but not shown
        mSocialGuideView2 = SocialGuideView.Builder.newInstance(getParent())
                .setTargetView(view)
                .setCustomGuideView(imageView)
                .setBgColor(getResources().getColor(R.color.c_50000000))
                .setOnclickListener(() -> {
                    mSocialGuideView2.hide();
                })
                .build();
        sp.edit().putBoolean(GUIDE_REDPACKET, true).apply();
    }

    private void showSocialGuidelView() {
        // Shows the guide for the play button once, tracked by GUIDE_LIVE_BOTTOM.
        boolean isShow =
                sp.getBoolean(GUIDE_LIVE_BOTTOM, false);
        if (isShow) return;
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.guide_radio_live_icon);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int navBarHeight = getNavigationBarHeight();
        // The bottom margin uses dp_78 when there is no navigation bar or when the bar height
        // resolves to 0, and dp_42 plus the bar height otherwise.
        if (checkDeviceHasNavigationBar()) {
            if (navBarHeight == 0) {
                layoutParams.bottomMargin = CommonUtils.dimensionToPx(this, getResources().getDimension(R.dimen.dp_78));
            } else {
                layoutParams.bottomMargin = CommonUtils.dimensionToPx(this, getResources().getDimension(R.dimen.dp_42)
                        + navBarHeight);
            }
        } else {
            layoutParams.bottomMargin = CommonUtils.dimensionToPx(this, getResources().getDimension(R.dimen.dp_78));
        }
        layoutParams.rightMargin = CommonUtils.dimensionToPx(this, getResources().getDimension(R.dimen.dp_115));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imageView.setLayoutParams(layoutParams);
        ImageView view = ess_lvb_play;
        // Unlike the first guide, this one is built on this activity itself, with add type 1.
        mSocialGuideView = SocialGuideView.Builder.newInstance(this)
                .setTargetView(view)
                .setCustomGuideView(imageView)
                .setAddViewType(1)
                .setBgColor(getResources().getColor(R.color.c_50000000))
                .setOnclickListener(new SocialGuideClickHandler(this))
                .build();
        mSocialGuideView.show();
        sp.edit().putBoolean(GUIDE_LIVE_BOTTOM, true).apply();
    }

    final void startLive() {
        showPopup();
    }

    public boolean checkDeviceHasNavigationBar() {
        // Starts from the platform's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
        // system property override it. A value of 1 means hardware keys and no bar, 0 forces a
        // bar, and any other value keeps the resource result.
        boolean hasNavigationBar = false;
        Resources rs = getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // android.os.SystemProperties is hidden from the public SDK, so it is reached by
            // reflection. Any failure is swallowed and the resource value stands. invoke receives
            // the class as its target, which is ignored because get is static.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    protected void initColumnData() {
        // The title order fixes the page order: near, attention and recommend match NEAR_ITEM,
        // STAR_ITEM and LIVE_ITEM. initFragment(String) picks each page's fragment by comparing
        // these same strings.
        tabList.add(getString(R.string.live_index_tabs_near));
        tabList.add(getString(R.string.live_index_tabs_attention));
        tabList.add(getString(R.string.live_index_tabs_recommend));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches are checked in order and the first match wins. Request 0 is the search
        // screen launched from onClick: results 15 and 16 both recompute the icon and then save
        // and refresh the page, and 15 also turns off the near social flag. Request 13 only
        // refreshes. Any other request returning 19 changes the list layouts, and codes above 20
        // set the icon by code and refresh. For example, request 13 with result 21 takes the
        // request-13 branch, so the icon is not updated.
        if (requestCode == 0 && resultCode == 15) {
            resetSearchCondition();
            relashDataByCondition();
            relashNearSocialDataBySearch(false);
        } else if (requestCode == 0 && resultCode == 16) {
            resetSearchCondition();
            relashDataByCondition();
        } else if (requestCode == 13) {
            relashDataByCondition();
        } else if (resultCode == 19) {
            // LIST_CODE defaults to 1 when the extra is absent.
            checkDataLayout(data.getIntExtra("LIST_CODE", 1));
        } else if (resultCode > 20) {
            checkSexSearchUser(resultCode);
            relashDataByCondition();
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling goes to CommonUtils.handleBack instead of the default behaviour, since
        // super is not called.
        CommonUtils.handleBack(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                // Request code 0 ties the result to the first two branches of onActivityResult.
                // isList tells the search screen which sub-tab is active.
                startActivityForResult(
                        SearchUserActivity
                                .startSearchUserActivity(this,
                                        isList()),
                        0);
                colseSearchNew();
                break;
            case R.id.icon_packet:
                MobclickAgent.onEvent(AppContext.getContext(), "live_recommend_redpacket_btn");
                startActivity(RedEnvelopeListActivity.Companion.startIntent(this));
                break;
            // Both treasure views and iv_enter_treasure log the same event and open the same
            // screen.
            case R.id.icon_treasure:
            case R.id.rl_icon_treasure:
                MobclickAgent.onEvent(AppContext.getContext(), "live_recommend_treasure_btn");
                TopicNavigator.INSTANCE.navigate(this);
                break;
            case R.id.iv_enter_treasure:
                MobclickAgent.onEvent(AppContext.getContext(), "live_recommend_treasure_btn");
                TopicNavigator.INSTANCE.navigate(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on hardware acceleration for this window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_live_tab);
        // The order matters: init creates sp, the adapter and _subscriptions; tabList must be
        // filled before fragments are built from it; and the title views for page 0 are set last.
        init();
        initColumnData();
        initFragment();
        initTab();
        initCachedValue();
        initListener();
        registerLiveNumChange();
        autoCheckIsExistBonus();

        setChangedTitleTab(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes the polling and the RxBus listener. The null check covers an onCreate
        // that stopped before init assigned the field.
        if (_subscriptions != null) {
            _subscriptions.clear();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng's onPause and onResume calls are made in pairs for each activity to time the
        // session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void resetSearchCondition() {
        // Recomputes the search icon from the filters currently in UserSession.
        checkCondition();
    }

    @Override
    public void showCollectionRedIcon(boolean isShow) {
        // Posts a LevelHolder on the app-wide bus, with 0 when shown and 8 when hidden. _rxBus is
        // assigned in registerLiveNumChange, so this relies on onCreate having run.
        if (isShow) {
            _rxBus.post(new MineAdvancedActivity.LevelHolder(0));
        } else {
            _rxBus.post(new MineAdvancedActivity.LevelHolder(8));
        }
        _rxBus.toObservable().publish();
    }

    @Override
    public void showRedPacket(boolean isShow) {
        // Hides the packet icon for either value of isShow. Once it is hidden,
        // showSocialGuideView2 finds it not visible and returns early.
        icon_packet.setVisibility(View.GONE);
    }

    @Override
    public void showTreasure(boolean isShow) {
        // The treasure entry and its container are shown and hidden together.
        if (isShow) {
            rl_icon_treasure.setVisibility(View.VISIBLE);
            enter_treasure.setVisibility(View.VISIBLE);
        } else {
            enter_treasure.setVisibility(View.GONE);
            rl_icon_treasure.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTreasureRedIcon(boolean isShow) {
        // Follows the same pattern as showCollectionRedIcon, posting a CounterHolder with 0 or 8.
        if (isShow) {
            _rxBus.post(new MineAdvancedActivity.CounterHolder(0));
        } else {
            _rxBus.post(new MineAdvancedActivity.CounterHolder(8));
        }
        _rxBus.toObservable().publish();
    }

    @Override
    public void updateAnchorIcon(boolean isAnchor) {
        // Kept for showPopup, which picks the start screen or the apply screen from it.
        this.isAnchor = isAnchor;
        // The anchor state is passed on to the hosting tab activity only when this activity is
        // embedded in a BrabeRioTabActivity.
        Activity activity = getParent();
        if (activity instanceof BrabeRioTabActivity) {
            ((BrabeRioTabActivity) activity).onAnchorStateChanged(isAnchor);
        }
    }

    /**
     * Chooses the page for a tab title by matching string resources. Attention gets a
     * LiveFindTypeListFragment that reports red packets and treasure to this activity; recommend
     * gets an LVBListFragment and near gets a NearFragment, both reporting anchor state. An
     * unmatched title gets a plain Fragment, which isList and relashDataByCondition skip because
     * it is not a LocationBaseFragment.
     */
    private Fragment initFragment(String tab) {
        Fragment fragment;
        if (TextUtils.equals(tab, getString(R.string.live_index_tabs_attention))) {
            fragment = new LiveFindTypeListFragment();
            ((LiveFindTypeListFragment) fragment).setUpdateRedPacketListener(this);
            ((LiveFindTypeListFragment) fragment).setUpdateTreasureListener(this);
        } else if (TextUtils.equals(tab, getString(R.string.live_index_tabs_recommend))) {
            fragment = LVBListFragment.Companion.newInstance();
            ((LVBListFragment) fragment).setUpdateAnchorIcon(this);
        } else if (TextUtils.equals(tab, getString(R.string.live_index_tabs_near))) {
            fragment = new NearFragment();
            ((NearFragment) fragment).setUpdateAnchorIcon(this);
        } else {
            fragment = new Fragment();
        }
        return fragment;
    }
}

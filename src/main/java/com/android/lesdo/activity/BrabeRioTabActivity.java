/*
 * Builds the app's main screen as a TabHost of five child activities (HomeTabActivity,
 * CommunityTabActivity, ConvertionListActivity, MineTabActivity, TabLiveActivity), driven by a
 * TabMain bar that reports taps to onTabSelect. onCreate either sends a restored instance back to
 * Appstart, or adds the tabs, starts background loads, registers tabReceiver for badge and event
 * broadcasts and posts a jump to the intent's "tab" extra. onNewIntent repeats that jump on a
 * reused instance. onResume recreates the activity when the stored language changes and consumes
 * any "starturl" extra. policyChecker and tabReceiver are built in the constructor and released in
 * onDestroy.
 */
package com.android.lesdo.activity;

import com.android.braberio.util.UriJumpHelper;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.braberio.activity.Appstart;
import com.android.lesdo.R;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.live.helper.LiveCarHelper;
import com.android.braberio.live.model.KeyWordInfo;
import com.android.lesdo.live.protocol.SensitiveWordProtocal;
import com.android.lesdo.net2x.response.UserBaseInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.android.braberio.util.LocationUtil;
import com.android.lesdo.util.PermissionChecker;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.SensitiveWordUtil;
import com.braberio.LiveManager;
import com.braberio.base.dialogs.DialogBraberioPolicy;
import com.braberio.base.dialogs.DialogMediaPermission;
import com.braberio.bean.Global;
import com.braberio.bean.policy.BraberioPolicy;
import com.braberio.bean.trace.TraceBean;
import com.braberio.chat.conversation.ConversationViewModel;
import com.braberio.chat.conversation.ConvertionListActivity;
import com.braberio.chat.ChatManager;
import com.braberio.chat.BraberioImHelper;
import com.braberio.gift.GiftManager;
import com.braberio.home.policy.PolicyContract;
import com.braberio.home.policy.PolicyPresenter;
import com.braberio.live.TabLiveActivity;
import com.braberio.live.recharge.LiveRechargeManager;
import com.braberio.ocpc.OcpcManager;
import com.braberio.statistics.BraberioDAU;
import com.braberio.statistics.BraberioStatistics2;
import com.braberio.utils.ErrorReporter;
import com.braberio.utils.PermissionHelper;
import com.braberio.utils.UserInfoManager;
import com.braberio.wedget.TabMain;
import com.xabber.android.data.Application;

import java.util.HashSet;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as TabMain.OnTabSelect so the bar can switch tabs here, and as PolicyContract.View so
 * policyChecker can hand a policy to onShowDialog.
 */
public class BrabeRioTabActivity extends StatusTabActivity implements TabMain.OnTabSelect , PolicyContract.View {
    /**
     * Public action that any code can send on the local broadcast manager to make this activity
     * show the location permission tip; it is part of the receiver's filter.
     */
    public static final String ACTION_PERMISSION_LOCATION = "ACTION_PERMISSION_LOCATION";
    /**
     * Tags for the first four TabHost tabs. tagForIndex returns these and LIVE_TAB_TAG, so each
     * must match a tag passed to addTab, or setCurrentTabByTag finds nothing.
     */
    private static final String TAB_ONE = "ONE";
    private static final String TAB_TWO = "TWO";
    private static final String TAB_THREE = "THREE";
    private static final String TAB_FOUR = "FOUR";
    private static final String LIVE_TAB_TAG = "live";
    /**
     * Built in the constructor with this activity as its view; onCreate calls loadPolicy as its
     * last step and onDestroy detaches it.
     */
    private final PolicyPresenter policyChecker;

    /**
     * Extra checked near the end of onCreate; a non-empty value opens AudienceActivity2 for that
     * uid. createLiveIntent writes the same key as a literal string.
     */
    public static final String LIVE_UID_KEY = "live_uid";
    /**
     * Request code shared by the tip shown from tabReceiver and the match in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 213;

    private void logPostRoute(String value) {
        if (TextUtils.equals(value, "postDetail")) {
        } else if (TextUtils.equals(value, "postsForTopic")) {
        }
    }

    /**
     * Starts this activity with only a "tab" extra. onCreate, or onNewIntent on an existing
     * instance, posts it to TabMain.onJump, and the missing tabIndex reads as 0.
     */
    public static void start(Context context, int tab) {
        Intent star = new Intent(context, com.android.lesdo.activity.BrabeRioTabActivity.class);
        star.putExtra("tab", tab);
        context.startActivity(star);
    }

    /**
     * Adds tabIndex next to tab. onCreate passes it to HomeTabActivity in that tab's intent, while
     * onNewIntent sends it in a HomeTabActivity.action_to_meet broadcast.
     */
    public static Intent createTabIntent(Context context, int tab, int tabIndex) {
        Intent star = new Intent(context, com.android.lesdo.activity.BrabeRioTabActivity.class);
        star.putExtra("tab", tab);
        star.putExtra("tabIndex", tabIndex);
        return star;
    }

    /**
     * Tab 2 is the index that tagForIndex maps to the live tab; live_uid makes onCreate also start
     * AudienceActivity2 with source "push".
     */
    public static Intent createLiveIntent(Context context, String liveId) {
        Intent star = new Intent(context, com.android.lesdo.activity.BrabeRioTabActivity.class);
        star.putExtra("tab", 2);
        star.putExtra("live_uid", liveId);
        return star;
    }


    public static Intent createIntent(Context context, int tab) {
        Intent star = new Intent(context, com.android.lesdo.activity.BrabeRioTabActivity.class);
        star.putExtra("tab", tab);
        return star;
    }

    private TabMain tabMain;
    private TabHost tabHost;
    private View rootView;
    /**
     * The "braberio" preferences, opened once in onCreate; localLanguage is read from it there
     * into initialLanguage, and again on every onResume for the comparison.
     */
    private SharedPreferences preferences2;
    private Subscription subscription;
    /**
     * Created in onCreate before loadUserData adds its subscription, so loadUserData must not run
     * earlier or it would hit null.
     */
    private CompositeSubscription subscriptions;





    /**
     * Emits a single value and handles it on the io scheduler, so the statistics upload and the
     * user head load both run off the main thread; errors are only printed.
     */
    private void loadUserData() {
        Observable<Integer> ob = Observable.just(0);
        Subscription s = ob.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Integer integer) {
                ImageUploadHelper.getInstance().sendStatistics();
                ImageUploadHelper.getInstance().loadUserHead(com.android.lesdo.activity.BrabeRioTabActivity.this, UserSession.getInstance(null).userId);
            }
        });
        subscriptions.add(s);
    }

    /**
     * An empty userId counts as logged out, and then no car info is requested.
     */
    private void requestCarInfoIfLogged() {
        if (TextUtils.isEmpty(UserSession.getInstance(null).userId)) {
            return;
        }
        LiveCarHelper.INSTANCE.requestCarInfo();
    }

    /**
     * The start URL is blanked in the intent before use, so a later onResume on the same intent
     * does not open it again. braberio and lesdoweb schemes route in-app; anything else opens the
     * share web page.
     */
    private void handleStartUrl() {
        try {
            String targetUrl = getIntent().getStringExtra("starturl");
            getIntent().putExtra("starturl", "");
            if (TextUtils.isEmpty(targetUrl)) {
                return;
            }
            Uri uri = Uri.parse(targetUrl);
            String scheme = uri.getScheme();
            AppLog.print("url" + targetUrl);
            if (TextUtils.equals(scheme, "braberio") || TextUtils.equals(scheme, "lesdoweb")) {
                // buildIntentFromUri can give null for a uri it cannot route; then nothing opens,
                // though the type parameter is still read.
                Intent intent = UriJumpHelper.buildIntentFromUri(this, uri);
                String value = UriJumpHelper.getTypeParam(uri);
                logPostRoute(value);
                if (intent != null) {
                    startActivity(intent);
                }
            } else {
                openShareWebPage(targetUrl);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens SingleShareHtmlWebActivity in share mode with from set to 5; handleStartUrl uses it
     * for any start URL whose scheme is neither braberio nor lesdoweb.
     */
    public void openShareWebPage(String url) {
        Intent myIntent = new Intent(this, com.android.braberio.activity.SingleShareHtmlWebActivity.class);
        myIntent.putExtra("url", url);
        myIntent.putExtra("isShare", true);
        myIntent.putExtra("from", 5);
        startActivity(myIntent);
    }

    /**
     * tabReceiver and policyChecker are final and built here rather than in onCreate, so onDestroy
     * can release both even when onCreate returned early for a restored instance.
     */
    public BrabeRioTabActivity() {
        tabReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Dispatches by action string; the badge actions only ask TabMain to refresh one
                // tab. tabMain is set in onCreate before this receiver is registered and is never
                // cleared, so it is not null here.
                if ("ConversationViewModel.ACTION_NOTIFY_UPDATE".equals(intent.getAction())) {
                    tabMain.updateTabMsg();
                } else if ("UserUnreadModel.updateUnread".equals(intent.getAction())) {
                    tabMain.updateTabMine();
                } else if ("TabMain.ACTION_NOTIFY_TAB_COMMUNITY".equals(intent.getAction())) {
                    tabMain.updateTabCommunity();
                } else if ("TabMain.ACTION_UP_TAB_COMMUNITY".equals(intent.getAction())) {
                    // A missing TAB_COMMUNITY_UP extra counts as false, which marks the community
                    // tab inactive.
                    boolean active = intent.getBooleanExtra("TAB_COMMUNITY_UP", false);
                    tabMain.tabCommunityActive(active);
                } else if (ACTION_PERMISSION_LOCATION.equals(intent.getAction())) {
                    // The tip asks for fine location under REQUEST_LOCATION_PERMISSION; the answer
                    // comes back through onRequestPermissionsResult, which removes the tip.
                    PermissionHelper.INSTANCE.showPermissionTip(BrabeRioTabActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_LOCATION_PERMISSION, getString(R.string.permission_location_title), getString(R.string.permission_location_detail),false);
                }else if("BraberioIm.ACTION_IMSDK_LOGIN_FAIL".equals(intent.getAction())){
                    String trace = intent.getStringExtra("BraberioIm.trace");
                    if(!TextUtils.isEmpty(trace)){
                        ErrorReporter.INSTANCE.report(new TraceBean(trace));
                    }
                }else if("sobot_unreadCountBrocast".equals(intent.getAction())){
                    final int count = intent.getIntExtra("noReadCount",0);

                }
            }
        };
        policyChecker = new PolicyPresenter(this);
    }

    @Override
    public void onShowDialog(final BraberioPolicy policy) {
        // A null policy, or an activity that is finishing or destroyed, shows nothing.
        // runOnUiThread runs the dialog at once on the main thread, or posts it there from any
        // other thread.
        if(policy==null){
            return;
        }
        DebugLog.log("onShowDialog BraberioPolicy = " + policy);
        if (isDestroyed() || isFinishing()) {
            return;
        }
        DebugLog.log("onShowDialog BraberioPolicy = " + BrabeRioTabActivity.this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new DialogBraberioPolicy(BrabeRioTabActivity.this).show(policy);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DebugLog.log("BrabeRioTabActivity onCreate --- " + savedInstanceState);
        if (getIntent().getExtras() != null) {
            DebugLog.log("BrabeRioTabActivity onCreate --- intent  " + getIntent().getExtras().size());
        }

        // A non-null saved state means the system is restoring this activity. The live watch state
        // is cleared, Appstart starts, and this instance finishes and returns, so none of the
        // setup below runs.
        if (savedInstanceState != null) {
            LiveManager.WatchState.getInstance().clear();
            //go to start activity
            startActivity(new Intent(this, Appstart.class));
            this.finish();
            return;
        }

        Global.INSTANCE.requestGlobal();

        GiftManager.Companion.getInstance().load();
        // requestWindowFeature must come before setContentView; Android throws an exception if it
        // is called after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        subscriptions = new CompositeSubscription();

        // Kept in a field because the user-info retry and the tab jumps post their runnables on
        // it.
        rootView = LayoutInflater.from(this).inflate(R.layout.braberio_tab_activity, null);
        setContentView(rootView);

        preferences2 = getSharedPreferences("braberio", Context.MODE_PRIVATE);
        // The language at creation, "system" when none is stored; onResume recreates the activity
        // once the stored value differs.
        initialLanguage = preferences2.getString("localLanguage", "system");

        tabHost = getTabHost();

        // tabIndex reaches only HomeTabActivity, through its tab intent; the later read in
        // onCreate only logs it.
        int tabIndex = getIntent().getIntExtra("tabIndex", 0);
        Intent intentTabHomeTabActivity = new Intent(this, com.braberio.home.HomeTabActivity.class);
        DebugLog.log("transfer tab index = " + tabIndex);

        intentTabHomeTabActivity.putExtra("tabIndex", tabIndex);
        // Tabs are added as home, community, messages, mine, live, so TabHost positions 0 to 4
        // follow that order. TabMain indices differ, which is why onTabSelect converts through
        // tagForIndex. Example: index 2 gives "live", which is position 4.
        tabHost.addTab(tabHost.newTabSpec(TAB_ONE).setIndicator(TAB_ONE).setContent(intentTabHomeTabActivity));

        Intent intentTabCommunityTabActivity = new Intent(this, com.braberio.community.CommunityTabActivity.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_TWO).setIndicator(TAB_TWO).setContent(intentTabCommunityTabActivity));

        Intent intentTabMessageActivity = new Intent(this, ConvertionListActivity.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_THREE).setIndicator(TAB_THREE).setContent(intentTabMessageActivity));

        Intent intentTabMineTabActivity = new Intent(this, com.braberio.mine.MineTabActivity.class);
        tabHost.addTab(tabHost.newTabSpec(TAB_FOUR).setIndicator(TAB_FOUR).setContent(intentTabMineTabActivity));

        Intent liveIntent = new Intent(this, TabLiveActivity.class);
        tabHost.addTab(tabHost.newTabSpec(LIVE_TAB_TAG).setIndicator(LIVE_TAB_TAG).setContent(liveIntent));


        // Created after the tabs exist and before the receiver registration and the posted onJump,
        // which both use it.
        tabMain = new TabMain(this, this);

        // Passes on the stored lastFriendTime, which is 0 when it was never saved.
        ImageUploadHelper.getInstance().updateLastFriendTime(getLastFriendTime());

        loadSensitiveWords();

        BraberioImHelper.INSTANCE.scheduleImTokenRequest(false);
        loadUserData();

        initUserSession();
        requestCarInfoIfLogged();

        PermissionChecker.INSTANCE.check(this);


        // A null user triggers one getBaseUser call 500 ms later on rootView; this callback does
        // not retry again after that.
        UserInfoManager.Companion.getInstance().fetchUserInfo(new UserInfoManager.UserInfoCallback() {
            @Override
            public void onUserInfo(@Nullable UserBaseInfo userBaseInfo) {
                DebugLog.log(" user is " + userBaseInfo);
                if (userBaseInfo == null) {
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.log("delay 500 reget");
                            UserInfoManager.Companion.getInstance().getBaseUser();
                        }
                    }, 500);
                }
            }
        });


        // Actions tabReceiver listens for; a new branch in onReceive needs its action added here
        // too, or it never fires.
        IntentFilter intDownloadFilter = new IntentFilter("TabMain.ACTION_NOTIFY_TAB_COMMUNITY");
        intDownloadFilter.addAction("TabMain.ACTION_UP_TAB_COMMUNITY");
        intDownloadFilter.addAction("TabMain.ACTION_NOTIFY_TAB_MINE");
        intDownloadFilter.addAction("ConversationViewModel.ACTION_NOTIFY_UPDATE");
        intDownloadFilter.addAction("UserUnreadModel.updateUnread");
        intDownloadFilter.addAction(ACTION_PERMISSION_LOCATION);
        intDownloadFilter.addAction("BraberioIm.ACTION_IMSDK_LOGIN_FAIL");
        intDownloadFilter.addAction("sobot_unreadCountBrocast");
        // Registered on the application-wide LocalBroadcastManager; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(Application.getInstance()).registerReceiver(tabReceiver, intDownloadFilter);

        // Sets the message badge now, since the receiver only catches updates sent after
        // registration.
        tabMain.updateTabMsg();


        ConversationViewModel.Companion.getInstance().refresh();

        com.braberio.user.UserSession a1 = com.braberio.user.UserSession.INSTANCE;
        a1.initialize();

        // The jump is posted on rootView, so it runs after onCreate returns rather than during it;
        // a missing "tab" extra passes 0.
        if (getIntent() != null) {
            final int tab = getIntent().getIntExtra("tab", 0);
            final int tabIndex1 = getIntent().getIntExtra("tabIndex", 0);

            DebugLog.log("transfer 2 tab  = " + tab + ",tabIndex = " + tabIndex1);

            rootView.post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log("transfer 3 tab  = " + tab + ",tabIndex = " + tabIndex1);
                    tabMain.onJump(tab);
                }
            });

            // Only onCreate reads live_uid; onNewIntent switches tabs but does not open the
            // audience screen.
            String liveUid = getIntent().getStringExtra(LIVE_UID_KEY);
            if (!TextUtils.isEmpty(liveUid)) {
                AudienceActivity2.start(this, liveUid, "push");
            }
        }

        //统计用户
        BraberioStatistics2.applyUid();
        BraberioDAU.getInstance().login();

        OcpcManager.INSTANCE.report();

        a1.refresh();

        policyChecker.loadPolicy();

    }



    /**
     * Opens the same "braberio" preferences as preferences2 and returns lastFriendTime boxed as a
     * Long, or 0 when the key is absent.
     */
    public Long getLastFriendTime() {
        SharedPreferences preferences = getSharedPreferences("braberio", Context.MODE_PRIVATE);
        return preferences.getLong("lastFriendTime", 0l);
    }

    @Override
    protected void onDestroy() {
        // Also runs after onCreate's early return, so it touches only objects built in the
        // constructor, singletons, and fields that are null-checked or merely cleared.
        policyChecker.detach();
        LocalBroadcastManager.getInstance(Application.getInstance()).unregisterReceiver(tabReceiver);
        tabHost=null;
        LocationUtil.getInstance().destroyLocation();
        if (subscription != null) {
            subscriptions.clear();
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so handleStartUrl in the following
        // onResume sees its starturl.
        setIntent(intent);

        if (getIntent() != null) {
            final int tab = getIntent().getIntExtra("tab", 0);
            final int tabIndex1 = getIntent().getIntExtra("tabIndex", 0);

            DebugLog.log("braberio tab main onNewIntent  tab  = " + tab + ",tabIndex = " + tabIndex1);

            // HomeTabActivity got its tabIndex only at creation, so a later index goes out as a
            // local broadcast; a missing extra sends 0.
            Intent intent1 = new Intent("HomeTabActivity.action_to_meet");
            intent1.putExtra("tabIndex", tabIndex1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);

            rootView.post(new Runnable() {
                @Override
                public void run() {
                    tabMain.onJump(tab);
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Community notice state is saved on every pause; initUserSession loads it back when a
        // user id exists.
        UserSession.getInstance(UiHelper.getAppContext()).saveCommunityNotice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull @NonNull String[] permissions, @NotNull @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The tip is removed for every result, whatever the request code.
        PermissionHelper.INSTANCE.removePermissionTip(this);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Empty grantResults, as when the request is interrupted, counts as denied and shows
            // DialogMediaPermission with type 5.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DebugLog.log("got location permission start location");
                LocationUtil.getInstance().startLocation("BrabeRioTabActivity location result");
            } else {
                new DialogMediaPermission(BrabeRioTabActivity.this).show(5,null);
            }
        }

    }



    private String initialLanguage;
    private final BroadcastReceiver tabReceiver;
    private final int selectedTab = 0;
    @Override
    protected void onResume() {
        super.onResume();
        String localLanguage = preferences2.getString("localLanguage", "system");
        // recreate only schedules the rebuild, so the rest of this onResume still runs on the
        // current instance.
        if (!initialLanguage.equals(localLanguage)) {
            recreate();
        }
        handleStartUrl();
        ChatManager.getInstance().refresh();
        LiveRechargeManager.INSTANCE.refresh();

        com.braberio.user.UserSession.INSTANCE.update(0);


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * When TabMain marks community active and both the tapped index and the current TabHost
     * position map to TAB_TWO, the tap counts as a reselect and goes to TabManager first. Example:
     * index 1 with current position 1 gives "TWO" both times.
     */
    @Override
    public void onTabSelect(int index) {
        // Any exception during the switch is printed and dropped.
        try {
            DebugLog.e("LDTA", "isTabCommunityActive + " + tabMain.isTabCommunityActive());
            DebugLog.e("LDTA", "KEY_COMMUNITY.equals(getTagByIndex(index)) + " + TAB_TWO.equals(tagForIndex(index)));
            DebugLog.e("LDTA", "KEY_COMMUNITY.equals(getTagByIndex(mHost.getCurrentTab())) + " + TAB_TWO.equals(tagForIndex(tabHost.getCurrentTab())));
            if (tabMain.isTabCommunityActive() && TAB_TWO.equals(tagForIndex(index)) && TAB_TWO.equals(tagForIndex(tabHost.getCurrentTab()))) {
                com.braberio.tab.TabManager.getInstance().onTabReselected();
            }
            tabHost.setCurrentTabByTag(tagForIndex(index));
            View view = getWindow().getDecorView();
            view.getSystemUiVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTabCommunityActiveChanged(boolean active) {
    }

    /** The legacy live tab (LiveTabActivity) says whether the user may go live; the tabs host TabLiveActivity instead, and nothing here shows it. */
    public void onAnchorStateChanged(boolean isAnchor) {
    }


    /**
     * Fetches keywords on the io scheduler. Only a result of 0 replaces SensitiveWordUtil's words
     * with a HashSet, so duplicates collapse; errors and other results leave setWords uncalled.
     */
    public void loadSensitiveWords() {
        RetrofitService.Companion.getInstance().getRetrofit().create(SensitiveWordProtocal.API.class).getKeyWords(new SensitiveWordProtocal.Request()).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Subscriber<KeyWordInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(KeyWordInfo keyWordInfo) {
                if (keyWordInfo.getResult() == 0) {
                    try {
                        // A null keyword list makes new HashSet throw, and the exception is caught
                        // here.
                        SensitiveWordUtil.setWords(new HashSet<>(keyWordInfo.getKeyWord()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * With no userId it only calls UserSession.getInstance(); otherwise it loads the saved
     * community notice through the app-context instance. ImageOptions gets the application context
     * in both cases.
     */
    public void initUserSession() {
        if (TextUtils.isEmpty(UserSession.getInstance().userId)) {
            UserSession.getInstance();
        } else {
            UserSession.getInstance(UiHelper.getAppContext()).loadCommunityNotice();
        }
        ImageOptions.getInstance(this.getApplicationContext());
    }

    /**
     * Converts a TabMain index to a tag: 1 community, 2 live, 3 TAB_THREE, 4 TAB_FOUR. 0 and any
     * other value, negative ones included, give TAB_ONE.
     */
    private String tagForIndex(int tab) {
        switch (tab) {
            case 1:
                return TAB_TWO;
            case 2:
                return LIVE_TAB_TAG;
            case 3:
                return TAB_THREE;
            case 4:
                return TAB_FOUR;
        }
        return TAB_ONE;
    }

    private void reserved() {

    }
}

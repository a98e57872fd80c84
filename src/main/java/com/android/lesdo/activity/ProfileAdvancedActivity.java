/*
 * Shows the signed-in user's own profile: a header with avatar, nickname, attribute icon, age and
 * constellation, member badges and follow, fan and like counts, above a three-tab pager. onCreate
 * builds the views, then requests the head picture and user info. Each onStart requests the
 * counts, two kinds of full user info and base info again, so the page refreshes on every return.
 * Listener, callback and subscriber classes are built with this activity, and package-level
 * methods here such as setUserStatus, updateMemberInfo, showMemberLevel and closeProgress are what
 * they can call.
 */
package com.android.lesdo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.activity.fragment.community.DynamicMainCreateFragment;
import com.android.lesdo.activity.fragment.profile.CollectCardFragment;
import com.android.lesdo.activity.fragment.profile.ProfileMaterialRVFragment;
import com.android.braberio.adapter.CardNoticeManager;
import com.android.lesdo.api.UserApi;
import com.android.braberio.data.UserBaseInfo;
import com.android.lesdo.data.UserSexual;
import com.android.lesdo.data.chat.GetUserBaseRequest;
import com.android.lesdo.login.ConstellationModel;
import com.android.lesdo.member.MemberDetailWebActivity;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.net2x.response.UserTag;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.social.fragment.MySocialListFragment;
import com.android.lesdo.user.fragment.CheckUserInfoFragment;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.PermissionUtil;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.FileUriUtils;
import com.android.braberio.activity.MainActivity;
import loading.dialog.LoadingDialog;
import com.android.lesdo.view.CircleCardImageView;
import com.android.lesdo.view.CustomTextView;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.TagTextSwitcher;
import com.android.braberio.wedget.tabstrip.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the app bar offset listener so pull-to-refresh is allowed only while the header is
 * fully expanded.
 */
public class ProfileAdvancedActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    static final String TAG = ProfileAdvancedActivity.class.getSimpleName();

    private SwipeRefreshLayout swipe_refresh;   //下拉刷新控件
    /**
     * Initialised with the activity itself, so it is a Context alias for this instance.
     */
    Context mContext = ProfileAdvancedActivity.this;

    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both, so a page
     * position indexes the same entry in each, and the order of addFragment calls is the tab
     * order.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        public void addFragment(final Fragment fragment, final String title) {
             fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    //tab navigator
    ViewPager viewPager;
    /**
     * Root view inflated in onCreate and set as the content; it is also the anchor for the
     * edit-info popup.
     */
    View viewLoaction;
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    CollectCardFragment collectCardFragment;
    ProfileMaterialRVFragment profileMaterialRVFragment;
    MySocialListFragment mSocialListFragment;
    DynamicMainCreateFragment dynamicMainFragment;
    boolean showLoading;
    LoadingDialog loading;
    CircleCardImageView userAvatar;
    private ImageView ivUserVip;
    TextView userNikeName;
    TextView userDesc;//个人描述
    ImageView vipImageView;
    TagTextSwitcher tagTextSwitcher;
    private ImageView userAttr;
    private TextView userStatus;
    FrameLayout flNoTag;
    CustomTextView flowOrHide;
    private CustomTextView tvClear;
    FrameLayout llTag;
    TextView vipTV;
    private ImageView tv_user_charm;
    private ImageView iv_vip_level;

    public ArrayList<UserTag> userTags;
    TextView tvAttentionNum, tvFansNum, tvLikeNum;
    private TextView tvUnreadFansNum;
    private TextView tvUnreadLikeNum;

    private RelativeLayout relAttention, relFans, relLikes;
    private LinearLayout llUserNumber;

    /**
     * Set by initCachedValue to a URI for a timestamp-named file under PATH_CAMERA_IMAGE; it stays
     * unchanged when storage is unavailable or the folder cannot be made.
     */
    Uri imageUri;
    private static final String PATH_CAMERA_IMAGE = "/braberio/photoimage/";
    SharedPreferences sp;

    private AppBarLayout appbar;
    private ImageView guideIV;
    private boolean isInBraberioTab;
    /**
     * Values of the member hide status that updateMemberInfo maps onto the flowOrHide label: 0
     * hides the label, while 1 and 2 show it with different text and colours.
     */
    public final static int HIDE_CLOSE = 0;
    public final static int HIDE_STATUS_HIDE = 1;
    public final static int HIDE_STATUS_ONLINE = 2;

    /**
     * Every call resets the shared Resources to a default Configuration, which puts the font scale
     * back at 1.0 whatever the system setting. For example, with a system font scale of 1.3, text
     * sized in sp is still drawn at scale 1.0. Resource lookups in this activity, such as tab
     * titles and label colours, go through this method.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * Stops the pull-to-refresh spinner; it is package-level so the refresh listener and the
     * network callbacks built with this activity can end the refresh.
     */
    final void closeProgress() {
        swipe_refresh.setRefreshing(false);
    }

    /**
     * Fetches full user info through NetworkManager under the REQUEST_ALL_USER_INFO tag; the
     * result goes to ProfileAllUserInfoCallback.
     */
    final void getAllUserInfo(final String userId) {
        String url = ApiRequestHelper.getInstance(this).buildFindUserIdRequest(userId);
        NetworkManager.getInstance(this).request(url, NetworkManager.REQUEST_ALL_USER_INFO, new ProfileAllUserInfoCallback(this, this));
    }

    /**
     * subscribeOn runs the request on the Rx IO scheduler, and observeOn delivers the result to
     * ProfileUserAllInfoSubscriber on the main thread, so the subscriber may touch views.
     */
    final void getUserAllInfo(final String userId) {
        RetrofitService.Companion.getInstance().getApi().getHomeBaseInfo(new GetUserBaseRequest(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ProfileUserAllInfoSubscriber(this));
    }

    /**
     * Base info is always fetched for the session user, not for a passed id.
     */
    private void getUserBaseInfo() {
        UserApi.getUserBaseInfo(UserSession.getInstance().userId, new ProfileUserBaseInfoCallback(this));
    }

    /**
     * Loads the session user's head picture; it is called at creation and again after a photo-pick
     * result.
     */
    private void getUserImg() {
        ImageUploadHelper dispatcher = ImageUploadHelper.getInstance();
        UserSession session = UserSession.getInstance(this);
        dispatcher.loadUserHeadPic(this, session.userId, new ProfileUserImageCallback(this));
    }

    private void getUserInfo() {
        String url = ApiRequestHelper.getInstance(this).buildUserInfoRequest(UserSession.getInstance(null).userId);
        NetworkManager.getInstance(this).request(url, NetworkManager.REQUEST_USER_INFO, new ProfileUserInfoCallback(this, this));
    }

    /**
     * Order matters here: the content view must be set before any findViewById, and initListener
     * must run after swipe_refresh is assigned, or it would use a null field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewLoaction = LayoutInflater.from(this).inflate(R.layout.activity_profile, null);
        setContentView(viewLoaction);
        // Decides whether back is handled by CommonUtils.handleBackPressed or by the default
        // behaviour.
        isInBraberioTab = getIntent().getBooleanExtra("isInBraberioTab", false);
        initToolBar();
        initCenterView();
        initViewPagerAndTablayout();
        swipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        swipe_refresh.setProgressBackgroundColorSchemeResource(R.color.white);
        swipe_refresh.setColorSchemeResources(R.color.green);
        iv_vip_level = findViewById(R.id.iv_vip_level);
        // Only the head picture and basic user info are requested here; the other requests run in
        // onStart, which follows onCreate.
        getUserImg();
        getUserInfo();

        initListener();

        CheckUserInfoFragment.start(ProfileAdvancedActivity.this);
    }

    /**
     * verticalOffset is 0 only when the app bar is fully expanded. At any collapse, such as -40,
     * refresh is disabled, so a downward drag goes to the scrolling content rather than starting a
     * refresh.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        swipe_refresh.setEnabled(verticalOffset == 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the add in onResume, so the listener is registered only while the activity
        // is resumed.
        appbar.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appbar.addOnOffsetChangedListener(this);
    }

    /**
     * Posts the work to the UI thread so it can be called from callbacks that run on background
     * threads.
     */
    final void onZhuGeAction(final String action) {


        runOnUiThread(new ProfileZhuGeActionRunnable(this, action));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so counts and profile data are fetched
        // again each time, for example after the profile was edited elsewhere.
        setUserNum();
        getAllUserInfo(UserSession.getInstance(this).userId);
        getUserAllInfo(UserSession.getInstance(this).userId);
        getUserBaseInfo();
        // Reapplies a visible hint that is already true, which lets the fragment's visibility
        // handling run again whenever the activity restarts with that tab shown.
        if (dynamicMainFragment != null && dynamicMainFragment.getUserVisibleHint()) {
            dynamicMainFragment.setUserVisibleHint(true);
        }
    }

    final void getUserLevel(int firstLevel, int secondaryLevel) {
    }

    private void gotoLoginActivity() {
    }

    /**
     * A null item leaves the current name untouched.
     */
    final void setTitleBarText(final DataItem item, final TextView name) {
        if (null == item) {
            return;
        }
        name.setText(item.mBaseInfo.name);
    }

    //display user status
    final void setUserStatus(final DataItem item) {

        int attribute = getAttributeIcon(item.mBaseInfo.sexual);
        userAttr.setImageResource(attribute);
        StringBuilder status = new StringBuilder();
        status.append(item.mBaseInfo.age).append("岁");

        // The constellation is expected as a numeric string. A missing or unparsable value is
        // skipped, so only the age is shown.
        ConstellationModel constellationModel = null;
        try {
            constellationModel = CommonUtils.getConstellation(Integer.parseInt(item.mBaseInfo.constellation));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A null model from getConstellation is skipped here too, giving the same age-only text.
        if (constellationModel != null) {
            status.append("·").append(constellationModel.getText());
        }
        userStatus.setText(status.toString());
    }

    //根据用户性取来显示图标
    public int getAttributeIcon(String sexulString) {
        try {
            if (Integer.parseInt(sexulString) == UserSexual.T.get_id()) {
                return R.drawable.attr_t_for_proflie;
            } else if (Integer.parseInt(sexulString) == UserSexual.P.get_id()) {
                return R.drawable.attr_p_for_proflie;
            } else if (Integer.parseInt(sexulString) == UserSexual.H.get_id()) {
                return R.drawable.attr_h_for_proflie;
            } else if (Integer.parseInt(sexulString) == UserSexual.Bi.get_id()) {
                return R.drawable.attr_bi_for_proflie;
            } else if (Integer.parseInt(sexulString) == UserSexual.Secret.get_id()) {
                return R.drawable.attr_u_for_proflie;
            } else if (Integer.parseInt(sexulString) == UserSexual.Other.get_id()) {
                return R.drawable.attr_x_for_proflie;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return R.drawable.attr_p_for_proflie;
        }
        return R.drawable.attr_p_for_proflie;
    }



    //region *******************************init view method************************************************

    private void initListener() {
        swipe_refresh.setOnRefreshListener(new ProfileRefreshListener(this));
    }

    //region *********************The toolbar Initialization ************************************************

    private void initToolBar() {
        // The left and right click areas are looked up inside the toolbar view rather than the
        // whole window.
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final LinearLayout left = (LinearLayout) toolbar.findViewById(R.id.head_left_ll);
        final LinearLayout right = (LinearLayout) toolbar.findViewById(R.id.head_right_ll);

        left.setOnClickListener(new ProfileHeadLeftClickListener(ProfileAdvancedActivity.this));
        right.setOnClickListener(new ProfileHeadRightClickListener(ProfileAdvancedActivity.this));
    }
    //endregion

    //region *******************center view Initialization*****************************************************

    private void initCenterView() {
        showLoading = true;
        loading = new LoadingDialog(this);
        userAvatar = (CircleCardImageView) findViewById(R.id.userAvatar);
        ivUserVip = findViewById(R.id.iv_user_vip);
        userNikeName = (TextView) findViewById(R.id.userNikeName);
        userAttr = (ImageView) findViewById(R.id.userAttr);
        userStatus = (TextView) findViewById(R.id.userStatus);
        llTag = (FrameLayout) findViewById(R.id.llTag);
        tagTextSwitcher = (TagTextSwitcher) findViewById(R.id.tts_tag);
        flNoTag = (FrameLayout) findViewById(R.id.flNoTag);
        userDesc = (TextView) findViewById(R.id.userDesc);
        llUserNumber = (LinearLayout) findViewById(R.id.ll_user_number);
        relAttention = (RelativeLayout) findViewById(R.id.rel_attention);
        tvAttentionNum = (TextView) findViewById(R.id.tv_attention_num);
        relFans = (RelativeLayout) findViewById(R.id.rel_fans);
        tvFansNum = (TextView) findViewById(R.id.tv_fans_num);
        tvUnreadFansNum = findViewById(R.id.tv_unread_fan_num);
        relLikes = (RelativeLayout) findViewById(R.id.rel_likes);
        tvLikeNum = (TextView) findViewById(R.id.tv_like_num);
        tvUnreadLikeNum = findViewById(R.id.tv_unread_like_num);
        flowOrHide = findViewById(R.id.flowOrHide);
        tvClear = findViewById(R.id.tvClear);
        // tvClear starts hidden, and the tag area is INVISIBLE rather than GONE so it keeps its
        // space in the header layout.
        tvClear.setVisibility(View.GONE);
        llTag.setVisibility(View.INVISIBLE);
        vipTV = (TextView) findViewById(R.id.profile_authentic);
        tv_user_charm = (ImageView) findViewById(R.id.tv_user_charm);
        vipImageView = (ImageView) findViewById(R.id.vipImageView);
        flowOrHide.setOnClickListener(new ProfileFlowOrHideClickListener(this));
        userAttr.setOnClickListener(new ProfileUserAttrClickListener(this));
        relLikes.setOnClickListener(new ProfileLikesClickListener(this));
        relFans.setOnClickListener(new ProfileFansClickListener(this));
        relAttention.setOnClickListener(new ProfileAttentionClickListener(this));
        flNoTag.setOnClickListener(new ProfileNoTagClickListener(this));
        tagTextSwitcher.setOnClickListener(new ProfileTagSwitcherClickListener(this));
    }
    //endregion

    //region The bottom tablayout and mviewpager initialization ************************************************

    private boolean isInBraberioTab() {
        return isInBraberioTab;
    }

    /**
     * A layout without a viewpager skips tab setup entirely, which leaves mPagerSlidingTabStrip
     * and the tab fragments null.
     */
    private void initViewPagerAndTablayout() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        if (null != viewPager) {
            setupViewPager(viewPager);
        }
    }

    @Override
    public void onBackPressed() {
        if (isInBraberioTab()) {
            CommonUtils.handleBackPressed(this);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tabs appear in addFragment order, info, then topic, then dynamic, so page 0 is the material
     * fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        dynamicMainFragment = DynamicMainCreateFragment.newInstance();
        profileMaterialRVFragment = new ProfileMaterialRVFragment();
        mSocialListFragment = MySocialListFragment.Companion.newInstance(UserSession.getInstance(ProfileAdvancedActivity.this).userId, 1);
        collectCardFragment = new CollectCardFragment();
        adapter.addFragment(profileMaterialRVFragment, getResources().getString(R.string.info));

        adapter.addFragment(dynamicMainFragment, getResources().getString(R.string.topic));
        adapter.addFragment(mSocialListFragment, getResources().getString(R.string.dynamic));
        viewPager.setAdapter(adapter);

        // With three pages, a limit of 3 keeps every page alive once it is created, instead of
        // letting the pager destroy the distant ones.
        viewPager.setOffscreenPageLimit(3);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Sizes are converted from dp to pixels using the device density, so 14 dp at a density of
        // 3 gives 42 px.
        mPagerSlidingTabStrip.setItemWidthAndInterWidth(CommonUtils.dip2px(this, 14), CommonUtils.dip2px(this, 20), 0);
        mPagerSlidingTabStrip.setTextSize(CommonUtils.dip2px(this, 14));//设置文本字体大小

        mPagerSlidingTabStrip.setViewPager(viewPager);
        // Colours tab 0 as selected at start, matching the pager's initial page.
        mPagerSlidingTabStrip.onTabChanged(0, R.color.T60WHIHT, R.color.white);

        // Page changes are observed through the tab strip, which was attached to the pager just
        // above.
        mPagerSlidingTabStrip.setOnPageChangeListener(new ProfilePageChangeListener(this));
    }
    //endregion

    public void requestPermissions(final String item) {
        PermissionUtil.getInstance(ProfileAdvancedActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                new ProfileStoragePermissionAction(this, item));
    }

    /**
     * Prepares imageUri for a new picture file under the external storage root. It returns early,
     * leaving imageUri unchanged, when storage is unavailable or the folder cannot be created.
     * Only the path is built, not the file; the name is the current time in milliseconds with no
     * extension, for example photoimage/<millis>.
     */
    final void initCachedValue() {
        final boolean isStorageReady = CommonUtils.isExternalStorageAvailable();
        if (!isStorageReady) {
            LogUtil.log(TAG, "没有外部储存卡");
            return;
        } else {
            final File folder = new File(FileUriUtils.getExternalStorageRoot(), PATH_CAMERA_IMAGE);

            if (!folder.exists()) {
                boolean suc = folder.mkdirs();
                if (!suc) {
                    return;
                }
            }

            final File file = new File(folder.getPath() + File.separator + System.currentTimeMillis());
            // The parent is the folder handled above, so this matters only if that folder vanished
            // in between.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            imageUri = FileUriUtils.getUriForFile(this, file);
        }
    }

    private static final int RESULT_PHOTO_PICK = 6;

    /**
     * With request code REQUSET_SETTING (10), result 29 logs out and returns to MainActivity,
     * clearing the activities above it, and result 44 logs out and starts MainActivity without
     * that flag. With RESULT_OK, request code RESULT_PHOTO_PICK (6) reloads the head picture, and
     * any other request code refreshes the nickname from the session item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 29 && requestCode == REQUSET_SETTING) {
            goToMainActivity();
        }
        if (resultCode == 44 && requestCode == REQUSET_SETTING) {
            gotoLoginActivityByChangeServer();
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RESULT_PHOTO_PICK) {
                getUserImg();
            } else {
                setTitleBarText(UserSession.getInstance(null).dataItem, userNikeName);

            }

        }
        // Every result, whatever its codes, is also forwarded to the info tab fragment, which must
        // already exist from setupViewPager.
        profileMaterialRVFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void gotoLoginActivityByChangeServer() {
        // Takes the same steps as goToMainActivity except that no FLAG_ACTIVITY_CLEAR_TOP is set,
        // so this intent does not remove activities above MainActivity.
        CardNoticeManager.getInstance().clearCacheAndReLoad();
        UserSession.getInstance(this).logout();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Only builds the intent; the caller must start it.
     */
    public static Intent startProfileAdvActivity(Context context) {
        return new Intent(context, ProfileAdvancedActivity.class);
    }


    public static void onZhugeVisibles(String state) {
        HashMap<String, Object> zhugeParam = new HashMap<>();
        zhugeParam.put("访问用户ID", UserSession.getInstance(null).userId);
        zhugeParam.put("访问用户类型", "" + UserSession.getInstance(null).type);
        zhugeParam.put("操作", state);
    }

    public void setUserNum() {
        final String url = ApiRequestHelper.getInstance(null).buildGetUserNumRequest();
        // The result, tagged REQUEST_USER_NUM, goes to ProfileUserNumCallback, which is given this
        // activity.
        NetworkManager.getInstance(null).request(url, NetworkManager.REQUEST_USER_NUM, new ProfileUserNumCallback(this, null));

    }

    private static final int REQUSET_SETTING = 10;

    public void toLinkUrl() {
        // Opens the member detail page with the current member type and VIP days, and the
        // from-profile statistics string as the source.
        startActivity(MemberDetailWebActivity.createIntentWithDefaultUrl(this, true,
                MemberInfoUtil.getInstance().getMemberVipInfo().getType(), MemberInfoUtil.getInstance()
                        .getMemberVipInfo().getVipDays(), getString(R.string
                        .statistics_member_from_profile)));
    }

    /**
     * The flag key is per user: the session user id followed by "guide-4.7", and it is only read
     * here. While the flag is unset, the edit popup shows only when both age and birthday are
     * empty. item and its base info must be non-null.
     */
    public void showGuide(final DataItem item) {
        SharedPreferences preferences = getSharedPreferences("braberio", Context.MODE_APPEND);


        if (!preferences.getBoolean(UserSession.getInstance(ProfileAdvancedActivity.this).userId + "guide-4.7", false)) {

            if (!TextUtils.isEmpty(item.mBaseInfo.age) || !TextUtils.isEmpty(item.mBaseInfo.birthday)) {
                return;
            } else {
                showEditInfoDialog();

            }
        }
    }

    private void showEditInfoDialog() {
        // A full-screen popup anchored on the root view at 0,0; the action button's listener
        // receives the popup window.
        final View ppwView = View.inflate(this, R.layout.popup_eidt_info, null);
        final PopupWindow pw = new PopupWindow(this);
        pw.setContentView(ppwView);
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        ppwView.findViewById(R.id.iv_action).setOnClickListener(new ProfileEditInfoClickListener(ProfileAdvancedActivity.this, pw));
        pw.showAtLocation(viewLoaction, Gravity.NO_GRAVITY, 0, 0);
    }

    private void goToMainActivity() {
        CardNoticeManager.getInstance().clearCacheAndReLoad();
        UserSession.getInstance(this).logout();
        Intent intent = new Intent(ProfileAdvancedActivity.this,
                MainActivity.class);
        // CLEAR_TOP removes the activities stacked above an existing MainActivity in the task
        // before it is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    final void startSociallistActivity(int tabIndex) {
        Intent intent = new Intent(ProfileAdvancedActivity.this, SociallistActivity.class);
        intent.putExtra("tab", tabIndex);
        startActivity(intent);
        // Logs an analytics event for tab indices 3, 2, 4 and 6; any other index opens the list
        // without an event.
        switch (tabIndex) {
            case 3:
                MobclickAgent.onEvent(this, "attentionlist");
                break;
            case 2:
                MobclickAgent.onEvent(this, "个人主页主态－粉丝");
                break;
            case 4:
                MobclickAgent.onEvent(this, "个人主页主态－赞我");
                break;
            case 6:
                MobclickAgent.onEvent(this, "vistorlist");
        }
    }
    public void startAlumbHeaderActivity(String item) {
        //permission
        requestPermissions(item);
    }

    public void startCardBigImageActivity(final String pid) {
        // An empty or null pid does nothing.
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        final Intent mIntent = new Intent(this,
                UserBigImageShowActivity.class);
        mIntent.putExtra("pid", pid);
        startActivity(mIntent);
    }

    /**
     * 更新会员信息总状态
     */
    final void updateMemberInfo(final DataItem item) {
        // Hide values other than 0, 1 and 2 leave flowOrHide in its previous state; item and its
        // member info must be non-null.
        if (item.mMemberInfo.getHide() == HIDE_CLOSE) {
            flowOrHide.setVisibility(View.GONE);
        } else if (HIDE_STATUS_HIDE == item.mMemberInfo.getHide()) {
            flowOrHide.setText("已隐身");
            flowOrHide.setVisibility(View.VISIBLE);
            flowOrHide.setTextColor(getResources().getColor(R.color.c_949494));
            flowOrHide.setSolidColor(getResources().getColor(R.color.c_2A2A2A));
        } else if (HIDE_STATUS_ONLINE == item.mMemberInfo.getHide()) {
            flowOrHide.setText("隐身");
            flowOrHide.setVisibility(View.VISIBLE);
            flowOrHide.setTextColor(getResources().getColor(R.color.white));
            flowOrHide.setSolidColor(getResources().getColor(R.color.c_51d1c4));
        }
    }


    /**
     * 会员等级显示
     *
     * @param user
     */
    final void showMemberLevel(UserBaseInfo user) {
        // The VIP badge shows only when isMember is 1. isMaxVip 1 picks the lifelong badge before
        // any level, levels 1 to 4 pick their own images, and any other level leaves the previous
        // image. Non-members get INVISIBLE, which keeps the badge's space.
        if (user.memberInfo.isMember == 1) {
            ivUserVip.setVisibility(View.VISIBLE);
            if (user.isMaxVip == 1) {
                ivUserVip.setImageResource(R.drawable.ic_vip_level_lifelong);
            } else {
                switch (user.memberInfo.memberLevel) {
                    case 1:
                        ivUserVip.setImageResource(R.drawable.ic_vip_level_one);
                        break;
                    case 2:
                        ivUserVip.setImageResource(R.drawable.ic_vip_level_two);
                        break;
                    case 3:
                        ivUserVip.setImageResource(R.drawable.ic_vip_level_three);
                        break;
                    case 4:
                        ivUserVip.setImageResource(R.drawable.ic_vip_level_four);
                        break;
                }
            }
        } else {
            ivUserVip.setVisibility(View.INVISIBLE);
        }
    }


}

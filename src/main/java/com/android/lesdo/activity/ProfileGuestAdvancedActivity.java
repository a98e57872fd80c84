/*
 * Shows another user's profile page to the viewer, with header details, counters, three tabs and a
 * bottom bar for message, like and follow. onCreate reads the target user id and source from the
 * intent and starts a Retrofit request through getAllUserInfo, whose result goes to
 * HomeInfoObserver; initView then binds views in a fixed order and asks for base info through
 * UserApi. Callback classes call back into the package-private final methods to fill the views,
 * and these set shared fields such as hasFollow, hasFocusToday, isInBlackList and isOnline. Those
 * fields then drive click handling, popups and the analytics maps built by setCommonInfo and
 * setActionCommonInfo.
 */
package com.android.lesdo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.activity.fragment.community.DynamicUserCreateFragment;
import com.android.lesdo.activity.fragment.profile.ProfileMaterialGuestRVFragment;
import com.android.lesdo.api.UserApi;
import com.android.braberio.data.UserBaseInfo;
import com.android.lesdo.data.UserSexual;
import com.android.lesdo.data.chat.GetUserBaseRequest;
import com.android.braberio.rxBus.RxBus;
import com.android.braberio.level.UserLevelHelper;
import com.android.lesdo.live.net.InBlack;
import com.android.lesdo.login.ConstellationModel;
import com.android.lesdo.member.MemberDetailWebActivity;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.net2x.response.UserTag;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.social.fragment.MySocialListFragment;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.ActionTracker;
import com.android.lesdo.util.AppContext;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.braberio.utils.ToastUtil;
import loading.dialog.LoadingDialog;
import com.android.lesdo.view.BlackHintProfilePopupWindow;
import com.android.lesdo.view.CircleCardImageView;
import com.android.lesdo.view.CustomTextView;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.MorePopupWindow;
import com.android.lesdo.view.TagTextSwitcher;
import com.android.braberio.wedget.tabstrip.PagerSlidingTabStrip;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

import com.braberio.libim.copy.Conversation;
import com.android.braberio.activity.ReportUserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileGuestAdvancedActivity extends AppCompatActivity
    implements View.OnClickListener {
  static final String TAG = ProfileGuestAdvancedActivity.class.getSimpleName();

  /**
   * Action codes for setAction; the tag is sent as its decimal string, so TAKE_ZAN goes out as
   * "3".
   */
  private final static int TAKE_ATTENTION = 0x01;
  private final static int CAMCEL_ATTENTION = 0x02;
  private final static int TAKE_ZAN = 0x03;
  /**
   * ENJOY, COMMENT and MESSAGE are only used as keys in onMotionEvent's switch, to pick which
   * statistics string to log.
   */
  public static final int ENJOY = 0x0b;
  public static final int COMMENT = 0x0c;
  public static final int MESSAGE = 0x0d;
  public static final String FROM = "from";
  private static final int REQUSET_SETTING = 0x0a;
  /**
   * Used as both the request code and the expected result code of the report screen in
   * onActivityResult.
   */
  public static final int REQUEST_REPORT = 0x15;
  /**
   * Root view inflated in onCreate, kept so onMoreAction can anchor its popup on it.
   */
  View view;
  private Dialog dlg;
  private MySocialListFragment mSocialListFragment;

  public ArrayList<UserTag> userTags;

  CoordinatorLayout coordinatorLayout;

  /**
   * 消息|点赞|关注
   */
  RelativeLayout btn_profile_msg, btn_profile_love,
      btn_profile_attention;
  ImageView iv_love_icon, iv_attention_icon;
  TextView tv_follow_card;

  /**
   * 个人信息Top
   */
  ImageView vipImageView;
  TextView vipTV;

  ImageView littleImageView;
  TextView content;
  CustomTextView tvClear;

  public static final String TARGET_ID = "targetid";
  /**
   * 栏目切换
   */
  PagerSlidingTabStrip mPagerSlidingTabStrip;
  /**
   * 拉黑相关的结果码
   */
  String resultBlak;

  /**
   * 上个界面传递过来的目标用户ID
   */
  String id;
  /**
   * 个人主页用户属于哪个界面跳转过来的信息
   */
  private String from;
  // 会员类型名称，用于统计
  String vipUserTypeName;
  //跳转页面时间
  private long preTimeForZhuge;
  String isVip;

  String userpid;
  int clearVistStatus; // 清除痕迹状态
  /**
   * 拉黑提示弹窗
   */
  BlackHintProfilePopupWindow blackHintProfilePopupWindow;
  /**
   * 用户是否在线，主要给统计数据用
   */
  boolean isOnline;
  /**
   * Set by setBottomBarStatus and passed to the more-actions popup to choose its block text.
   */
  boolean isInBlackList; // 是否在黑名单中
  LoadingDialog loading;
  Context mContext = AppContext.getContext();

  /**
   * Keeps fragments and titles in two parallel lists, so position n in one always matches position
   * n in the other; all tabs must be added before the adapter is set on the pager.
   */
  static class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Appending to both lists together keeps them the same length, so getCount, getItem and
     * getPageTitle stay in step.
     */
    public void addTab(Fragment fragment, String title) {
      fragments.add(fragment);
      titles.add(title);
    }

    @Override public int getCount() {
      return fragments.size();
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }
  }

  private DynamicUserCreateFragment userFragment;
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Inflated by hand instead of by layout id so the same root View can be kept in the view field
    // for popups.
    view = LayoutInflater.from(this).inflate(R.layout.activity_profile_guest,null);
    setContentView(view);
    loading = new LoadingDialog(this);
    // Reads the extras written by startProfileGuestActivity; a null id reaches the request and
    // every later call unchanged.
    id = getIntent().getStringExtra(TARGET_ID);
    from = getIntent().getStringExtra(FROM);
    preTimeForZhuge = System.currentTimeMillis();
    coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
    initToolbarByStatus();
    // Only starts loading here; the rest of the screen is built once the result comes back.
    getAllUserInfo(id);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating anything, so the menu stays empty; toolbar actions use the
    // click listeners set in initToolbarByStatus.
    return true;
  }

  private void initToolbarByStatus() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    LinearLayout left =
        (LinearLayout) toolbar.findViewById(R.id.head_left_ll);
    LinearLayout right =
        (LinearLayout) toolbar.findViewById(R.id.head_right_ll);

    left.setOnClickListener(new HeadLeftClickListener(this));
    right.setOnClickListener(new HeadRightClickListener(this));
  }

  private LinearLayout llUserNumber;
  private RelativeLayout relAttention;
  TextView tvAttentionNum;
  private RelativeLayout relFans;
  TextView tvFansNum;
  private TextView tvUnreadFansNum;
  private RelativeLayout relLikes;
  TextView tvLikeNum;
  private TextView tvUnreadLikeNum;
  private CustomTextView flowOrHide;

  /**
   * Records a visit: posts action code 8 for the target, logs a statistics event, and tracks
   * "vistor" through actionUser.
   */
  final void vistor() {
    LogUtil.info(TAG, "vistor id " + id);
    setAction(8, id);
    onUMEvent(getString(R.string.statistics_userinfo_label_visitor));
    actionUser("vistor");
  }

  public void actionUser(String from) {
    // Skips tracking when id is null or empty, since there is no target to attach the action to.
    if (!TextUtils.isEmpty(id)) {
      ActionTracker.track(from, id);
    }
  }

  public void clickTab(String label) {
    HashMap<String, Object> map = new HashMap<>();
    setCommonInfo(map);
  }

  TagTextSwitcher tagTextSwitcher;

  /**
   * Order matters: initCenterView must come first because it finds tvClear and the tab strip,
   * which initTitleInfoView and setupViewPager use next, and initListner adds the page listener to
   * that same strip.
   */
  final void initView() {
    initCenterView();
    initTitleInfoView();
    ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
    if (viewPager != null) {
      setupViewPager(viewPager);
    }
    initListner();
    getUserBaseInfo(id);
  }

  private void getUserBaseInfo(String userID) {
    UserApi.getUserBaseInfo(userID, new UserBaseInfoCallback(this));
  }

  /**
   * Posts a TYPE_USER_INFO request built from the user id; UserInfoCallback handles the answer.
   */
  final void getUserInfo(String userID) {
    ApiRequestHelper builder = ApiRequestHelper.getInstance(this);
    String postData = builder.buildUserInfoRequest(userID);
    NetworkManager.getInstance(this)
        .post(postData, NetworkManager.TYPE_USER_INFO, new UserInfoCallback(this, this));
  }

  /**
   * Needs iv_vip_level, which initTitleInfoView finds, so it must not run before initView.
   */
  final void getUserLevel(int level) {
    iv_vip_level.setImageDrawable(UserLevelHelper.INSTANCE.getUserLevelSmallIcon(level));
    iv_vip_level.setVisibility(View.VISIBLE);
  }

  /**
   * Creates the three tab fragments in the order 资料, 帖子, 动态; profileMaterialGuestRVFragment must
   * exist before setBottomBarStatus runs for a friend.
   */
  private void setupViewPager(ViewPager viewPager) {
    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
    userFragment = DynamicUserCreateFragment.newInstance(id);
    mSocialListFragment = MySocialListFragment.Companion.newInstance(id,2);
    profileMaterialGuestRVFragment =ProfileMaterialGuestRVFragment.newInstance(id,from);
    adapter.addTab(profileMaterialGuestRVFragment, "资料");
    adapter.addTab(userFragment, "帖子");
    adapter.addTab(mSocialListFragment, "动态");
    viewPager.setAdapter(adapter);
    mPagerSlidingTabStrip.setViewPager(viewPager);
    // Starts the strip in the not-followed state and highlights tab 0 with the two given colours.
    mPagerSlidingTabStrip.onAttentionChanged(false);
    mPagerSlidingTabStrip.onTabChanged(0, R.color.T60WHIHT, R.color.white);
  }

  final void defaultLayout(){

  }

  private void initCenterView() {
    userAvatar = (CircleCardImageView) findViewById(R.id.icon);
    ivUserVip = (ImageView) findViewById(R.id.iv_user_vip);
    userNikeName = (TextView) findViewById(R.id.userNikeName);
    userAttr = (ImageView) findViewById(R.id.userAttr);
    userStatus = (TextView) findViewById(R.id.userStatus);
    llTag = (FrameLayout) findViewById(R.id.llTag);
    tagTextSwitcher = (TagTextSwitcher) findViewById(R.id.tts_tag);
    userDesc = (TextView) findViewById(R.id.userDesc);

    llUserNumber = (LinearLayout) findViewById(R.id.ll_user_number);
    relAttention = (RelativeLayout) findViewById(R.id.rel_attention);
    tvAttentionNum = (TextView) findViewById(R.id.tv_attention_num);
    relFans = (RelativeLayout) findViewById(R.id.rel_fans);
    tvFansNum = (TextView) findViewById(R.id.tv_fans_num);
    tvUnreadFansNum = (TextView) findViewById(R.id.tv_unread_fans_num);
    relLikes = (RelativeLayout) findViewById(R.id.rel_likes);
    tvLikeNum = (TextView) findViewById(R.id.tv_likes_num);
    tvUnreadLikeNum = (TextView) findViewById(R.id.tv_unread_like_num);
    flowOrHide = (CustomTextView) findViewById(R.id.flowOrHide);
    tvClear = (CustomTextView) findViewById(R.id.tvClear);
    // INVISIBLE keeps the tag area's space in the layout while hiding it.
    llTag.setVisibility(View.INVISIBLE);

    //头像显示
    userAvatar.setOnClickListener(new AvatarClickListener(this));

    //点赞数
    relLikes.setOnClickListener(new LikesClickListener(this));
    //粉丝
    relFans.setOnClickListener(new FansClickListener(this));
    //关注
    relAttention.setOnClickListener(new AttentionClickListener(this));

    //viewpager选中框
    mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    // Tab item width and gap are 14 and 20 dp, converted to pixels for the current screen.
    mPagerSlidingTabStrip.setItemWidthAndInterWidth(CommonUtils.dip2px(this, 14),
        CommonUtils.dip2px(this, 20), 0);
    mPagerSlidingTabStrip.setTextSize(CommonUtils.dip2px(this, 14));
  }

  private void initListner() {
    //底部消息、点赞、关注
    iv_love_icon = (ImageView) findViewById(R.id.iv_love_icon);
    iv_attention_icon = (ImageView) findViewById(R.id.iv_attention_icon);
    btn_profile_love = (RelativeLayout) findViewById(R.id.btn_profile_love);
    // The bottom bar is made visible here, so message, like and follow only appear after initView.
    findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
    btn_profile_msg = (RelativeLayout) findViewById(R.id.btn_profile_msg);
    btn_profile_attention =
        (RelativeLayout) findViewById(R.id.btn_profile_attention);
    tv_follow_card = (TextView) findViewById(R.id.tv_follow_card);
    btn_profile_msg.setOnClickListener(this);
    btn_profile_love.setOnClickListener(this);
    btn_profile_attention.setOnClickListener(this);

    mPagerSlidingTabStrip.setOnPageChangeListener(new PageChangeListener(this));
  }

  private void initTitleInfoView() {
    vipTV = (TextView) findViewById(R.id.profile_authentic);
    vipImageView = (ImageView) findViewById(R.id.vipImageView);

    iv_vip_level = (ImageView) findViewById(R.id.iv_vip_level);
    littleImageView = (ImageView) findViewById(R.id.little_circle); // 在线状态
    content = (TextView) findViewById(R.id.titleBarContent);
    tvClear.setOnClickListener(new ClearVisitClickListener(this));
  }

  public void getUserImg() {
    ImageUploadHelper.getInstance().loadUserHeadPic(this, id, new UserImgCallback(this));
  }

  /**
   * The request is made on the io scheduler and its result is delivered on the main thread, so
   * HomeInfoObserver can touch views; the loading dialog is shown before the call.
   */
  private void getAllUserInfo(String targetID) {
    Log.d(TAG, "getAllUserInfo targetID=" + targetID);
    ApiRequestHelper builder = ApiRequestHelper.getInstance(this);

    builder.buildFindUserIdRequest(targetID);
    loading.show();
    RetrofitService.Companion.getInstance()
        .getApi()
        .getHomeBaseInfo(new GetUserBaseRequest(targetID))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new HomeInfoObserver(this));
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      // Follow toggles on hasFollow: false posts TAKE_ATTENTION and tracks "attention", true posts
      // CAMCEL_ATTENTION; any exception while building or posting shows the network toast.
      case R.id.btn_profile_attention: // 关注
        try {
          onMotionEvent(COMMENT);
          onActionEvent("加关注");
          if (!hasFollow) {
            actionUser("attention");
            setAction(TAKE_ATTENTION, id);
          } else {
            setAction(CAMCEL_ATTENTION, id);
          }
        } catch (Exception e) {
          ToastUtil.showError(getApplicationContext(), "嗯？好像网络不太好，请检查网络");
        }
        break;
      // Logs the message events, then opens the chat screen for the target id.
      case R.id.btn_profile_msg:
        onMotionEvent(MESSAGE);
        onActionEvent("发消息按钮");
        openEMChat();
        break;
      case R.id.btn_profile_love: // 点赞
        try {
          // hasFocusToday is set to true before the like request is posted, so a second tap in the
          // same session goes to the else branch and shows the once-a-day tip.
          if (!hasFocusToday) {
            onMotionEvent(ENJOY);
            onActionEvent("点赞");
            hasFocusToday = true;
            actionUser("like");
            setAction(TAKE_ZAN, id);
          } else {
            // The tip is skipped when resultBlak is "1009" or "1002"; any other value, null
            // included, shows it.
            if (!TextUtils.equals(resultBlak, "1009") && !TextUtils.equals(
                resultBlak, "1002")) {
              ToastUtil.showTip(getApplicationContext(), "每天只能送一次小心心哦，\n明天再来吧");
            }
          }
        } catch (Exception e) {
          ToastUtil.showError(getApplicationContext(), "嗯？好像网络不太好，请检查网络");
        }
        break;
    }
  }

  CircleCardImageView userAvatar;
  private ImageView ivUserVip;

  TextView userNikeName;
  ImageView userAttr;

  private TextView userStatus;
  FrameLayout llTag;
  private TextView userDesc; // 用户描述

  boolean hasFollow; // 是否关注
  private boolean hasFriend; // 是否好友

  boolean hasFocusToday; // 今天是否送过小心心
  private ImageView iv_vip_level;

  /**
   * Builds a "·"-joined line of age, constellation, distance and online text, skipping the empty
   * parts. An age of zero or less shows 18, so age 0 with a constellation and distance "1km" gives
   * "18岁·<constellation>·1km".
   */
  final void setUserStatus(com.android.lesdo.net2x.response.UserBaseInfo model) {
    StringBuilder builder = new StringBuilder("");
    int age = model.getAge();
    builder.append(model.getAge() <= 0 ? 18 : age);
    builder.append("岁");

    ConstellationModel mConstellationModel =
        CommonUtils.getConstellation(model.getConstellation());
    if (mConstellationModel != null) {
      builder.append("·");
      builder.append(mConstellationModel.getText());
    }
    if (!TextUtils.isEmpty(model.getDistanceStr())) {
      builder.append("·");
      builder.append(model.getDistanceStr());
    }
    if (!TextUtils.isEmpty(model.getOnLineStr())) {
      builder.append("·");
      builder.append(model.getOnLineStr());
    }
    userStatus.setText(builder.toString());
  }

  /**
   * 根据关注、点赞状态更新底部栏
   */
  final void setBottomBarStatus(UserBaseInfo mData) {
    // Flags are read from the server fields: hadFocusToday 1 means already liked, focusType 1
    // means following, focusType 3 means friends, isToBlack 1 means blocked.
    hasFocusToday = mData.hadFocusToday == 1;
    hasFriend = 3 == mData.focusType;
    isInBlackList = mData.isToBlack == 1;

    // Icons change only when a flag is true; if it is false the layout's default icon and text
    // stay.
    if (hasFocusToday) {
      iv_love_icon.setImageResource(R.drawable.button_love_press);
    }

    hasFollow = mData.focusType == 1;
    if (hasFollow) {
      iv_attention_icon.setImageResource(R.drawable.button_attention_press);
      tv_follow_card.setText(getString(R.string.planet_community_noattention_btn));
    }
    // Friend state also goes to the material fragment, which must already exist from
    // setupViewPager.
    if (hasFriend) {
      iv_attention_icon.setImageResource(R.drawable.button_attention_each);
      profileMaterialGuestRVFragment.setHasFriend(hasFriend);
      tv_follow_card.setText(getString(R.string.planet_community_noattention_btn));
    }
    // focusType cannot be both 1 and 3, so this runs only for a plain follow and replaces the
    // pressed icon set above with the not-friend variant.
    if (hasFollow && !hasFriend) {
      iv_attention_icon.setImageResource(
          R.drawable.button_attention_nohasfriend);
    }
  }

  /**
   * 清除访问痕迹按钮显示
   */
  final void updateMemberInfo(final UserBaseInfo userBaseInfo) {
    Log.e(TAG, "isMember:" + userBaseInfo.findMemberInfo.isMember);
    // The button shows only when clearVisit is 1. Status 0 shows "无痕", status 1 shows "已擦除", and
    // any other status leaves the text and colours as they were.
    if (userBaseInfo.memberInfo.clearVisit == 0x01) {
      tvClear.setVisibility(View.VISIBLE);
      if (userBaseInfo.isClearVisitorStaus == 0) {
        tvClear.setText("无痕");
        tvClear.setTextColor(getResources().getColor(R.color.c_51d1c4));
        tvClear.setStroke_Color(R.color.c_51d1c4);
      } else if (userBaseInfo.isClearVisitorStaus == 1) {
        tvClear.setText("已擦除");
        tvClear.setTextColor(getResources().getColor(R.color.c_246566));
        tvClear.setStroke_Color(R.color.c_246566);
      }
    } else {
      tvClear.setVisibility(View.GONE);
    }
  }

  private void setSummaryAndMiddleText(DataItem dataItem, TextView tvSummary,
      TextView tvMiddle) {
    String[] array = this.getResources().getStringArray(R.array.sexs);
    String[] professions =
        this.getResources().getStringArray(R.array.professions);
    String[] findType = this.getResources().getStringArray(R.array.findTypes);
    String[] status = this.getResources().getStringArray(R.array.status);

    // The sexual, profession and status values are 1-based codes turned into array indices by
    // string2Int; a non-number throws NumberFormatException.
    String sexual = array[string2Int(dataItem.mBaseInfo.sexual, array.length)];
    String age = dataItem.mBaseInfo.age;
    String constellation = CommonUtils.getConstellationName(
        Integer.parseInt(dataItem.mBaseInfo.constellation));
    // Slashes are removed from the hometown text, so "A/B" becomes "AB".
    String hometown = dataItem.mMoreInfo.hometown.replace("/", "");
    String profession =
        professions[string2Int(dataItem.mMoreInfo.profession, professions.length)];
    String statusContent =
        status[string2Int4Status(dataItem.mBaseInfo.status, status.length)];

    String friendUse = "";
    String[] findTypes = dataItem.mMoreInfo.friendUse;
    // Each friend-use code is used as an index as it is, without the minus-one shift, and the
    // names are joined with "/"; codes "1" and "3" give findType[1] + "/" + findType[3].
    if (findTypes != null && findTypes.length > 0) {
      for (int i = 0; i < findTypes.length; i++) {
        if (i == 0) {
          friendUse = findType[Integer.parseInt(findTypes[i])];
        } else {
          friendUse += "/" + findType[Integer.parseInt(findTypes[i])];
        }
      }
    }

    // Both lines drop "不填写" entries and blanks through getComponetContentByArray and join the rest
    // with " . ".
    String summary =
        getComponetContentByArray(new String[] {
            sexual, age, constellation, hometown, statusContent
        }, " . ");
    String middleText = getComponetContentByArray(new String[] {
        profession, friendUse
    }, " . ");
    tvSummary.setText(summary);
    tvMiddle.setText(middleText);
  }

  /**
   * Joins entries with the separator, skipping "不填写" and, once result has text, empty entries;
   * {"A", "不填写", "", "B"} with " . " gives "A . B".
   */
  private String getComponetContentByArray(String[] arrays, String seperator) {
    String result = "";
    for (int i = 0; i < arrays.length; i++) {
      if (i == 0) {
        if (!"不填写".equals(arrays[i])) {
          result = arrays[i];
        }
      } else {
        if (!"不填写".equals(arrays[i])) {
          if (TextUtils.isEmpty(result)) {
            result = arrays[i];
          } else {
            if (!TextUtils.isEmpty(arrays[i])) {
              result = result + seperator + arrays[i];
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Turns a 1-based code into an array index: "1" gives 0 and "3" gives 2, while "0" or any
   * negative code gives length-1, the last entry; a code above length returns an index past the
   * end.
   */
  public int string2Int(String str, int length) {
    int result = Integer.parseInt(str) - 1;
    if (result < 0) {
      return length - 1;
    }
    return result;
  }

  /**
   * Same mapping as string2Int, kept apart for status codes: with length 5, "0" gives 4 and "2"
   * gives 1.
   */
  public int string2Int4Status(String str, int length) {
    int result = Integer.parseInt(str) - 1;
    if (result < 0) {
      return length - 1;
    }
    return result;
  }

  ProfileMaterialGuestRVFragment profileMaterialGuestRVFragment;

  public void onProifleActionEvent(String action) {
    HashMap<String, Object> map = new HashMap<>();
    setCommonInfo(map);
  }

  /**
   * Adds target id, source, online flag and VIP type to the given map, so every page event carries
   * the same context.
   */
  private void setCommonInfo(HashMap<String, Object> map) {
    map.put(getString(R.string.profile_userid), id);
    map.put(getString(R.string.profile_from), from);
    map.put(getString(R.string.profile_online_key), isOnline ? "是" : "否");
    map.put(getString(R.string.profile_viptype), vipUserTypeName);
  }

  final void onShowEvent() {
    HashMap<String, Object> map = new HashMap<>();
    map.put(getString(R.string.profile_show_key),
        getString(R.string.profile_show_key));
    setCommonInfo(map);
  }

  private void onTimeEvent() {
    HashMap<String, Object> map = new HashMap<>();
    // Elapsed milliseconds since onCreate; opened at 1000 and called at 4500, it stores 3500.
    long time = System.currentTimeMillis() - preTimeForZhuge;
    map.put(getString(R.string.profile_show_time), time);
    setCommonInfo(map);
  }

  private void onActionEvent(String pName) {
    // Posted to the UI thread so it can be called from network callbacks.
    runOnUiThread(new ActionEventRunnable(this,pName));
  }

  /**
   * Keys are built from the action word, so action "关注" gives keys such as "被关注的用户ID".
   */
  final void setActionCommonInfo(HashMap<String, Object> map, String action) {
    map.put(getString(R.string.profile_from), from);
    map.put("被" + action + "的用户ID", id);
    map.put("被" + action + "的用户类型", vipUserTypeName);
    map.put("被" + action + "的用户在线状态", isOnline ? "是" : "否");
  }

  /**
   * 设置用户签名
   */
  final void setUserSign(UserBaseInfo mData) {
    if (!TextUtils.isEmpty(mData.sign)) {
      // Newlines become spaces so the sign shows on one line; null or empty signs show the default
      // text.
      userDesc.setText(mData.sign.replace("\n", " "));
    } else {
      userDesc.setText(getResources().getString(R.string.user_sign_empty));
    }
  }

  public void setUserNum(String userID) {
    ApiRequestHelper builder = ApiRequestHelper.getInstance(null);
    String postData = builder.buildFindUidRequest(userID);
    // Posts a TYPE_USER_NUM request; UserNumCallback receives the answer.
    NetworkManager.getInstance(null)
        .post(postData, NetworkManager.TYPE_USER_NUM, new UserNumCallback(this, null));
  }

  /**
   * 设置用户操作事件，如点赞、关注等
   */
  final void setAction(int tag, String userID) {
    // Short form for actions that carry no pictures or tags; both lists are sent as null.
    setAction(tag, userID, null, null);
  }

  /**
   * 设置用户操作事件，如点赞、关注等
   */
  private void setAction(int tag, String userID, ArrayList<String> pictures,
      ArrayList<String> tags) {
    ApiRequestHelper builder = ApiRequestHelper.getInstance(this);
    String postData = builder.buildActionRequest(String.valueOf(tag), userID, pictures, tags);
    // ActionCallback gets the tag and user id so it knows which action the answer belongs to.
    NetworkManager.getInstance(this)
        .post(postData, NetworkManager.TYPE_ACTION, new ActionCallback(this,this,tag,userID));
  }

  final void showMemberLevel(UserBaseInfo info) {
    // Members always see the badge; isMaxVip 1 takes priority over memberLevel, and levels outside
    // 1 to 4 keep whatever image was set before.
    if (info.findMemberInfo.isMember == 1) {
      ivUserVip.setVisibility(View.VISIBLE);
      if (info.isMaxVip == 1) {
        ivUserVip.setImageResource(R.drawable.ic_vip_level_lifelong);
      } else {
        switch (info.findMemberInfo.memberLevel) {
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
      // INVISIBLE keeps the badge's space in the header for non-members.
      ivUserVip.setVisibility(View.INVISIBLE);
    }
  }

  public void onMoreAction() {
    View v = View.inflate(ProfileGuestAdvancedActivity.this,
        R.layout.popup_profile, null);
    // The popup is as wide as the screen and is shown at the bottom of the root view; its block
    // text depends on isInBlackList, so setBottomBarStatus should have run first.
    MorePopupWindow popupWindow = new MorePopupWindow(getApplicationContext(),
        v, getResources().getDisplayMetrics().widthPixels,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setTargetID(id);
    popupWindow.setBlackTextByAuth(isInBlackList);

    popupWindow.setOnAction(new MoreActionListener(this));

    popupWindow.setOutsideTouchable(true);

    popupWindow.showAtLocation(ProfileGuestAdvancedActivity.this.view,
        Gravity.BOTTOM, 0, 0);
  }

  final void deleteImItem() {
    RxBus rxBus = RxBus.getInstance();
    // Posts an InBlack event for the target's private conversation on the shared RxBus.
    rxBus.post(new InBlack(id, Conversation.ConversationType.PRIVATE));
    rxBus.toObservable().publish();
  }

  private boolean isNeedAlert;

  /**
   * Code 1009 opens the "1009" hint and every other code opens "1002_2"; the popup is anchored on
   * coordinatorLayout, which onCreate sets.
   */
  final void showAlertDialog(int level, String msg) {
    if (level == 1009) {
      blackHintProfilePopupWindow =
          new BlackHintProfilePopupWindow(ProfileGuestAdvancedActivity.this,
              "1009");
    } else {
      blackHintProfilePopupWindow = new BlackHintProfilePopupWindow(
          ProfileGuestAdvancedActivity.this, "1002_2");
    }
    blackHintProfilePopupWindow.setOnBlackClickListener(
        new BlackClickListener(this))
        .setOnConfirmClickListener(new ConfirmClickListener(this));
    blackHintProfilePopupWindow.showAtLocation(coordinatorLayout, Gravity.NO_GRAVITY, 0,0);
  }

  /**
   * The parameter id hides the target-id field here; an unknown code leaves the event name empty,
   * and it is still sent with the source as its value.
   */
  public void onMotionEvent(int id) {

    Map<String, String> map = new HashMap<>();
    String event = "";
    switch (id) {
      case ENJOY:
        event = getString(R.string.statistics_userinfo_like);
        break;
      case COMMENT:
        event = getString(R.string.statistics_userinfo_attention);
        break;
      case MESSAGE:
        event = getString(R.string.statistics_userinfo_message);
        break;
    }
    map.put(event, from);
    MobclickAgent.onEvent(this,
        getString(R.string.statistics_userinfo_action), map);
    onUMEvent(event);
  }

  public void onUMEvent(String ev) {
    HashMap<String, String> map = new HashMap<>();
    map.put("来源", from);
    // Sends the event with the source string as its label.
    MobclickAgent.onEvent(this, ev, from);
  }

  public void openEMChat() {
    // Opens chat with the target id and this screen's source label.
    startActivity(ChatActivity.getLaunchIntent(this,id,"客态个人主页"));
  }

  public void startCardBigImageActivity(String pid) {
    // Returns early on a null or empty pid, so no viewer opens without a picture id.
    if (TextUtils.isEmpty(pid)) {
      return;
    }
    Intent intent = new Intent(this, UserBigImageShowActivity.class);
    intent.putExtra("pid", pid);
    startActivity(intent);
  }

  public void toLinkUrl() {
    // Reads the viewer's own VIP type and days from MemberInfoUtil to build the member page
    // intent.
    startActivity(MemberDetailWebActivity.createIntentWithDefaultUrl(this,
        true, MemberInfoUtil.getInstance().getMemberVipInfo().getType(),
        MemberInfoUtil.getInstance().getMemberVipInfo().getVipDays(),
        getString(R.string.statistics_member_from_profile)));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      case REQUEST_REPORT:
        // Only a report screen that finishes with REQUEST_REPORT as its result code clears
        // isNeedAlert; other results leave it unchanged.
        if (resultCode == REQUEST_REPORT) {
          isNeedAlert = false;
        }
        break;
      default:
        break;
    }
  }

  final void setTitleBarText(UserBaseInfo data,
      TextView userNikeName, TextView content, ImageView littleImageView) {

    userNikeName.setText(data.userName);
    content.setText(data.latestTime + " . " + data.distanceDesc);
    // Hide status 0 means online; 1 and 2 are hidden or half-hidden and count as offline, and any
    // other value keeps the dot and the previous isOnline.
    int hideStatus = data.findMemberInfo.hide;
    if (hideStatus == 0) { // 在线
      littleImageView.setBackgroundDrawable(
          getResources().getDrawable(R.drawable.green_dot));
      isOnline = true;
    } else if (hideStatus == 1) { // 隐身
      littleImageView.setBackgroundDrawable(
          getResources().getDrawable(R.drawable.ic_member_status_hide));
      isOnline = false;
    } else if (hideStatus == 2) { // 半隐身
      littleImageView.setBackgroundDrawable(
          getResources().getDrawable(R.drawable.green_double_dot));
      isOnline = false;
    }
  }

  /**
   * Only builds the intent with the two extras that onCreate reads; the caller must start it.
   */
  public static Intent startProfileGuestActivity(Context context,
      String userId, String from) {
    Intent intent = new Intent(context, ProfileGuestAdvancedActivity.class);
    intent.putExtra(ProfileGuestAdvancedActivity.TARGET_ID, userId);
    intent.putExtra(ProfileGuestAdvancedActivity.FROM, from);
    return intent;
  }

  public int getAttributeIcon(int attribute) {
    // Matches the attribute against each UserSexual id; an unknown id or any exception falls back
    // to the P icon.
    try {
      if (attribute == UserSexual.T.get_id()) {
        return R.drawable.attr_t_for_proflie;
      } else if (attribute == UserSexual.P.get_id()) {
        return R.drawable.attr_p_for_proflie;
      } else if (attribute == UserSexual.H.get_id()) {
        return R.drawable.attr_h_for_proflie;
      } else if (attribute == UserSexual.Bi.get_id()) {
        return R.drawable.attr_bi_for_proflie;
      } else if (attribute == UserSexual.Secret.get_id()) {
        return R.drawable.attr_u_for_proflie;
      } else if (attribute == UserSexual.Other.get_id()) {
        return R.drawable.attr_x_for_proflie;
      } else {
        return R.drawable.attr_p_for_proflie;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return R.drawable.attr_p_for_proflie;
    }
  }

  final void showBlackDialog(Context context) {
    // The dialog cannot be dismissed by back or outside taps, so the user must pick cancel or
    // confirm; confirm goes to ClearBlackConfirmListener.
    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT).setMessage(
        "你是否要将她拉黑？")
        .setNegativeButton("取消", null)
        .setPositiveButton(
            getResources().getString(R.string.notify_clear_empty_sure),
            new ClearBlackConfirmListener(this))
        .setCancelable(false)
        .show();
  }

  final void startSociallistActivity(int type) {
    Intent intent = new Intent(ProfileGuestAdvancedActivity.this,
        SociallistActivity.class);
    // type is passed as the "tab" extra; only 2 and 4 log an extra statistics event.
    intent.putExtra("tab", type);
    intent.putExtra("targetId", id);
    this.startActivity(intent);

    switch (type) {
      case 0:
        break;
      case 1:
        break;
      case 2:
        MobclickAgent.onEvent(ProfileGuestAdvancedActivity.this,
            "个人主页客态－赞我");
        break;
      case 3:
        break;
      case 4:
        MobclickAgent.onEvent(ProfileGuestAdvancedActivity.this,
            "个人主页客态－粉丝");
        break;
    }
  }

  final void startReportUser() {
    // The report screen's result comes back through onActivityResult with REQUEST_REPORT.
    startActivityForResult(
        ReportUserActivity.startReportUserActivity(
            ProfileGuestAdvancedActivity.this, id), REQUEST_REPORT);
  }
}

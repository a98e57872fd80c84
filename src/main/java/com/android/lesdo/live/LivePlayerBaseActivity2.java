/*
 * Base activity for a live room, shared by the host's and the audience's screens; subclasses
 * answer isLiveOwn and supply the layout, PK and link-mic behaviour. onCreate builds the views,
 * creates an RxBus-backed eventEmitter, then either starts at once or asks about a non-wifi
 * network before calling updateEnterLiveInfo. A successful enterLive response fills enterLiveInfo
 * and mTencentGroupId, joins the IM group, sends the join message and starts polling room stats.
 * Incoming group messages are dropped unless they match mTencentGroupId; the rest go to comingMsg
 * on the UI thread and onto the bus, where the barrage, web-gift and join subscribers filter them.
 * Outgoing messages go through sendMsgInBackground, which stamps the sender, target group and VIP
 * fields.
 */
package com.android.lesdo.live;

import androidx.annotation.NonNull;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.activity.GuardRulesActivity;
import com.android.lesdo.activity.StaticWebActivity;
import com.android.lesdo.activity.StatusBaseActivity;
import com.android.braberio.im.message.done.RoomBarrageMessage;
import com.android.braberio.im.message.done.RoomDismissMessage;
import com.android.braberio.im.message.done.RoomGiftEnterMessage;
import com.android.braberio.im.message.done.RoomGiftLikeMessage;
import com.android.braberio.im.message.done.RoomGiftMessage;
import com.android.braberio.im.message.done.RoomHostAlertMessage;
import com.android.braberio.im.message.done.RoomHostNotifyMessage;
import com.android.braberio.im.message.done.RoomKickUserMessage;
import com.android.braberio.im.message.done.RoomLevelHostMessage;
import com.android.braberio.im.message.done.RoomLianMaiAgreeToAnswerMessage;
import com.android.braberio.im.message.done.RoomLianMaiApplyMessage;
import com.android.braberio.im.message.done.RoomLianMaiEndMessage;
import com.android.braberio.im.message.done.RoomLianMaiLiveAudienceMessage;
import com.android.braberio.im.message.done.RoomLianMaiRefuseToAnswerMessage;
import com.android.braberio.im.message.done.RoomLikeMessage;
import com.android.braberio.im.message.done.RoomLinkEnableMessage;
import com.android.braberio.im.message.done.RoomPkMessage;
import com.android.braberio.im.message.done.RoomRedSnatchSucceedMessage;
import com.android.braberio.im.message.done.RoomShareMessage;
import com.android.braberio.im.message.done.RoomTextMessage;
import com.android.braberio.im.message.done.RoomUserActionMessage;
import com.android.braberio.im.message.done.RoomUserLevelUpMessage;
import com.android.braberio.live.adpter.LiveActivitiesAdapter;
import com.android.braberio.live.adpter.LiveUserAdapter;
import com.android.lesdo.live.constant.GiftUtil;
import com.android.braberio.live.helper.GiftShowAnimationHelper;
import com.android.lesdo.live.helper.GuardAnimationHelper;
import com.android.lesdo.live.helper.LiveCarHelper;
import com.android.lesdo.live.helper.LivePKViewHelper;
import com.android.lesdo.live.helper.PKHelper;
import com.android.lesdo.live.helper.PenetrateAnimationHelper;
import com.android.lesdo.live.helper.PenetrateLiveAnimationHelper;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.GiftInfo;
import com.android.braberio.live.model.LiveCarInfo;
import com.android.braberio.live.model.LiveUserList;
import com.android.braberio.live.model.RefreshLiveInfo;
import com.android.braberio.live.model.ReusltInfo;
import com.android.lesdo.live.net.FindGiftListInfoRequest;
import com.android.lesdo.live.net.GetGuardValueInfo;
import com.android.lesdo.live.net.GetGuardValueRequest;
import com.android.lesdo.live.net.GetLiveBaseRequest;
import com.android.lesdo.live.net.InBlack;
import com.android.lesdo.live.net.PKEndInfo;
import com.android.lesdo.live.protocol.ForbidUserProtocal;
import com.android.lesdo.live.protocol.ReportLiveOwnerService;
import com.android.lesdo.live.session.RongChatRoomMsgListPanel;
import com.android.lesdo.live.session.RongContainer;
import com.android.lesdo.live.session.RongModuleProxy;
import com.android.lesdo.live.session.input.RongInputPanel;
import com.android.lesdo.live.subscriber.BarrageSub;
import com.android.lesdo.live.subscriber.JoinSub;
import com.android.lesdo.live.view.LiveRandomPositionView;
import com.android.lesdo.live.view.OnProgressBarListener;
import com.android.lesdo.live.view.PKProgressBar;
import com.android.lesdo.live.view.animation.GiftAnimLayout;
import com.android.lesdo.live.view.popwindow.BuyGuardPop;
import com.android.lesdo.live.view.popwindow.GuardPop;
import com.android.lesdo.live.view.popwindow.LiveDayRankListPop;
import com.android.lesdo.live.view.popwindow.LiveListPop;
import com.android.lesdo.live.zego.ViewLiveClickListener;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.braberio.member.model.MemberVipInfo;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.RetrofitService;
import com.android.braberio.rxBus.RxBus;
import com.android.lesdo.update.DownloadService;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.util.ImageOptions;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.SensitiveWordUtil;
import com.android.lesdo.util.ShareUtil;
import com.android.braberio.util.TopicNavigator;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.view.CircleWrapContentIndicator;
import com.android.braberio.view.CommentDialog;
import com.android.lesdo.view.CustomTextView;
import com.android.lesdo.view.DivergeView;
import com.android.lesdo.view.WrapContentHeightViewPager;
import com.braberio.bean.Global;
import com.braberio.bean.requests.EnterRoom;
import com.braberio.chat.message.RoomMessageSender;
import com.braberio.chat.message.RoomMessageTransformer;
import com.braberio.gift.GiftManager;
import com.braberio.libim.BraberioImManager;
import com.braberio.libim.copy.Conversation;
import com.braberio.libim.copy.Message;
import com.braberio.libim.copy.MessageContent;
import com.braberio.libim.message.base.RoomMessage;
import com.braberio.libim.receive.MessageReceiverRegistry;
import com.braberio.libim.receive.convert.RoomMessageParser;
import com.braberio.live.recharge.LiveRechargeManager;
import com.braberio.mine.ProfileIntents;
import com.braberio.recharge.DialogRecharge;
import com.braberio.statistics.event.EventTracker3;
import com.braberio.utils.EventTracker;
import com.easemob.chatuidemo.utils.MessageUtils;
import com.braberio.utils.ToastUtil;
import com.braberio.utils.UserUtils;
import com.braberio.wedget.BezierLikeView;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import receiver.GroupMessageReceiver;
import listener.JoinGroupListener;

import model.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Subscribers;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class LivePlayerBaseActivity2 extends TActivity implements RongModuleProxy, GroupMessageReceiver {

    /**
     * Obtained from getRxBusSingleton in onCreate. It carries incoming message contents, web
     * gifts, leave events and block events between this class and its subscribers.
     */
    public RxBus rxBus;
    /**
     * A published view of the bus, created in onCreate and connected at the end of findViews.
     * Subscribers attach through publish(selector) in registerReceiveBarrage, registerGiftWebMsg
     * and receiveRoomMsgObservale. Because the stream is hot, a subscriber that attaches late only
     * sees events posted after it attaches; nothing earlier is replayed.
     */
    public ConnectableObservable<Object> eventEmitter;

    /**
     * Intent extra keys. EXTRA_ROOM_ID feeds roomId in parseIntent, and EXTRA_USERID is the room
     * owner's user id, read wherever the room's user is needed.
     */
    protected static final String EXTRA_ROOM_ID = "ROOM_ID";
    protected static final String EXTRA_IS_SHARE = "EXTRA_IS_SHARE";
    protected static final String EXTRA_URL = "EXTRA_URL";
    protected static final String EXTRA_LIVE_TYPE = "EXTRA_LIVE_TYPE";
    public static final String EXTRA_USERID = "EXTRA_USERID";
    public static final String ENTER_FORM = "ENTER_FORM";
    /**
     * Request code matched in onActivityResult to read the coin balance returned by the recharge
     * screen.
     */
    public static final int RechareCode = 9527;
    /**
     * Source label passed to ProfileIntents.openProfile when an avatar is tapped in the room.
     */
    public static final String TAG_LIVE_BASE_ACTIVITY = "直播界面";

    protected RelativeLayout rel_barrage;
    protected ImageView iv_barrage_pic, iv_barrage_user_vip;
    protected TextView tv_barrage_user_name, tv_barrage_content;

    /**
     * Built by buildBarrageAnim on rel_barrage in findViews, so it uses the barrage row's layout
     * at that moment.
     */
    protected Animator barrageAnimator;
    public LivePKViewHelper videoViewHelper;
    public ViewLiveClickListener viewLiveClickListener;
    /**
     * Star-burst view that the PK progress listener in findViews slides along the progress bar and
     * fires from.
     */
    protected DivergeView mDivergeView;
    /**
     * Eight bitmaps filled by initDivergeViewBitmaps. Provider indexes this list by the level
     * passed in, and the progress listener starts one burst per index, so its size sets the burst
     * count.
     */
    private ArrayList<Bitmap> mDivergeViewBitmaps;
    /**
     * Copied from the enterLive response. Both onRecMessage overloads and comingMsg compare
     * incoming group or target ids with it via TextUtils.equals and drop messages that differ.
     */
    protected String mTencentGroupId;
    protected GiftAnimLayout gift_anim_layout;

    /**
     * Receives enter and car-entry RoomUserActionMessages once receiveRoomMsgObservale subscribes
     * it, which happens only after the group join succeeds.
     */
    protected JoinSub mJoinSub;
    protected BezierLikeView mLikeView;
    /**
     * Consumes the merged stream of sent and received barrages set up in registerReceiveBarrage
     * and drives the rel_barrage views.
     */
    protected BarrageSub mBarrageSub;
    protected TextView mLiveUserID, mLiveNum, tv_do_money_count, tv_day_rank;
    protected TextView masterNameText;

    protected ImageView master_head;

    protected ViewGroup messageActivityBottomLayout;

    protected RecyclerView rl_live_users;
    protected RongInputPanel inputPanel;
    protected RelativeLayout rl_bonus_active;

    /**
     * Backed by userIDs; position 0 is the guard slot, handled differently in the click listener
     * from findLiveUsersLayout.
     */
    protected LiveUserAdapter liveUserAdapter;
    /**
     * Created in findViews and used by the PK callbacks and clearPKProgress. onDestroy clears its
     * subscriptions, so it must exist before the activity is destroyed.
     */
    public PKHelper pkHelper;

    protected CustomTextView pk_countingdown;

    protected PKProgressBar pk_progress;
    protected TextView tv_treasure_chest_text;

    protected ImageView pk_countdown_animation;
    protected ImageView pk_animation_white_bg;
    protected ImageView pk_animation_bg;

    /**
     * Set true by a red-envelope show message or by getIsShowBonus() == 1 in updateUI, and false
     * by a hide message. showSnatchButton reads it to show or hide the snatch button.
     */
    public boolean hasRedEnvelope;
    protected LiveRandomPositionView snatchRedEnvelopeBtn;
    protected LiveRandomPositionView iv_treasure_chest;
    protected ImageView iv_hang_head;
    protected ImageView iv_head_frame;
    protected ImageView iv_reward;
    private Subscription hangSub;

    /**
     * The room's tvType, copied from the enterLive response before initParam receives the same
     * value.
     */
    protected int tvTypeByEnterLive;
    protected AttentionListener attentionListener;

    /**
     * Null until enterLive returns result 0. Most methods below read it without a null check, so
     * they must only run after updateEnterLiveInfo has succeeded; updateOnlineUserAndCoinNum and
     * showRedEnvelopeList are the exceptions and return early.
     */
    protected EnterLiveInfo enterLiveInfo;

    /**
     * Created in onCreate. It holds the banner auto-scroll, the stats polling, the join stream and
     * the delayed leave, and it is cleared in onDestroy so none of them outlive the activity.
     */
    private CompositeSubscription _subscriptions;

    protected RongChatRoomMsgListPanel messageListPanel;
    /**
     * Lower gift lane. showGiftForCenter splits center gift animations between this lane and
     * upshowGiftHelp.
     */
    protected GiftShowAnimationHelper downshowGiftHelp;

    protected GiftShowAnimationHelper upshowGiftHelp;
    /**
     * Plays gift-enter (penetrate) messages whose liveUserId is this room's owner;
     * uppenetrateAnimationHelper plays those for other rooms. showLiveGiftMessage does the
     * routing.
     */
    private PenetrateAnimationHelper penetrateAnimationHelper;
    private PenetrateLiveAnimationHelper uppenetrateAnimationHelper;
    /**
     * Queues guard-purchase text messages, both received ones in comingMsg and the local one from
     * showBuyGuardPop.
     */
    private GuardAnimationHelper guardAnimationHelper;
    /**
     * roomId comes from EXTRA_ROOM_ID in parseIntent and is used by obtainMessage and the chat
     * container. extraUserId is copied from EXTRA_USERID in findGiftLayout.
     */
    protected String extraUserId, roomId;
    protected LiveListPop webList;
    protected GuardPop guardPop;
    protected BuyGuardPop buyGuardPop;
    private Timer timer;
    protected LiveDayRankListPop dailyRankPop;

    /**
     * Avatar strip backing list. It is cleared and refilled from each enterLive and refresh
     * response, with the guard entry inserted at index 0.
     */
    protected final List<LiveUserList> userIDs = new ArrayList<>();
    /**
     * Users kicked during this session. actionJoinUser resends a kick message whenever one of them
     * rejoins.
     */
    protected final List<String> blackList = new ArrayList<>();


    /**
     * Full gift list from findGiftListInfo; each response replaces it wholesale.
     */
    protected final List<GiftInfo.GiftListBean> giftListBeanList = new ArrayList<>();

    /**
     * Gift list from findDoGiftListInfo; each response replaces it, while GiftUtil only has the
     * same gifts added.
     */
    protected final List<GiftInfo.GiftListBean> randomGiftListBeanList = new ArrayList<>();
    /**
     * Filled in arrival order by giftInfoSubscriber with gifts that comingMsg posts on the bus
     * after GiftUtil reports them as web gifts.
     */
    protected Queue<GiftInfo.GiftListBean> giftWebAnimQueue = new LinkedList<>();

    /**
     * Feeds web gifts into giftWebAnimQueue, one at a time. On error the subscriber is terminated,
     * so registerGiftWebMsg re-attaches it to keep the queue fed. Each attach wraps this instance
     * in a fresh Subscriber.
     */
    public Subscriber<GiftInfo.GiftListBean> giftInfoSubscriber = new Subscriber<GiftInfo.GiftListBean>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            // An error terminates this subscriber, so it subscribes again here; otherwise web
            // gifts would stop reaching the queue for the rest of the session.
            registerGiftWebMsg();
        }

        @Override
        public void onNext(GiftInfo.GiftListBean giftInfo) {
            // Only appends; the queue has no size bound here.
            giftWebAnimQueue.add(giftInfo);
        }
    };

    /**
     * Hidden by onInputPanelExpand and hideBottomActionBar and shown by showBottomActionBar. It is
     * read without a null check, so it must be assigned before the input panel calls back.
     */
    protected ViewGroup controlLayout;

    /**
     * Reset to false by clearPKInfos together with the stored PK data.
     */
    protected boolean isAgainPk;

    /**
     * Shared click handler for the user pop-up. An avatar opens that user's profile, the edit
     * button opens the current user's profile editor, and the share buttons pick a share channel.
     */
    private View.OnClickListener mLiveUserPopWindowClickListener = view -> {
        int id = view.getId();
        if (id == R.id.iv_user_avater) {
            if (view.getTag() != null && view.getTag() instanceof String) {
                String userId = (String) view.getTag();
                // The profile opens only when the avatar's tag holds a non-empty user id and the
                // current user is not the user named by EXTRA_USERID.
                if (!TextUtils.isEmpty(userId) && !TextUtils.equals(UserSession.getInstance(this).userId, getIntent().getStringExtra(EXTRA_USERID))) {
                    ProfileIntents.openProfile(this, userId, TAG_LIVE_BASE_ACTIVITY);
                }
            }
        } else if (id == R.id.tv_edit_my_profile) {
            ProfileIntents.openEditProfile(this);
        } else {
            // Each share button logs its own click event and passes a channel code from 0 to 4 to
            // setShareType. Only code 1 uses the share content as its title.
            switch (id) {
                case R.id.iv_share_qq:
                    EventTracker.EventLogger.onEvent("QQshare_Click");
                    setShareType(2);
                    break;
                case R.id.iv_share_qq_z:
                    EventTracker.EventLogger.onEvent("Qzoneshare_Click");
                    setShareType(3);
                    break;
                case R.id.iv_share_sn:
                    EventTracker.EventLogger.onEvent("Weiboshare_Click");
                    setShareType(4);
                    break;
                case R.id.iv_share_wx:
                    EventTracker.EventLogger.onEvent("Wechatshare_Click");
                    setShareType(0);
                    break;
                case R.id.iv_share_wx_cicle:
                    EventTracker.EventLogger.onEvent("Wechatmomentshare_Click");
                    setShareType(1);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Subclass hooks. Those below are called from message handling, polling, the PK callbacks and
     * the enterLive flow in this class.
     */
    protected abstract boolean liveFinishVisi();

    protected void dismissAllDialogs() {
    }


    protected abstract void doPublish();


    /**
     * Added to the viewer count for each join in actionJoinUser; for example 100 becomes 102. The
     * next poll overwrites the value with the server's count.
     */
    private static final int ADD_STEP = 2;

    protected abstract boolean isLiveOwn();

    protected abstract boolean isWifi();

    protected abstract void lianmaiIconUpdate(RoomLinkEnableMessage roomLinkEnableMessage);

    protected abstract void endPk(boolean isAgainPkVisibility, String nickName);

    /**
     * Binds the avatar strip to userIDs. Position 0 is the guard slot: tapping it opens the guard
     * pop-up via getGuard, except for the owner when the slot has no user id, where it does
     * nothing. Any other position opens the tapped user's card.
     */
    private void findLiveUsersLayout() {
        rl_live_users = findView(R.id.rl_live_users);
        liveUserAdapter = new LiveUserAdapter(this, userIDs);

        rl_live_users.setAdapter(liveUserAdapter);
        liveUserAdapter.setOnLiveUserClickListener(new LiveUserAdapter.OnLiveUserClickListener() {
            @Override
            public void onLiveUserClick(LiveUserList liveUserList, int position) {
                AppLog.logInfo("onLiveUserClick" + liveUserList);
                if (position == 0) {
                    if (isLiveOwn() && liveUserList.userId == null) {

                    } else {
                        EventTracker.EventLogger.onEvent("superguardpic_Click");
                        getGuard();
                    }
                } else {
                    EventTracker.EventLogger.onEvent("Audiencepic_Click");
                    // 17 is the click type passed on to EventTracker3 through showLiveUserPop.
                    showLiveUserPop(liveUserList.userId, 17);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using the edit text's window token and drops its focus; the report
     * dialog calls it from both of its buttons.
     */
    private void hideInputMethod(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        edittext.clearFocus();
    }

    /**
     * Sets up the activity banner pager from the room's advert list and hides both the pager and
     * its indicator when the list is null or empty.
     */
    private void initActiveIcon() {
        final WrapContentHeightViewPager vp_activities = findView(R.id.vp_active);
        final CircleWrapContentIndicator indicator = findView(R.id.cir_guard);
        final List<EnterLiveInfo.AdverseListBean> hrefs = enterLiveInfo.getAdverseList();
        if (hrefs == null || hrefs.isEmpty()) {
            vp_activities.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }
        vp_activities.setVisibility(View.VISIBLE);
        final LiveActivitiesAdapter liveActivitiesAdapter = new LiveActivitiesAdapter(this, hrefs, enterLiveInfo.getLiveUserId());
        vp_activities.setAdapter(liveActivitiesAdapter);
        indicator.setViewPager(vp_activities);
        // The start item is a multiple of the banner count; for example, 3 banners start at item
        // 30.
        vp_activities.setCurrentItem(hrefs.size() * 10);
        vp_activities.setOffscreenPageLimit(2);
        liveActivitiesAdapter.registerDataSetObserver(indicator.getDataSetObserver());
        // The indicator and auto-advance only apply with two or more banners. The pager moves one
        // item every 10 seconds after an initial 10-second wait, and the subscription lives in
        // _subscriptions so onDestroy stops it.
        if (hrefs.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            _subscriptions.add(Observable.interval(10, 10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            vp_activities.setCurrentItem(vp_activities.getCurrentItem() + 1, true);
                        }
                    }));
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * A ranking of 0 is shown as the placeholder text; any other value is inserted as the rank
     * number. updateOnlineUserAndCoinNum repeats the same formatting on each refresh.
     */
    private void initDailyRank() {
        String userRanking = enterLiveInfo.getUserRanking() == 0 ? "日榜第--名" : "日榜第" + enterLiveInfo.getUserRanking() + "名";
        tv_day_rank.setText(userRanking);
        tv_day_rank.setOnClickListener(v -> showDayRankPop());
    }

    /**
     * Adds eight copies of the same star bitmap. The count matters because the PK progress
     * listener fires one burst per entry and Provider looks entries up by index.
     */
    private void initDivergeViewBitmaps() {
        mDivergeViewBitmaps = new ArrayList<>();
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
    }

    /**
     * Loads the room theme image into iv_reward only when the response carries a theme; otherwise
     * the view is left as it was.
     */
    private void initRewardTheme() {
        if (enterLiveInfo.getLiveRoomTheme() != null) {
            ImageLoader.INSTANCE.loadImage(
                    CommonUtils.getImageUrl(enterLiveInfo.getLiveRoomTheme()),
                    iv_reward
            );
        }
    }

    /**
     * Pushes the header below the status bar with top padding for the full-screen layout, then
     * sets the bar colour and icon colour. If the layout has no rel_head, nothing is changed.
     */
    private void initStatusBar() {
        View root = findViewById(R.id.rel_head);
        if (root == null) {
            return;
        }
        root.setPadding(0, StatusBaseActivity.getStatusBarHeight(), 0, 0);
        setStatusBarColor(true);
        setStatusBarIconColor(false);
    }

    /**
     * Only the room id is read here; EXTRA_USERID is read where it is needed.
     */
    private void parseIntent() {
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
    }

    /**
     * Subscribes mJoinSub to enter messages (action status 1) and car-entry messages (status 3)
     * from the bus. For a viewer, startWith puts a locally built entry message for the current
     * user first, so the viewer's own entrance reaches mJoinSub; for the owner, welcomeSpecialMsg
     * stays null. It runs from sendJoinRoomMsg after the group join, and a failure during setup is
     * only logged.
     */
    private void receiveRoomMsgObservale() {
        try {
            RoomUserActionMessage welcomeSpecialMsg = null;
            if (!isLiveOwn()) {
                DebugLog.logMile("receiveRoomMsgObservale " + LiveCarHelper.INSTANCE.getMyCar());
                welcomeSpecialMsg = createRoomUserActionMessage(true);
            }
            // 只接收进入房间（含座驾进场）的消息
            _subscriptions.add(eventEmitter.publish(shared -> shared.filter(o -> o instanceof RoomUserActionMessage && (((RoomUserActionMessage) o).getActionStatus() == 1 || ((RoomUserActionMessage) o).getActionStatus() == 3))
                    .map(o -> (RoomUserActionMessage) o)).startWith(welcomeSpecialMsg)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mJoinSub));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves comingMsg onto the UI thread and catches any Throwable, so one bad message is logged
     * and later messages are still handled.
     */
    private void refreshUIWithNewMessage(final Message message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    comingMsg(message);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the report with the given reason. On success a toast is shown; returning false from
     * onError leaves failures to the callback's default handling.
     */
    private void reportService(String userId, String text) {
        new ReportLiveOwnerService(userId, text).enqueue(new CallBack1<ReusltInfo>() {
            @Override
            public void onSuccess(ReusltInfo data) {
                DialogUtils.showShortToast(getApplicationContext(), "举报成功");
            }

            @Override
            public boolean onError(int code, String err) {
                return false;
            }
        });
    }

    /**
     * Posts a user action code for userId. A response string of "14" shows the once-per-day heart
     * notice. Any other string response for action 4 counts as a successful block: a toast is
     * shown and deleteImItem posts the block event. For other actions, no further step is taken
     * here.
     */
    private void setAction(int action, String userId) {
        String req = ApiRequestHelper.getInstance(LivePlayerBaseActivity2.this).buildActionRequest(String.valueOf(action), userId, null, null);
        ApiClient.getInstance(LivePlayerBaseActivity2.this).postCommandAsync(req, ApiClient.createRsUrl, new HttpCallback(LivePlayerBaseActivity2.this) {
            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                super.onFailure(throwable, errorMsg);
            }

            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                try {
                    Object ret = ApiRequestHelper.getInstance(LivePlayerBaseActivity2.this).handleResponse(resp);
                    if (ret instanceof String) {
                        if (TextUtils.equals((String) ret, "14")) {
                            DialogUtils.showShortToast(getApplicationContext(), "每天只能送一次小心心哦，\n明天再来吧");
                        } else {
                            if (action == 4) {
                                DialogUtils.showShortToast(getApplicationContext(), "拉黑成功");
                                deleteImItem();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds share data from enterLiveInfo and hands it to ShareUtil for the chosen channel, then
     * closes the user pop-up. Any error in this process is caught and logged.
     */
    private void setShareType(int shareType) {
        try {
            ShareUtil.getInstance().init(this);
            ShareUtil.ShareMessageInfo shareContent = new ShareUtil.ShareMessageInfo();
            if (shareType == 1) {
                shareContent.shareTitle = enterLiveInfo.getShareContent();
            } else {
                shareContent.shareTitle = enterLiveInfo.getShareTitle();
            }
            shareContent.shareContent = enterLiveInfo.getShareContent();
            shareContent.url = enterLiveInfo.getShareUrl();
            shareContent.picUrl = enterLiveInfo.getSharePicUrl();
            try {
                // Keeps the picture URL up to the first '!' and appends a fixed thumbnail suffix;
                // for example "a.jpg!/x" becomes "a.jpg!/sq/160/format/webp". If the URL is null,
                // the exception is swallowed and the plain picUrl set above stays.
                shareContent.picUrl = enterLiveInfo.getSharePicUrl().split("!")[0] + "!/sq/160/format/webp";
            } catch (Exception e) {
            }
            ShareUtil.getInstance().shareWeb(this, shareType, shareContent, new ShareUtil.ShareCallback() {
                @Override
                public void onCancel() {
                    DialogUtils.showShortToast(getApplicationContext(),
                            getApplicationContext().getResources().getString(R.string.share_cancel));
                }

                @Override
                public void onSucess() {
                    DialogUtils.showShortToast(getApplicationContext(),
                            getApplicationContext().getResources().getString(R.string.share_succeeded));
                }

                @Override
                public void onError(Throwable e) {
                }
            });
            cancleUserPop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable dialog for a refused enterLive, so the user must press a button, and every
     * button closes the activity. Code 1009 adds a button that first blocks the room owner through
     * setAction(4).
     */
    private void showAlertDialog(int code, String reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogHasTitle);
        if (code == 1009) {
            builder.setPositiveButton("也拉黑她", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setAction(4, getIntent().getStringExtra(EXTRA_USERID));
                    finish();
                }
            });
        }
        builder.setMessage(reason).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).create().show();
    }

    /**
     * Creates a new daily-rank pop-up on each tap and centres it over the layout from getLayoutId.
     */
    private void showDayRankPop() {
        EventTracker.EventLogger.onEvent("Anchordaylist_Click");
        dailyRankPop = new LiveDayRankListPop(this, enterLiveInfo.getLiveUserId(), enterLiveInfo.getUserPicMD5(),
                enterLiveInfo.getHeadPicId(), enterLiveInfo.getLiveUserName());
        dailyRankPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }

    /**
     * On wifi, room loading starts at once; otherwise the user must confirm first. Both paths run
     * the same three steps in the same order.
     */
    private void showIsWifiDialog() {
        DebugLog.logMile("showIsWifiDialog   iswifi " + isWifi());
        if (isWifi()) {
            updateEnterLiveInfo();
            newUpdateGiftList();
            initReceiveMessage();
        } else {
            showNotWifiContinueDialog();
        }
    }

    /**
     * Gives both helpers the chat panel, then queues the message on penetrateAnimationHelper when
     * it names this room's owner and on uppenetrateAnimationHelper when it names another room.
     */
    private void showLiveGiftMessage(RoomGiftEnterMessage penetrateMessage) {
        AppLog.logError("showLiveGiftMessage " + penetrateMessage.toString());
        penetrateAnimationHelper.setMessageListPanel(messageListPanel);
        uppenetrateAnimationHelper.setMessageListPanel(messageListPanel);
        if (TextUtils.equals(penetrateMessage.liveUserId, getIntent().getStringExtra(EXTRA_USERID))) {
            penetrateAnimationHelper.addQueue(penetrateMessage);
        } else {
            uppenetrateAnimationHelper.addQueue(penetrateMessage);
        }
    }

    private void showNotWifiContinueDialog() {
        // Skipped while finishing, so no dialog is shown on an activity that is closing.
        if (!isFinishing()) {
            new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogHasTitle)
                    .setMessage("当前网络不是wifi，是否继续")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateEnterLiveInfo();
                            newUpdateGiftList();
                            initReceiveMessage();
                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }

    private void initReceiveMessage() {
    }

    /**
     * Declining closes the room; accepting dismisses the dialog and asks the server for the update
     * download.
     */
    private void showUpdateLiveDialog() {
        CommentDialog mDialog = new CommentDialog(this, R.layout.dialog_live_update, R.style.social_dialog, (dialog, isUpdate) -> {
            dialog.dismiss();
            if (!isUpdate) {
                finish();
            } else {
                getAppVersionUpdate();
            }
        });
        mDialog.show();
    }

    /**
     * Passes the owner's name and head picture to the gift animation layout after enterLive
     * succeeds.
     */
    private void updateGiftLayoutParams(EnterLiveInfo enterLiveInfo2) {
        gift_anim_layout.setUserNameAndPicMd5(enterLiveInfo2.getLiveUserName(), enterLiveInfo2.getHeadPicIdMD5());
    }

    /**
     * Raises the cached viewer count by ADD_STEP and refreshes nothing here; the next label update
     * or poll shows it. If the joining user was kicked earlier in this session, the kick message
     * is sent again.
     */
    public void actionJoinUser(String source) {
        AppLog.logInfo("participant" + source);
        if (enterLiveInfo != null) {
            enterLiveInfo.setLiveNum(enterLiveInfo.getLiveNum() + ADD_STEP);
        }
        if (blackList.contains(source)) {
            sendMsgInBackground(createKickUserID(source));
        }
    }


    /**
     * Posts a LeaveRoomEvent on the bus and redraws the counters from the cached values; the
     * viewer count is not lowered here.
     */
    public void actionLeaveUser(String userId) {
        rxBus.post(new LeaveRoomEvent());
        updateOnlineUserAndCoinNum();
    }

    /**
     * Follows attentionUserId (type 1) without a result listener; the overload below passes a
     * listener, and onUnFocusUser uses type 2. An empty id does nothing.
     */
    public void actionUser(String actionUserId, String attentionUserId) {

        if (TextUtils.isEmpty(attentionUserId)) {
            return;
        }

        ImageUploadHelper.getInstance().setAttentionSimple(this, 1, attentionUserId);

    }

    public void actionUser(String actionUserId, String attentionUserId, AttentionListener attentionListener) {
        if (TextUtils.isEmpty(attentionUserId)) {
            return;
        }
        ImageUploadHelper.getInstance().setAttention(this, 1, attentionUserId, attentionListener);
    }


    // 显示弹幕需要移动的属性动画
    public ObjectAnimator buildBarrageAnim(View barrage_rel) {
        // The animation runs from +distance to -distance, where distance is the parent's width
        // minus the view's left edge. For example, a parent 1080 wide with left 40 moves from 1040
        // to -1040, taking the row fully across. The values come from the current layout.
        int containerWidth = ((ViewGroup) barrage_rel.getParent()).getWidth();
        int barrageWidth = barrage_rel.getLeft();
        int distance = containerWidth - barrageWidth;
        return ObjectAnimator.ofFloat(barrage_rel, "translationX",
                distance, -distance);
    }

    @Override
    public void checkBarrageBtn() {
        // Requests the barrage check for the room owner on the io scheduler and only logs errors.
        RetrofitService.Companion.getInstance().getLiveAPI().checkBarrage(new GetLiveBaseRequest(enterLiveInfo.getLiveUserId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ReusltInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ReusltInfo reusltInfo) {

                    }
                });

    }

    /**
     * Clears the PK id, times and both sides' totals in enterLiveInfo and the rematch flag, so the
     * next PK starts from blank data.
     */
    protected void clearPKInfos() {
        enterLiveInfo.setPkId("");
        enterLiveInfo.setPkStartTime(0);
        enterLiveInfo.setPkEndTime(0);
        enterLiveInfo.setCurrentPkOppositeDobi("");
        enterLiveInfo.setCurrentPkDobi("");

        isAgainPk = false;
    }

    /**
     * Resets both incomes to 0, shows the full countdown text, and recomputes the bar from
     * pkHelper, so the bar matches the zeroed incomes.
     */
    protected void clearPKProgress() {
        pk_countingdown.setText(pkHelper.getTimeText(pkHelper.getCountdownTime()));
        pkHelper.setMyIncome(0);
        pkHelper.setCompetitorIncome(0);

        pk_progress.setmLeftText(pkHelper.getMyIncome() + "");
        pk_progress.setmRightText(pkHelper.getCompetitorIncome() + "");

        int progress = pkHelper.calculateProgress();
        pk_progress.setProgress(progress);
    }


    public void comingMsg(final Message message) {

        // Drops messages whose target is not this room's group. The transform step in onRecMessage
        // copies the room id into the target before this check.
        if (!TextUtils.equals(message.getTargetId(), mTencentGroupId)) {
            AppLog.logError("收到消息 roomid问题return " + message.getTargetId());

            if (MessageUtils.isRoomLiveLianMaiEndMessage(message)) {
                RoomLianMaiEndMessage roomLianMaiLiveAudienceMessage = (RoomLianMaiEndMessage) message.getContent();
            }
            return;
        }


        // A gift is shown in a center lane and in gift_anim_layout, added to the chat list, and
        // added to the owner's history totals. The counters are then redrawn, web gifts are posted
        // to the bus for giftInfoSubscriber, and the subclass updates the PK income.
        if (MessageUtils.isGiftMsg(message)) {
            RoomGiftMessage giftMessage = (RoomGiftMessage) message.getContent();
            showGiftForCenter(giftMessage);
            gift_anim_layout.startAnim(giftMessage);

            List<Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);
            messageListPanel.onIncomingMessage(messageArrayList);

            GiftInfo.GiftListBean giftById = GiftUtil.getInstance().getGiftByID(giftMessage.getGiftID());
            if (giftById != null) {
                // Combo count: a continueNum above 1 is used as the count, and anything else
                // counts as one. For example, 5 adds the gift five times, and 0 or 1 adds it once.
                int num = 1;
                if (giftMessage.getContinueNum() > 1) {
                    num = giftMessage.getContinueNum();
                }
                enterLiveInfo.updateHistoryAfterGift(giftById, num);
            }

            updateOnlineUserAndCoinNum();

            if (GiftUtil.getInstance().isWebGift(giftById)) {
                rxBus.post(giftById);
            }

            updateMyPKIncome(message);
        } else if (MessageUtils.isAttentiontMsg(message)) {
            List<Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);

            messageListPanel.onIncomingMessage(messageArrayList);

        } else if (MessageUtils.isKickUserMsg(message)) {
            // Handled only when the kicked id is the current user, who leaves the IM group first.
            // The owner then goes through onChatRoomDestroyedFinishLiveBy2; a viewer goes through
            // onChatRoomDestroyedFinishLive, and an AudienceActivity2 also closes and shows the
            // kick notice.
            RoomKickUserMessage roomKickUserMessage = (RoomKickUserMessage) message.getContent();
            if (TextUtils.equals(roomKickUserMessage.getByKickUserId(), UserSession.getInstance(this).userId)) {
                BraberioImManager.INSTANCE.quitGroup(enterLiveInfo.tencentGroupId);
                if (isLiveOwn()) {
                    onChatRoomDestroyedFinishLiveBy2();
                } else {
                    DebugLog.logLive("onChatRoomDestroyedFinishLive RoomKickUserMessage");
                    onChatRoomDestroyedFinishLive();
                    if (this instanceof AudienceActivity2) {
                        finish();
                        ToastUtil.INSTANCE.showToast("因涉及违规，您已经被踢出");
                    }
                }
            }
        } else if (MessageUtils.isTextMsg(message)) {
            // This is the only branch that checks messageListPanel for null before using it.
            List<Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);
            if (messageListPanel != null) {
                messageListPanel.onIncomingMessage(messageArrayList);
            }

            RoomTextMessage mText =
                    (RoomTextMessage) message.getContent();
            // A buyGuardMsg of "1" marks a guard purchase: it plays the guard animation and
            // refreshes guard and user icons, and for viewers also the gift list and car data.
            if (mText.getBuyGuardMsg().equals("1")) {
                AppLog.logError("守护消息" + mText.toString());
                guardAnimationHelper.addQueue(mText);
                refreshAfterGuardChange(0);
            }
        } else if (MessageUtils.isUserActionMsg(message)) {

            RoomUserActionMessage user = ((RoomUserActionMessage) message.getContent());

            // Messages without user info are logged and skipped before any counter changes.
            if (user.getUserInfo() == null) {
                AppLog.logError("消息体中没有用户消息，用户消息为空 : " + message.getMessageId());
                return;
            }
            AppLog.logError(message.toString());
            // Status 1 is a join; every other status goes to actionLeaveUser. Messages with a car
            // animation are also added to the chat list.
            if (user.getActionStatus() == 1) {
                actionJoinUser(user.getUserInfo().getUserId());
            } else {
                actionLeaveUser(user.getUserInfo().getUserId());
            }
            if (!TextUtils.isEmpty(user.getCarKineticImgMD5())) {
                List<Message> messageArrayList = new ArrayList<>();
                messageArrayList.add(message);

                messageListPanel.onIncomingMessage(messageArrayList);
            }

        } else if (MessageUtils.isBreakRoomMsg(message)) {
            DebugLog.logLive("onChatRoomDestroyedFinishLive RoomBreakRoomMessage");
            // The room was dismissed, so the subclass ends the live view.
            onChatRoomDestroyedFinishLive();
            RoomDismissMessage roomBreakRoomMessage = (RoomDismissMessage) message.getContent();
        } else if (MessageUtils.isRoomRedShowMsg(message)) {
            List<Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);
            messageListPanel.onIncomingMessage(messageArrayList);
            // Show and hide messages set the flag and update the snatch button; only the show
            // message also appears in the chat list.
            hasRedEnvelope = true;
            showSnatchButton();
        } else if (MessageUtils.isRoomRedHideMsg(message)) {
            hasRedEnvelope = false;
            showSnatchButton();
        } else if (MessageUtils.isRoomRedShakeMsg(message)) {
            List<Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);
            messageListPanel.onIncomingMessage(messageArrayList);
        } else if (MessageUtils.isRoomSnatchSucceedMsg(message)) {
            List<Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);
            messageListPanel.onIncomingMessage(messageArrayList);
        } else if (MessageUtils.isBonusEmptyMsg(message)) {
            // 红包已空消息不处理
        } else if (MessageUtils.isPenetrateMsg(message)) {
            RoomGiftEnterMessage penetrateMessage = (RoomGiftEnterMessage) message.getContent();
            showLiveGiftMessage(penetrateMessage);
        } else if (MessageUtils.isLiveGiftSpotMsg(message)) {

            List<Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);

            messageListPanel.onIncomingMessage(messageArrayList);

        } else if (MessageUtils.isLiveAnchorRatingMsg(message)) {
            RoomLevelHostMessage anchorRatingMessage = (RoomLevelHostMessage) message.getContent();
            updateMsg(anchorRatingMessage);

            List<Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);
            messageListPanel.onIncomingMessage(messageArrayList);

        } else if (MessageUtils.isLiveCharmLevelMsg(message)) {
            List<Message> messageArrayList = new ArrayList<>();
            messageArrayList.add(message);

            messageListPanel.onIncomingMessage(messageArrayList);

        } else if (MessageUtils.isRoomLiveBroadcastingMessage(message)) {
            // The link-mic branches below only unpack the message and pass it to subclass hooks.
            RoomLinkEnableMessage roomLiveBroadcastingMessage = (RoomLinkEnableMessage) message.getContent();
            lianmaiIconUpdate(roomLiveBroadcastingMessage);
        } else if (MessageUtils.isRoomLiveAudienceLianMaiMessage(message)) {
            RoomLianMaiLiveAudienceMessage roomLianMaiLiveAudienceMessage = (RoomLianMaiLiveAudienceMessage) message.getContent();
            audienceCancleLianMai(roomLianMaiLiveAudienceMessage);

        } else if (MessageUtils.isRoomLianMaiAgreeToAnswerMessageMessage(message)) {
            RoomLianMaiAgreeToAnswerMessage roomLianMaiAgreeToAnswerMessage = (RoomLianMaiAgreeToAnswerMessage) message.getContent();
            lianMaiAgreeToAnswerMessage(roomLianMaiAgreeToAnswerMessage);
        } else if (MessageUtils.isRoomLianMaiRefuseToAnswerMessage(message)) {
            RoomLianMaiRefuseToAnswerMessage roomLianMaiRefuseToAnswerMessage = (RoomLianMaiRefuseToAnswerMessage) message.getContent();
            roomLianMaiRefuseToAnswerMessage(roomLianMaiRefuseToAnswerMessage);
        } else if (MessageUtils.isRoomLiveLianMaiEndMessage(message)) {
            RoomLianMaiEndMessage roomLianMaiLiveAudienceMessage = (RoomLianMaiEndMessage) message.getContent();
            roomLiveLianMaiEndMessage(roomLianMaiLiveAudienceMessage);
        } else if (MessageUtils.isRoomLiveRequestLianMaiMessage(message)) {
            RoomLianMaiApplyMessage roomLianMaiLiveAudienceMessage = (RoomLianMaiApplyMessage) message.getContent();
            liveRequestLianMaiMessage(roomLianMaiLiveAudienceMessage);
        } else if (MessageUtils.isPKToAnotherRoomMessage(message)) {
            // 主播PK对方主播
            updateCompetitorIncome(message);
        } else if (MessageUtils.isPKMsgShowInChat(message)) {
            List<Message> messageList = new ArrayList<>();
            messageList.add(message);

            messageListPanel.onIncomingMessage(messageList);
        } else if (message.getContent() instanceof RoomHostNotifyMessage) {
            RoomHostNotifyMessage roomHostNotifyMessage = (RoomHostNotifyMessage) message.getContent();
            onShowLiveNotifyDialog(roomHostNotifyMessage);
        } else if (message.getContent() instanceof RoomLikeMessage) {
            // The like goes into the chat list only when the message asks for it, but a floating
            // like is added whenever the like view exists.
            if (((RoomLikeMessage) message.getContent()).isShowInMessageList()) {
                messageListPanel.onRecNewMessage(message);
            }
            if (mLikeView != null) {
                mLikeView.addChild(false);
            }
        } else if (message.getContent() instanceof RoomHostAlertMessage) {
            messageListPanel.onRecNewMessage(message);
            onHandleHostAlertMessage((RoomHostAlertMessage) message.getContent());
        } else if (message.getContent() instanceof RoomShareMessage) {
            messageListPanel.onRecNewMessage(message);
        } else if (message.getContent() instanceof RoomUserLevelUpMessage) {
            messageListPanel.onRecNewMessage(message);
        }
    }


    /**
     * Wraps a kick message for the given user in a chat-room message addressed to roomId.
     * sendMsgInBackground later replaces the target and room with the IM group id.
     */
    public Message createKickUserID(String userID) {

        RoomKickUserMessage roomKickUserMessage = new RoomKickUserMessage(userID);
        return obtainMessage(roomKickUserMessage);
    }

    public RoomPkMessage createPKInChatMessage(String pkId, String content) {
        return new RoomPkMessage(pkId, content);
    }


    private RoomRedSnatchSucceedMessage createRoomSnatchSucceedMessage(String snatchContent) {
        return new RoomRedSnatchSucceedMessage(snatchContent);
    }

    /**
     * Builds the current user's room action message from the cached VIP info. When entering while
     * owning a car (isPossess == 1), the message uses status 3 with the car's entry images and
     * texts; otherwise it uses 1 for enter or 2 for leave. The sender's IM user info is attached
     * in both cases.
     */
    private RoomUserActionMessage createRoomUserActionMessage(boolean isEnter) {
        MemberVipInfo memberVipInfo = MemberInfoUtil.getInstance().getMemberVipInfo();
        LiveCarInfo myCar = LiveCarHelper.INSTANCE.getMyCar();
        RoomUserActionMessage roomUserActionMessage;
        if (myCar != null && myCar.isPossess == 1 && isEnter) {
            roomUserActionMessage = new RoomUserActionMessage.Builder()
                    .setActionStatus(3)
                    .setVipLevel(memberVipInfo.getMemberLevel())
                    .setIsMaxVip(memberVipInfo.isMaxVip)
                    .setUserLevel(memberVipInfo.userLevel)
                    .setCarEnterImgMD5(myCar.carEnterImgMD5)
                    .setCarEnterBackImgMD5(myCar.carEnterImgMD5)
                    .setTextContent(myCar.carEnterDescribe)
                    .setCarKineticImgMD5(myCar.carKineticImgMD5)
                    .setCarEnterDescribeTwo(myCar.carEnterDescribeTwo)
                    .setLiveUserNickName(myCar.liveUserNickName)
                    .setFansUserNickName(myCar.fansUserNickName)
                    .setSuperVip1(memberVipInfo.superVip1 == 1)
                    .setSuperVip2(memberVipInfo.superVip2 == 1)
                    .build();
        } else {
            roomUserActionMessage = new RoomUserActionMessage.Builder()
                    .setActionStatus(isEnter ? 1 : 2)
                    .setVipLevel(memberVipInfo.getMemberLevel())
                    .setIsMaxVip(memberVipInfo.isMaxVip)
                    .setUserLevel(memberVipInfo.userLevel)
                    .setSuperVip1(memberVipInfo.superVip1 == 1)
                    .setSuperVip2(memberVipInfo.superVip2 == 1)
                    .build();
        }
        roomUserActionMessage.setUserInfo(UserSession.getInstance().getImUserWithUri());
        return roomUserActionMessage;
    }

    private void deleteImItem() {//拉黑删除单聊会话
        // Posts a block event for the private conversation with the room owner named by
        // EXTRA_USERID.
        InBlack mInBlack = new InBlack(getIntent().getStringExtra(EXTRA_USERID), Conversation.ConversationType.PRIVATE);
        rxBus.post(mInBlack);
        rxBus.toObservable().publish();
    }

    protected void enterRoom() {
        // A group id is required; without room info or a group id, the subclass's join-failure
        // hook runs and nothing is joined.
        if (enterLiveInfo == null || TextUtils.isEmpty(enterLiveInfo.tencentGroupId)) {
            DebugLog.logChat("onJoinFail  ----- 获取不到 tencentGroupId");
            onJoinRongRoomFailed();
            return;
        }
        DebugLog.logChat("onJoinLiveGroup id = " + enterLiveInfo.tencentGroupId);

        // The group is joined with a greeting as its join text. The join/leave broadcast and the
        // subclass room setup run only after the join succeeds.
        BraberioImManager.INSTANCE.joinGroup(enterLiveInfo.tencentGroupId, "我来了", new JoinGroupListener() {
            @Override
            public void onJoinFail(@NonNull ErrorInfo errorInfo) {
                // The failure is shown as a toast and logged before the subclass hook runs.
                com.braberio.utils.ToastUtil.showError(null, errorInfo.toString());
                DebugLog.logChat("onJoinFail ----- " + errorInfo);
                onJoinRongRoomFailed();
            }

            @Override
            public void onJoinSuccess() {
                DebugLog.logChat("onJoinSuccess -----");
                // Order on success: redraw the counters, subscribe the join stream and announce
                // this user, then let the subclass set up room messaging.
                updateOnlineUser();

                sendJoinRoomMsg();

                onChaRoomMeassage();
            }
        });
    }


    /**
     * Creates the two center gift lanes and the gift-enter and guard animation helpers. Each
     * helper gets the owner id from EXTRA_USERID, which showLiveGiftMessage compares against.
     */
    protected void findGiftLayout() {
        gift_anim_layout = findView(R.id.gift_anim_layout);
        RelativeLayout down_layout = findView(R.id.gift_animation_view);
        downshowGiftHelp = new GiftShowAnimationHelper(down_layout);
        RelativeLayout up_layout = findView(R.id.gift_animation_view_up);
        upshowGiftHelp = new GiftShowAnimationHelper(up_layout);

        RelativeLayout rel_penetrate_sub = findView(R.id.rel_penetrate_sub);
        RelativeLayout rel_penetrate_customer_sub = findView(R.id.rel_penetrate_customer_sub);
        RelativeLayout rel_guard_sub = findView(R.id.rel_guard_sub);

        buildBarrageAnim(rel_penetrate_sub);
        buildBarrageAnim(rel_penetrate_customer_sub);
        buildBarrageAnim(rel_guard_sub);
        this.extraUserId = getIntent().getStringExtra(EXTRA_USERID);
        penetrateAnimationHelper = new PenetrateAnimationHelper(rel_penetrate_sub, getIntent().getStringExtra(EXTRA_USERID));
        uppenetrateAnimationHelper = new PenetrateLiveAnimationHelper(rel_penetrate_customer_sub, getIntent().getStringExtra(EXTRA_USERID));
        guardAnimationHelper = new GuardAnimationHelper(rel_guard_sub, getIntent().getStringExtra(EXTRA_USERID));
    }

    /**
     * Looks up every view and wires the helpers and panels. The order matters: the input panel
     * must exist before registerReceiveBarrage reads its sent-barrage stream, and
     * eventEmitter.connect() comes last so the barrage and web-gift subscribers are attached
     * before any event flows.
     */
    protected void findViews() {
        rl_bonus_active = findView(R.id.rl_bonus_active);
        snatchRedEnvelopeBtn = findViewById(R.id.ib_live_snatch);
        // The snatch button gets its image set and opens the red-envelope list on tap.
        snatchRedEnvelopeBtn.setLiveRandomPositionViewImages(R.drawable.small_gold, R.drawable.big_gold, R.drawable.star_bonus, R.drawable.star_bonus, R.drawable.icon_snatch_red_envelope);
        snatchRedEnvelopeBtn.setOnClickListener(v -> showRedEnvelopeList());
        iv_treasure_chest = findViewById(R.id.iv_treasure_chest);
        iv_treasure_chest.setLiveRandomPositionViewImages(null, null, null, null, R.drawable.icon_treasure);
        tv_day_rank = findViewById(R.id.tv_day_list);
        iv_treasure_chest.setLiveRandomPositionViewImages(null, null, null, null, R.drawable.icon_treasure);
        iv_treasure_chest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicNavigator.INSTANCE.navigate(LivePlayerBaseActivity2.this);
            }
        });

        masterNameText = findView(R.id.master_name);


        mLiveUserID = findView(R.id.online_count_text);
        mLiveNum = findView(R.id.text_live_num);
        tv_do_money_count = findView(R.id.tv_dobi_count);
        master_head = findView(R.id.master_head);
        mJoinSub = new JoinSub(this);

        rel_barrage = findView(R.id.rel_barrage);
        iv_barrage_pic = findView(R.id.iv_barrage_pic);
        tv_barrage_user_name = findView(R.id.tv_barrage_user_name);
        tv_barrage_content = findView(R.id.tv_barrage_content);
        iv_barrage_user_vip = findView(R.id.iv_barrage_user_vip);
        barrageAnimator = buildBarrageAnim(rel_barrage);

        mBarrageSub = new BarrageSub(rel_barrage, tv_barrage_user_name, tv_barrage_content, iv_barrage_pic, iv_barrage_user_vip);
        messageActivityBottomLayout = findView(R.id.messageActivityBottomLayout);
        pk_countingdown = findView(R.id.ctx_countdown);
        pk_progress = findView(R.id.pk_progress);
        tv_treasure_chest_text = findView(R.id.tv_treasure_chest_text);

        mDivergeView = findView(R.id.divergeView);

        pk_countdown_animation = findView(R.id.iv_animation);
        pk_animation_bg = findView(R.id.iv_animation_bg);
        pk_animation_white_bg = findView(R.id.iv_animation_white_bg);

        iv_hang_head = findViewById(R.id.iv_hang_head);
        iv_head_frame = findViewById(R.id.iv_head_frame);
        iv_reward = findViewById(R.id.iv_reward);

        initDivergeViewBitmaps();

        // Posted so the view has been measured; the bursts then aim at the top centre of the view,
        // for example x = 540 for a width of 1080.
        mDivergeView.post(new Runnable() {
            @Override
            public void run() {
                mDivergeView.setEndPoint(new PointF(mDivergeView.getMeasuredWidth() / 2, 0));
                mDivergeView.setDivergeViewProvider(new Provider());
            }
        });

        // When the PK bar's split point moves, the star view is centred on it and one burst per
        // bitmap is fired. For example, a split at 600 with a 100-wide view sets translationX to
        // 550.
        pk_progress.setOnProgressBarListener(new OnProgressBarListener() {
            @Override
            public void onPersitionChanged(int newPersition, int totarlLength) {
                //将positionX 即起始点做为 参数，用于计算Bitmap在起始点的偏移量
                AppLog.logError("positionchange" + newPersition + "---" + totarlLength);
                mDivergeView.setTranslationX(newPersition - mDivergeView.getWidth() / 2);
                for (int i = 0; i < mDivergeViewBitmaps.size(); i++) {
                    mDivergeView.startDiverges(i);
                }
            }
        });
        findGiftLayout();
        findLiveUsersLayout();
        // Both panels share one container built with roomId. The list panel is created only once,
        // and an existing input panel is reloaded with the new container rather than replaced.
        RongContainer rongContainer = new RongContainer(LivePlayerBaseActivity2.this, roomId, this);
        View contentView = findViewById(getLayoutId());
        if (messageListPanel == null) {
            messageListPanel = new RongChatRoomMsgListPanel(rongContainer, contentView);
        }

        if (inputPanel == null) {
            inputPanel = new RongInputPanel(rongContainer, contentView);
        } else {
            inputPanel.reload(rongContainer);
        }

        // Tapping anywhere on the content collapses the input panel and updates the send button.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldCollapseInputPanel();
            }
        });


        // PK phases: a pre-start countdown, the running countdown (where only the owner announces
        // the start to the room), an animated final countdown, and the end, which shows the tally
        // label and passes the opponent's name to endPk with the rematch option visible.
        pkHelper = new PKHelper(LivePlayerBaseActivity2.this);
        pkHelper.setPkProcessListener(new PKHelper.PKProcessListener() {
            @Override
            public void pkPrepareCountdown(int second) {
                pkHelper.countDownBeforePK(second);
            }

            @Override
            public void pkStart(int second) {
                pkHelper.pkingCountdown(pk_countingdown, second);
                if (isLiveOwn()) {
                    sendPKStartMsg();
                }
            }

            @Override
            public void pkAnimationCountdown(int second) {
                pkHelper.pkCountdownWithAnimation(pk_countdown_animation, second);
            }

            @Override
            public void pkIng() {

            }

            @Override
            public void pkEnd() {
                pk_countingdown.setText("结果盘点");
                endPk(true, enterLiveInfo.getLiveConnUserName());
            }

            @Override
            public void pkAutoAgain() {
            }
        });

        videoViewHelper = new LivePKViewHelper(LivePlayerBaseActivity2.this);
        videoViewHelper.setPKResultPosition(pk_animation_bg);

        // Both subscribe to eventEmitter before connect() below.
        registerReceiveBarrage();
        registerGiftWebMsg();

        eventEmitter.connect();
    }


    /**
     * Asks the server for a newer version. A JSON reply with a url starts DownloadService and
     * closes the room; an empty url or a non-JSON reply only shows a toast.
     */
    public void getAppVersionUpdate() {

        String req = ApiRequestHelper.getInstance(null).buildVersionRequest(CommonUtils.getVersionName(this), CommonUtils.getVersionCode(this));
        ApiClient.getInstance(null).postCommandAsync(req, ApiClient.changeVersionUrl, new HttpCallback(null) {
            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                super.onFailure(throwable, errorMsg);
            }

            @Override
            public void onSuccess(String resp) {
                try {
                    Object ret = ApiRequestHelper.getInstance(null).handleResponse(resp);
                    if (ret instanceof JSONObject) {
                        String url = ((JSONObject) ret).optString("url");
                        if (!TextUtils.isEmpty(url)) {
                            ToastUtil.showShort("开始下载升级版本");
                            Intent updateIntent = new Intent(getApplicationContext(), DownloadService.class);
                            updateIntent.putExtra("url", url);
                            startService(updateIntent);
                            finish();
                        } else {
                            ToastUtil.showShort("下载地址为空");
                        }
                    } else {
                        ToastUtil.showShort("新版本尚未准备好");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the guard data for the room owner and opens the guard pop-up only when the result is
     * 0; any other result logs the reason.
     */
    protected void getGuard() {
        RetrofitService.Companion.getInstance().getLiveAPI().getGuardValue(new GetGuardValueRequest(enterLiveInfo.getLiveUserId())).subscribeOn(Schedulers
                .io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GetGuardValueInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(GetGuardValueInfo getGuardValueInfo) {
                // A non-zero result is a server-side refusal; the reason is logged and no pop-up
                // opens.
                if (getGuardValueInfo.getResult() != 0) {
                    AppLog.logInfo(getGuardValueInfo.getReason());
                    return;
                }
                showGuardPop(getGuardValueInfo);
            }
        });
    }

    public abstract int getLayoutId();

    protected abstract void onChaRoomMeassage();

    @Override
    public void hideBottomActionBar() {
        controlLayout.setVisibility(View.GONE);
        inputPanel.checkSendButtonEnable();
    }


    protected abstract int getActivityLayout();

    /**
     * startWith(0) makes the first refresh happen immediately, then one refresh per interval
     * milliseconds. flatMap lets requests overlap if one takes longer than the interval. Each
     * result-0 reply updates the counters, user strip and link-mic/PK state. An error from any
     * request ends the stream, which stops the polling.
     */
    protected void intervalGetOnlineUserAndCoinNum(Long interval) {
        _subscriptions.add(Observable.interval(interval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .startWith(0L)
                .flatMap(new Func1<Long, Observable<RefreshLiveInfo>>() {
                    @Override
                    public Observable<RefreshLiveInfo> call(Long aLong) {
                        return refreshLive();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RefreshLiveInfo>() {
                    @Override
                    public void onCompleted() {
                        AppLog.logInfo("intervalGetOnlineUserAndCoinNum onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logError("intervalGetOnlineUserAndCoinNum onError");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RefreshLiveInfo data) {
                        if (data.getResult() == 0) {
                            // 更新房间总人数显示
                            // 更新在线用户列表
                            // 主播总映票同步数据

                            refreshOnlineUserAndCoinNum(data);

                            /**
                             * 更新PK数据
                             */
                            refreshAnchor2AnchorLianmai(data, true);
                        }
                    }
                }));
    }

    /**
     * Records the user in blackList so a rejoin triggers another kick, asks the server to forbid
     * the user in roomId, and sends the kick message to the room at once without waiting for the
     * server reply.
     */
    public void kickUserOutRoom(final String userID) {

        final List<String> userIDs = new ArrayList<>();
        userIDs.add(userID);
        blackList.add(userID);

        RetrofitService.Companion.getInstance().getRetrofit().create(ForbidUserProtocal.API.class)
                .forbidUser(ForbidUserProtocal.getRequest(userIDs, roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReusltInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ReusltInfo commonResult) {
                        DialogUtils.showShortToast(getApplicationContext(), "成功踢出");
                        userIDs.remove(userID);
                        liveUserAdapter.notifyDataSetChanged();
                    }
                });
        sendMsgInBackground(createKickUserID(userID));


    }

    protected abstract void checkShowLiveOwnPop();

    /**
     * Hands the leave message to the sender when subscribed, then quits the IM group 500 ms later.
     * The subscription is kept in _subscriptions, so it is cancelled if the activity is destroyed
     * first.
     */
    public void leaveChatRoom() {
        Subscription subscription = Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                sendLeaveRoomMsg();
                return 0;
            }
        }).delay(500, TimeUnit.MILLISECONDS).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer integer) {
                BraberioImManager.INSTANCE.quitGroup(enterLiveInfo.tencentGroupId);
            }
        });
        _subscriptions.add(subscription);
    }

    protected void onJoinRongRoomFailed() {
    }

    /**
     * Makes three independent requests for the room owner's gift data. The main list replaces both
     * GiftUtil's list and giftListBeanList and reports the free-gift counts to updateGiftUI. The
     * other two responses are added to GiftUtil's random lists. Each failure is only logged.
     */
    protected void newUpdateGiftList() {
        final String mLiveUserID = getIntent().getStringExtra(EXTRA_USERID);

        RetrofitService.Companion.getInstance().getLiveAPI().findGiftListInfo(new FindGiftListInfoRequest(mLiveUserID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GiftInfo>() {

            @Override
            public void call(GiftInfo giftInfo) {
                GiftUtil.getInstance().setGiftListBeanList(giftInfo.getGiftList());
                giftListBeanList.clear();
                giftListBeanList.addAll(giftInfo.getGiftList());

                updateGiftUI(giftInfo.getFreeGiftNum(), giftInfo.getSendFreeGiftNumByLiveUser());
            }

        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }

        });
        RetrofitService.Companion.getInstance().getLiveAPI().findDoGiftListInfo(new FindGiftListInfoRequest(mLiveUserID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<GiftInfo>() {

            @Override
            public void call(GiftInfo giftInfo) {
                GiftUtil.getInstance().addRandomGiftListBeanList(giftInfo.getGiftList());
                randomGiftListBeanList.clear();
                randomGiftListBeanList.addAll(giftInfo.getGiftList());
            }

        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }

        });
        RetrofitService.Companion.getInstance().getLiveAPI().findDoGiftResultListInfo(new FindGiftListInfoRequest(mLiveUserID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(giftResultInfo -> GiftUtil.getInstance().addRandomGiftResultListBeanList(giftResultInfo.getGiftList()),
                        Throwable::printStackTrace);
    }


    /**
     * Wraps content as a chat-room message addressed to roomId.
     */
    public Message obtainMessage(MessageContent messageContent) {
        return Message.obtain(roomId, Conversation.ConversationType.CHATROOM, messageContent);
    }

    protected abstract void initListener();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recharge result with data is handled; a missing coin extra gives 0.
        if (RechareCode == requestCode && resultCode == RESULT_OK && data != null) {
            int resultCoin = data.getIntExtra("resultCoin", 0);
            onRefreshCoinAfterRecharge(resultCoin);
        }
    }

    protected void onRefreshCoinAfterRecharge(int resultCoin) {
    }

    /**
     * super is not called, so the back key does not close the activity here. It collapses the
     * input panel and lets the message list react.
     */
    @Override
    public void onBackPressed() {
        AppLog.logInfo("onBackPressed" + (inputPanel != null && inputPanel.collapse(true)));
        if (inputPanel != null) {
            inputPanel.collapse(true);
        }
        if (messageListPanel != null) {
            messageListPanel.onBackPressed();
        }
    }

    /**
     * Order matters. The layout is set before findViews; roomId is parsed before findViews so the
     * chat container gets it; _subscriptions and eventEmitter exist before findViews subscribes
     * and connects. showIsWifiDialog then starts loading the room, and the group receiver is
     * registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveRechargeManager.INSTANCE.init();

        setContentView(getActivityLayout());
        LiveCarHelper.INSTANCE.requestCarInfo();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        parseIntent();
        _subscriptions = new CompositeSubscription();
        rxBus = getRxBusSingleton();
        eventEmitter = rxBus.toObservable().publish();
        findViews();
        initStatusBar();
        initListener();
        showIsWifiDialog();
        GiftManager.INSTANCE.getRepository().refresh();
        MessageReceiverRegistry.INSTANCE.registerGroupMessageReceiver(this);

        mLikeView = (BezierLikeView) findViewById(R.id.likeView);
        mLikeView.onAddIcons(Global.INSTANCE.getPraiseIconUrlList());
    }


    /**
     * Unregisters the group receiver and stops the timer, all subscriptions held here and the PK
     * helper's subscriptions. CompositeSubscription.clear unsubscribes each held subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageReceiverRegistry.INSTANCE.unregisterGroupMessageReceiver(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (_subscriptions != null) {
            _subscriptions.clear();
        }

        pkHelper.get_subscriptions().clear();

        cancleUserPop();
    }

    @Override
    public void onInputPanelExpand() {
        controlLayout.setVisibility(View.GONE);
        inputPanel.checkSendButtonEnable();
    }

    /**
     * Decides whether a kick option applies to userId. A viewer who is not super can kick only as
     * an admin (getIsAdmin() == 1), and never the room owner or themselves. The owner or a super
     * viewer can kick anyone but themselves.
     */
    protected boolean onKickVisible(String userId) {
        if (!isLiveOwn() && !enterLiveInfo.isSuper()) {
            return enterLiveInfo.getIsAdmin() == 1 && !TextUtils.equals(userId, enterLiveInfo.getLiveUserId())
                    && !UserSession.getInstance().isCurrentUser(userId);
        }
        return !UserSession.getInstance().isCurrentUser(userId);
    }

    protected void onLoginDone() {
        DialogUtils.dismissProgress();
    }

    /**
     * Drops messages from other rooms, converts the rest, and skips any that fail to convert. Each
     * message is handled on the UI thread by comingMsg and its content is also posted on the bus,
     * where the barrage, web-gift and join subscribers filter by type.
     */
    @Override
    public void onRecMessage(@NonNull RoomMessage roomMessage) {
        DebugLog.logChat("onRecMessage room message =  " + roomMessage);
        if (!TextUtils.equals(roomMessage.getRoomId(), mTencentGroupId)) {
            DebugLog.logChat("onRecMessage room = " + roomMessage.getRoomId() + ",mTencentGroupId = " + mTencentGroupId + " is not match return");
            return;
        }
        Message message = RoomMessageTransformer.INSTANCE.transform(roomMessage);
        if (message == null) {
            return;
        }
        // the transformer hands the room as the message's roomId; comingMsg takes it from the target
        message.setTargetId(message.getRoomId());
        refreshUIWithNewMessage(message);
        rxBus.post(message.getContent());
    }

    /**
     * Checks the group id, parses the raw IM message into a room message, skips unparsable ones,
     * and hands the result to the overload above, which checks the room id again.
     */
    @Override
    public void onRecMessage(@NonNull V2TIMMessage message) {
        if (!TextUtils.equals(message.getGroupID(), mTencentGroupId)) {
            DebugLog.logChat("onRecMessage group  message  not match = " + message.getGroupID() + ",local id = " + mTencentGroupId);
            return;
        }
        RoomMessage roomMessage = RoomMessageParser.INSTANCE.parseMessage(message);
        if (roomMessage == null) {
            return;
        }
        onRecMessage(roomMessage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
    }

    public void onShowFastRecharge() {
        EventTracker.EventLogger.onEvent("Recharge_Click");
        // A new recharge dialog is created on each tap.
        new DialogRecharge(this).show();
    }

    protected abstract void onChatRoomDestroyedFinishLive();

    public void onChatRoomDestroyedFinishLiveBy2() {
    }

    protected void onHandleHostAlertMessage(RoomHostAlertMessage value) {
    }

    protected void cancleUserPop() {

    }

    public void roomLiveLianMaiEndMessage(RoomLianMaiEndMessage roomLianMaiEndMessage) {

    }

    public void liveRequestLianMaiMessage(RoomLianMaiApplyMessage roomLianMaiApplyMessage) {

    }

    public void roomLianMaiRefuseToAnswerMessage(RoomLianMaiRefuseToAnswerMessage roomLianMaiRefuseToAnswerMessage) {

    }

    public void lianMaiAgreeToAnswerMessage(RoomLianMaiAgreeToAnswerMessage roomLianMaiAgreeToAnswerMessage) {

    }

    protected abstract void audienceCancleLianMai(RoomLianMaiLiveAudienceMessage roomLianMaiLiveAudienceMessage);

    protected abstract void refreshAnchor2AnchorLianmai(RefreshLiveInfo data, boolean resize);

    protected abstract void updateCompetitorIncome(Message message);

    protected abstract void showPKMsgInChat(PKEndInfo enterLiveInfo, String content);

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    protected abstract void updatePKProgress(EnterLiveInfo info);

    public abstract void onFromShareClose();

    protected abstract void upDataHeadBg(EnterLiveInfo info);

    protected void onShowLiveNotifyDialog(RoomHostNotifyMessage roomHostNotifyMessage) {

    }


    /**
     * The stream counts as visible when either video or audio network fps is above zero. For
     * example, video 0 and audio 12.5 gives true; a null quality gives false. The overload below
     * applies the same rule to publishing.
     */
    protected boolean onUiVisiableWithQuality(ZegoPlayStreamQuality quality) {
        return quality != null && (quality.vnetFps > 0.0 || quality.anetFps > 0.0);
    }


    protected boolean onUiVisiableWithQuality(ZegoPublishStreamQuality quality) {
        return quality != null && (quality.vnetFps > 0.0 || quality.anetFps > 0.0);
    }

    /**
     * Unfollows (type 2) the given user and reports the result to the listener; an empty id does
     * nothing.
     */
    protected void onUnFocusUser(String actionUserId, AttentionListener attentionListener) {
        if (TextUtils.isEmpty(actionUserId)) {
            return;
        }
        ImageUploadHelper.getInstance().setAttention(this, 2, actionUserId, attentionListener);
    }

    protected void onShowUserCard(String liveUserId) {
    }

    /**
     * Opens a new guard list pop-up for the room owner, centred over the layout.
     */
    protected void openWebList() {
        EventTracker.EventLogger.onEvent("Guardlist_Click");
        webList = new LiveListPop(this, enterLiveInfo.getLiveUserId());
        webList.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }


    /**
     * Always refreshes guard and user icons. For viewers it also reloads the gift list and the car
     * data.
     */
    protected void refreshAfterGuardChange(int type) {
        refreshGuardAndUserIcons();
        if (!isLiveOwn()) {
            newUpdateGiftList();
            LiveCarHelper.INSTANCE.requestCarInfo();
        }
    }

    protected void refreshGuardAndUserIcons() {
        // A one-off refresh that, besides the usual counter and user-strip update, copies the
        // viewer's coin count and follow state into enterLiveInfo.
        refreshLive().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RefreshLiveInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RefreshLiveInfo data) {

                        refreshOnlineUserAndCoinNum(data);
                        enterLiveInfo.setUserCoinNum(data.getUserCoinNum());
                        enterLiveInfo.setIsFocus(data.getIsFocus());
                    }
                });
    }

    protected Observable<RefreshLiveInfo> refreshLive() {
        // Subscribed on the io scheduler; each caller picks the thread that receives the result.
        return RetrofitService.Companion.getInstance().getLiveAPI().refreshLive(new EnterRoom(enterLiveInfo.getLiveUserId())).subscribeOn(Schedulers.io());
    }

    /**
     * Copies counts, ranking, level, guard, pendants and likes into enterLiveInfo and redraws the
     * counters. It rebuilds userIDs with the guard entry inserted at index 0 of the response list
     * before filtering, so the guard takes the strip's first slot.
     */
    protected void refreshOnlineUserAndCoinNum(RefreshLiveInfo refreshLiveInfo) {
        enterLiveInfo.setLiveNum(refreshLiveInfo.getLiveNum());
        enterLiveInfo.setHistoryCoinNum(refreshLiveInfo.getHistoryCoinNum());
        enterLiveInfo.setUserRanking(refreshLiveInfo.getUserRanking());
        enterLiveInfo.userLiveLevel = refreshLiveInfo.getLiveUserLevel();
        enterLiveInfo.setGuardAudienceInfo(refreshLiveInfo.getGuardAudienceInfo());
        enterLiveInfo.setLivePendantList(refreshLiveInfo.getLivePendantList());
        enterLiveInfo.setPraiseNum(refreshLiveInfo.praiseNum);

        updateOnlineUserAndCoinNum();
        userIDs.clear();

        LiveUserList item = new LiveUserList();
        item.uHeadMD5 = enterLiveInfo.getGuardAudienceInfo().getUHeadMD5();
        item.userId = enterLiveInfo.getGuardAudienceInfo().getUserId();
        item.userLevel = 0;
        refreshLiveInfo.liveUserList.add(0, item);

        userIDs.addAll(refreshLiveInfo.getRoomUsersWithoutPublisher());
        liveUserAdapter.notifyDataSetChanged();
        checkTimer();
        upDataHeadBg(enterLiveInfo);
        upDataLianMaiContent(refreshLiveInfo);
        showTreasureChest(refreshLiveInfo.isHasTreasure);
        // lianmaiIconUpdate is called only when the link status changed since the last value. The
        // theme is replaced only when the response carries one.
        if (enterLiveInfo.liveConnectStatus != refreshLiveInfo.liveConnectStatus) {
            enterLiveInfo.liveConnectStatus = refreshLiveInfo.liveConnectStatus;
            lianmaiIconUpdate(new RoomLinkEnableMessage(refreshLiveInfo.liveConnectStatus));
        }
        if (refreshLiveInfo.getLiveRoomTheme() != null) {
            this.enterLiveInfo.setLiveRoomTheme(refreshLiveInfo.getLiveRoomTheme());
        }
    }

    protected abstract void checkTimer();

    /**
     * In refresh mode, only the two PK totals are updated, and the update is skipped when both are
     * the string "0". Otherwise the PK id, start and end times and both totals are copied.
     */
    protected void refreshPkDatas(RefreshLiveInfo data, boolean isRefresh) {
        if (isRefresh) {
            if (data.getCurrentPkDobi().equals("0") && data.getCurrentPkOppositeDobi().equals("0")) {
                return;
            }
            enterLiveInfo.setCurrentPkDobi(data.getCurrentPkDobi());
            enterLiveInfo.setCurrentPkOppositeDobi(data.getCurrentPkOppositeDobi());
        } else {
            enterLiveInfo.setPkId(data.getPkId());
            enterLiveInfo.setPkStartTime(data.getPkStartTime());
            enterLiveInfo.setPkEndTime(data.getPkEndTime());
            enterLiveInfo.setCurrentPkDobi(data.getCurrentPkDobi());
            enterLiveInfo.setCurrentPkOppositeDobi(data.getCurrentPkOppositeDobi());
        }
    }

    public void registerGiftWebMsg() {
        // Sends web gifts from the bus to giftInfoSubscriber on the main thread. An observeOn
        // buffer of 1 means the upstream is asked for one gift at a time.
        eventEmitter.publish(shared -> shared.filter(o -> o instanceof GiftInfo.GiftListBean)
                .map(o -> (GiftInfo.GiftListBean) o))
                .observeOn(AndroidSchedulers.mainThread(), 1)
                .subscribe(Subscribers.from(giftInfoSubscriber));
    }


    protected void upDataLianMaiContent(RefreshLiveInfo data) {
    }

    public void registerReceiveBarrage() {
        // Merges barrages sent by this user with barrages received from the room into mBarrageSub.
        // With mergeDelayError, an error from one source is held back until the other finishes.
        // observeOn buffers up to 40 barrages.
        Observable.mergeDelayError(this.inputPanel.getIsBarrageMsgSendObs(), eventEmitter.publish(shared -> shared.filter(o -> o instanceof RoomBarrageMessage)
                .map(o -> (RoomBarrageMessage) o)))
                .observeOn(AndroidSchedulers.mainThread(), 40)
                .subscribe(mBarrageSub);
    }

    /**
     * Shows an input dialog for a report reason. On confirm, the report is sent with the typed
     * text and the keyboard is hidden; on cancel, only the keyboard is hidden.
     */
    public void reportUser(final String liveUserId) {
        EventTracker.EventLogger.onEvent("Reportanchor_Click");
        final EditText edittext = new EditText(this);
        edittext.setBackgroundResource(0);
        edittext.setHint("举报原因");
        edittext.setHintTextColor(getResources().getColor(R.color.hint));
        edittext.setTextColor(getResources().getColor(R.color.title));
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogHasTitle);
        builder.setView(edittext);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String reason = edittext.getText().toString();
                reportService(liveUserId, reason);
                DialogUtils.showShortToast(getApplicationContext(), "举报成功");
                hideInputMethod(edittext);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideInputMethod(edittext);
            }
        });
        builder.show();
        // The keyboard is requested 500 ms later, after the dialog has shown the edit text.
        edittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edittext, 0);
            }
        }, 500);
    }

    public void sendAttentionAfterSnatch() {
        setAttentionAndGone();
    }

    protected void sendAttention() {

    }

    protected void setAttentionAndGone() {

    }


    /**
     * The join stream is subscribed before the enter message is sent, so join messages after this
     * point reach mJoinSub. For a viewer, the same message also goes through startWith in
     * receiveRoomMsgObservale.
     */
    public void sendJoinRoomMsg() {

        receiveRoomMsgObservale();
        DebugLog.logMile("sendJoinRoomMsg car " + LiveCarHelper.INSTANCE.getMyCar());
        Message message = obtainMessage(createRoomUserActionMessage(true));
        sendMsgInBackground(message);
    }

    public void sendLeaveRoomMsg() {
        Message message = obtainMessage(createRoomUserActionMessage(false));
        sendMsgInBackground(message);
    }

    protected abstract void sendPKStartMsg();

    /**
     * Every message goes to the sender and the method returns true. Barrages are not echoed into
     * the chat list because they appear in the barrage row.
     */
    @Override
    public boolean sendMessage(Message message) {
        sendMsgInBackground(message);
        if (inputPanel != null && !inputPanel.isBarrage()) {
            messageListPanel.onMsgSend(message);
        }
        return true;
    }

    /**
     * Stamps the current user onto the content and sets the given group as the target before
     * handing the message to sendMsgInBackground.
     */
    public void sendMessageInNewRoom(String tencentGroupId, Message message) {
        message.getContent().setUserInfo(UserSession.getInstance().getImUserWithUri());
        message.setTargetId(tencentGroupId);
        sendMsgInBackground(message);
    }

    /**
     * Attaches the current user and addresses the message to the room's IM group, so enterLiveInfo
     * must be loaded. For text, barrage and heart messages it fills in the sender's VIP fields
     * before sending.
     */
    public void sendMsgInBackground(Message image) {
        image.getContent().setUserInfo(UserSession.getInstance().getImUserWithUri());
        image.setTargetId(enterLiveInfo.tencentGroupId);
        image.setRoomId(enterLiveInfo.tencentGroupId);
        if (image.getContent() instanceof RoomTextMessage) {
            ((RoomTextMessage) image.getContent()).setUserLevel(MemberInfoUtil.getInstance().getMemberVipInfo().userLevel);
            ((RoomTextMessage) image.getContent()).setIsMaxVip(MemberInfoUtil.getInstance().getMemberVipInfo().isMaxVip);
            ((RoomTextMessage) image.getContent()).setVipLevel(MemberInfoUtil.getInstance().getMemberVipInfo().getMemberLevel());
            ((RoomTextMessage) image.getContent()).setSuperVip1(MemberInfoUtil.getInstance().getMemberVipInfo().superVip1 == 1);
            ((RoomTextMessage) image.getContent()).setSuperVip2(MemberInfoUtil.getInstance().getMemberVipInfo().superVip2 == 1);


            // A plain text message (buyGuardMsg "0") sent by the room's current guard is re-marked
            // "2".
            if (((RoomTextMessage) image.getContent()).getBuyGuardMsg().equals("0") && UserSession.getInstance().userId.equals(enterLiveInfo.getGuardAudienceInfo().getUserId())) {
                ((RoomTextMessage) image.getContent()).setBuyGuardMsg("2");
            }
            String content = ((RoomTextMessage) image.getContent()).getTextContent();
            RoomTextMessage mtext =
                    (RoomTextMessage) image.getContent();
            AppLog.logError(mtext.toString());
            // Text containing a sensitive word, or equal to the single-character literal below, is
            // dropped without any notice to the user. The barrage block applies the same two
            // checks.
            if (SensitiveWordUtil.containsSensitiveWord(content)) {
                AppLog.logError("含有敏感词" + content);
                return;
            }
            if (TextUtils.equals("卡", content)) {
                return;
            }
        }
        if (image.getContent() instanceof RoomBarrageMessage) {
            ((RoomBarrageMessage) image.getContent()).setSuperVip1(MemberInfoUtil.getInstance().getMemberVipInfo().superVip1 == 1);
            ((RoomBarrageMessage) image.getContent()).setSuperVip2(MemberInfoUtil.getInstance().getMemberVipInfo().superVip2 == 1);

            String content = ((RoomBarrageMessage) image.getContent()).getTextContent();
            if (SensitiveWordUtil.containsSensitiveWord(content)) {
                AppLog.logError("含有敏感词" + content);
                return;
            }
            if (TextUtils.equals("卡", content)) {
                return;
            }
        }


        if (image.getContent() instanceof RoomGiftLikeMessage) {
            ((RoomGiftLikeMessage) image.getContent()).setUserLevel(MemberInfoUtil.getInstance().getMemberVipInfo().userLevel);
            ((RoomGiftLikeMessage) image.getContent()).setIsMaxVip(MemberInfoUtil.getInstance().getMemberVipInfo().isMaxVip);
            ((RoomGiftLikeMessage) image.getContent()).setVipLevel(MemberInfoUtil.getInstance().getMemberVipInfo().getMemberLevel());
            ((RoomGiftLikeMessage) image.getContent()).setSuperVip1(MemberInfoUtil.getInstance().getMemberVipInfo().superVip1 == 1);
            ((RoomGiftLikeMessage) image.getContent()).setSuperVip2(MemberInfoUtil.getInstance().getMemberVipInfo().superVip2 == 1);
        }
        // Reached only by messages that passed the checks above.
        RoomMessageSender.INSTANCE.sendInBackground(image);

    }


    /**
     * Sends the PK notice to the room and echoes it into the local chat list.
     */
    public void sendPKMsg(String pkId, String pkText) {
        Message message = obtainMessage(createPKInChatMessage(pkId, pkText));
        sendMsgInBackground(message);
        messageListPanel.onMsgSend(message);
    }

    public void sendSnatchSucceedMsg(String content) {

        // After sending, the coin amount carried by the success message goes to
        // updateAudienceCoin.
        Message message = obtainMessage(createRoomSnatchSucceedMessage(content));
        sendMsgInBackground(message);
        messageListPanel.onMsgSend(message);
        RoomRedSnatchSucceedMessage msg = (RoomRedSnatchSucceedMessage) message.getContent();
        updateAudienceCoin(msg.getDoCoins(), false);

    }


    protected void setAttentionListener(AttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    @Override
    public void shouldCollapseInputPanel() {
        // Collapses without forcing, then updates the send button.
        inputPanel.collapse(false);
        inputPanel.checkSendButtonEnable();
    }

    @Override
    public void showBottomActionBar() {
        controlLayout.setVisibility(View.VISIBLE);
        inputPanel.checkSendButtonEnable();
    }


    /**
     * After a guard purchase, builds a congratulation message (buyGuardMsg "1") with an empty
     * target, which sendMsgInBackground fills in. It echoes the message locally, plays the guard
     * animation and refreshes the guard-dependent data.
     */
    protected void showBuyGuardPop(final GetGuardValueInfo getGuardValueInfo) {
        buyGuardPop = new BuyGuardPop(this, getGuardValueInfo, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                String content = "恭喜 " + UserSession.getInstance().name + " 成为 " + enterLiveInfo.getLiveUserName() + " 的全网唯一超级守护！";
                RoomTextMessage roomTextMessage = new RoomTextMessage(content);
                roomTextMessage.setBuyGuardMsg("1");
                roomTextMessage.setLiveUserName(enterLiveInfo.getLiveUserName());
                Message msg = Message.obtain("", Conversation.ConversationType.CHATROOM, roomTextMessage);
                sendMsgInBackground(msg);
                messageListPanel.onMsgSend(msg);
                guardAnimationHelper.addQueue(roomTextMessage);
                refreshAfterGuardChange(integer);
                AppLog.logError("购买成功");
                return null;
            }
        });
        buyGuardPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }



    /**
     * Supplies burst bitmaps by index: the level object must be an Integer below the list size.
     * Before initDivergeViewBitmaps runs, it returns null.
     */
    class Provider implements DivergeView.DivergeViewProvider {

        @Override
        public Bitmap getBitmap(Object level) {
            if (mDivergeViewBitmaps == null) {
                return null;
            }
            return mDivergeViewBitmaps.get((Integer) level);
        }
    }

    public void showGiftForCenter(RoomGiftMessage roomGiftMessage) {

        if (roomGiftMessage.getUserInfo() != null) {
            DebugLog.logChat("showGiftForCenter 1 name= " + roomGiftMessage.getUserInfo().getName() + ",head = " + roomGiftMessage.getUserInfo().getPortraitUri().toString());
        }


        // A gift already matched by a lane, for example a continuing combo, is queued on that lane
        // so it keeps playing in the same place; the lower lane is checked first.
        if (downshowGiftHelp.containsMessage(roomGiftMessage) || upshowGiftHelp.containsMessage(roomGiftMessage)) {
            if (downshowGiftHelp.containsMessage(roomGiftMessage)) {
                downshowGiftHelp.addQueue(roomGiftMessage);
            } else if (upshowGiftHelp.containsMessage(roomGiftMessage)) {
                upshowGiftHelp.addQueue(roomGiftMessage);
            }
        } else {

            // A new gift goes to the lane with the shorter queue, with ties going to the lower
            // lane. For example, lower 2 and upper 1 gives upper; 1 and 1 gives lower.
            if (downshowGiftHelp.getQueueSize() > upshowGiftHelp.getQueueSize()) {
                upshowGiftHelp.addQueue(roomGiftMessage);
            } else {
                downshowGiftHelp.addQueue(roomGiftMessage);
            }
        }
    }

    /**
     * The guard pop-up offers the rules screen and, through its second callback, the purchase
     * pop-up with the same guard data.
     */
    protected void showGuardPop(final GetGuardValueInfo getGuardValueInfo) {
        guardPop = new GuardPop(this, getGuardValueInfo, isLiveOwn(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                startActivity(new Intent(LivePlayerBaseActivity2.this, GuardRulesActivity.class));
                return null;
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                showBuyGuardPop(getGuardValueInfo);
                return null;
            }
        });
        guardPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }

    private long mLastClickTime = 0;

    public void showLiveUserPop(String liveUserId, int type) {
        // Taps less than 700 ms after the last accepted one are ignored. For example, taps at 0 ms
        // and 500 ms show one card, and a third at 800 ms shows another.
        if (System.currentTimeMillis() - mLastClickTime < 700) {
            DebugLog.logMile("click time < 700, reutn");
            return;
        }
        mLastClickTime = System.currentTimeMillis();
        EventTracker3.INSTANCE.onUserClick(type);
        onShowUserCard(liveUserId);


    }


    protected abstract void showPKEndProgress(PKEndInfo data);

    protected abstract void showPKResultWithAnimation(PKEndInfo data);

    protected abstract void showSendHeartPop();

    protected void showTreasureChest(int isHasTreasure) {
    }

    /**
     * Opens the URL in the web screen and passes the room owner id with it.
     */
    protected void toLinkUrl(String url) {
        Intent intent = new Intent(this, StaticWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("liveUserID", enterLiveInfo.getLiveUserId());
        startActivity(intent);
    }


    protected abstract void updateMsg(RoomLevelHostMessage anchorRatingMessage);

    /**
     * Loads the room through enterLive. An empty EXTRA_USERID means the current user is opening
     * their own room. Errors and refusals close the room or show a dialog; success fills the room
     * state and starts everything that depends on it.
     */
    protected void updateEnterLiveInfo() {
        //获取直播间的数据
        String liveUserId = getIntent().getStringExtra(EXTRA_USERID);
        //如果liveUserID == null，说明是直播的用户自己进入
        if (TextUtils.isEmpty(liveUserId)) {
            liveUserId = UserSession.getInstance(this).userId;
        }
        //进入直播间
        RetrofitService.Companion.getInstance().getLiveAPI().enterLive(new EnterRoom(liveUserId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<EnterLiveInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        DebugLog.logMile("updateEnterLiveInfo onError e= " + e.getMessage());
                        finish();
                    }

                    @Override
                    public void onNext(EnterLiveInfo info) {
                        if (info == null) {
                            onLoginDone();
                            DebugLog.logLive("onChatRoomDestroyedFinishLive updateEnterLiveInfo 1");
                            onChatRoomDestroyedFinishLive();
                            return;
                        }
                        if (info.getResult() != 0) {
                            // 1009 and 1002 show the refusal dialog, and 653 shows the update
                            // dialog to viewers only. For the owner, 653 falls through: like any
                            // other code except 1001, it shows a retry toast and closes. 1001 ends
                            // the live view.
                            if (info.getResult() == 1009 || info.getResult() == 1002) {
                                showAlertDialog(info.getResult(), info.getReason());
                            } else if (info.getResult() == 653 && !isLiveOwn()) {
                                showUpdateLiveDialog();
                            } else {
                                if (info.getResult() == 1001) {
                                    onLoginDone();
                                    DebugLog.logLive("onChatRoomDestroyedFinishLive updateEnterLiveInfo 2");
                                    onChatRoomDestroyedFinishLive();
                                } else {
                                    DebugLog.logLive(info.getReason());
                                    ToastUtil.showLong("请稍后重试");
                                    finish();
                                }
                                return;
                            }
                        } else {

                            // enterLiveInfo and mTencentGroupId are set first because the steps
                            // below and incoming-message filtering depend on them.
                            enterLiveInfo = info;
                            if (messageListPanel != null)
                                messageListPanel.getContainer().setEnterLiveInfo(enterLiveInfo);
                            mTencentGroupId = info.tencentGroupId;

                            inputPanel.updateView4UserLevel(info.getLiveUserId(), info.isFreeSendBarrage, info.userLevel, info.getChatRoomId());
                            penetrateAnimationHelper.setRoomId(info.tencentGroupId);

                            // 头像和用户ID
                            userIDs.clear();

                            // The guard entry goes at index 0 so the avatar strip's first slot is
                            // the guard slot.
                            LiveUserList item = new LiveUserList();
                            item.uHeadMD5 = enterLiveInfo.getGuardAudienceInfo().getUHeadMD5();
                            item.userId = enterLiveInfo.getGuardAudienceInfo().getUserId();
                            item.userLevel = 0;
                            enterLiveInfo.liveUserList.add(0, item);

                            userIDs.addAll(enterLiveInfo.getRoomUsersWithoutPublisher());
                            liveUserAdapter.notifyDataSetChanged();

                            tvTypeByEnterLive = enterLiveInfo.tvType;
                            initRoomIdAndUrl();
                            updateUI();
                            // The group is joined after the header is drawn; the polling interval
                            // is the server's refreshTime in milliseconds.
                            enterRoom();


                            initParam(enterLiveInfo.tvType);

                            //开启轮询，获取
                            intervalGetOnlineUserAndCoinNum(enterLiveInfo.getRefreshTime());
                            initActiveIcon();
                            upDataHeadBg(enterLiveInfo);
                            checkShowLiveOwnPop();
                            showTreasureChest(enterLiveInfo.isHasTreasure);
                            updateGiftLayoutParams(enterLiveInfo);
                            if (!isLiveOwn()) {
                                showSendHeartPop();
                            }
                            initDailyRank();
                            initRewardTheme();

                        }
                    }
                });
    }

    protected void updateOnlineUser() {
        updateOnlineUserAndCoinNum();
    }

    /**
     * Redraws likes, host coins, daily rank and the formatted viewer count from enterLiveInfo.
     * Before the room is loaded, nothing is drawn.
     */
    protected void updateOnlineUserAndCoinNum() {
        if (enterLiveInfo == null) {
            return;
        }
        DebugLog.logMile("updateOnlineUserAndCoinNum --- " + enterLiveInfo.getHistoryCoinNum());
        mLiveUserID.setText("本场点赞 " + enterLiveInfo.getPraiseNum());
        tv_do_money_count.setText(getString(R.string.live_do_money) + ":" + enterLiveInfo.getHistoryCoinNum());
        String userRanking = enterLiveInfo.getUserRanking() == 0 ? "日榜第--名" : "日榜第" + enterLiveInfo.getUserRanking() + "名";
        tv_day_rank.setText(userRanking);
        String au = UserUtils.Companion.formatCount(enterLiveInfo.getLiveNum());
        mLiveNum.setText(au);
    }

    protected abstract void afterPKResult();

    protected abstract void initParam(int tvType);

    protected abstract void initRoomIdAndUrl();

    protected void updateUI() {
        if (masterNameText != null) {

            masterNameText.setText(enterLiveInfo.getLiveUserName());
        }
        // The head image URL is built from "md5,id" of the owner's head picture.
        String headPicMD5 = enterLiveInfo.getHeadPicIdMD5() + "," + enterLiveInfo.getHeadPicId();
        String headUrl = CommonUtils.getHeadImageUrl(headPicMD5);
        ImageOptions.getInstance(this).imageLoader.displayImage(headUrl, master_head, ImageOptions.createDefaultOptions());
        // This flag can only turn the red-envelope button on here; it is turned off only by a hide
        // message.
        if (enterLiveInfo.getIsShowBonus() == 1) {
            hasRedEnvelope = true;
        }
        showSnatchButton();
    }

    protected void updateGiftUI(int freeGiftNum, int sendFreeGiftNumByLiveUser) {
        // to do nothing
    }


    protected abstract void updateMyPKIncome(Message message);

    public void updateAudienceCoin(final String content, boolean isNew) {
        // to do nothing
    }


    protected void writeLog(String log) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
    }

    /**
     * Marker posted on the bus by actionLeaveUser for any subscriber interested in leaves.
     */
    public static class LeaveRoomEvent {

    }




    /** The room's red-envelope button shows while the room has red envelopes (hasRedEnvelope). */
    private void showSnatchButton() {
        snatchRedEnvelopeBtn.setVisibility(hasRedEnvelope ? View.VISIBLE : View.GONE);
    }

    /** The room's red envelopes to snatch (its red-envelope button, a red-envelope row of the messages): the list step of the red-envelope dialogs. */
    public void showRedEnvelopeList() {
        // Taps before the room is loaded are ignored.
        if (enterLiveInfo == null) return;
        com.android.lesdo.view.SendRedEnvelopeSetMoneyDialog dialog = new com.android.lesdo.view.SendRedEnvelopeSetMoneyDialog(this, enterLiveInfo);
        dialog.setEnvelopeList(true);
        dialog.show();
    }
}

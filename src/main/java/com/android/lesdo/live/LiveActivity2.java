/*
 * Runs the anchor's side of a live broadcast on the ZEGO live room SDK. It logs into the room,
 * publishes the anchor's stream, plays the streams of fans or other anchors who connect, and
 * drives PK mode, with popups for requests, invitations, cooldowns and results. Server calls go
 * through Retrofit with RxJava, doing network work on the io scheduler and delivering results on
 * the main thread; room events arrive both as ZEGO callbacks installed in doBusiness and as IM
 * message hooks overridden from BaseZegoLiveActivity. State is shared with the base class: the
 * static zegoQueue holds the current connection at its head, hasJoinedUsers and fromUserNameList
 * track linked and waiting users, and enterLiveInfo carries the live's ids and PK times. initParam
 * fixes the start-up order, and ending a live runs through logoutChatRoom's finish panel, then
 * exitLive and exitChatRoom.
 */
package com.android.lesdo.live;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.lesdo.R;
import com.android.braberio.im.message.done.RoomDismissMessage;
import com.android.braberio.im.message.done.RoomHostNotifyMessage;
import com.android.braberio.im.message.done.RoomLevelCharmMessage;
import com.android.braberio.im.message.done.RoomLevelHostMessage;
import com.android.braberio.im.message.done.RoomLianMaiAgreeToAnswerMessage;
import com.android.braberio.im.message.done.RoomLianMaiApplyMessage;
import com.android.braberio.im.message.done.RoomLianMaiEndMessage;
import com.android.braberio.im.message.done.RoomLianMaiLiveAudienceMessage;
import com.android.braberio.im.message.done.RoomLianMaiRefuseToAnswerMessage;
import com.android.braberio.im.message.done.RoomLinkEnableMessage;
import com.android.braberio.im.message.done.RoomNotiyMessage;
import com.android.braberio.level.UserLevelHelper;
import com.android.lesdo.live.model.AudiencePopInfo;
import com.android.braberio.live.model.CheckLiveConnectStatusInfo;
import com.android.lesdo.live.model.EndOrRestartPopInfo;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.GetConnectUserInfo;
import com.android.braberio.live.model.GiftInfo;
import com.android.braberio.live.model.LiveConnectLiveInfo;
import com.android.braberio.live.model.LiverHandleConnectInfo;
import com.android.lesdo.live.model.PKInvitePopInfo;
import com.android.braberio.live.model.RefreshLiveInfo;
import com.android.braberio.live.model.StopLiveInfo;
import com.android.braberio.live.model.ZegoStreamPullInfo;
import com.android.lesdo.live.net.CheckLiveConnectStatusRequest;
import com.android.lesdo.live.net.GetPKUserListRequest;
import com.android.lesdo.live.net.GetRandomUserPkInfo;
import com.android.lesdo.live.net.GetUserLiveListInfo;
import com.android.lesdo.live.net.InviteAnchorInfo;
import com.android.lesdo.live.net.LiveConnectLiveRequest;
import com.android.lesdo.live.net.LiverHandleConnectRequest;
import com.android.lesdo.live.net.SetLiveConnectStatusRequest;
import com.android.lesdo.live.net.SetLiveUserCoverPicMD5Info;
import com.android.lesdo.live.net.SetLiveUserCoverPicMD5Request;
import com.android.lesdo.live.net.UserCancelConnectLiveRequest;
import com.android.lesdo.live.protocol.StopLiveService;
import com.android.lesdo.live.view.popwindow.AnchorToAnchorLianmaiPop;
import com.android.lesdo.live.view.popwindow.AudiencePopWindow;
import com.android.lesdo.live.view.popwindow.EndOrRestartPKPopWindow;
import com.android.lesdo.live.view.popwindow.InviteAnchorPop;
import com.android.lesdo.live.view.popwindow.LiveLianMaiPopWindow;
import com.android.lesdo.live.view.popwindow.LivePKPopupWindow;
import com.android.lesdo.live.zego.BaseZegoLiveActivity;
import com.android.lesdo.live.zego.ViewLive;
import com.android.lesdo.live.zego.ZegoApiManager;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.braberio.member.model.MemberVipInfo;
import com.android.braberio.member.protocol.MemberVipInfoService;
import com.android.lesdo.net2x.ApiManager;
import com.android.lesdo.net2x.protocal.NetCallbackAdapter;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.braberio.response.BaseResponse;
import com.android.braberio.rxBus.RxBus;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.RxTransformers;
import com.android.lesdo.util.ShareUtil;
import com.android.braberio.util.TopicNavigator;
import com.android.lesdo.util.ZegoReporter;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.android.braberio.util.image.ImageUrlUtil;
import com.android.lesdo.utilcode.util.ScreenUtils;
import com.android.lesdo.utilcode.util.ToastPopup;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.view.MarqueeText;
import com.android.lesdo.view.NoMultiClickListener;
import com.android.braberio.view.SocialGuideView;
import com.jakewharton.rxbinding.view.RxView;
import com.braberio.bean.live.LiveResult;
import com.braberio.libim.copy.Message;
import com.braberio.live.BeautyPanel;
import com.braberio.live.LiveDialogs;
import com.braberio.utils.BraberioImage;
import com.braberio.utils.EventTracker;
import com.braberio.utils.DensityUtils;
import com.braberio.utils.BraberioPrefs;
import com.braberio.utils.UserUtils;
import com.braberio.LiveManager;
import com.android.lesdo.util.NetUtil;
import com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LiveActivity2 extends BaseZegoLiveActivity {

	private View tv_finish_live;

	private View close_btn;
	private ImageButton switchBtn;
	private ImageButton share_btn;
	private ImageButton pk_btn;
	private TextView cancel;
	private TextView submit;
	private TextView tv_finish_live_coin_count;
	private TextView tv_finish_live_user_count;
	private ImageButton connect_btn;
	private Chronometer tv_live_time;
	private TextView tv_head_level_num;
	private ImageView iv_head_level_icon;
	private ImageView iv_lian_mai_open_icon;
	private ImageView iv_lian_mai_open_icon_bg;
	private ImageView iv_lian_mai_on_icon;
	private TextView tv_net;
	private ViewGroup liveFinishLayout;

	private MarqueeText mt_lian_mai_wait_name;
	/**
	 * Index of the latest tick (0 to 29) of the 30-tick request countdown started in
	 * liveEventText. multipleWheatCreatePopupWindow passes it into the request popup and then sets
	 * it back to 0.
	 */
	private Long countdownValue;
	/**
	 * Shared by two timers: the 30-tick request countdown in liveEventText and the short delay in
	 * beingLianMai. reloadGetSecurity unsubscribes whichever one the field holds at that moment;
	 * liveEventText calls it before starting its own countdown.
	 */
	private Subscription codeCountDownSub;

	/**
	 * Unsubscribed and set to null in onStop.
	 */
	Subscription autoPush;

	/**
	 * Created in onCreate before receiveInviteAnchor adds to it, and cleared in onDestroy.
	 */
	private CompositeSubscription inviteSubscriptions;//接收邀请主播事件的订阅

	private Chronometer master_timer;
	private RelativeLayout rl_iv_lian_mai_icon;

	/**
	 * Resting width of rl_iv_lian_mai_icon, read from its layout params in findViews.
	 * builderAnimatorSet grows the icon from this width, and endAnimatorSet shrinks it back to it.
	 */
	private int rlLianMaiWidth;

	private GestureDetector mGestureDetector;

	private SocialGuideView mSocialGuideView;
	private SocialGuideView mSocialGuideView2;

	/**
	 * Set from the SDK join request in onJoinLiveRequest and from IM requests in
	 * liveRequestLianMaiMessage.
	 */
	private String mRoomID;
	/**
	 * Sequence number of the last SDK join request; respondJoinLiveReq answers it with 0 in
	 * beingLianMai and with 1 in liveLianMaiRefuseEvent.
	 */
	private int mSeq;

	/**
	 * While true, startLive returns without publishing.
	 */
	private boolean disconnected = false;
	/**
	 * Becomes true only when doPublish returns without throwing, and false when the live is
	 * finished. onDisconnect, onBackPressed and prepareLogoutChatRoom use it to choose between the
	 * finish panel (logoutChatRoom) and leaving at once (exitChatRoom).
	 */
	private boolean isStartLive = false;

	/**
	 * Set by builderAnimatorSet and reused by endAnimatorSet, so the shrink animation drives the
	 * same icon the grow animation widened.
	 */
	private ViewWrapper wrapper;


	/**
	 * Asks the server for the connect state of this live room. On a result of 0 it opens one of
	 * two popups: with isConnect equal to 1, the plain on/off switch of checkBoxClickEvent;
	 * otherwise the anchor popup, which also offers inviting another anchor and gets the level
	 * data from the reply. Nothing is sent without enterLiveInfo or a room id, and errors are only
	 * printed.
	 */
	private void checkLiveConnectStatusForAnchor2Anchor() {
		if (enterLiveInfo == null) {
			return;
		}
		if (TextUtils.isEmpty(enterLiveInfo.getLiveRoomId())) {
			return;
		}
		RetrofitService.Companion.getInstance()
				.getLiveAPI()
				.checkLiveConnectStatus(new CheckLiveConnectStatusRequest(enterLiveInfo.getLiveRoomId()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<CheckLiveConnectStatusInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(CheckLiveConnectStatusInfo checkLiveConnectStatusInfo) {
						if (checkLiveConnectStatusInfo.result == 0) {
							if (checkLiveConnectStatusInfo.isConnect == 1) {
								checkBoxClickEvent();
							} else {
								showAnchorLianmaiPop(checkLiveConnectStatusInfo.uLiveLevel, checkLiveConnectStatusInfo.allowLiveConnLevel);
							}
						}
					}
				});
	}

	/**
	 * liveView.getIsPk() is compared with PK_OPEN in afterPKResult, and PK_CLOSE is passed as the
	 * isPK argument when links or PKs are cancelled.
	 */
	public static final int PK_OPEN = 1;//开启
	public static final int PK_CLOSE = 0;//关闭
	public static final int INVITE_ANCHOR_EVENT = -10001;
	private List<GiftInfo.GiftListBean> giftList = new ArrayList<>();

	/**
	 * One click handler for the buttons wired in setListener, dispatched on the view id.
	 */
	View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.close_btn:
					EventTracker.EventLogger.onEvent("Shutbroadcast_Click");
					prepareLogoutChatRoom();
					break;
				case R.id.switch_btn:
					EventTracker.EventLogger.onEvent("Camerashift_Click");
					if (liveView != null) {
						// Toggles the camera: capture mirroring is turned on for the front camera
						// and off for the back one. mEnableFrontCam is updated before setFrontCam
						// reads it.
						if (mEnableFrontCam) {
							mEnableFrontCam = false;
							mZegoLiveRoom.enableCaptureMirror(false);
							mZegoLiveRoom.setFrontCam(mEnableFrontCam);
						} else {
							mEnableFrontCam = true;
							mZegoLiveRoom.enableCaptureMirror(true);
							mZegoLiveRoom.setFrontCam(mEnableFrontCam);
						}
					}
					break;
				case R.id.share_btn:
					shareLive();
					break;
				case R.id.pk_btn:
					EventTracker.EventLogger.onEvent("PKbtn_Click");
					// A visible small view while the PK progress bar is hidden means a plain link
					// is running, and that link must end before a PK can start.
					ViewLive smallViewLive = getSmallViewLive(mListViewLive);
					if (smallViewLive != null && pk_progress.getVisibility() != View.VISIBLE && smallViewLive.getVisibility() == View.VISIBLE) {
						ToastUtil.showShort("PK请先断开连麦！");
						return;
					}
					// A PK that has a connect room and a pk id but whose start time is still in
					// the future has not begun yet, so the button only shows a notice.
					if (!(TextUtils.isEmpty(mConnectLiveRoomId)) && !TextUtils.isEmpty(enterLiveInfo.getPkId()) && enterLiveInfo.getPkStartTime() > System.currentTimeMillis()) {
						ToastUtil.showShort("PK准备中，请耐心等候");
						return;
					}
					// With getIsPk() at -1 the PK settings and invite popup opens; any other value
					// opens the running-PK popup, which lets the anchor leave the PK.
					if (liveView.getIsPk() == -1) {
						initPKStatusPop();
					} else {
						initPkingPop();
					}
					break;
				case R.id.master_head:
					EventTracker.EventLogger.onEvent("Profilepic_Click");
					if (!TextUtils.isEmpty(enterLiveInfo.getLiveUserId())) {
						showLiveUserPop(enterLiveInfo.getLiveUserId(), 17);
					}
					break;
				default:
					break;

			}
		}
	};
	private Subscription countDownSub = null;
	private AlertDialog showLianmaiDialog = null;

	private boolean PKSwitching = false;

	/**
	 * Launches the anchor screen with the user id, share flag and live type as extras;
	 * initZegoViews reads EXTRA_LIVE_TYPE. FLAG_ACTIVITY_SINGLE_TOP makes Android reuse the
	 * instance already on top instead of stacking a second one.
	 */
	public static void start(Context context, String userId, int isShare, int type) {
		Intent intent = new Intent()
				.setClass(context, LiveActivity2.class)
				.putExtra("EXTRA_USERID", userId)
				.putExtra("EXTRA_IS_SHARE", isShare)
				.putExtra("EXTRA_LIVE_TYPE", type)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (liveView != null) {
			// Posts a ReconnectConnection event on rxBus each time the screen resumes while a live
			// view exists; master_timer is then restarted, since onStop stopped it.
			rxBus.post(new ReconnectConnection());
		}

		if (master_timer != null) {
			master_timer.start();
		}
	}

	@Override
	protected void findViews() {
		super.findViews();
		liveView = (ViewLive) findViewById(R.id.live_view);
		tv_net = findView(R.id.tv_net);
		tv_net.setVisibility(View.GONE);
		close_btn = findView(R.id.close_btn);
		switchBtn = (ImageButton) findViewById(R.id.switch_btn);
		share_btn = (ImageButton) findViewById(R.id.share_btn);
		pk_btn = (ImageButton) findViewById(R.id.pk_btn);
		controlLayout = findView(R.id.control_layout);
		liveFinishLayout = findView(R.id.layout_prepare_live_finish);
		tv_finish_live = findView(R.id.tv_finish_live);
		tv_finish_live.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitChatRoom();
			}
		});
		master_timer = findView(R.id.master_timer);
		tv_finish_live_coin_count = findView(R.id.tv_finish_live_coin_count);
		tv_finish_live_user_count = findView(R.id.tv_popularity);
		iv_head_level_icon = findView(R.id.iv_head_level_icon);
		tv_head_level_num = findView(R.id.tv_head_level_num);
		rl_iv_lian_mai_icon = findView(R.id.rl_iv_lian_mai_icon);
		rl_iv_lian_mai_icon.setVisibility(View.GONE);
		connect_btn = findView(R.id.connect_btn);
		iv_lian_mai_open_icon = findView(R.id.iv_lian_mai_open_icon);
		iv_lian_mai_open_icon_bg = findView(R.id.iv_lian_mai_open_icon_bg);
		iv_lian_mai_on_icon = findView(R.id.iv_lian_mai_on_icon);

		// Read here, before any animation changes the layout params, so rlLianMaiWidth keeps the
		// resting width.
		rlLianMaiWidth = rl_iv_lian_mai_icon.getLayoutParams().width;
		//连接申请
		connect_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.EventLogger.onEvent("Micconnectionbtn_Click");
				// Links and PK exclude each other: while enterLiveInfo has a pk id, the connect
				// button only shows a notice.
				if (!TextUtils.isEmpty(enterLiveInfo.getPkId())) {
					ToastUtil.showShort("连麦请先断开PK");
					return;
				}
				checkLiveConnectStatusForAnchor2Anchor();
			}
		});
		mt_lian_mai_wait_name = findView(R.id.mt_lian_mai_wait_name);
		mt_lian_mai_wait_name.setVisibility(View.GONE);
		tv_live_time = findView(R.id.tv_live_time);
		cancel = findView(R.id.cancel);
		submit = findView(R.id.submit);
		iv_treasure_chest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TopicNavigator.INSTANCE.navigate(LiveActivity2.this);
			}
		});
	}

	/**
	 * Asks the server for a random anchor to PK with. On success the returned anchor is marked as
	 * a PK with setPk(1) and goes through the same userConnectLiveRequest path as a chosen invite.
	 * A non-zero result is logged with its reason and nothing else happens.
	 */
	private void getRandomUser() {
		RetrofitService.Companion
				.getInstance()
				.getLiveAPI()
				.randomUserPk(new BaseRequest())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<GetRandomUserPkInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(GetRandomUserPkInfo info) {
						if (info.getResult() != 0) {
							AppLog.logError("getUserLiveList Fail: " + info.getReason());
							return;
						}
						if (info.getRandomPkUser() != null) {
							InviteAnchorInfo inviteInfo = info.getRandomPkUser();
							inviteInfo.setPk(1);
							userConnectLiveRequest(inviteInfo);
						}
					}
				});
	}

	@Override
	protected int getActivityLayout() {
		return R.layout.live_player_activity;
	}

	@Override
	public int getLayoutId() {
		return R.id.live_layout;
	}

	/**
	 * Uses the IM chat room id. The ZEGO room is a separate id, enterLiveInfo.zegoLiveId, which
	 * doBusiness logs into.
	 */
	@Override
	protected void initRoomIdAndUrl() {
		roomId = enterLiveInfo.getRongChatRoomId();
	}

	@Override
	protected void initZegoViews() {
		this.liveView = findView(R.id.live_view);
		if (enterLiveInfo != null) {
			// Radio lives call settingAudioLayoutOfBigLiveView with 1 and all other types with 0.
			// A missing cover MD5 becomes an empty string, and without EXTRA_LIVE_TYPE the type
			// defaults to RADIO_LIVE_TYPE.
			int liveType = getIntent().getIntExtra("EXTRA_LIVE_TYPE", RADIO_LIVE_TYPE);

			if (liveType == RADIO_LIVE_TYPE) {
				liveView.settingAudioLayoutOfBigLiveView(1, TextUtils.isEmpty(enterLiveInfo.getCoverPicMD5()) ? "" : enterLiveInfo.getCoverPicMD5());
			} else {
				liveView.settingAudioLayoutOfBigLiveView(0, TextUtils.isEmpty(enterLiveInfo.getCoverPicMD5()) ? "" : enterLiveInfo.getCoverPicMD5());
			}
		}


		// The anchor's own view is flagged as live, bound to this activity and the room, then
		// added to mListViewLive, the list that the stream helpers search for free or matching
		// views.
		if (liveView != null) {
			liveView.setFromLive(true);
			liveView.setActivityHost(this);
			liveView.setZegoLiveRoom(mZegoLiveRoom);
			liveView.setIsLive(true);
			mListViewLive.add(liveView);
		}
		initViewList(liveView, true);
	}

	/**
	 * The invited side accepted: the countdown of the waiting popup is cancelled and the popup
	 * closed. For a PK, the screen switches to the PK background and layout, and the countdown is
	 * computed from the message's start and end times so that the label shows the remaining time
	 * at once.
	 */
	@Override
	public void lianMaiAgreeToAnswerMessage(RoomLianMaiAgreeToAnswerMessage msg) {
		super.lianMaiAgreeToAnswerMessage(msg);
		AppLog.logError(msg.toString());
		if (inviteWaitPop != null) {
			inviteWaitPop.cancleCountDown();
			inviteWaitPop.dismiss();
		}
		if (msg.isPk == 1) {
			findViewById(getLayoutId()).setBackground(getResources().getDrawable(R.drawable.live_bg));//背景切换
			setViewState2PK();//页面修改
			pkHelper.calculateCountdownTime(msg.pkStartTime, msg.pkEndTime);//计时器
			pk_countingdown.setText(pkHelper.getTimeText(pkHelper.getCountdownTime()));
		}
	}

	/**
	 * When getAudience() is 1, the pending request is dropped: popups close, the waiting names are
	 * cleared and createIcon shrinks the request icon back.
	 */
	@Override
	protected void audienceCancleLianMai(RoomLianMaiLiveAudienceMessage mLian) {
		if (mLian.getAudience() == 1) {
			closePopupWindow();
			fromUserNameList.clear();
			createIcon();
		}
	}

	/**
	 * Stops both chronometers and the autoPush subscription while the screen is not visible. If
	 * the coin description preference is still on, it is switched off and LiveManager's WatchState
	 * is cleared.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (master_timer != null) master_timer.stop();
		if (tv_live_time != null) tv_live_time.stop();
		if (autoPush != null) {
			autoPush.unsubscribe();
			autoPush = null;
		}
		if (BraberioPrefs.INSTANCE.isShowCoinDesc()) {
			BraberioPrefs.INSTANCE.disableCoinDesc();
			LiveManager.WatchState.getInstance().clear();
		}
	}

	/**
	 * Order matters: the SDK is initialised before the views receive mZegoLiveRoom, and doBusiness
	 * logs in and installs the callbacks before startLive publishes. The local notices come last;
	 * the second one is added only when the live has activity remind content.
	 */
	@Override
	protected void initParam(int roomIndex) {
		initZego(roomIndex);
		initZegoViews();
		doBusiness();
		startLive();
		initIcon();
		sendNotifyMsg(getString(R.string.live_notify_msg), 0);
		if (!TextUtils.isEmpty(enterLiveInfo.getActivityRemindContent())) {
			sendNotifyMsg(enterLiveInfo.getActivityRemindContent(), 1);
		}

	}


	/**
	 * The mix stream id is derived from the publish id; a publish id of s1, for example, gives
	 * mix-s1. The publish flag is fixed at 2 here.
	 */
	@Override
	protected void initPublishConfigs() {
		mPublishFlag = 2;
		mMixStreamID = "mix-" + mPublishStreamID;
	}

	@Override
	protected boolean isLiveOwn() {
		return true;
	}

	/**
	 * Adds a room notice only to the local message list through onMsgSend, with the current user's
	 * IM info attached; unlike sendUpMsg, nothing is sent in the background. Type 0 is used for
	 * the standard notice and type 1 for activity remind content.
	 */
	private void sendNotifyMsg(String content, int type) {
		DebugLog.logMile("sendNotifyMsg -- " + content + ",type = " + type);
		Message chatRoomMsg = createRoomNotifyMsg(content, type);
		chatRoomMsg.getContent().setUserInfo(UserSession.getInstance().getImUserWithUri());
		messageListPanel.onMsgSend(chatRoomMsg);
	}

	/**
	 * Sends the message to the room and, when messageListPanel exists, also shows it in the local
	 * list.
	 */
	private void sendUpDataMsg(Message message) {
		AppLog.logError("Message     $message");
		sendUpMsg(message);
		if (messageListPanel != null) {
			messageListPanel.onMsgSend(message);
		}
	}

	/**
	 * Attaches the current user's IM info and addresses the message to extraUserId before
	 * sendMsgInBackground.
	 */
	private void sendUpMsg(Message message) {
		message.getContent().setUserInfo(UserSession.getInstance().getImUserWithUri());
		message.setTargetId(extraUserId);
		sendMsgInBackground(message);
	}

	private Message createRoomLiveGiftSpotMsg(String msg) {
		RoomLevelCharmMessage giftSpotMsg = new RoomLevelCharmMessage(msg);
		return obtainMessage(giftSpotMsg);
	}

	private Message createRoomNotifyMsg(String text, int type) {
		RoomNotiyMessage notiyMessage = new RoomNotiyMessage(text, type);
		return obtainMessage(notiyMessage);
	}

	/**
	 * Shows the level-up effect over the root live layout, using the level carried by the message.
	 */
	@Override
	public void updateMsg(RoomLevelHostMessage hostMessage) {
		UserLevelHelper.INSTANCE.showLiveLevelUpgrade(getBaseContext(), hostMessage.userLevel, findView(getLayoutId()));
	}

	/**
	 * True while the finish panel is on screen.
	 */
	@Override
	protected boolean liveFinishVisi() {
		return liveFinishLayout.getVisibility() == View.VISIBLE;
	}

	/**
	 * Before a new connect is accepted, ends the one at the head of zegoQueue and then lets
	 * cancleConnectListener continue. The listener runs directly when the queue is empty or the
	 * new request is a PK. An anchor-to-anchor head with a stream id stops every stream built from
	 * it and hands the listener to cancelConnectLive for its connect room. Otherwise each joined
	 * fan gets endJoinLive; when the SDK reports success for the fan at the head, that entry is
	 * removed and its connect room is cancelled with the listener.
	 */
	private void closePreConnect(boolean isAnchor2Anchor, int isPk, final CancleConnectListener cancleConnectListener) {
		if (zegoQueue != null && zegoQueue.size() > 0) {
			AppLog.logError("==============zegoQueue is not empty!===============");
		} else if (zegoQueue == null) {
			AppLog.logError("==============zegoQueue is null!===============");
		} else {
			AppLog.logError("==============zegoQueue is empty!===============");
		}
		if (zegoQueue.peek() == null) {
			cancleConnectListener.cancleConnect();
			return;
		}
		if (isPk == 1) {
			cancleConnectListener.cancleConnect();
			return;
		}
		ZegoStreamPullInfo zegoPullInfo = zegoQueue.getFirst();
		if (zegoPullInfo.isAnchor2Anchor && zegoPullInfo.streamID != null && !TextUtils.isEmpty(zegoPullInfo.streamID)) {
			ZegoStreamInfo[] mZegoStreamInfoList = ZegoStreamPullInfo.createZegoStreamInfoArray(zegoPullInfo);
			if (mZegoStreamInfoList != null && mZegoStreamInfoList.length > 0) {
				for (int i = 0; i < mZegoStreamInfoList.length; i++) {
					stopPlayInAnchor(mZegoStreamInfoList[i].userID, mZegoStreamInfoList[i].streamID);
				}
			}
			cancelConnectLive(zegoPullInfo.connLiveRoomId, cancleConnectListener);
		} else {
			for (int i = 0; i < hasJoinedUsers.size(); i++) {
				final String userId = hasJoinedUsers.get(i);
				// userId is captured per iteration because the callback runs later, when
				// hasJoinedUsers may already have changed.
				mZegoLiveRoom.endJoinLive(hasJoinedUsers.get(i), new IZegoEndJoinLiveCallback() {
					@Override
					public void onEndJoinLive(int errorCode, String roomID) {
						AppLog.logInfo("[endJoinLive######onEndJoinLive#####]" + errorCode + "####" + roomID);
						if (errorCode == 0) {
							AppLog.logError("onEndJoinLive");
							if (zegoQueue.peek() != null) {
								ZegoStreamPullInfo zegoStreamPullInfo = zegoQueue.getFirst();
								if (userId.equals(zegoStreamPullInfo.userID)) {
									zegoQueue.remove(zegoStreamPullInfo);
									cancelConnectLive(zegoStreamPullInfo.connLiveRoomId, cancleConnectListener);

								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Starts either chronometer that is not activated; startTimer sets their base and their tick
	 * formatting.
	 */
	@Override
	protected void checkTimer() {
		if (!master_timer.isActivated()) {
			master_timer.start();
		}
		if (!tv_live_time.isActivated()) {
			tv_live_time.start();
		}
	}


	/**
	 * With liveConnectStatus 1, only the open icon is visible; any other value shows the on icon
	 * through upDataLianMaiUI. The background icon of a waiting request is hidden in both cases.
	 */
	public void initIcon() {
		if (enterLiveInfo.liveConnectStatus == 1) {
			iv_lian_mai_open_icon.setVisibility(View.VISIBLE);
			iv_lian_mai_on_icon.setVisibility(View.GONE);
			iv_lian_mai_open_icon_bg.setVisibility(View.GONE);
		} else {
			upDataLianMaiUI();
		}
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		//左右划的监听
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
			} else if (e2.getX() - e1.getX() > 100) {
				Math.abs(velocityX);
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}

	private final ArrayList<String> pickImageList = new ArrayList<>();


	/**
	 * Set by lianMaiShow and cleared once multipleWheatCreatePopupWindow has shown the request
	 * popup, so each request shows the popup once.
	 */
	private Boolean lian_mai_flag_boolean;

	/**
	 * Arms the popup flag, clears the head MD5 left from an earlier requester, and asks
	 * getConnectUserInfo for the requester's data.
	 */
	private void lianMaiShow(int repeat, RoomLianMaiApplyMessage msg, boolean is) {
		this.lian_mai_flag_boolean = Boolean.TRUE;
		this.uHeadMD5 = "";
		getConnectUserInfo(repeat, msg, is);
	}

	/**
	 * Loads the VIP info of the logged-in user into MemberInfoUtil. It is skipped when there is no
	 * user id, and failures are ignored.
	 */
	private void initMemberData() {
		if (TextUtils.isEmpty(UserSession.getInstance(null).userId)) return;
		new MemberVipInfoService().enqueue(new CallBack1<MemberVipInfo>() {
			@Override
			public void onSuccess(MemberVipInfo info) {
				if (info != null) {
					MemberInfoUtil.getInstance().setMemberVipInfo(info);
				}
			}

			@Override
			public boolean onError(int code, String msg) {
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inviteSubscriptions is created before receiveInviteAnchor adds the invite subscription
		// to it.
		inviteSubscriptions = new CompositeSubscription();
		initMemberData();
		loadGift();
		setListener();
		initLiveView();
		receiveInviteAnchor();
	}

	private void initLiveView() {
		mGestureDetector = new GestureDetector(this, new GestureListener());
		// Forwards every touch to the gesture detector and returns false, so the touch is not
		// consumed here.
		liveView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
	}

	/**
	 * Listens on rxBus for InviteAnchorInfo objects and starts a connect request for each one. The
	 * bus is published as a ConnectableObservable; the filtered and cast stream is subscribed
	 * first and connect() is called only afterwards, so events start flowing once the subscriber
	 * is in place. The subscription stays in inviteSubscriptions until onDestroy.
	 */
	private void receiveInviteAnchor() {
		ConnectableObservable<Object> observable = rxBus.toObservable().publish();
		inviteSubscriptions.add(observable.publish(new Func1<Observable<Object>, Observable<InviteAnchorInfo>>() {
			@Override
			public Observable<InviteAnchorInfo> call(Observable<Object> source) {
				return source.filter(new Func1<Object, Boolean>() {
					@Override
					public Boolean call(Object o) {
						return o instanceof InviteAnchorInfo;
					}
				}).map(new Func1<Object, InviteAnchorInfo>() {
					@Override
					public InviteAnchorInfo call(Object o) {
						return (InviteAnchorInfo) o;
					}
				});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<InviteAnchorInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(InviteAnchorInfo inviteAnchorInfo) {
						userConnectLiveRequest(inviteAnchorInfo);
					}
				}));
		observable.connect();
	}

	private Boolean isLianMai = Boolean.FALSE;


	/**
	 * Fills the contribution list of the finish panel. A null or empty list shows the empty view
	 * instead. Otherwise the rows are rebuilt from scratch, each 56dp high, with name, thumbnail
	 * head, ledou count and a follow button. Only the first three rows get a rank image; rows 4
	 * and later keep the layout's default.
	 */
	private void addRankLayout(List<LiveResult.Rank> rankList) {
		LinearLayout llCostRank = findView(R.id.ll_cost_rank);
		LinearLayout empty = findView(R.id.ll_empty_view);
		if (rankList == null || rankList.isEmpty()) {
			llCostRank.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			return;
		} else {
			empty.setVisibility(View.GONE);
			llCostRank.setVisibility(View.VISIBLE);
		}
		llCostRank.removeAllViews();
		int count = 1;
		for (LiveResult.Rank item : rankList) {
			View itemView = LayoutInflater.from(this).inflate(R.layout.item_layout_live_stop_rank, null);

			llCostRank.addView(itemView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(this, 56.0F)));
			TextView textName = itemView.findViewById(R.id.text_name);
			textName.setText(item.userName);
			ImageView imgHead = itemView.findViewById(R.id.img_head);
			String headUrl = ImageUrlUtil.thumbnail(item.userHeadPortraitMD5);
			BraberioImage.Companion.loadImage(imgHead,
					headUrl,
					R.drawable.social_default_image,
					R.drawable.social_default_image, true);
			TextView textCost = itemView.findViewById(R.id.text_cost);
			textCost.setText(item.ledou);
			TextView textFollow = itemView.findViewById(R.id.text_follow);
			// Follow is disabled for users already followed. A tap disables the button and shows
			// the followed text before actionUser runs, so a second tap cannot repeat the request.
			textFollow.setEnabled(!item.hasFollow());
			if (item.hasFollow()) {
				textFollow.setText(R.string.already_focused);
			} else {
				textFollow.setText(R.string.focus);
			}
			textFollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					textFollow.setText(R.string.already_focused);
					actionUser("", item.fromUid);
				}
			});
			ImageView imgRank = itemView.findViewById(R.id.img_rank);
			switch (count) {
				case 1:
					imgRank.setImageResource(R.drawable.icon_live_end_rank_1);
					break;
				case 2:
					imgRank.setImageResource(R.drawable.icon_live_end_rank_2);
					break;
				case 3:
					imgRank.setImageResource(R.drawable.icon_live_end_rank_3);
					break;
			}
			count++;
		}
	}


	private void loadGift() {
	}

	/**
	 * Wires the buttons, the guard rank list and the beauty button; the beauty button opens a new
	 * BeautyPanel on every tap.
	 */
	private void setListener() {
		share_btn.setOnClickListener(buttonClickListener);
		close_btn.setOnClickListener(buttonClickListener);
		switchBtn.setOnClickListener(buttonClickListener);
		switchBtn.setOnClickListener(buttonClickListener);
		pk_btn.setOnClickListener(buttonClickListener);
		findViewById(R.id.tv_live_guard_rank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebList();
			}
		});

		findViewById(R.id.btn_live_beauty).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BeautyPanel manager = new BeautyPanel(LiveActivity2.this);
				manager.show(null);
			}
		});

		master_head.setOnClickListener(buttonClickListener);
	}

	/**
	 * Request code for the image picker; onActivityResult uploads the returned image as the cover.
	 */
	public static final int RESULT_FOR_PICK_IMAGE = 101;

	/**
	 * isLianMai blocks a second toggle while one is in flight. It is reset once the server answers,
	 * whatever the result, or on error.
	 */
	protected void setLiveConnectStatus(final int connectStatus, final View layout, final TextView tv_content) {
		if (isLianMai) {
			getMiuiToast("正在切换中...");
			return;
		}
		// Set before the request is sent, so a second tap during the call is turned away.
		isLianMai = Boolean.TRUE;
		RetrofitService.Companion.getInstance()
				.getLiveAPI()
				.setLiveConnectStatus(new SetLiveConnectStatusRequest(connectStatus))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<LiverHandleConnectInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						isLianMai = Boolean.FALSE;
					}

					@Override
					public void onNext(LiverHandleConnectInfo info) {
						// Only a result of 0 changes the stored status and the icons: 1 shows the
						// open icon and 0 the on icon. The toast uses the layout and text view
						// passed in by the popup that asked.
						if (info.result == 0) {
							enterLiveInfo.liveConnectStatus = connectStatus;

							if (connectStatus == 1) {
								iv_lian_mai_open_icon.setVisibility(View.VISIBLE);
								iv_lian_mai_on_icon.setVisibility(View.GONE);
								iv_lian_mai_open_icon_bg.setVisibility(View.GONE);
								tv_content.setText("已开启连麦申请");
								ToastPopup.makeWithView(LiveActivity2.this, layout, false, 1).show();
							} else if (connectStatus == 0) {
								upDataLianMaiUI();
								tv_content.setText("已关闭连麦申请");
								ToastPopup.makeWithView(LiveActivity2.this, layout, false, 1).show();
							}
						}
						// Reset whatever the result, so a failed switch can be tried again.
						isLianMai = Boolean.FALSE;
					}
				});
	}

	/**
	 * Same pattern as setLiveConnectStatus, for the PK switch: PKSwitching blocks a second toggle
	 * until onNext, onCompleted or onError resets it. A result of 0 stores the new status in
	 * enterLiveInfo and shows an open or closed notice; a null result is treated as a failure.
	 */
	protected void setLivePKStatus(final int status, final View layout, final TextView tv_content) {
		if (PKSwitching) {
			getMiuiToast("正在切换中...");
			return;
		}
		PKSwitching = true;
		RetrofitService.Companion.getInstance()
				.getLiveAPI()
				.setPkStatus(new SetLiveConnectStatusRequest(status))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResponse>() {
					@Override
					public void onCompleted() {
						PKSwitching = false;
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						PKSwitching = false;
					}

					@Override
					public void onNext(BaseResponse response) {
						if (response.getResult() != null && response.getResult() == 0) {
							enterLiveInfo.setLivePkStatus(status);
							if (status == 1) {
								tv_content.setText("已开启PK");
								ToastPopup.makeWithView(LiveActivity2.this, layout, false, 1).show();
							} else if (status == 0) {
								tv_content.setText("已关闭PK");
								ToastPopup.makeWithView(LiveActivity2.this, layout, false, 1).show();
							}
						}
						PKSwitching = false;
					}
				});
	}

	/**
	 * Logs into the ZEGO room and installs the publisher, room and player callbacks. Publishing
	 * starts only from onLoginCompletion with error code 0, using the stream id from
	 * enterLiveInfo; any other code goes to handleAnchorLoginRoomFail. Every login, publish and
	 * play state is reported to ZegoReporter.
	 */
	@Override
	protected void doBusiness() {
		ZegoApiManager.getInstance().initUserInfo();
		zRoomId = enterLiveInfo.zegoLiveId;
		AppLog.logError(UserSession.getInstance().userId);
		mZegoLiveRoom.loginRoom(zRoomId, "", 1, new IZegoLoginCompletionCallback() {

			@Override
			public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
				if (errorCode == 0) {

					pushInAnchor(enterLiveInfo.zegoLiveStreamId, true);
				} else {
					handleAnchorLoginRoomFail(errorCode);
				}

				ZegoReporter.INSTANCE.reportLoginRoom(errorCode);


			}
		});

		mZegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {

			@Override
			public void onCaptureVideoFirstFrame() {

			}

			@Override
			public void onCaptureVideoSizeChangedTo(int width, int height) {

			}

			@Override
			public void onCaptureAudioFirstFrame() {

			}

			@Override
			public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {
				// State 0 is handled as success. Any other state tears the push down through
				// stopPushInAnchor, which also finishes the live when the stream is the anchor's
				// own.
				if (stateCode == 0) {
					handlePublishSucc(streamID, info);
				} else {
					stopPushInAnchor(stateCode, streamID);
				}
				ZegoReporter.INSTANCE.reportPublishState(stateCode);
			}


			// A fan's join request from the SDK. The seq, user and room are kept for the later
			// respondJoinLiveReq, and a RoomLianMaiApplyMessage without PK data is built, so that
			// fan requests take the same handleJoinLiveRequest path as anchor requests, with
			// isAnchor2Anchor false.
			@Override
			public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
				mSeq = seq;
				mFromUserID = fromUserID;
				mFromUserName = fromUserName;
				mRoomID = roomID;
				RoomLianMaiApplyMessage msg = new RoomLianMaiApplyMessage();
				msg.userID = fromUserID;
				msg.setUserName(mFromUserName);
				msg.roomID = mRoomID;
				msg.isPk = 0;
				msg.pkId = "";
				handleJoinLiveRequest(seq, msg, false);
			}

			@Override
			public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality zegoPublishStreamQuality) {
				handlePublishQualityUpdate(streamID, zegoPublishStreamQuality.quality, zegoPublishStreamQuality.vnetFps, zegoPublishStreamQuality.vkbps);
				ViewLive streamView = getViewLiveByStreamID(streamID);
				// A stream view stays hidden until its quality passes onUiVisiableWithQuality;
				// then it is shown.
				if (streamView != null && streamView.getVisibility() != View.VISIBLE && onUiVisiableWithQuality(zegoPublishStreamQuality)) {
					streamView.setVisibility(View.VISIBLE);
				}

			}
		});
		mZegoLiveRoom.setZegoRoomCallback(new IZegoRoomCallback() {

			@Override
			public void onTempBroken(int errorCode, String roomID) {
				DebugLog.logLive(":zego onTempBroken, roomID:" + roomID + ", errorCode:" + errorCode);

				onLiveLog(":zego onTempBroken, roomID:" + roomID + ", errorCode:" + errorCode);
			}

			// Type 2001 is handled as added streams and 2002 as deleted ones, as the log lines
			// show. Added streams are recorded in streamIdList and played in small views; then
			// popups close and, when LIAN_MAI_FLAG is 0 or 1, the success event fires once for the
			// whole batch.
			@Override
			public void onStreamUpdated(final int type, final ZegoStreamInfo[] streamList,
			                            final String roomID) {
				if (streamList != null && streamList.length > 0) {
					switch (type) {
						case 2001:
							for (int i = 0; i < streamList.length; i++) {
								DebugLog.logLive(streamList[i].userName + ": added stream(" + streamList[i].streamID + ")");
								ZegoStreamInfo one = streamList[i];
								streamIdList.add(one.streamID);
								playInAnchor(false, one.streamID, one.userID, one.userName, true, "", false);
							}
							closePopupWindow();
							if (LIAN_MAI_FLAG == 0 || LIAN_MAI_FLAG == 1) {
								liveLianMaiCancelEvent("连麦成功");
							}
							break;
						case 2002:
							for (int i = 0; i < streamList.length; i++) {
								DebugLog.logLive(streamList[i].userName + ": deleted stream(" + streamList[i].streamID + ")");
								stopPlayInAnchor(streamList[i].userID, streamList[i].streamID);
							}
							// Only LIAN_MAI_FLAG 0 shows the end notice for deleted streams.
							if (LIAN_MAI_FLAG == 0) {
								getMiuiToast("连麦结束");
							}
							break;
					}
				}

			}

			@Override
			public void onDisconnect(int errorCode, String roomID) {
				DebugLog.logLive("ZEGO onDisconnect roomID = [" + roomID + "]," + "errorCode = " + errorCode);

				onLiveLog("ZEGO onDisconnect roomID = [" + roomID + "]," + "errorCode = " + errorCode);
				LiveDialogs.INSTANCE.onDisconnect(LiveActivity2.this);
				handleDisconnect(errorCode, roomID);

				// A started live goes to the finish panel through logoutChatRoom, and the continue
				// button is hidden because the room connection is gone; a live that never started
				// exits at once.
				if (isStartLive && liveView != null) {
					logoutChatRoom();
					if (liveFinishLayout.getVisibility() == View.VISIBLE) {
						submit.setVisibility(View.GONE);

					}
				} else {
					exitChatRoom();
				}
			}

			@Override
			public void onReconnect(int errorCode, String roomID) {
				DebugLog.logLive(":zego onReconnect, roomID:" + roomID + ", errorCode:" + errorCode);
				onLiveLog(":zego onReconnect, roomID:" + roomID + ", errorCode:" + errorCode);
			}


			@Override
			public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID) {
			}


			@Override
			public void onRecvCustomCommand(String userId, String userName,
			                                String content, String roomID) {
			}


			@Override
			public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
			}

			@Override
			public void onKickOut(int errorCode, String roomID, String customReason) {

			}

		});
		mZegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {

			@Override
			public void onPlayStateUpdate(int stateCode, String streamID) {

				if (stateCode == 0) {
					handlePlaySucc(streamID);
				} else {
					// A failed play during a PK marks the small view with a connect error and
					// keeps it on screen. Outside a PK, the view's stream is stopped, which also
					// removes its user from hasJoinedUsers and from the head of the queue when the
					// head belongs to that user.
					String pkId = enterLiveInfo.getPkId();
					if (!TextUtils.isEmpty(pkId)) {
						ViewLive sView = getSmallViewLive(mListViewLive);
						sView.showPKConnectError();
					} else {
						ViewLive viewLive = getViewLiveByStreamID(streamID);
						if (viewLive != null && viewLive.getUserId() != null && !TextUtils.isEmpty(viewLive.getUserId())) {
							stopPlayInAnchor(viewLive.getUserId(), streamID);
						}
					}
				}
				ZegoReporter.INSTANCE.reportPlayState(stateCode);
			}

			@Override
			public void onPlayQualityUpdate(String arg0, ZegoPlayStreamQuality arg1) {

			}

			@Override
			public void onRecvEndJoinLiveCommand(String roomID, String fromUserID, String fromUserName) {
			}

			@Override
			public void onInviteJoinLiveRequest(int arg0, String arg1, String arg2, String arg3) {

			}

			@Override
			public void onVideoSizeChangedTo(String streamID, int width, int height) {
				handleVideoSizeChanged(streamID, width, height);
			}
		});

	}

	/**
	 * Toggles publishing: a running push stops with state 1; otherwise the current publish id is
	 * pushed using the front camera.
	 */
	@Override
	protected void doPublish() {
		if (mIsPublishing) {
			stopPushInAnchor(1, mPublishStreamID);
		} else {
			pushInAnchor(mPublishStreamID, true);
		}
	}

	/**
	 * Publishes the anchor's stream unless the id is empty or already shown. When no ViewLive is
	 * free, the one returned by getViewLiveNoLive is emptied first by stopping its play or push.
	 * The title is built from the session name, and mPublishStreamID is stored before
	 * publishStream so that later stop calls use the same id.
	 */
	private void pushInAnchor(String publishStreamID, boolean isFront) {
		if (TextUtils.isEmpty(publishStreamID)) {
			return;
		}
		if (isStreamExisted(publishStreamID)) {
			return;
		}
		if (getFreeViewLive() == null) {
			ViewLive viewLiveNoLive = getViewLiveNoLive();
			if (viewLiveNoLive == null) {
				return;
			}
			if (!viewLiveNoLive.isFree() && viewLiveNoLive.isPlayView()) {
				stopPlayInAnchor(viewLiveNoLive.getUserId(), viewLiveNoLive.getStreamID());
			} else if (!viewLiveNoLive.isFree() && viewLiveNoLive.isPublishView()) {
				stopPushInAnchor(1, viewLiveNoLive.getStreamID());
			}
			stopPushInAnchor(1, viewLiveNoLive.getStreamID());
		}
		mPublishTitle = UserSession.getInstance().name + " is coming";
		this.mPublishStreamID = publishStreamID;
		publishStream(publishStreamID, UserSession.getInstance().userId, UserSession.getInstance().name, isFront);
	}

	/**
	 * Plays a stream as a non-PK connection, passing isPk 0.
	 */
	private void playInAnchor(boolean isBigView, String streamID, String userID, String userName, boolean isAnchor2Anchor, String pullAddress, boolean usePullAddress) {
		playInAnchor(isBigView, streamID, userID, userName, isAnchor2Anchor, pullAddress, usePullAddress, 0);
	}

	/**
	 * Applies the same empty-id, duplicate and view-freeing checks as pushInAnchor, then calls
	 * startPlay, passing through the pull address, its flag and isPk.
	 */
	private void playInAnchor(boolean isBigView, String streamID, String userID, String userName, boolean isAnchor2Anchor, String pullAddress, boolean usePullAddress, int isPk) {
		if (TextUtils.isEmpty(streamID)) {
			return;
		}
		if (isStreamExisted(streamID)) {
			return;
		}
		if (getFreeViewLive() == null) {
			ViewLive viewLiveNoLive = getViewLiveNoLive();
			if (viewLiveNoLive == null) {
				return;
			}
			if (!viewLiveNoLive.isFree() && viewLiveNoLive.isPlayView()) {
				stopPlayInAnchor(viewLiveNoLive.getUserId(), viewLiveNoLive.getStreamID());
			} else if (!viewLiveNoLive.isFree() && viewLiveNoLive.isPublishView()) {
				stopPushInAnchor(1, viewLiveNoLive.getStreamID());
			}
		}
		startPlay(isBigView, streamID, userID, userName, isAnchor2Anchor, pullAddress, usePullAddress, isPk);
	}

	/**
	 * Central teardown for a played stream: removes the user from hasJoinedUsers, stops play, and
	 * drops the head of zegoQueue when it belongs to that user. If the stream id equals the
	 * anchor's own ZEGO stream id, the live is finished through onChatRoomDestroyedFinishLive.
	 */
	private void stopPlayInAnchor(String userId, String streamID) {
		if (hasJoinedUsers != null && hasJoinedUsers.size() > 0) {
			hasJoinedUsers.remove(userId);
		}
		stopPlay(streamID);
		if (streamID.equals(enterLiveInfo.getZegoLiveStreamId())) {
			onChatRoomDestroyedFinishLive();
		}
		// Only the head of the queue is compared; an entry for the same user further back stays in
		// the queue.
		if (!zegoQueue.isEmpty() && zegoQueue.getFirst().userID.equals(userId)) {
			zegoQueue.removeFirst();
		}
	}

	/**
	 * Stops preview and publishing and detaches the preview view; it does nothing for a null or
	 * empty id. The queue head is dropped when it has the same stream id, and stopping the
	 * anchor's own stream finishes the live.
	 */
	private void stopPushInAnchor(int stateCode, String streamID) {
		if (streamID != null && !TextUtils.isEmpty(streamID)) {
			handlePublishStop(stateCode, streamID);
			AppLog.logError(": stop publishing(" + streamID + ")");
			mZegoLiveRoom.stopPreview();
			mZegoLiveRoom.stopPublishing();
			mZegoLiveRoom.setPreviewView(null);
			if (!zegoQueue.isEmpty() && zegoQueue.getFirst().streamID.equals(streamID)) {
				zegoQueue.removeFirst();
			}
			if (streamID.equals(enterLiveInfo.getZegoLiveStreamId())) {
				onChatRoomDestroyedFinishLive();
			}
		}
	}

	/**
	 * Shows a new request. The request icon widens, the requester's name is added to
	 * fromUserNameList and shown tinted with an anchor or fan tag, and a 30-tick countdown
	 * replaces any running one. The name list holds at least this name afterwards, so lianMaiShow
	 * runs every time.
	 */
	@Override
	protected void liveEventText(int repeat, RoomLianMaiApplyMessage msg, boolean isAnchor2Anchor) {
		AnimatorSet animatorSet = builderAnimatorSet();
		animatorSet.start();

		String content = msg.getUserName() + "申请连麦";
		if (isAnchor2Anchor) {
			content = "【主播】" + content;
		} else {
			content = "【粉丝】" + content;
		}
		fromUserNameList.add(msg.getUserName());
		iv_lian_mai_open_icon_bg.setVisibility(View.VISIBLE);
		iv_lian_mai_open_icon.setVisibility(View.GONE);
		iv_lian_mai_on_icon.setVisibility(View.GONE);

		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_3FFFD9));
		SpannableString spanText = new SpannableString(content);
		spanText.setSpan(foregroundColorSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mt_lian_mai_wait_name.setText(spanText);
		reloadGetSecurity();
		// interval emits 0, 1, 2 … one second apart, and take(30) ends the sequence after 29. At
		// tick 29, about 30 seconds in, the waiting names are cleared and the icon is reset.
		// countdownValue keeps the latest tick for the popup.
		codeCountDownSub = Observable.interval(1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.take(30)
				.subscribe(new Subscriber<Long>() {
					@Override
					public void onCompleted() {
						reloadGetSecurity();
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						reloadGetSecurity();
					}

					@Override
					public void onNext(Long aLong) {
						countdownValue = aLong;
						if (aLong == 29) {
							fromUserNameList.clear();
							createIcon();
							reloadGetSecurity();
						}
					}
				});
		if (fromUserNameList.size() > 0) {
			lianMaiShow(repeat, msg, isAnchor2Anchor);
		}
	}

	/**
	 * Grows the icon to one and a half times its resting width over one second; 80 px, for
	 * example, becomes 80 + 80 / 2 = 120 px with integer division. It also replaces wrapper, which
	 * endAnimatorSet reuses.
	 */
	private AnimatorSet builderAnimatorSet() {
		AnimatorSet animatorSet = new AnimatorSet();
		wrapper = new ViewWrapper(rl_iv_lian_mai_icon);
		animatorSet.playSequentially(ObjectAnimator.ofInt(wrapper, "width", rlLianMaiWidth + rlLianMaiWidth / 2).setDuration(1000));
		return animatorSet;
	}

	/**
	 * Animates the same wrapper back to rlLianMaiWidth over one second.
	 */
	private AnimatorSet endAnimatorSet() {
		ArrayList<Animator> animators = new ArrayList<>();
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator widthAnimator = ObjectAnimator.ofInt(wrapper, "width", rlLianMaiWidth).setDuration(1000);
		animators.add(widthAnimator);
		animatorSet.playSequentially(widthAnimator);
		return animatorSet;
	}

	/**
	 * Slides the finish panel right by one screen width in 500 ms and hides it when done; the
	 * continue button uses it. translationX stays at the screen width afterwards.
	 */
	private AnimatorSet builderAnimatorSetByLayout() {
		List<Animator> animators = new ArrayList<>();
		int screenWidth = ScreenUtils.getScreenWidth();
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(liveFinishLayout, "translationX", 0f, screenWidth);
		translationAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		translationAnimator.setDuration(500);
		animators.add(translationAnimator);
		animatorSet.playSequentially(translationAnimator);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				liveFinishLayout.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		return animatorSet;
	}

	/**
	 * Shows the finish panel. A zero-length animation from 0 to 0 sets translationX back to 0
	 * after the slide-out of builderAnimatorSetByLayout, and onAnimationStart makes the panel
	 * visible and logs the view event.
	 */
	private AnimatorSet builderAnimatorSetByLayoutR() {
		ScreenUtils.getScreenWidth();
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(liveFinishLayout, "translationX", 0f, 0f);
		translationAnimator.setDuration(0);
		animatorSet.playSequentially(translationAnimator);
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				liveFinishLayout.setVisibility(View.VISIBLE);
				EventTracker.EventLogger.onEvent("Shutintercept_View");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		return animatorSet;
	}


	/**
	 * A request from another anchor, arriving as an IM message. The sender is stored like a fan
	 * request, but the seq is 0 and handleJoinLiveRequest gets isAnchor2Anchor true.
	 */
	@Override
	public void liveRequestLianMaiMessage(RoomLianMaiApplyMessage msg) {
		AppLog.logError("liveRequestLianMaiMessage" + msg.toString());
		String fromUserID = msg.getUserID();
		String fromUserName = msg.getUserName();
		String roomId = msg.getRoomID();
		mFromUserID = fromUserID;
		mRoomID = roomId;
		mFromUserName = fromUserName;
		handleJoinLiveRequest(0, msg, true);
	}

	/**
	 * With repeat 2, both lists are reset to the stored requester alone, who becomes the only
	 * joined user, and beingLianMai(false) then answers the SDK join request.
	 */
	@Override
	public void liveLianMaiAgreeEvent(String newFromUserName, String fromUserID, int seq, int repeat, String connectLiveRoomId) {
		super.liveLianMaiAgreeEvent(newFromUserName, fromUserID, seq, repeat, connectLiveRoomId);
		if (repeat == 2) {
			this.newFromUserName = newFromUserName;
			hasJoinedUsers.clear();
			fromUserNameList.clear();
			hasJoinedUsers.add(mFromUserID);
			fromUserNameList.add(mFromUserName);
			beingLianMai(false);
		}
	}

	/**
	 * With repeat 2, the request popup and its countdown end and the waiting list is cleared. For
	 * a fan, the SDK request with mSeq is answered with 1, the refusal; beingLianMai answers 0 to
	 * accept.
	 */
	@Override
	public void liveLianMaiRefuseEvent(int seq, int repeat, boolean isAnchor2Anchor) {
		super.liveLianMaiRefuseEvent(seq, repeat, isAnchor2Anchor);
		if (repeat == 2) {
			if (!isAnchor2Anchor) {

				mZegoLiveRoom.respondJoinLiveReq(mSeq, 1);
			}
			lianMaiPopup.reloadGetSecurity();
			lianMaiPopup.dismiss();
			fromUserNameList.clear();
			createIcon();
			closePopupWindow();
		}
	}

	/**
	 * Besides closing the request popup for repeat 2, a visible PK progress bar makes this clear
	 * the PK timers, return the screen to the normal layout and drop the PK data.
	 */
	@Override
	public void liveLianMaiRefuseEvent(int repeat) {
		super.liveLianMaiRefuseEvent(repeat);
		if (repeat == 2) {
			lianMaiPopup.reloadGetSecurity();
			lianMaiPopup.dismiss();
			fromUserNameList.clear();
			createIcon();
			closePopupWindow();
		}
		if (pk_progress.getVisibility() == View.VISIBLE) {
			pkHelper.get_subscriptions().clear();
			setViewState2Normal();//页面修改
			clearPKInfos();
		}
	}

	/**
	 * Shows the request popup only when LIAN_MAI_FLAG is 1 and lianMaiShow has armed
	 * lian_mai_flag_boolean. The popup is built once and kept in lianMaiPopup until its takeEnd
	 * callback clears the field; later calls show the same popup again. Building it passes in the
	 * elapsed countdownValue, then resets countdownValue to 0 and cancels the 30-tick countdown of
	 * liveEventText.
	 */
	@Override
	public void multipleWheatCreatePopupWindow(int uLiveLevel, int uLevel, final boolean isAnchor2Anchor) {
		if (LIAN_MAI_FLAG == 1 && lian_mai_flag_boolean) {
			// finalUserName becomes the user name of the last ViewLive in mListViewLive whose
			// getUserId() differs from the session name; it fills the message of the confirm
			// dialog.
			String userName = "";
			if (mListViewLive.size() > 0) {
				for (int i = 0; i < mListViewLive.size(); i++) {
					ViewLive viewLive = mListViewLive.get(i);
					if (!TextUtils.equals(viewLive.getUserId(), UserSession.getInstance().name)) {
						userName = viewLive.getUserName();
					}
				}
			}
			if (lianMaiPopup == null) {
				closePopupWindow();
				LiveLianMaiPopWindow popWindow = new LiveLianMaiPopWindow(this, mFromUserID, mFromUserName, uHeadMD5,
						LiveLianMaiPopWindow.Companion.getLIAN_MAI_APPLICATION(), countdownValue);
				lianMaiPopup = popWindow;
				popWindow.setConnectLiveInfo(mConnectLiveRoomId, mSeq, mFromUserID, mFromUserName, isAnchor2Anchor);
				lianMaiPopup.takePopuWindow();
				lianMaiPopup.setTiteContent(isAnchor2Anchor);
				lianMaiPopup.setLiveLianMaiAgreeLayoutData(uLiveLevel, uLevel, isAnchor2Anchor);
				countdownValue = 0L;
				reloadGetSecurity();
				// When the popup ends by itself, the waiting list is cleared, the icon restored
				// and lianMaiPopup set to null, so the next request builds a fresh popup.
				lianMaiPopup.setOnTakeListner(new LiveLianMaiPopWindow.TakeListener() {
					@Override
					public void takeEnd(String connectLiveRoomId, int seq, String fromUserID, String fromUserName, boolean mIsAnchor2Anchor) {
						AppLog.logInfo("[lianMaiPopup#####]takeEnd");
						fromUserNameList.clear();
						createIcon();
						lianMaiPopup = null;
						closePopupWindow();
					}
				});
				final String finalUserName = userName;
				lianMaiPopup.setLeftClickListner(new LiveLianMaiPopWindow.RefuseListener() {
					@Override
					public void refuseConnect(@NotNull String connectLiveRoomId, int seq, @NotNull String fromUserID, @NotNull String fromUserName, boolean mIsAnchor2Anchor) {
						// Refusing from the popup goes through preLiverHandleConnect with isAgree
						// 0, repeat 2 and no PK.
						preLiverHandleConnect(0, connectLiveRoomId, seq, fromUserID, fromUserName, 2, mIsAnchor2Anchor, 0, "");
					}
				}).setRightBtnClickListner(new LiveLianMaiPopWindow.AgreeListener() {
					@Override
					public void agreeConnect(@NotNull final String connectLiveRoomId, final int seq, @NotNull final String fromUserID,
					                         @NotNull final String fromUserName, final boolean mIsAnchor2Anchor) {
						ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(LiveActivity2.this, R.color.C_00BFC4));
						// The tint starts at index 4, the space after the four-character lead, and
						// ends after the name. With the four-character anchor tag the name starts
						// at index 9, so a 3-character name gives a span from 4 to 3 + 8 + 1 = 12.
						// Without the tag the name starts at 5 and the end is 3 + 4 + 1 = 8.
						SpannableString title;
						if (isAnchor2Anchor) {
							title = new SpannableString("确认接受 【主播】" + fromUserName + " 连麦吗?");
							title.setSpan(foregroundColorSpan, 4, fromUserName.length() + 8 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							title = new SpannableString("确认接受 " + fromUserName + " 连麦吗?");
							title.setSpan(foregroundColorSpan, 4, fromUserName.length() + 4 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// The confirm message names finalUserName and adds the anchor tag when the
						// current queue head is an anchor-to-anchor connection. With an empty
						// queue, a new ZegoStreamPullInfo is read instead, and its isAnchor2Anchor
						// decides the tag.
						ZegoStreamPullInfo firstPullInfo = BaseZegoLiveActivity.zegoQueue.peek() != null
								? BaseZegoLiveActivity.zegoQueue.getFirst() : new ZegoStreamPullInfo();
						String queueMessage = firstPullInfo.isAnchor2Anchor
								? getString(R.string.finish_live_zego_queue, "【主播】" + finalUserName)
								: getString(R.string.finish_live_zego_queue, finalUserName);
						// The confirm dialog cannot be cancelled, so the anchor has to choose.
						// Both buttons send preLiverHandleConnect with repeat 2 and clear
						// mDialogHandleRequestPublish.
						mDialogHandleRequestPublish = new AlertDialog.Builder(LiveActivity2.this, R.style.AlertDialogHasTitle)
								.setTitle(title)
								.setMessage(queueMessage)
								.setPositiveButton("同意", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										preLiverHandleConnect(1, connectLiveRoomId, seq, fromUserID, fromUserName, 2, mIsAnchor2Anchor, 0, "");
										if (mDialogHandleRequestPublish != null) {
											mDialogHandleRequestPublish = null;
										}
									}
								})
								.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										preLiverHandleConnect(0, connectLiveRoomId, seq, fromUserID, fromUserName, 2, mIsAnchor2Anchor, 0, "");
										if (mDialogHandleRequestPublish != null) {
											mDialogHandleRequestPublish = null;
										}
									}
								})
								.create();
						mDialogHandleRequestPublish.setCancelable(false);
						mDialogHandleRequestPublish.show();
					}
				}).setContentClickListner(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (lianMaiPopup != null && lianMaiPopup.isShowing()) {
							lianMaiPopup.dismiss();
						}
					}
				}).setOutsideTouchable(true);
			}
			// Shown centred over the root layout; the flag is then cleared, so repeated calls do
			// nothing until the next lianMaiShow.
			BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, lianMaiPopup);
			lianMaiPopup.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
			lian_mai_flag_boolean = Boolean.FALSE;
		}
	}

	/**
	 * Sends the anchor's answer to the server. A non-PK answer needs a connect room id and a PK
	 * answer needs a pk id; without them nothing is sent. With result 0 and connectUserFlag 1,
	 * agreeing with a fan goes to liveLianMaiAgreeEvent (an anchor-to-anchor agree stops here) and
	 * refusing goes to liveLianMaiRefuseEvent. Any other connectUserFlag closes the popups and,
	 * for a fan, shows that the fan cancelled.
	 */
	protected void newLiverHandleConnect(final int isAgree, final String connectLiveRoomId, final int seq, final String fromUserID,
	                                     final String fromUserName, final int repeat, final boolean isAnchor2Anchor, final int isPK, final String pkId) {
		if (isPK == 0 && TextUtils.isEmpty(connectLiveRoomId)) {
			return;
		}
		if (isPK == 1 && TextUtils.isEmpty(pkId)) {
			return;
		}
		mRepeat = repeat;
		RetrofitService.Companion.getInstance()
				.getLiveAPI()
				.liverHandleConnect(new LiverHandleConnectRequest(connectLiveRoomId, isAgree, isPK, pkId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<LiverHandleConnectInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(LiverHandleConnectInfo info) {
						if (info.result == 0) {
							if (info.connectUserFlag == 1) {
								if (isAgree == 1) {
									if (isAnchor2Anchor) {
										return;
									}
									// The agree event receives mConnectLiveRoomId, not the
									// connectLiveRoomId argument.
									liveLianMaiAgreeEvent(fromUserName, fromUserID, seq, repeat, mConnectLiveRoomId);
								} else {
									liveLianMaiRefuseEvent(seq, repeat, isAnchor2Anchor);
								}
							} else {
								closePopupWindow();
								if (isAnchor2Anchor) {
									return;
								}
								liveLianMaiCancelEvent("粉丝已取消连麦");
							}
						}
					}
				});
	}

	/**
	 * Leaves the IM room and finishes the activity; any ZEGO teardown is done by the caller
	 * beforehand, as the end button in logoutChatRoom does.
	 */
	private void exitChatRoom() {
		leaveChatRoom();

		finish();
	}

	@Override
	public boolean checkBarragePrice() {
		return false;
	}

	@Override
	protected boolean isWifi() {
		return NetUtil.isWifi(this);
	}

	@Override
	public void onFromShareClose() {

	}

	/**
	 * Ends a live in two steps: the finish panel appears with the results from
	 * showFinishOrContinueView, and while publishing the anchor then chooses to end or continue.
	 * Without an active push, the streams stop, the ZEGO and IM rooms are left and the screen
	 * closes at once.
	 */
	private void logoutChatRoom() {
		mEnableLoopback = false;
		mZegoLiveRoom.enableLoopback(false);
		AnimatorSet animatorSet = builderAnimatorSetByLayoutR();
		animatorSet.start();
		showFinishOrContinueView();
		if (mIsPublishing) {
			// Ending for good, in this order: mark the live stopped, close dialogs and controls,
			// tell the room it is dismissed, report the stop with exitLive(0), which does not exit
			// by itself, stop the push and all streams, log out of ZEGO and IM, close popups, and
			// finally leave through exitChatRoom.
			RxView.clicks(cancel).subscribe(new Subscriber<Void>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
				}

				@Override
				public void onNext(Void aVoid) {
					EventTracker.EventLogger.onEvent("Commitshut_Click");
					isStartLive = false;
					setStatusBarIconColor(true);
					dismissAllDialogs();
					controlLayout.setVisibility(View.GONE);
					sendBreakRoomMsg();
					exitLive(0);
					destropPush();
					stopAllStream();
					mZegoLiveRoom.logoutRoom();
					logout();
					closePopupWindow();
					exitChatRoom();
				}
			});
			RxView.clicks(submit).subscribe(new Subscriber<Void>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
				}

				@Override
				public void onNext(Void aVoid) {
					EventTracker.EventLogger.onEvent("Continuebroadcast_Click");

					// Continue: logoutChatRoom did not stop the push, so only the panel slides
					// away and the live timer restarts.
					AnimatorSet animatorSet = builderAnimatorSetByLayout();
					animatorSet.start();
					if (tv_live_time != null) {
						tv_live_time.start();
					}
				}
			});

		} else {
			stopAllStream();
			mZegoLiveRoom.logoutRoom();
			logout();
			finish();
		}

	}


	/**
	 * The invited side refused: the waiting popup closes and both the joined and waiting lists are
	 * emptied, so createIcon restores the icon.
	 */
	@Override
	public void roomLianMaiRefuseToAnswerMessage(RoomLianMaiRefuseToAnswerMessage message) {
		super.roomLianMaiRefuseToAnswerMessage(message);
		if (inviteWaitPop != null) {
			inviteWaitPop.cancleCountDown();
			inviteWaitPop.dismiss();
		}
		hasJoinedUsers.clear();
		fromUserNameList.clear();
		createIcon();
	}

	/**
	 * The other side ended the link, so its stream is stopped first. Under LIAN_MAI_FLAG 0, a PK
	 * end or link end notice shows, chosen by whether a pk id is set. During a PK, endPk runs only
	 * while the end time is still ahead; then the connect room id is cleared and the PK timers and
	 * screen state are reset.
	 */
	@Override
	public void roomLiveLianMaiEndMessage(RoomLianMaiEndMessage message) {//结束连麦
		AppLog.logError("roomLiveLianMaiEndMessage" + message.toString());
		stopPlayInAnchor(message.userId, message.streamID);
		if (LIAN_MAI_FLAG == 0) {
			if (!TextUtils.isEmpty(enterLiveInfo.getPkId())) {
				miuiToastOfContent("PK结束");
			} else {
				miuiToastOfContent("连麦结束");
			}

		}
		if (pkEndOrRestartPop != null && pkEndOrRestartPop.isShowing()) {
			pkEndOrRestartPop.dismiss();
			pkEndOrRestartPop = null;
		}
		if (!TextUtils.isEmpty(enterLiveInfo.getPkId())) {
			if (enterLiveInfo.getPkEndTime() >= System.currentTimeMillis()) {
				endPk(false, message.userName);
			}
			mConnectLiveRoomId = "";
			pkHelper.get_subscriptions().clear();
			setViewState2Normal();
			clearPKInfos();
		}
	}

	@Override
	protected void lianmaiIconUpdate(RoomLinkEnableMessage message) {

	}

	/**
	 * Shows only the on icon; initIcon uses it for any status other than 1, and so does a
	 * successful switch to 0.
	 */
	private void upDataLianMaiUI() {
		iv_lian_mai_open_icon.setVisibility(View.GONE);
		iv_lian_mai_open_icon_bg.setVisibility(View.GONE);
		iv_lian_mai_on_icon.setVisibility(View.VISIBLE);
	}

	/**
	 * Type 1 shows the chest and its label; any other type hides both but keeps their space, since
	 * they become INVISIBLE rather than GONE.
	 */
	@Override
	public void showTreasureChest(int type) {
		if (type == 1) {
			iv_treasure_chest.setVisibility(View.VISIBLE);
			tv_treasure_chest_text.setVisibility(View.VISIBLE);
			tv_treasure_chest_text.setText("开宝箱");
		} else {
			iv_treasure_chest.setVisibility(View.INVISIBLE);
			tv_treasure_chest_text.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Finishes a live whose room was destroyed. On the UI thread, dialogs and controls go away
	 * and, when the view exists, the push is stopped and the view freed as in stopPushInAnchor,
	 * but without finishing again. exitLive(1) then reports the stop and exits once the server
	 * answers. With the view present and an empty publish id, the method returns early and
	 * exitLive is skipped.
	 */
	@Override
	public void onChatRoomDestroyedFinishLiveBy2() {
		isStartLive = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissAllDialogs();
				controlLayout.setVisibility(View.GONE);
				if (liveView != null) {
					if (mPublishStreamID == null || TextUtils.isEmpty(mPublishStreamID)) {
						return;
					}
					handlePublishStop(1, mPublishStreamID);
					mZegoLiveRoom.stopPreview();
					mZegoLiveRoom.stopPublishing();
					mZegoLiveRoom.setPreviewView(null);
					if (!zegoQueue.isEmpty()) {
						if (zegoQueue.getFirst().streamID.equals(mPublishStreamID)) {
							zegoQueue.removeFirst();
						}
					}
					liveView.setFree();
				}
				exitLive(1);
			}
		});
	}

	/**
	 * Skipped while the finish panel is visible; the end button, for example, stops the push
	 * through destropPush while the panel shows, and this check keeps that path from finishing
	 * twice. Otherwise the live is marked stopped and, on the UI thread, dialogs and controls are
	 * hidden, the audience count is filled with a zero coin count, and exitLive(1) leaves the
	 * screen after the server confirms.
	 */
	@Override
	protected void onChatRoomDestroyedFinishLive() {
		if (liveFinishLayout.getVisibility() != View.VISIBLE) {
			isStartLive = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissAllDialogs();
					controlLayout.setVisibility(View.GONE);
					if (tv_finish_live_user_count != null && enterLiveInfo != null) {
						onShowLiveNum(enterLiveInfo.getLiveNum());
						tv_finish_live_coin_count.setText("0姬金");
					}
					exitLive(1);
				}
			});
		}
	}

	private void onShowLiveNum(int liveNum) {
		tv_finish_live_user_count.setText(UserUtils.Companion.formatCount(liveNum));
	}

	/**
	 * Tells the server the live has stopped, using the ZEGO stream id, the chat room id and the
	 * live cid. With exit 0 the caller leaves by itself; any other value leaves the screen once
	 * the server answers. An error does nothing here.
	 */
	private void exitLive(final int exit) {
		DebugLog.logMile("exitLive = roomId = " + roomId + ", exit = " + exit);
		StopLiveService liveService = new StopLiveService(enterLiveInfo.getZegoLiveStreamId(), enterLiveInfo.getChatRoomId(), enterLiveInfo.getLivecid());
		liveService.enqueue(new CallBack1<StopLiveInfo>() {
			@Override
			public void onSuccess(StopLiveInfo data) {
				if (exit != 0) {
					exitChatRoom();
				}
			}

			@Override
			public boolean onError(int code, String msg) {
				return false;
			}
		});
	}

	/**
	 * Asks for the result of the live and fills the finish panel when the answer arrives.
	 */
	private void showFinishOrContinueView() {
		ApiManager.getInstance().getUserApi().reqLiveResult()
				.compose(RxTransformers.ioToMainTransformer())
				.subscribe(new NetCallbackAdapter<LiveResult>() {
					@Override
					public void doOnSuccess(@Nullable LiveResult liveResult, @Nullable String message) {
						updateFinishLiveLayout(liveResult);
					}
				});
	}

	private void updateFinishLiveLayout(LiveResult liveResult) {
		// The answer is asynchronous, so a screen that is already closing is left alone.
		if (isFinishing() || isDestroyed()) {
			return;
		}
		if (liveResult == null) return;
		onShowLiveNum(liveResult.liveNum);
		tv_finish_live_coin_count.setText(liveResult.liveCoinNum + "姬金");

		try {
			// liveDays is formatted into the days text, and its first occurrence gets the result
			// style. If indexOf finds nothing it returns -1, setSpan throws, the catch prints the
			// error, and the days text is not set.
			TextView textDays = findViewById(R.id.text_days);
			String result_duration = getString(R.string.live_result_duration_days);
			String daysFormat = String.format(result_duration, liveResult.liveDays);
			SpannableString ss = new SpannableString(daysFormat);
			int i = daysFormat.indexOf(liveResult.liveDays);
			int end = i + liveResult.liveDays.length();
			ss.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance_live_result),
					i, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			textDays.setText(ss);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The plain rate is set first, so it still shows if styling fails. The styled text
			// appends % and highlights that suffix; a rate of 85, for example, styles "85%" inside
			// the formatted sentence.
			TextView textDesc = findViewById(R.id.tv_prepare_score_desc);
			textDesc.setText(liveResult.exceedLiveUserRate);

			String suffix = liveResult.exceedLiveUserRate + "%";
			String rate = getString(R.string.live_result_rate);
			String format = String.format(rate, suffix);
			SpannableString ss = new SpannableString(format);
			int i = format.indexOf(suffix);
			int end = i + suffix.length();
			ss.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance_live_result),
					i, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			textDesc.setText(ss);
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<LiveResult.Rank> rankList = liveResult.liveContributionList;
		addRankLayout(rankList);
		// The background uses the cover MD5, falling back to the head picture MD5 when the cover
		// is empty, and is fetched at screen size.
		ImageView imageFinish = findView(R.id.image_finish_live_bg);
		String coverMD5 = enterLiveInfo.getCoverPicMD5();
		String url = ImageUrlUtil.fixedSize(TextUtils.isEmpty(coverMD5) ?
						enterLiveInfo.getHeadPicIdMD5() : coverMD5,
				ScreenUtils.getScreenWidth(),
				ScreenUtils.getScreenHeight());
		BraberioImage.Companion.loadImage(imageFinish, url, 0, 0, true);
	}

	/**
	 * Shows a warning dialog with default text and title where the message leaves them empty;
	 * errors are caught and printed.
	 */
	@Override
	protected void onShowLiveNotifyDialog(RoomHostNotifyMessage hostNotifyMessage) {
		super.onShowLiveNotifyDialog(hostNotifyMessage);
		try {
			DebugLog.logMile("onShowLiveNotifyDialog msg = " + hostNotifyMessage);
			String notifyContent = hostNotifyMessage.getLiveNotify();
			String defaultContent = "您的直播涉及违规内容，请及时纠正，否则该直播将被关闭!";
			String liveNotify = TextUtils.isEmpty(notifyContent) ? defaultContent : notifyContent;
			String title = hostNotifyMessage.getDialogTitle();
			String dialogTitle = TextUtils.isEmpty(title) ? "违规警告" : title;
			LiveDialogs.INSTANCE.showNotifyDialog(LiveActivity2.this, liveNotify, dialogTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Sends a RoomDismissMessage to the room in the background; in this class only the end button
	 * calls it.
	 */
	public void sendBreakRoomMsg() {
		sendMsgInBackground(obtainMessage(new RoomDismissMessage()));
	}


	/**
	 * Stops the anchor's push with state 1 and frees the main view; stopPushInAnchor finishes the
	 * live when mPublishStreamID is the live's own stream. onDestroy also runs it.
	 */
	public void destropPush() {
		if (liveView != null) {
			stopPushInAnchor(1, mPublishStreamID);
			liveView.setFree();
		}
	}

	/**
	 * Starts publishing through doPublish; isStartLive becomes true only when doPublish returns
	 * without throwing.
	 */
	public void startLive() {
		if (disconnected) {
			return;
		}
		try {
			doPublish();
			isStartLive = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the timer held in codeCountDownSub and clears the field; with nothing running it
	 * does nothing.
	 */
	public void reloadGetSecurity() {
		if (this.codeCountDownSub != null) {
			this.codeCountDownSub.unsubscribe();
			this.codeCountDownSub = null;
		}
	}

	/**
	 * Does the same for countDownSub, the cooldown timer of showLianmaiAlert.
	 */
	private void cancleCountDown() {
		if (this.countDownSub != null) {
			this.countDownSub.unsubscribe();
			this.countDownSub = null;
		}
	}

	/**
	 * Fills the share info from enterLiveInfo and shows the share popup over live_layout. Success
	 * and cancel show short toasts; errors show nothing.
	 */
	protected void shareLive() {
		EventTracker.EventLogger.onEvent("Broadcastshare_Click");
		ShareUtil.getInstance().init(LiveActivity2.this);
		ShareUtil.ShareMessageInfo shareInfo = new ShareUtil.ShareMessageInfo();
		shareInfo.shareTitle = (enterLiveInfo.getShareTitle());
		shareInfo.shareContent = (enterLiveInfo.getShareContent());//分享的内容
		shareInfo.url = (enterLiveInfo.getShareUrl());
		shareInfo.picUrl = (enterLiveInfo.getSharePicUrl());

		ShareUtil.getInstance().showSharePopup(this, findView(R.id.live_layout), shareInfo, new ShareUtil.ShareCallback() {
			@Override
			public void onSucess() {
				DialogUtils.showShortToast(LiveActivity2.this.getApplicationContext(), LiveActivity2.this.getApplicationContext().getResources().getString(R.string.share_succeeded));
			}

			@Override
			public void onError(Throwable error) {
			}

			@Override
			public void onCancel() {
				DialogUtils.showShortToast(LiveActivity2.this.getApplicationContext(), LiveActivity2.this.getApplicationContext().getResources().getString(R.string.share_cancel));
			}
		});
	}

	/**
	 * Results go to the share SDK first, inside a try, so a failure there does not stop the image
	 * handling. A picked image replaces pickImageList and is uploaded for each view that belongs
	 * to the current user; without data or with an empty imageUrl, nothing happens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (ShareUtil.getInstance().getShareApi() != null) {
				ShareUtil.getInstance().getShareApi().onActivityResult(requestCode, resultCode, data);
			}
			AppLog.logError("requestCode " + requestCode + " resultCode " + resultCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (requestCode == RESULT_FOR_PICK_IMAGE) {
			if (data == null) {
				return;
			}
			String imageUrl = data.getStringExtra("imageUrl");
			if (!TextUtils.isEmpty(imageUrl)) {
				AppLog.logInfo(imageUrl);
				pickImageList.clear();
				pickImageList.add(imageUrl);
				if (!mListViewLive.isEmpty()) {
					for (int i = 0; i < mListViewLive.size(); i++) {
						if (TextUtils.equals(mListViewLive.get(i).getUserId(), UserSession.getInstance().userId)) {
							setLiveUserCoverPicMD5(mListViewLive.get(i));
						}
					}
				}
			}
		}
	}

	/**
	 * super runs first. Then an open web list is only closed; otherwise the being popup and the
	 * user popup close, and a started live ends through the finish panel while any other screen
	 * exits.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (webList != null && webList.isShowing()) {
			webList.dismiss();
			return;
		}
		if (beingPopup != null) {
			beingPopup.dismiss();
		}
		cancleUserPop();
		if (isStartLive) {
			logoutChatRoom();
		} else {
			exitChatRoom();
		}
	}

	/**
	 * Uploads the picked image; the first returned path is used as the cover MD5 and sent to the
	 * server by liveBackground. The failure callback does nothing.
	 */
	public void setLiveUserCoverPicMD5(final ViewLive busyViewLive) {
		ImageUploadHelper.getInstance().uploadPicsRx(this, pickImageList, uploadFilePath -> {
			final String coverPicMD5 = uploadFilePath.get(0);
			liveBackground(coverPicMD5, busyViewLive);
		}, () -> {
		});
	}

	/**
	 * Saves the new cover on the server and, on result 0, updates the given view: a big view and a
	 * plain small view use the cover MD5, and an anchor-to-anchor small view uses the link cover
	 * MD5. The view is redrawn only when the server's cover differs from the value it is compared
	 * with. A non-zero result shows the reason, if there is one, and stops.
	 */
	public void liveBackground(final String coverPicMD5, final ViewLive busyViewLive) {
		RetrofitService.Companion.getInstance()
				.getLiveAPI()
				.setLiveUserCoverPicMD5(new SetLiveUserCoverPicMD5Request(coverPicMD5))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<SetLiveUserCoverPicMD5Info>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(SetLiveUserCoverPicMD5Info info) {
						if (info.getResult() != 0) {
							if (!TextUtils.isEmpty(info.getReason())) {
								DialogUtils.showShortToast(LiveActivity2.this, info.getReason());
							}
							return;
						}
						if (busyViewLive.ismIsBigView()) {
							if (!TextUtils.equals(info.getCoverPicMD5(), coverPicMD5)) {
								busyViewLive.setCoverPicMD5(coverPicMD5);
								busyViewLive.setLiveBigLiveView();
								busyViewLive.setLiveSmallLiveView();
							}
						} else if (busyViewLive.ismIsAnchor2Anchor()) {
							if (!TextUtils.equals(info.getCoverPicMD5(), busyViewLive.getLianMaiCoverPicMD5())) {
								busyViewLive.setLianMaiCoverPicMD5(coverPicMD5);
								busyViewLive.setLiveBigLiveView();
								busyViewLive.setLiveSmallLiveView();
							}
						} else {
							if (!TextUtils.equals(info.getCoverPicMD5(), busyViewLive.getCoverPicMD5())) {
								busyViewLive.setCoverPicMD5(coverPicMD5);
								busyViewLive.setLiveBigLiveView();
								busyViewLive.setLiveSmallLiveView();
							}
						}

						DialogUtils.showShortToast(LiveActivity2.this, "喵 背景已更换~");
					}
				});
	}

	/**
	 * A fan link without PK.
	 */
	private void beingLianMai(boolean isAnchor2Anchor) {
		beingLianMai(isAnchor2Anchor, 0);
	}

	/**
	 * After a PK result, the end-or-restart popup opens, but only while the main view reports
	 * PK_OPEN.
	 */
	@Override
	protected void afterPKResult() {
		if (liveView.getIsPk() != PK_OPEN) {
			return;
		}
		initEndOrRestartPop();
	}

	/**
	 * Popup for a running PK, with both anchors' names and heads; the host's head is passed as MD5
	 * and id joined by a comma. It is not rebuilt while one is showing, and outside touches are
	 * off. The leave button asks to concede while the PK end time is still ahead; after that time
	 * it cancels the connect room directly with isPK 0.
	 */
	private void initPkingPop() {
		if (pkingPop == null || !pkingPop.isShowing()) {
			closePopupWindow();
			String headPicIdMD5 = enterLiveInfo.getHeadPicIdMD5();
			String headPicId = enterLiveInfo.getHeadPicId();
			String hostHeadUrls = headPicIdMD5 + "," + headPicId;
			EndOrRestartPopInfo hostPopInfo = new EndOrRestartPopInfo(enterLiveInfo.getLiveUserId(),
					enterLiveInfo.getLiveUserName(), hostHeadUrls);
			final ViewLive smallView = getSmallViewLive(mListViewLive);
			EndOrRestartPopInfo guestPopInfo = new EndOrRestartPopInfo(smallView.getUserId(),
					smallView.getUserName(), smallView.getmAudienceHeadMD5());
			pkingPop = new EndOrRestartPKPopWindow(this, hostPopInfo, guestPopInfo, EndOrRestartPKPopWindow.Companion.getPKING());
			pkingPop.setCantDismiss(true);
			pkingPop.setLeftClickListner(new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					pkingPop.cancelCountDown();
					pkingPop.dismiss();
					if (enterLiveInfo.getPkEndTime() > System.currentTimeMillis()) {
						prepareCloseLianMai(smallView.getStreamID(),
								smallView.getUserId(),
								smallView.getUserName(),
								true);
					} else {
						cancelConnectLive(mConnectLiveRoomId, "", enterLiveInfo.getPkId(), 0, null);
					}

				}
			}).setRightClickListner(new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					pkingPop.dismiss();
				}
			}).setOutsideTouchable(false);
			BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, pkingPop);
			pkingPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Popup after a PK result with three ways out: the left button cancels the connect room
	 * passing 1 as isPK, the cancel button passes 0, and the right button asks for a rematch. The
	 * rematch fetches the opponent from the PK user list and sends a new PK request only when
	 * exactly one entry comes back.
	 */
	private void initEndOrRestartPop() {
		if (pkEndOrRestartPop == null || !pkEndOrRestartPop.isShowing()) {
			closePopupWindow();
			String headPicIdMD5 = enterLiveInfo.getHeadPicIdMD5();
			String headPicId = enterLiveInfo.getHeadPicId();
			String hostHeadUrls = headPicIdMD5 + "," + headPicId;
			EndOrRestartPopInfo leftPopInfo = new EndOrRestartPopInfo(enterLiveInfo.getLiveUserId(),
					enterLiveInfo.getLiveUserName(), hostHeadUrls);
			ViewLive smallView = getSmallViewLive(mListViewLive);
			final EndOrRestartPopInfo rightPopInfo = new EndOrRestartPopInfo(smallView.getUserId(),
					smallView.getUserName(), smallView.getmAudienceHeadMD5());
			pkEndOrRestartPop = new EndOrRestartPKPopWindow(this, leftPopInfo, rightPopInfo);
			pkEndOrRestartPop.setCantDismiss(false);
			pkEndOrRestartPop.setLeftClickListner(new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					pkEndOrRestartPop.cancelCountDown();
					pkEndOrRestartPop.dismiss();

					cancelConnectLive(mConnectLiveRoomId, "", enterLiveInfo.getPkId(), 1, null);
				}
			}).setRightClickListner(new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					pkEndOrRestartPop.dismiss();
					getInviteAnchorInfo(rightPopInfo.getUserID()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GetUserLiveListInfo>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {

						}

						@Override
						public void onNext(GetUserLiveListInfo getUserLiveListInfo) {
							if (getUserLiveListInfo.getResult() != 0) {
								AppLog.logError("getUserLiveList Fail: " + getUserLiveListInfo.getReason());
								return;
							}

							if (getUserLiveListInfo.getData() != null && getUserLiveListInfo.getData().size() == 1) {
								getUserLiveListInfo.getData().get(0).setPk(1);
								userConnectLiveRequest(getUserLiveListInfo.getData().get(0));
							}
						}
					});
				}
			}).setCancelListener(new NoMultiClickListener() {
				@Override
				public void onNoMultiClick(View v) {
					pkEndOrRestartPop.cancelCountDown();
					pkEndOrRestartPop.dismiss();
					cancelConnectLive(mConnectLiveRoomId, "", enterLiveInfo.getPkId(), 0, null);
				}
			}).setOutsideTouchable(false);
			BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, pkEndOrRestartPop);
			pkEndOrRestartPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Builds the PK user list request for one user id with the arguments 0 and 30. Network work
	 * runs on io, and the caller chooses the observing thread.
	 */
	private Observable<GetUserLiveListInfo> getInviteAnchorInfo(String userId) {
		return RetrofitService.Companion.getInstance()
				.getLiveAPI()
				.getPkUserList(new GetPKUserListRequest(0, 30, userId))
				.subscribeOn(Schedulers.io());
	}

	/**
	 * Shows the text in the popup toast layout used throughout this screen.
	 */
	private void getMiuiToast(String text) {
		ToastPopup.makeWithLayout(this, R.layout.popup_lian_mai_toast_layout, false, 1, R.id.tv_content, text).show();
	}

	/**
	 * Lets other code post to the same bus, for example the InviteAnchorInfo events that
	 * receiveInviteAnchor handles.
	 */
	public RxBus getRxBus() {
		return rxBus;
	}

	/**
	 * Ignores the mix info and runs the base success handling for the stream.
	 */
	@Override
	protected void handlePublishSuccMix(String streamID, HashMap<String, Object> info) {
		super.handlePublishSucc(streamID);
	}

	/**
	 * Removes the users of the deleted streams from hasJoinedUsers before the base class handles
	 * the streams.
	 */
	@Override
	protected void handleStreamDeleted(ZegoStreamInfo[] streamList, String roomID) {
		if (streamList != null && streamList.length > 0) {
			for (int i = 0; i < streamList.length; i++) {
				hasJoinedUsers.remove(streamList[i].userID);
			}
		}
		super.handleStreamDeleted(streamList, roomID);
	}

	@Override
	protected void onDestroy() {
		// The push stops while zegoQueue still holds its entries, so stopPushInAnchor can compare
		// against the queue head; super.onDestroy runs last.
		destropPush();
		// the links of this live end with it (the audience room clears the shared queue as it finishes)
		zegoQueue.clear();
		giftList.clear();
		if (inviteSubscriptions != null) {
			inviteSubscriptions.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Keeps the new coin balance in enterLiveInfo.
	 */
	@Override
	protected void onRefreshCoinAfterRecharge(int coinNum) {
		super.onRefreshCoinAfterRecharge(coinNum);
		DebugLog.logMile("onActivityResult coin num = " + coinNum);
		enterLiveInfo.setUserCoinNum(coinNum);
	}

	protected void sendRedEnvelope() {
	}

	/**
	 * Cooldown dialog after a refusal, driven by one tick per second for time ticks. Tick 0 shows
	 * the dialog and closes the invite list, each tick writes the remaining seconds, time minus
	 * tick, and at one second left the dialog closes. With time 40, for example, ticks 0 to 39
	 * show 40 down to 1. An existing dialog is reused, and OK cancels the timer.
	 */
	private void showLianmaiAlert(final int time) {
		if (showLianmaiDialog == null) {
			showLianmaiDialog = new AlertDialog.Builder(LiveActivity2.this, R.style.AlertDialogHasTitle)
					.setTitle("连麦提示")
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cancleCountDown();
							dialog.dismiss();
							showLianmaiDialog = null;
						}
					})
					.create();
		}

		countDownSub = Observable.interval(1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.take(time)
				.subscribe(
						new Action1<Long>() {
							@Override
							public void call(Long aLong) {
								// After OK the field is null, so the next tick stops the timer.
								if (showLianmaiDialog == null) {
									cancleCountDown();
									return;
								}
								Spanned msg = Html.fromHtml("呜呜呜～进入小黑屋<br>60s后才可以再次发起申请～<br><font color='#ff0000'>(倒计时："
										+ (time - aLong) + "s)</font>");
								showLianmaiDialog.setMessage(msg);
								if (aLong == 0) {
									showLianmaiDialog.show();
									if (invitePop != null) {
										invitePop.dismiss();
										invitePop = null;
									}
								}
								if ((time - aLong) == 1) {
									showLianmaiDialog.dismiss();
									showLianmaiDialog = null;
								}
							}
						},
						new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								throwable.printStackTrace();
							}
						},
						new Action0() {
							@Override
							public void call() {
								cancleCountDown();
							}
						}
				);
	}

	/**
	 * Popup shown while waiting for the invited anchor; the connect room id from the reply is kept
	 * in mConnectLiveRoomId when present. Cancelling first checks with the server through
	 * assertConnectStatus, since the other side may already have accepted, and during a PK it also
	 * cancels the PK room.
	 */
	private void showInviteWaitPop(final InviteAnchorInfo inviteAnchorInfo, final LiveConnectLiveInfo connectLiveInfo) {
		if (!TextUtils.isEmpty(connectLiveInfo.connectLiveRoomId)) {
			mConnectLiveRoomId = connectLiveInfo.connectLiveRoomId;
		}
		AudiencePopInfo popInfo = new AudiencePopInfo(
				inviteAnchorInfo.getUserId(),
				inviteAnchorInfo.getUserName(),
				inviteAnchorInfo.getULiveLevel(),
				inviteAnchorInfo.getUserHeadMD5(),
				inviteAnchorInfo.getULiveLevel(),
				inviteAnchorInfo.getULiveLevel(),
				inviteAnchorInfo.getStatus(),
				true,
				AudiencePopWindow.Companion.getLIAN_MAI_ING(),
				inviteAnchorInfo.isPk(),
				enterLiveInfo.getUserPicMD5(),
				true);
		inviteWaitPop = new AudiencePopWindow(LiveActivity2.this, popInfo).setCanclePostClickListner(new NoMultiClickListener() {
			@Override
			public void onNoMultiClick(View v) {
				UserCancelConnectLiveRequest request = new UserCancelConnectLiveRequest(connectLiveInfo.connectLiveRoomId, inviteAnchorInfo.isPk(), connectLiveInfo.pkId);
				assertConnectStatus(request);
				if (!TextUtils.isEmpty(enterLiveInfo.getPkId())) {
					cancelConnectLive(mConnectLiveRoomId, "", enterLiveInfo.getPkId(), PK_CLOSE, null);
				}
			}
		});
		inviteWaitPop.updateUIForWaitPost();
		BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, inviteWaitPop);
		inviteWaitPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
	}

	/**
	 * Refreshes the live to settle a cancel, and the waiting popup closes in every case. When the
	 * server already reports a linked stream and there is no PK, the link is taken up as connected
	 * through refreshAnchor2AnchorLianmai, with queueing. With a PK, no linked stream, a failed
	 * result or an error, the cancel request is sent instead.
	 */
	private void assertConnectStatus(final UserCancelConnectLiveRequest cancelRequest) {
		refreshLive().observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<RefreshLiveInfo>() {
					@Override
					public void onCompleted() {
						AppLog.logInfo("intervalGetOnlineUserAndCoinNum onCompleted");
					}

					@Override
					public void onError(Throwable e) {
						AppLog.logError("intervalGetOnlineUserAndCoinNum onError");
						e.printStackTrace();
						userCancelConnectLive(cancelRequest);
						if (inviteWaitPop != null) {
							inviteWaitPop.cancleCountDown();
							inviteWaitPop.dismiss();
						}

					}

					@Override
					public void onNext(final RefreshLiveInfo refreshLiveInfo) {
						if(inviteWaitPop!=null){
							inviteWaitPop.cancleCountDown();
							inviteWaitPop.dismiss();
						}

						AppLog.logInfo("refreshLiveInfo" + refreshLiveInfo.toString());
						if (refreshLiveInfo.getResult() == 0
								&& refreshLiveInfo.getLiveConnUserStreamId() != null
								&& !TextUtils.isEmpty(refreshLiveInfo.getLiveConnUserStreamId())) {
							if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
								refreshAnchor2AnchorLianmai(refreshLiveInfo, true);
							} else {
								userCancelConnectLive(cancelRequest);
							}
						} else {
							userCancelConnectLive(cancelRequest);
							if (inviteWaitPop != null) {
								inviteWaitPop.cancleCountDown();
								inviteWaitPop.dismiss();
							}

						}
					}
				});
	}



	/**
	 * Asks the server to connect with the chosen anchor, as a PK or not. Within 60 s of the last
	 * refusal, the cooldown dialog shows the seconds left; a refusal 20 s ago gives (refuseTime +
	 * 60000 - now) / 1000 = 40. A non-zero isWaitConnect shows a busy toast; otherwise the invite
	 * list closes, the head MD5 is kept and the waiting popup opens. A failed result shows its
	 * reason, and an error shows a generic toast.
	 */
	private void userConnectLiveRequest(final InviteAnchorInfo inviteAnchorInfo) {
		RetrofitService.Companion.getInstance()
				.getLiveAPI()
				.liveConnectLive(new LiveConnectLiveRequest(enterLiveInfo.getLiveRoomId(),
						inviteAnchorInfo.getUserId(),
						inviteAnchorInfo.isPk(),
						getConnectType(inviteAnchorInfo)))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<LiveConnectLiveInfo>() {
					@Override
					public void call(LiveConnectLiveInfo connectLiveInfo) {
						if (connectLiveInfo.result == 0) {
							if (connectLiveInfo.liveUserRefuseTime + 60 * 1000L > System.currentTimeMillis()) {
								int liveMinRefuse = (int) ((connectLiveInfo.liveUserRefuseTime + 60 * 1000L - System.currentTimeMillis()) / 1000);
								showLianmaiAlert(liveMinRefuse);
								return;
							}
							if (connectLiveInfo.isWaitConnect != 0) {
								Toast.makeText(LiveActivity2.this, "前方拥挤，小主稍后再试", Toast.LENGTH_SHORT).show();
							} else {
								if (invitePop != null && invitePop.isShowing()) {
									invitePop.dismiss();
									invitePop = null;
								}
								if (!TextUtils.isEmpty(inviteAnchorInfo.getUserHeadMD5())) {
									uHeadMD5 = inviteAnchorInfo.getUserHeadMD5();
								}
								showInviteWaitPop(inviteAnchorInfo, connectLiveInfo);
							}
						} else {
							Toast.makeText(LiveActivity2.this, connectLiveInfo.reason, Toast.LENGTH_SHORT).show();
						}

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						throwable.printStackTrace();

						Toast.makeText(LiveActivity2.this, "连麦失败", Toast.LENGTH_SHORT).show();
					}
				}, new Action0() {
					@Override
					public void call() {

					}
				});
	}

	/**
	 * Opens the anchor invite list for the given level and PK flag; random match closes the list
	 * and goes through getRandomUser. The popup is focusable, so it receives key events.
	 */
	private void showInviteAnchorList(int allowAnchorConnLevel, int isPk) {
		invitePop = new InviteAnchorPop(this, allowAnchorConnLevel, isPk);
		invitePop.getTv_random_match().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.EventLogger.onEvent("Randomopponent_Click");
				getRandomUser();
				invitePop.dismiss();
			}
		});
		invitePop.setOutsideTouchable(true);
		BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, invitePop);
		invitePop.setFocusable(true);
		invitePop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
		invitePop.isShowing();
	}

	private void onLiveLog(String msg) {
	}

	@Override
	protected void checkShowLiveOwnPop() {

	}

	@Override
	protected void onJoinRongRoomFailed() {
		super.onJoinRongRoomFailed();
		LiveDialogs.INSTANCE.onJoinRoomFailed(this);
	}

	@Override
	protected void afterPublish() {

	}

	@Override
	protected void beforePublish(){}

	@Override
	protected void showSendHeartPop() {

	}

	@Override
	protected void onChaRoomMeassage() {

	}

	@Override
	protected void initPlayConfigs(ViewLive mViewLive, String streamID) {
	}

	/**
	 * After the base update, the chronometers start; startTimer leaves an activated one alone.
	 */
	@Override
	protected void updateUI() {
		super.updateUI();
		startTimer();
	}

	/**
	 * Both chronometers count from now and show hh:mm:ss computed from the elapsed time. 3,723,500
	 * ms, for example, gives 1 h with 123,500 ms left, then 2 min and 3 s, shown as 01:02:03.
	 * Hours above 99 simply get more digits.
	 */
	private void startTimer() {
		if (!master_timer.isActivated()) {
			master_timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
				@Override
				public void onChronometerTick(Chronometer chronometer) {
					long time = SystemClock.elapsedRealtime() - chronometer.getBase();
					int hours = (int) (time / 3600000L);
					long rest = time - 3600000 * hours;
					int minutes = (int) rest / 60000;
					int seconds = (int) (rest - 60000 * minutes) / 1000;
					String hh = hours < 10 ? "0" + hours : hours + "";
					String mm = minutes < 10 ? "0" + minutes : minutes + "";
					chronometer.setText(hh + ":" + mm + ":" + (seconds < 10 ? "0" + seconds : "" + seconds));
				}
			});
			master_timer.setBase(SystemClock.elapsedRealtime());
			master_timer.start();
		}
		if (!tv_live_time.isActivated()) {
			tv_live_time.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
				@Override
				public void onChronometerTick(Chronometer chronometer) {
					long time = SystemClock.elapsedRealtime() - chronometer.getBase();
					int hours = (int) (time / 3600000L);
					long rest = time - 3600000 * hours;
					int minutes = (int) rest / 60000;
					int seconds = (int) (rest - 60000 * minutes) / 1000;
					String hh = hours < 10 ? "0" + hours : hours + "";
					String mm = minutes < 10 ? "0" + minutes : minutes + "";
					chronometer.setText(hh + ":" + mm + ":" + (seconds < 10 ? "0" + seconds : "" + seconds));
				}
			});
			tv_live_time.setBase(SystemClock.elapsedRealtime());
			tv_live_time.start();
		}
	}

	/**
	 * Sets the level icon from the live level and shows the level number.
	 */
	@Override
	protected void upDataHeadBg(EnterLiveInfo enterLiveInfo) {
		iv_head_level_icon.setBackground(getApplicationContext().getResources().getDrawable(UserLevelHelper.INSTANCE.getUserLiveLevelIconByLiveHead(enterLiveInfo.userLiveLevel)));
		tv_head_level_num.setText("" + enterLiveInfo.userLiveLevel);
	}

	/**
	 * After the base update, syncs the covers of all views. The anchor's views use getCoverPicMD5,
	 * and the linked user's views use adverseCoverPicMD5. Big views set the cover MD5, while small
	 * views set the cover MD5 or the link cover MD5, depending on whether they are
	 * anchor-to-anchor. Empty values are skipped, and a view is redrawn only when its value
	 * changes.
	 */
	@Override
	protected void upDataLianMaiContent(RefreshLiveInfo refreshLiveInfo) {
		super.upDataLianMaiContent(refreshLiveInfo);
		String liveConnUserCoverPicMD5 = refreshLiveInfo.adverseCoverPicMD5;
		if (!mListViewLive.isEmpty()) {
			for (int i = 0; i < mListViewLive.size(); i++) {
				ViewLive viewLive = mListViewLive.get(i);
				if (TextUtils.equals(viewLive.getUserId(), refreshLiveInfo.getLiveUserId())) {//主播
					if (viewLive.ismIsBigView()) {
						if (!TextUtils.isEmpty(refreshLiveInfo.getCoverPicMD5())) {
							if (!TextUtils.equals(viewLive.getCoverPicMD5(), refreshLiveInfo.getCoverPicMD5())) {
								viewLive.setCoverPicMD5(refreshLiveInfo.getCoverPicMD5());
								viewLive.setLiveBigLiveView();
								viewLive.setLiveSmallLiveView();
							}
						}
					} else {
						if (viewLive.ismIsAnchor2Anchor()) {
							if (!TextUtils.isEmpty(refreshLiveInfo.getCoverPicMD5())) {
								if (!TextUtils.equals(viewLive.getLianMaiCoverPicMD5(), refreshLiveInfo.getCoverPicMD5())) {
									viewLive.setLianMaiCoverPicMD5(liveConnUserCoverPicMD5);
									viewLive.setLiveBigLiveView();
									viewLive.setLiveSmallLiveView();
								}
							}
						} else {
							if (!TextUtils.isEmpty(refreshLiveInfo.getCoverPicMD5())) {
								if (!TextUtils.equals(viewLive.getCoverPicMD5(), refreshLiveInfo.getCoverPicMD5())) {
									viewLive.setCoverPicMD5(refreshLiveInfo.getCoverPicMD5());
									viewLive.setLiveBigLiveView();
									viewLive.setLiveSmallLiveView();
								}
							}
						}
					}
				} else if (TextUtils.equals(viewLive.getUserId(), refreshLiveInfo.getLiveConnUserId())) {//连麦用户
					if (viewLive.ismIsBigView()) {
						if (!TextUtils.isEmpty(liveConnUserCoverPicMD5)) {
							if (!TextUtils.equals(viewLive.getCoverPicMD5(), liveConnUserCoverPicMD5)) {
								viewLive.setCoverPicMD5(liveConnUserCoverPicMD5);
								viewLive.setLiveBigLiveView();
								viewLive.setLiveSmallLiveView();
							}
						}
					} else {
						if (!TextUtils.isEmpty(liveConnUserCoverPicMD5)) {
							if (!TextUtils.equals(viewLive.getLianMaiCoverPicMD5(), liveConnUserCoverPicMD5)) {
								viewLive.setLianMaiCoverPicMD5(liveConnUserCoverPicMD5);
								viewLive.setLiveBigLiveView();
								viewLive.setLiveSmallLiveView();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * When a refresh shows no linked stream, an anchor-to-anchor queue head has its stream stopped
	 * and an end notice shows, chosen by whether a pk id is set.
	 */
	@Override
	protected void closeConnectLiveInRefresh() {
		if (zegoQueue.peek() != null) {
			ZegoStreamPullInfo zegoStreamPullInfo = zegoQueue.getFirst();
			if (zegoStreamPullInfo != null) {
				if (zegoStreamPullInfo.isAnchor2Anchor) {
					stopPlayInAnchor(zegoStreamPullInfo.userID, zegoStreamPullInfo.streamID);
					if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
						miuiToastOfContent("PK结束");
					} else {
						miuiToastOfContent("连麦结束");
					}
				}
			}

		}
	}

	/**
	 * Brings the screen in line with a refresh. No linked stream closes any anchor link, and a
	 * stream that is already shown only updates PK data and progress during a PK. A new stream is
	 * recorded, its user becomes the only joined user, and it plays from its pull URL; with a pk
	 * id it plays as a PK and the PK background, data, countdown and progress are set. With
	 * addToQueue it also enters zegoQueue, and an open waiting popup closes with a success notice.
	 */
	@Override
	protected void refreshAnchor2AnchorLianmai(RefreshLiveInfo refreshLiveInfo, boolean addToQueue) {
		AppLog.logInfo("refreshAnchor2AnchorLianmai" + refreshLiveInfo.getPkId());
		if (refreshLiveInfo.getLiveConnUserStreamId() == null) {
			closeConnectLiveInRefresh();
			return;
		}
		if (isStreamExisted(refreshLiveInfo.getLiveConnUserStreamId())) {
			if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
				return;
			}
			refreshPkDatas(refreshLiveInfo, true);
			updatePKProgress(enterLiveInfo);
			return;
		}
		streamIdList.add(refreshLiveInfo.getLiveConnUserStreamId());
		newFromUserName = refreshLiveInfo.getLiveConnUserName();
		hasJoinedUsers.clear();
		hasJoinedUsers.add(refreshLiveInfo.getLiveConnUserId());
		fromUserNameList.clear();
		if (TextUtils.isEmpty(refreshLiveInfo.getPkId())) {
			playInAnchor(false, refreshLiveInfo.getLiveConnUserStreamId(), refreshLiveInfo.getLiveConnUserId(), refreshLiveInfo.getLiveConnUserName(),
					true, refreshLiveInfo.getLiveConnUserPullUrl(), true);
		} else {
			playInAnchor(false, refreshLiveInfo.getLiveConnUserStreamId(), refreshLiveInfo.getLiveConnUserId(), refreshLiveInfo.getLiveConnUserName(),
					true, refreshLiveInfo.getLiveConnUserPullUrl(), true, 1);
			AppLog.logError("refreshlianmai--pk更新");
			findViewById(getLayoutId()).setBackground(getResources().getDrawable(R.drawable.live_bg));
			setViewState2PK();
			refreshPkDatas(refreshLiveInfo, false);
			pkHelper.calculateCountdownTime(enterLiveInfo.getPkStartTime(), enterLiveInfo.getPkEndTime());
			updatePKProgress(enterLiveInfo);
		}
		if (addToQueue) {
			BaseZegoLiveActivity.zegoQueue.add(ZegoStreamPullInfo.createZegoStreamPullInfo(refreshLiveInfo.getLiveConnUserPullUrl(),
					refreshLiveInfo.getLiveConnUserName(), refreshLiveInfo.getLiveConnUserId(), refreshLiveInfo.getLiveConnUserStreamId(),
					refreshLiveInfo.getConnLiveRoomId(), addToQueue));
		}
		if (inviteWaitPop != null && inviteWaitPop.isShowing()) {
			inviteWaitPop.cancleCountDown();
			inviteWaitPop.dismiss();
			if (inviteWaitPop.getAudiencePopInfo() != null && inviteWaitPop.getAudiencePopInfo().isPk() == 1) {
				liveLianMaiCancelEvent("PK连接成功");
			} else {
				liveLianMaiCancelEvent("连麦成功");
			}
		}
	}

	/**
	 * Accepted link from a message: the partner becomes the only joined user, and its stream plays
	 * from the message's pull address with the message's PK flag. Then the icon and popups reset
	 * and, under LIAN_MAI_FLAG 0 or 1, a PK or link success notice shows. An open popup gets the
	 * live layout data.
	 */
	@Override
	protected void connectLiveFrist(RoomLianMaiAgreeToAnswerMessage msg) {
		newFromUserName = msg.userName;
		hasJoinedUsers.clear();
		hasJoinedUsers.add(msg.userID);
		fromUserNameList.clear();
		ZegoStreamInfo[] streamInfos = {ZegoStreamPullInfo.createZegoStreamInfo(msg)};
		for (int i = 0; i < streamInfos.length; i++) {
			ZegoStreamInfo one = streamInfos[i];
			streamIdList.add(one.streamID);
			playInAnchor(false, one.streamID, one.userID, one.userName, true, msg.pullAddress, true, msg.isPk);
		}
		createIcon();
		closePopupWindow();
		if (LIAN_MAI_FLAG == 0 || LIAN_MAI_FLAG == 1) {
			if (msg.isPk == 1) {
				liveLianMaiCancelEvent("PK连接成功");
			} else {
				liveLianMaiCancelEvent("连麦成功");
			}
		}
		if (popup != null) {
			popup.setLayoutData("live");
			popup.setBackgroundDrawable(new BitmapDrawable());
		}
	}

	/**
	 * Resets both lists to the stored requester and runs beingLianMai as an anchor link, with the
	 * message's PK flag.
	 */
	@Override
	protected void connectLiveThrid(RoomLianMaiAgreeToAnswerMessage msg) {
		super.connectLiveThrid(msg);
		newFromUserName = msg.userName;
		hasJoinedUsers.clear();
		fromUserNameList.clear();
		hasJoinedUsers.add(mFromUserID);
		fromUserNameList.add(mFromUserName);
		beingLianMai(true, msg.isPk);
	}

	/**
	 * Entry point for answering a request. The answer is first counted for the chat room, using
	 * extraUserId when enterLiveInfo is missing. A PK answer needs a pk id, and a non-PK answer
	 * without a connect room does nothing. Agreeing first ends the current connection through
	 * closePreConnect and sends the answer from its listener; refusing sends it directly.
	 */
	@Override
	protected void preLiverHandleConnect(final int isAgree, final String connectLiveRoomId, final int seq, final String fromUserID, final String fromUserName, final int repeat, final boolean isAnchor2Anchor, final int isPK, final String pkId) {
		String chatRoomId = extraUserId;
		if (enterLiveInfo != null) {
			chatRoomId = enterLiveInfo.getChatRoomId();
		}

		com.braberio.statistics.event.EventTracker3.FollowStatistics.onHandleConnect(chatRoomId, mFromUserID);

		if (isPK == 1 && TextUtils.isEmpty(pkId)) {
			return;
		}

		if (isPK == 0 && TextUtils.isEmpty(connectLiveRoomId)) {

		} else {
			if (isAgree == 1) {
				closePreConnect(isAnchor2Anchor, isPK, new CancleConnectListener() {
					@Override
					public void cancleConnect() {
						newLiverHandleConnect(isAgree, connectLiveRoomId, seq, fromUserID, fromUserName, repeat, isAnchor2Anchor, isPK, pkId);
					}
				});
			} else {
				newLiverHandleConnect(isAgree, connectLiveRoomId, seq, fromUserID, fromUserName, repeat, isAnchor2Anchor, isPK, pkId);
			}
		}
	}

	/**
	 * Accepts after a short delay. take(2) would tick at 1 s and 2 s, but the first tick ends with
	 * reloadGetSecurity, which unsubscribes codeCountDownSub, so the body runs once, about a
	 * second later. It shows the LIAN_MAI_BEING popup; for an anchor it plays the queue head, and
	 * for a fan it answers the SDK request with 0. It then removes the requester from the waiting
	 * names and resets the icon and popups.
	 */
	private void beingLianMai(final boolean isAnchor2Anchor, final int isPk) {
		codeCountDownSub = Observable.interval(1, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.take(2)
				.subscribe(new Subscriber<Long>() {
					@Override
					public void onCompleted() {
						reloadGetSecurity();
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
						reloadGetSecurity();
					}

					@Override
					public void onNext(Long aLong) {
						beingPopup = new LiveLianMaiPopWindow(LiveActivity2.this, mFromUserID, connectUserName, uHeadMD5, LiveLianMaiPopWindow.Companion.getLIAN_MAI_BEING());
						beingPopup.setOutsideTouchable(false);
						beingPopup.setTiteContent(isAnchor2Anchor);
						BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, beingPopup);
						beingPopup.setBackgroundDrawable(new BitmapDrawable());
						beingPopup.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
						if (isAnchor2Anchor) {
							if (zegoQueue.peek() != null) {
								ZegoStreamPullInfo zegoStreamPullInfo = zegoQueue.getFirst();
								playInAnchor(false, zegoStreamPullInfo.streamID, zegoStreamPullInfo.userID, zegoStreamPullInfo.userName, true, zegoStreamPullInfo.pullAddress, true, isPk);
							}
						} else {
							mZegoLiveRoom.respondJoinLiveReq(mSeq, 0);//接受对方的上麦请求
						}
						if (fromUserNameList.size() > 0 && fromUserNameList.contains(mFromUserName)) {
							fromUserNameList.remove(mFromUserName);
						}
						createIcon();
						closePopupWindow();
						reloadGetSecurity();

					}
				});
	}

	/**
	 * Runs only when no request is waiting: the icon shrinks back, initIcon restores the status
	 * icon, and the label returns to its default text in white.
	 */
	public void createIcon() {
		if (fromUserNameList.size() == 0) {
			AnimatorSet animatorSet = endAnimatorSet();
			animatorSet.start();
			initIcon();
			mt_lian_mai_wait_name.setTextColor(getResources().getColor(R.color.white));
			mt_lian_mai_wait_name.setText("连麦");
		}
	}

	/**
	 * Asks for confirmation before closing the link through prepareCloseLianMai.
	 */
	@Override
	protected void closeLianmai(String streamId, String userId, String userName, boolean isAnchor2Anchor) {
		prepareCloseLianMai(streamId, userId, userName, isAnchor2Anchor);
	}

	/**
	 * Ends a link with an anchor. The server is told only when the queue head belongs to userId;
	 * then the stream stops and both lists are cleared.
	 */
	private void cancelConnectLiveInAnchor(String streamId, String userId, String userName, String pkId, int isPK) {
		if (!zegoQueue.isEmpty()) {
			if (zegoQueue.peek() != null) {
				ZegoStreamPullInfo zegoStreamPullInfo = zegoQueue.getFirst();
				if (zegoStreamPullInfo != null && zegoStreamPullInfo.userID.equals(userId)) {
					cancelConnectLive(zegoStreamPullInfo.connLiveRoomId, "", pkId, isPK, null);
				}
			}
		}
		stopPlayInAnchor(userId, streamId);
		hasJoinedUsers.clear();
		fromUserNameList.clear();
		createIcon();
	}

	/**
	 * Popup with only the connect switch, checked when liveConnectStatus is 1. Each toggle
	 * inflates a fresh toast layout and sends the new status through setLiveConnectStatus; tapping
	 * the content closes the popup.
	 */
	private void checkBoxClickEvent() {
		LiveLianMaiPopWindow popWindow = new LiveLianMaiPopWindow(this, LiveLianMaiPopWindow.Companion.getLIAN_MAI_NOT_POST());
		livePopup = popWindow;
		if (enterLiveInfo.liveConnectStatus == 1) {
			popWindow.setPopupChecked(true);
		} else {
			popWindow.setPopupChecked(false);
		}
		livePopup.setCheckBoxClickListner(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_lian_mai_toast_layout, null);
				TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
				if (isChecked) {
					setLiveConnectStatus(1, layout, tv_content);
				} else {
					setLiveConnectStatus(0, layout, tv_content);
				}
			}
		}).setContentClickListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				livePopup.dismiss();
			}
		});
		livePopup.setOutsideTouchable(true);
		BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, livePopup);
		livePopup.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
	}

	/**
	 * Connect popup with the switch plus an invite button, which opens the anchor list for
	 * allowAnchorConnLevel as a non-PK invite. Each toggle is logged as well as sent through
	 * setLiveConnectStatus.
	 */
	protected void showAnchorLianmaiPop(int uLiveLevel, final int allowAnchorConnLevel) {
		anchorToAnchorLianmaiPop = new AnchorToAnchorLianmaiPop(this, uLiveLevel, allowAnchorConnLevel, enterLiveInfo.liveConnectStatus)
				.setCheckBoxClickListner(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_lian_mai_toast_layout, null);
						TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
						if (isChecked) {
							setLiveConnectStatus(1, layout, tv_content);
							EventTracker.EventLogger.onEvent("Availablemicconnect_Click");
						} else {
							EventTracker.EventLogger.onEvent("Refusemicconnect_Click");
							setLiveConnectStatus(0, layout, tv_content);
						}
					}
				}).setInvateClickListner(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						EventTracker.EventLogger.onEvent("Invitemicconnect_Click");
						showInviteAnchorList(allowAnchorConnLevel, 0);
					}
				});
		anchorToAnchorLianmaiPop.setOutsideTouchable(true);
		BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, anchorToAnchorLianmaiPop);
		anchorToAnchorLianmaiPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
	}

	/**
	 * Asks before ending a link. For an anchor link during a PK, the title warns about conceding;
	 * otherwise it names the user. On confirm, for each joined user, an anchor link is cancelled
	 * with the pk id (empty without a PK), while a fan link ends through endJoinLive, which clears
	 * the lists on success. A queue head with the same stream id is dropped.
	 */
	private void prepareCloseLianMai(final String streamID, final String userId, final String userName, final boolean isAnchor2Anchor) {
		new AlertDialog.Builder(LiveActivity2.this, R.style.AlertDialogHasTitle)
				.setTitle(isAnchor2Anchor ? (!TextUtils.isEmpty(enterLiveInfo.getPkId()) ? "你正在PK中，中途退出视为认输，确认要退出吗？"
						: getString(R.string.finish_live_zego_confirm, "【主播】" + userName)) : getString(R.string.finish_live_zego_confirm, userName))
				.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						for (int i = 0; i < hasJoinedUsers.size(); i++) {
							if (isAnchor2Anchor) {
								if (!TextUtils.isEmpty(enterLiveInfo.getPkId())) {
									cancelConnectLiveInAnchor(streamID, userId, userName, enterLiveInfo.getPkId(), PK_CLOSE);
								} else {
									cancelConnectLiveInAnchor(streamID, userId, userName, "", PK_CLOSE);
								}
							} else {
								mZegoLiveRoom.endJoinLive(hasJoinedUsers.get(i), new IZegoEndJoinLiveCallback() {
									@Override
									public void onEndJoinLive(int errorCode, String roomID) {
										AppLog.logInfo("[endJoinLive######onEndJoinLive#####]" + errorCode + "####" + roomID);
										if (errorCode == 0) {
											getMiuiToast("连麦结束");
											hasJoinedUsers.clear();
											fromUserNameList.clear();
											createIcon();
										}
									}
								});
							}
							if (!zegoQueue.isEmpty()) {
								if (zegoQueue.getFirst().streamID.equals(streamID)) {
									zegoQueue.removeFirst();
								}
							}
						}
					}
				})
				.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create()
				.show();
	}

	/**
	 * Close button. With nobody joined, a started live ends through the finish panel and any other
	 * screen exits. With a joined user, the first step is only the close-link dialog for the queue
	 * head, and nothing happens when the queue is empty.
	 */
	private void prepareLogoutChatRoom() {
		if (hasJoinedUsers.size() == 0) {
			if (isStartLive && liveView != null) {
				logoutChatRoom();
			} else {
				exitChatRoom();
			}
		} else {
			if (zegoQueue.peek() != null) {
				ZegoStreamPullInfo zegoStreamPullInfo = zegoQueue.getFirst();
				prepareCloseLianMai(
						zegoStreamPullInfo.streamID,
						zegoStreamPullInfo.userID,
						zegoStreamPullInfo.userName,
						zegoStreamPullInfo.isAnchor2Anchor);
			}
		}
	}

	/**
	 * After the base handling, opens the PK invitation popup.
	 */
	@Override
	protected void showBeingInvitedPKWindow(int type, GetConnectUserInfo getConnectUserInfo,RoomLianMaiApplyMessage msg) {
		super.showBeingInvitedPKWindow(type, getConnectUserInfo, msg);
		initPKBeingInvitedPop(type, getConnectUserInfo, msg);
	}

	/**
	 * PK invitation from another anchor; the popup is not rebuilt while it is showing. Both
	 * buttons answer through preLiverHandleConnect with the room from getConnectUserInfo, repeat
	 * 1, isPK 1 and the message's pk id, and refusing also cancels any PK this live already has.
	 * When the popup ends by itself, it only clears the waiting names and closes popups.
	 */
	public void initPKBeingInvitedPop(final int type, final GetConnectUserInfo getConnectUserInfo, final RoomLianMaiApplyMessage msg){
		if (pkBeingInvitedPop == null || !pkBeingInvitedPop.isShowing()){
			closePopupWindow();
			PKInvitePopInfo popInfo = new PKInvitePopInfo(
					msg.userID,
					msg.userName,
					uHeadMD5,
					msg.pkId,
					getConnectUserInfo.connLiveRoomId);
			pkBeingInvitedPop = new LivePKPopupWindow(LiveActivity2.this,popInfo,LivePKPopupWindow.Companion.getPK_BEING_INVITED());
			pkBeingInvitedPop.takePopuWindow();
			pkBeingInvitedPop.setBeingInvitedContent();
			pkBeingInvitedPop.setLiveLianMaiAgreeLayoutData(getConnectUserInfo.uLiveLevel, getConnectUserInfo.uLevel, true);
			pkBeingInvitedPop.setOnTakeListner(new LivePKPopupWindow.TakeListener() {
				@Override
				public void takeEnd(String connectLiveRoomId, int seq, String fromUserID, String fromUserName, boolean isAnchor2Anchor) {
					fromUserNameList.clear();
					closePopupWindow();
				}
			});
			pkBeingInvitedPop.setLeftClickListner(new LivePKPopupWindow.RefuseListener() {
				@Override
				public void refuseConnect(@NotNull String connectLiveRoomId, int seq, @NotNull String fromUserID, @NotNull String fromUserName, boolean isAnchor2Anchor) {
					preLiverHandleConnect(0, getConnectUserInfo.connLiveRoomId, seq, fromUserID, fromUserName, 1, isAnchor2Anchor, 1, msg.pkId);
					if (!TextUtils.isEmpty(enterLiveInfo.getPkId())) {
						cancelConnectLive(mConnectLiveRoomId, "", enterLiveInfo.getPkId(), PK_CLOSE, null);
					}
				}
			}).setRightBtnClickListner(new LivePKPopupWindow.AgreeListener() {
				@Override
				public void agreeConnect(@NotNull String connectLiveRoomId, int seq, @NotNull String fromUserID, @NotNull String fromUserName, boolean isAnchor2Anchor) {
					preLiverHandleConnect(1, getConnectUserInfo.connLiveRoomId, seq, fromUserID, fromUserName, 1, isAnchor2Anchor, 1, msg.pkId);
					String userId = extraUserId;
					if (enterLiveInfo != null) {
						userId = enterLiveInfo.getChatRoomId();
					}
				}
			}).setOutsideTouchable(false);
			BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, pkBeingInvitedPop);
			pkBeingInvitedPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * PK settings popup. The switch is checked when the stored PK status is 1, and each toggle
	 * goes through setLivePKStatus. Invite opens the anchor list with level 0 and PK flag 1.
	 */
	public void initPKStatusPop() {
		pkStatusPop = new LivePKPopupWindow(this, LivePKPopupWindow.Companion.getPk_STATUS());
		pkStatusPop.setPKStatusContent();
		if (enterLiveInfo != null && enterLiveInfo.getLivePkStatus() == 1) {
			pkStatusPop.setPopupChecked(true);
		} else {
			pkStatusPop.setPopupChecked(false);
		}
		pkStatusPop.setCheckBoxClickListner(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_lian_mai_toast_layout, null);
				TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);
				if (isChecked) {
					EventTracker.EventLogger.onEvent("AvailablePK_Click");
					setLivePKStatus(1, layout, tv_content);
				} else {
					EventTracker.EventLogger.onEvent("RefusePK_Click");
					setLivePKStatus(0, layout, tv_content);
				}
			}
		}).setContentClickListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pkStatusPop.dismiss();
			}
		}).setInvateClickListner(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.EventLogger.onEvent("InvitePK_Click");
				showInviteAnchorList(0, 1);
			}
		});
		pkStatusPop.setOutsideTouchable(true);
		BaseZegoLiveActivity.fitPopupWindowOverStatusBar(true, pkStatusPop);
		pkStatusPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
	}

	/**
	 * Drops the link for the given stream: endJoinLive is sent with an empty callback, both lists
	 * are emptied, and the stream's view is stopped.
	 */
	@Override
	public void streamQualityvideoFPS(String streamID) {
		for (int i = 0; i < hasJoinedUsers.size(); i++) {
			mZegoLiveRoom.endJoinLive(hasJoinedUsers.get(i), new IZegoEndJoinLiveCallback() {
				@Override
				public void onEndJoinLive(int errorCode, String roomID) {
				}
			});
			hasJoinedUsers.clear();
			fromUserNameList.clear();
			createIcon();
			ViewLive viewLive = getViewLiveByStreamID(streamID);
			if (viewLive != null && viewLive.getUserId() != null && !TextUtils.isEmpty(viewLive.getUserId())) {
				stopPlayInAnchor(viewLive.getUserId(), streamID);
			}
		}
	}

	// "width" is driven by ObjectAnimator through getWidth/setWidth
	private static class ViewWrapper {
		/**
		 * getWidth also records the current width in the width field; setWidth writes the layout
		 * params and calls requestLayout so the change is drawn.
		 */
		private int width;
		private View mTarget;

		public ViewWrapper(View mTarget) {
			this.mTarget = mTarget;
		}

		public int getWidth() {
			width = mTarget.getLayoutParams().width;
			return mTarget.getLayoutParams().width;
		}

		public void setWidth(int width) {
			mTarget.getLayoutParams().width = width;
			mTarget.requestLayout();
		}
	}

	/**
	 * Event posted on rxBus from onResume; it carries no data.
	 */
	public static class ReconnectConnection {
	}

}

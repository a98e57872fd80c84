/*
 * Provides the shared base for live-room screens built on the Zego engine: it configures the
 * engine, assigns ViewLive tiles from mListViewLive to played and published streams, and handles
 * co-hosting (lianmai) requests, PK battles and user cards. Engine callbacks feed the handle*
 * methods, which look tiles up by stream ID and free them through releaseLiveView when a stream
 * stops. A join request runs from handleJoinLiveRequest through server checks
 * (checkLiveConnectStatus, getConnectUserInfo) to popups whose buttons call preLiverHandleConnect,
 * a hook that subclasses supply along with the abstract publish and view steps. Shared state
 * includes the static zegoQueue of pending pulls, hasJoinedUsers, the popup fields that
 * closePopupWindow clears together, and PK totals held in pkHelper and shown in pk_progress.
 * initZego must run before publishing, playing or phone-state handling, since all of them use
 * mZegoLiveRoom.
 */
package com.android.lesdo.live.zego;

import androidx.annotation.NonNull;

import android.app.Service;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AlertDialog;

import com.android.lesdo.R;
import com.android.braberio.im.message.done.RoomAttentionMessage;
import com.android.braberio.im.message.done.RoomGiftMessage;
import com.android.braberio.im.message.done.RoomHostAlertMessage;
import com.android.braberio.im.message.done.RoomLianMaiAgreeToAnswerMessage;
import com.android.braberio.im.message.done.RoomLianMaiApplyMessage;
import com.android.braberio.im.message.done.RoomLianMaiEndMessage;
import com.android.braberio.im.message.done.RoomLianMaiRefuseToAnswerMessage;
import com.android.braberio.im.message.done.RoomPKToAnotherRoomMessage;
import com.android.lesdo.live.AttentionListener;
import com.android.lesdo.live.CancleConnectListener;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.lesdo.live.RequestJoinLiveListener;
import com.android.lesdo.live.constant.GiftUtil;
import com.android.braberio.live.model.CheckLiveConnectStatusInfo;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.GetConnectUserInfo;
import com.android.braberio.live.model.GiftInfo;
import com.android.braberio.live.model.LiverHandleConnectInfo;
import com.android.braberio.live.model.ZegoStreamPullInfo;
import com.android.lesdo.live.net.CancelConnectLiveRequest;
import com.android.lesdo.live.net.CheckLiveConnectStatusRequest;
import com.android.lesdo.live.net.GetConnectUserInfoRequest;
import com.android.lesdo.live.net.InviteAnchorInfo;
import com.android.lesdo.live.net.InviteCancelOrEndPKRequest;
import com.android.lesdo.live.net.PKEndInfo;
import com.android.lesdo.live.net.UserCancelConnectLiveRequest;
import com.android.lesdo.live.view.popwindow.AnchorToAnchorLianmaiPop;
import com.android.lesdo.live.view.popwindow.AudiencePopWindow;
import com.android.lesdo.live.view.popwindow.EndOrRestartPKPopWindow;
import com.android.lesdo.live.view.popwindow.InviteAnchorPop;
import com.android.lesdo.live.view.popwindow.LiveLianMaiPopWindow;
import com.android.lesdo.live.view.popwindow.LivePKPopupWindow;
import com.android.lesdo.live.zego.util.ZegoRoomUtil;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.utilcode.util.ToastPopup;
import com.braberio.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.braberio.libim.copy.Message;
import com.braberio.live.dialogs.DialogUser;
import com.braberio.live.UserCardListener;
import com.braberio.mine.UserProfileActivity;
import com.braberio.statistics.event.EventTracker3;
import com.braberio.utils.GsonUtils;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.constants.ZegoVideoViewMode;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 即构直播页面的基类
 **/
public abstract class BaseZegoLiveActivity extends LivePlayerBaseActivity2 implements ViewLiveClickListener, UserCardListener {

    public static final String A_FIN_ACTION = "AudienceActivity_onDestroy";
    public static final String L_FIN_ACTION = "LiveActivity2_onDestroy";
    // 视频直播类型
    public static final int VIDEO_LIVE_TYPE = 0;
    // 音频直播类型
    public static final int RADIO_LIVE_TYPE = 1;

    /**
     * Connection-type constants with the same values as VIDEO_LIVE_TYPE and RADIO_LIVE_TYPE: 0 for
     * video and 1 for audio.
     */
    public static final int VIDEO_LIVE_TO_LIVE_TYPE = 0;
    public static final int RADIO_LIVE_TO_LIVE_TYPE = 1;
    /**
     * Pull entries waiting to be handled. The list is static, so every instance of every subclass
     * in the process shares one queue. lianMaiAgreeToAnswerMessage and the five-argument
     * liveLianMaiAgreeEvent append to it. closeConnectLiveInRefresh removes only its head, and
     * only when that head is an anchor-to-anchor entry.
     */
    protected static final LinkedList<ZegoStreamPullInfo> zegoQueue = new LinkedList<>();
    /**
     * Values compared with mRepeat; liveLianMaiRefuseEvent(int) acts only on 1, which is the value
     * of LIVE_THE_FIRST.
     */
    protected static final int LIVE_THE_FIRST = 1;
    protected static final int LIVE_REPEAT = 2;

    /**
     * Background-music format that handleAuxCallback writes into each AuxData: 44100 Hz, two
     * channels.
     */
    static final int AUX_DATA_SAMPLE_RATE = 44100;
    static final int AUX_DATA_CHANNEL_COUNT = 2;
    /**
     * Length of one 40 ms chunk: 44100 × 2 × 40 / 1000 = 3528. handleAuxCallback allocates a
     * buffer of exactly this size on every call.
     */
    static final int AUX_DATA_LENGHT = AUX_DATA_SAMPLE_RATE * AUX_DATA_CHANNEL_COUNT * 40 / 1000;        //缓冲区大小

    /**
     * Keys of the stream extra-info JSON. handlePublishSucc writes FIRST_ANCHOR, KEY_HLS and
     * KEY_RTMP, and setPlayViewShareUrl reads them back from a played stream to recover that
     * stream's share URLs.
     */
    public static final String KEY_RTMP = "rtmp";
    public static final String KEY_HLS = "Hls";
    public static final String FIRST_ANCHOR = "first";
    public static final String KEY_MIX_STREAM_ID = "mixStreamID";
    public static final String EXTRA_ACTION_SHOW_USER_CARD_UID = "ACTION_SHOW_USER_CARD.uid";
    /**
     * Zero means portrait. setAppOrientation takes its rotation from the display, not from this
     * field.
     */
    protected int mAppOrientation = 0; // 0 for portrait
    /**
     * The tile that the PK code treats as the anchor side. Its user ID decides win or loss in
     * showPKResultWithAnimation, showPKEndProgress and showPKMsgInChat, and handleVideoSizeChanged
     * adjusts only this tile. Most of those methods dereference it, so it must be set before PK or
     * size events arrive.
     */
    protected ViewLive liveView;

    protected boolean mEnableMic = true;            // 开启麦克风
    protected boolean mEnableCamera = false;        // 开启摄像头
    protected boolean mEnableFrontCam = false;        // 开启前置摄像头
    protected boolean isEnablePreviewMirror = false;    // 开启预览镜像
    protected boolean isEnableCaptureMirror = false;    // 开启采集镜像

    /**
     * Passed unchanged as the flag argument of startPublishing in peparePublishStream.
     */
    protected int mPublishFlag = 0;
    /**
     * Set true by handlePublishSucc and false by handlePublishStop. The no-argument stopPublish
     * does nothing while it is false.
     */
    protected boolean mIsPublishing = false;
    /**
     * While false, handleAuxCallback returns null and no background audio is supplied.
     */
    protected boolean mEnableBackgroundMusic = false;
    /**
     * Open asset stream kept across aux callbacks, so each read continues where the last chunk
     * ended. It is nulled at end of data, so the next call reopens it from the start.
     */
    protected InputStream mIsBackgroundMusic;

    protected boolean mEnableLoopback;

    /**
     * closePopupWindow dismisses and clears this dialog only while it is showing.
     */
    protected AlertDialog mDialogHandleRequestPublish;
    protected PhoneStateListener mPhoneStateListener;
    /**
     * Set when a call rings, so that the idle state resumes only what a ringing call paused.
     */
    protected boolean mHostHasBeenCalled = false;

    // 同意连麦消息
    protected RoomLianMaiAgreeToAnswerMessage lianMaiAgreeToAnswerMessage;
    // 连麦房间id
    protected String mConnectLiveRoomId;
    /**
     * Filled together with mConnectLiveRoomId, from a successful getConnectUserInfo reply that
     * names a connection room.
     */
    protected String mConnectLiveId;
    // 所有连麦可播放的listview
    protected LinkedList<ViewLive> mListViewLive = new LinkedList<>();
    /**
     * The four lianmai popups. closePopupWindow calls reloadGetSecurity on the first three, then
     * dismisses and nulls all four whether or not they are showing. popup is the one that
     * liveLianMaiWindows creates and that the agree and refuse events act on.
     */
    protected LiveLianMaiPopWindow livePopup;
    protected LiveLianMaiPopWindow lianMaiPopup;
    protected LiveLianMaiPopWindow popup;
    protected LiveLianMaiPopWindow beingPopup;

    protected List<String> streamIdList = new ArrayList<>();
    // 连麦标志
    protected Boolean hasLiveRequestLianMaiMessage = false;

    // 用户的id
    protected String mFromUserID;
    // 用户的名字
    protected String mFromUserName;
    // anchor2Anchor的连麦名字
    protected String connectUserName;

    protected String mMixStreamID;
    protected String mPublishTitle;
    protected AnchorToAnchorLianmaiPop anchorToAnchorLianmaiPop;
    /**
     * Stream that the no-argument stopPublish reports to handlePublishStop. stopAllStream also
     * relies on it for publishing tiles.
     */
    protected String mPublishStreamID;
    /**
     * Engine instance taken from ZegoApiManager in initZego. finish checks it for null; most other
     * methods here dereference it without a check.
     */
    protected ZegoLiveRoom mZegoLiveRoom;
    private Subscription countDownSub;
    /**
     * PK popups. closePopupWindow dismisses and nulls each one only while it is showing, so a
     * hidden one keeps its reference.
     */
    protected LivePKPopupWindow pkStatusPop;
    protected LivePKPopupWindow pkBeingInvitedPop;
    protected EndOrRestartPKPopWindow pkEndOrRestartPop;
    protected EndOrRestartPKPopWindow pkingPop;
    /**
     * Connection state from the last checkLiveConnectStatus reply, where 0 means only the anchor
     * is live. getConnectUserInfo reads it to choose between the first-apply popup and
     * multipleWheatCreatePopupWindow.
     */
    protected int LIAN_MAI_FLAG;
    protected InviteAnchorPop invitePop;
    protected Boolean isAudio;
    /**
     * Passed to liveLianMaiRefuseEvent(int) when a refusal message arrives.
     */
    protected int mRepeat;
    // 直播间id
    protected String zRoomId;
    /**
     * Head-picture hash of the applying user. It is reset to empty before a fresh non-PK lookup.
     * getAudienceHeadPic falls back to the session user's own picture while it is empty.
     */
    protected String uHeadMD5 = "";
    protected AudiencePopWindow inviteWaitPop;
    /**
     * IDs of the users now co-hosting. A non-empty list sends a further agreement to
     * connectLiveThrid instead of connectLiveFrist, and logout ends the joint live for each entry.
     */
    protected ArrayList<String> hasJoinedUsers = new ArrayList();
    /**
     * Cleared whenever a request is accepted or the apply popup's take flow ends.
     */
    protected ArrayList<String> fromUserNameList = new ArrayList<>();
    /**
     * Name of the most recently accepted co-host, stored by the five-argument
     * liveLianMaiAgreeEvent.
     */
    protected String newFromUserName;
    /**
     * The user card now on screen, if any. onShowUserCard replaces it and onHideUserCard dismisses
     * it.
     */
    protected DialogUser mShowingUserCard = null;

    /**
     * Sets the private mLayoutInScreen flag of the given PopupWindow to needFullScreen through
     * reflection, on API 21 and above. On older releases, or when the field is missing or
     * inaccessible, the popup is left unchanged and the exception is only printed.
     */
    public static void fitPopupWindowOverStatusBar(boolean needFullScreen, PopupWindow popupWindow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(popupWindow, needFullScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // super.finish runs first. The publisher, player and room callbacks are then detached
        // before logout, so engine events raised during or after logout do not reach this
        // finishing activity. The block is skipped when initZego never ran.
        super.finish();
        if (mZegoLiveRoom != null) {
            DebugLog.logTrace(getClass().getName() + " finish ===========================");
            mZegoLiveRoom.setZegoLivePublisherCallback(null);
            mZegoLiveRoom.setZegoLivePlayerCallback(null);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.logoutRoom();
            DebugLog.logTrace(getClass().getName() + " finish ===========================");
        }
    }

    /**
     * Fetches the applicant's profile and connection room, then picks a popup. The reply is
     * observed on the main thread. When reached through checkLiveConnectStatus, it therefore runs
     * after that call has stored LIAN_MAI_FLAG; on the PK path the flag keeps whatever value it
     * already had. Errors are only printed, and a non-zero result shows nothing.
     */
    protected void getConnectUserInfo(final int requestId, final RoomLianMaiApplyMessage message, final boolean isAnchor2Anchor) {
        RetrofitService.Companion.getInstance().getLiveAPI().getConnectUserInfo(new GetConnectUserInfoRequest(message.userID)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetConnectUserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GetConnectUserInfo getConnectUserInfo) {
                        if (getConnectUserInfo.result == 0) {
                            // The previous picture is kept when the reply has none. On the non-PK
                            // path, checkLiveConnectStatus clears it beforehand.
                            if (!TextUtils.isEmpty(getConnectUserInfo.uHeadMD5)) {
                                uHeadMD5 = getConnectUserInfo.uHeadMD5;
                            }
                            // Room details are overwritten only when the reply names a room, and
                            // enterLiveInfo is updated to match.
                            if (!TextUtils.isEmpty(getConnectUserInfo.connLiveRoomId)) {
                                mConnectLiveRoomId = getConnectUserInfo.connLiveRoomId;
                                mConnectLiveId = getConnectUserInfo.connectLiveId;
                                enterLiveInfo.setConnLiveRoomId(mConnectLiveRoomId);
                            }

                            // Flag 0 with isPk 0 opens the apply popup; flag 0 with isPk 1 opens
                            // the PK invitation window. With a non-zero flag, only non-PK requests
                            // get a popup and PK requests are dropped.
                            if (LIAN_MAI_FLAG == 0) {
                                // 主播第一次连麦
                                if (message.isPk == 0) {
                                    liveLianMaiWindows(requestId, getConnectUserInfo, message, isAnchor2Anchor);
                                } else {

                                    showBeingInvitedPKWindow(requestId, getConnectUserInfo, message);
                                }
                            } else {
                                if (message.isPk == 0) {
                                    multipleWheatCreatePopupWindow(getConnectUserInfo.uLiveLevel, getConnectUserInfo.uLevel, isAnchor2Anchor);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * PK invitation hook called by getConnectUserInfo; empty here.
     */
    protected void showBeingInvitedPKWindow(final int requestId, GetConnectUserInfo getConnectUserInfo, RoomLianMaiApplyMessage message) {

    }

    protected void closePopupWindow() {
        if (popup != null) {
            popup.reloadGetSecurity();
            popup.dismiss();
            popup = null;
        }
        if (livePopup != null) {
            livePopup.reloadGetSecurity();
            livePopup.dismiss();
            livePopup = null;
        }
        if (lianMaiPopup != null) {
            lianMaiPopup.reloadGetSecurity();
            lianMaiPopup.dismiss();
            lianMaiPopup = null;
        }
        if (beingPopup != null) {
            beingPopup.dismiss();
            beingPopup = null;
        }
        // The dialogs from here on are handled only while showing; a hidden one is neither
        // dismissed nor nulled.
        if (mDialogHandleRequestPublish != null && mDialogHandleRequestPublish.isShowing()) {
            mDialogHandleRequestPublish.dismiss();
            mDialogHandleRequestPublish = null;
        }
        if (anchorToAnchorLianmaiPop != null && anchorToAnchorLianmaiPop.isShowing()) {
            anchorToAnchorLianmaiPop.dismiss();
            anchorToAnchorLianmaiPop = null;
        }
        if (invitePop != null && invitePop.isShowing()) {
            invitePop.dismiss();
            invitePop = null;
        }
        if (pkStatusPop != null && pkStatusPop.isShowing()) {
            pkStatusPop.dismiss();
            pkStatusPop = null;
        }
        if (pkBeingInvitedPop != null && pkBeingInvitedPop.isShowing()) {
            pkBeingInvitedPop.dismiss();
            pkBeingInvitedPop = null;
        }
        if (pkEndOrRestartPop != null && pkEndOrRestartPop.isShowing()) {
            pkEndOrRestartPop.dismiss();
            pkEndOrRestartPop = null;
        }
        if (pkingPop != null && pkingPop.isShowing()) {
            pkingPop.dismiss();
            pkingPop = null;
        }
    }

    /**
     * Builds the room chat message announcing that the current member followed the anchor, tagged
     * with the member's VIP level. The follow action in onShowUserCard both sends it and adds it
     * to the local message list.
     */
    protected Message createRoomAttentionMsg() {
        RoomAttentionMessage attentionMessage = new RoomAttentionMessage("关注了主播");
        attentionMessage.setUserLevel(MemberInfoUtil.getInstance().getMemberVipInfo().userLevel);
        return obtainMessage(attentionMessage);
    }

    // 观众连麦申请弹窗
    private void liveLianMaiWindows(final int requestId, final GetConnectUserInfo getConnectUserInfo, final RoomLianMaiApplyMessage message, final boolean isAnchor2Anchor) {

        // Opens the apply popup unless one is already showing, so a second request that arrives
        // while the first is on screen is ignored. closePopupWindow runs first, so no other
        // lianmai or PK popup stays on top; it also discards a hidden apply popup.
        if (popup == null || !popup.isShowing()) {
            closePopupWindow();

            popup = new LiveLianMaiPopWindow(this, message.userID, message.userName, uHeadMD5, LiveLianMaiPopWindow.Companion.getLIAN_MAI_APPLICATION());
            popup.takePopuWindow();
            //设置TITLE中间部分的问候语
            popup.setTiteContent(isAnchor2Anchor);
            // The popup receives the request ID and the applicant so its buttons can report back.
            // setResultCodeNotLianmai also gets the engine and the push URL.
            popup.setConnectLiveInfo(getConnectUserInfo.connLiveRoomId, requestId, message.userID, message.userName, isAnchor2Anchor);

            popup.setLiveLianMaiAgreeLayoutData(getConnectUserInfo.uLiveLevel, getConnectUserInfo.uLevel, isAnchor2Anchor);
            popup.setResultCodeNotLianmai(mZegoLiveRoom, requestId, message.roomID, enterLiveInfo.getAliPushUrl());

            // Ending the popup's take flow empties the pending-name list and closes every popup.
            popup.setOnTakeListner(new LiveLianMaiPopWindow.TakeListener() {
                @Override
                public void takeEnd(String userId, int agree, String userName, String RoomID, boolean isAnchor2Anchor) {
                    fromUserNameList.clear();
                    closePopupWindow();
                }
            });
            //观众连麦申请左边不同意
            popup.setLeftClickListner(new LiveLianMaiPopWindow.RefuseListener() {
                        @Override
                        public void refuseConnect(@NonNull String userId, int agree, @NonNull String userName, @NonNull String RoomID, final boolean isAnchor2Anchor) {
                            // Refuse and agree both call preLiverHandleConnect and differ only in
                            // the first argument: 0 for refuse, 1 for agree. The remaining fixed
                            // arguments are the same.
                            preLiverHandleConnect(0, userId, agree, userName, RoomID, 1, isAnchor2Anchor, 0, "");
                        }
                    })
                    // 右边同意
                    .setRightBtnClickListner(new LiveLianMaiPopWindow.AgreeListener() {
                        @Override
                        public void agreeConnect(@NonNull final String userId, final int agree, @NonNull String userName, @NonNull String roomId, final boolean isAnchor2Anchor) {
                            preLiverHandleConnect(1, userId, agree, userName, roomId, 1, isAnchor2Anchor, 0, "");
                        }
                    });

            // Touches outside the popup do not dismiss it. It is centred on the view found by
            // getLayoutId().
            popup.setOutsideTouchable(false);
            fitPopupWindowOverStatusBar(true, popup);
            popup.showAtLocation((View) findViewById(this.getLayoutId()), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Hook called by checkLiveConnectStatus when the anchor is already co-hosting; does nothing
     * here.
     */
    protected void liveEventText(final int requestId, RoomLianMaiApplyMessage message, boolean isAnchor2Anchor) {
    }

    /**
     * Hook that both popup buttons call. The base version does nothing, so a subclass must
     * override it for agree or refuse to reach the server or engine.
     */
    protected void preLiverHandleConnect(int result, String resultCode, int requestId, String reason, String roomId, int isPk, boolean isAnchor2Anchor, int pkType, String pkId) {

    }

    /**
     * Hook called by getConnectUserInfo for non-PK requests while a co-host is already connected;
     * empty here.
     */
    protected void multipleWheatCreatePopupWindow(final int uLiveLevel, final int uLevel, final boolean isAnchor2Anchor) {

    }

    /**
     * Abstract steps each subclass supplies for publishing, view setup and ending a co-host.
     * startPlay calls initPlayConfigs just before the engine starts playing, and each tile's close
     * action set up in initViewList calls closeLianmai.
     */
    protected abstract void beforePublish();

    protected abstract void afterPublish();

    protected abstract void initZegoViews();

    protected abstract void initPublishConfigs();

    protected abstract void initPlayConfigs(ViewLive playView, final String streamID);

    protected abstract void closeLianmai(final String streamID, final String userId, final String userName, final boolean isAnchor2Anchor);

    /**
     * Asks the server whether this room is already co-hosting. If nobody is connected, it clears
     * the cached head picture and continues to getConnectUserInfo; otherwise it calls
     * liveEventText. Every successful reply updates connectUserName and LIAN_MAI_FLAG. Errors and
     * non-zero results leave state untouched.
     */
    private void checkLiveConnectStatus(final int requestId, final RoomLianMaiApplyMessage message, final boolean isAnchor2Anchor) {
        RetrofitService.Companion.getInstance().getLiveAPI().checkLiveConnectStatus(new CheckLiveConnectStatusRequest(enterLiveInfo.getLiveRoomId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                            connectUserName = message.userName;
                            if (checkLiveConnectStatusInfo.isConnect == 0) {
                                // 只有主播，无人连麦
                                uHeadMD5 = "";
                                getConnectUserInfo(requestId, message, isAnchor2Anchor);
                            } else {
                                // 主播已在连麦中
                                liveEventText(requestId, message, isAnchor2Anchor);
                            }
                            LIAN_MAI_FLAG = checkLiveConnectStatusInfo.isConnect;

                        }
                    }
                });

    }

    /**
     * Dismisses the current user card if it is showing; the field keeps its reference.
     */
    protected void onHideUserCard() {
        if (mShowingUserCard != null && mShowingUserCard.isShowing()) {
            mShowingUserCard.dismiss();
        }
    }

    @Override
    protected void initListener() {
        // Registers this activity as the tile click handler, which the click subscriptions made in
        // initViewList call through viewLiveClickListener.
        super.viewLiveClickListener = this;
    }

    @CallSuper
    protected void initPhoneCallingListener() {
        // Pauses the engine when a call rings and resumes it when the phone returns to idle; both
        // calls pass the same module value, 12. An off-hook state changes nothing, so the engine
        // stays paused through the call until idle arrives. mZegoLiveRoom must already be set when
        // a state change is delivered.
        mPhoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Resumes only after this listener has paused the engine, so idle states
                        // at other times leave the engine alone.
                        if (mHostHasBeenCalled) {
                            mHostHasBeenCalled = false;
                            AppLog.logError(": call state idle");
                            mZegoLiveRoom.resumeModule(12);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        AppLog.logError(": call state ringing");
                        mHostHasBeenCalled = true;
                        mZegoLiveRoom.pauseModule(12);
                        break;

                    default:
                        break;
                }
            }
        };

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Connects every ViewLive child of the view-list container to the engine and this activity,
     * and stamps isFromLive on each. The tiles are then appended to mListViewLive in reverse child
     * order: children A, B, C are added as C, B, A after whatever the list already holds. Children
     * of other types are skipped.
     */
    protected void initViewList(ViewLive viewLiveBigView, boolean isFromLive) {
        List<ViewLive> listTmp = new ArrayList<>();
        RelativeLayout rlViewList = (RelativeLayout) findViewById(R.id.ll_viewlist);
        int cnt = rlViewList.getChildCount();
        for (int idx = 0; idx < cnt; ++idx) {
            if (rlViewList.getChildAt(idx) instanceof ViewLive) {
                ViewLive itemLive = (ViewLive) rlViewList.getChildAt(idx);
                itemLive.setActivityHost(this);
                itemLive.setZegoLiveRoom(mZegoLiveRoom);
                itemLive.setFromLive(isFromLive);
                // throttleFirst passes the first click in each one-second window and drops the
                // rest, so rapid taps cannot swap tiles repeatedly. Each click that passes hands
                // the given big tile and this tile to clickOnViewLive.
                RxView.clicks(itemLive).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        viewLiveClickListener.clickOnViewLive(viewLiveBigView, itemLive);
                    }
                });
                // A tile's close action ends that co-host through the subclass's closeLianmai.
                itemLive.setSmallScreenOperationListener(new ViewLive.ISmallScreenOperationListener() {
                    @Override
                    public void close(String streamID, String userId, String userName, boolean isAnchor2Anchor) {
                        closeLianmai(streamID, userId, userName, isAnchor2Anchor);
                    }
                });

                listTmp.add((ViewLive) rlViewList.getChildAt(idx));
            }

        }
        for (int i = listTmp.size() - 1; i >= 0; --i) {
            mListViewLive.add(listTmp.get(i));
        }

    }

    @CallSuper
    protected void initZego(int liveType) {

        // liveType 0 (VIDEO_LIVE_TYPE) turns on the camera and the front camera. Any other value
        // is treated as audio, with the camera off. Both cases set the mirror fields to the same
        // values.
        if (liveType == VIDEO_LIVE_TYPE) {
            // 视频直播
            mEnableCamera = true;
            mEnableFrontCam = true;
            isEnablePreviewMirror = false;
            isEnableCaptureMirror = true;
        } else {
            // 音频直播
            mEnableCamera = false;
            mEnableFrontCam = false;
            isEnablePreviewMirror = false;
            isEnableCaptureMirror = true;
        }

        // The engine comes from the shared ZegoApiManager, so settings applied here affect
        // everything else that uses that instance.
        mZegoLiveRoom = ZegoApiManager.getInstance().getZegoLiveRoom();

        // Engine mirroring is set directly: capture mirror on, preview mirror off, matching the
        // field values chosen above. Mic, camera and front camera then follow the fields; the mic
        // field defaults to on.
        mZegoLiveRoom.enableTorch(false);
        mZegoLiveRoom.enableCaptureMirror(true);
        mZegoLiveRoom.enablePreviewMirror(false);

        mZegoLiveRoom.enableMic(mEnableMic);
        mZegoLiveRoom.enableCamera(mEnableCamera);
        mZegoLiveRoom.setFrontCam(mEnableFrontCam);
        // 美颜
        mZegoLiveRoom.enableBeautifying(ZegoRoomUtil.getZegoBeauty(0));

        // Echo cancellation and speaker output are turned on for both live types.
        mZegoLiveRoom.enableAEC(true);
        mZegoLiveRoom.enableSpeaker(true);

        mZegoLiveRoom.getCaptureSoundLevel();

        AppLog.logInfo("ZegoLiveRoom------version-----" + ZegoLiveRoom.version());
        AppLog.logInfo("ZegoLiveRoom------version2-----" + ZegoLiveRoom.version2());
    }

    /**
     * Checks whether any tile already holds the stream. An empty or null ID counts as existing, so
     * callers such as startPlay skip it.
     */
    protected boolean isStreamExisted(String streamID) {
        if (TextUtils.isEmpty(streamID))
            return true;

        for (ViewLive vLive : mListViewLive) {
            if (vLive.getStreamID() != null && streamID.equals(vLive.getStreamID())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first tile whose stream ID equals the given one, or null for an empty ID or no
     * match. The quality handlers, handlePublishSucc and setPlayViewShareUrl all find tiles this
     * way.
     */
    protected ViewLive getViewLiveByStreamID(String streamID) {
        if (TextUtils.isEmpty(streamID))
            return null;

        for (ViewLive vLive : mListViewLive) {
            if (vLive.getStreamID() != null) {
                if (streamID.equals(vLive.getStreamID())) {
                    return vLive;
                }
            }
        }

        return null;
    }

    /**
     * Returns the last tile in the list that is not the big view, or null when the list holds one
     * tile or none. For tiles [big, small1, small2] it returns small2.
     */
    protected ViewLive getSmallViewLive(LinkedList<ViewLive> list) {
        ViewLive viewLiveSmall = null;
        if (list.size() > 1) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).ismIsBigView()) {
                    viewLiveSmall = list.get(i);
                }
            }
        }
        return viewLiveSmall;
    }

    // 收到同意连麦消息
    @Override
    public void lianMaiAgreeToAnswerMessage(RoomLianMaiAgreeToAnswerMessage lianMaiAgreeToAnswerMessage) {
        // Stored for startPlay, which passes it on to an anchor-to-anchor tile; the occupied big
        // tile receives it at once.
        this.lianMaiAgreeToAnswerMessage = lianMaiAgreeToAnswerMessage;
        if (getBusyViewLive() != null) {
            getBusyViewLive().setRoomLianMaiAgreeToAnswerMessage(lianMaiAgreeToAnswerMessage, enterLiveInfo);
        }
        // A pull entry is queued for the accepted stream. For a PK agreement, old PK state is
        // cleared before the new start time, end time and PK ID are copied in, so the income
        // checks use the new window.
        zegoQueue.add(ZegoStreamPullInfo.createZegoStreamPullInfo(lianMaiAgreeToAnswerMessage));
        if (lianMaiAgreeToAnswerMessage.isPk == 1) {
            clearPKInfos();
            enterLiveInfo.setPkEndTime(lianMaiAgreeToAnswerMessage.pkEndTime);
            enterLiveInfo.setPkStartTime(lianMaiAgreeToAnswerMessage.pkStartTime);
            enterLiveInfo.setPkId(lianMaiAgreeToAnswerMessage.pkId);
        }
        liveLianMaiAgreeEvent(lianMaiAgreeToAnswerMessage);
    }

    @Override
    public void roomLianMaiRefuseToAnswerMessage(RoomLianMaiRefuseToAnswerMessage roomLianMaiRefuseToAnswerMessage) {
        // Dismisses the apply popup only when mRepeat is 1. The toast appears only in the anchor's
        // own room.
        liveLianMaiRefuseEvent(mRepeat);
        if (isLiveOwn()) miuiToastOfContent("主播拒绝了申请");
    }

    @Override
    public void roomLiveLianMaiEndMessage(RoomLianMaiEndMessage roomLianMaiEndMessage) {

    }

    /**
     * First tile that is free or plays something other than the anchor's Zego stream. When no tile
     * is free, getPlayOrPushView evicts this one, which keeps the anchor stream in place.
     */
    protected ViewLive getViewLiveNoLive() {
        for (int idx = 0; idx < mListViewLive.size(); ++idx) {
            ViewLive viewLive = mListViewLive.get(idx);
            // 空闲的，或者不是主播直播流的
            if (viewLive.isFree() || !viewLive.getStreamID().equals(enterLiveInfo.zegoLiveStreamId)) {
                return viewLive;
            }
        }

        return null;
    }

    /**
     * First occupied big tile, or null. It is used to pass the agree message and audio state 2 to
     * the anchor's main view.
     */
    protected ViewLive getBusyViewLive() {
        ViewLive viewLive;
        for (int idx = 0; idx < mListViewLive.size(); ++idx) {
            viewLive = mListViewLive.get(idx);
            if (!viewLive.isFree() && viewLive.ismIsBigView()) {
                return viewLive;
            }
        }
        return null;
    }

    /**
     * First free tile whose big-view flag matches isBigView. Only a big tile is made visible here;
     * a small one keeps its current visibility.
     */
    protected ViewLive getFreeViewLiveForLive(boolean isBigView) {
        for (int idx = 0; idx < mListViewLive.size(); ++idx) {
            ViewLive viewLive = mListViewLive.get(idx);
            if (viewLive.isFree() && viewLive.ismIsBigView() == isBigView) {
                if (isBigView) viewLive.setVisibility(View.VISIBLE);
                return viewLive;
            }
        }

        return null;
    }

    /**
     * First free tile of either size, made visible before it is returned. peparePublishStream and
     * getPlayOrPushView use it.
     */
    protected ViewLive getFreeViewLive() {
        for (int idx = 0; idx < mListViewLive.size(); ++idx) {
            ViewLive viewLive = mListViewLive.get(idx);
            if (viewLive.isFree()) {
                viewLive.setVisibility(View.VISIBLE);
                return viewLive;
            }
        }

        return null;
    }

    /**
     * Returns a free tile, freeing one if needed. When none is free, it takes getViewLiveNoLive's
     * choice and stops that tile's play or publish stream; through handlePlayStop or
     * handlePublishStop this calls releaseLiveView and frees the tile. It then searches again
     * recursively. It returns null when getViewLiveNoLive finds nothing, that is, when every tile
     * is busy playing the anchor stream.
     */
    protected ViewLive getPlayOrPushView() {
        ViewLive viewLive = getFreeViewLive();
        if (viewLive == null) {
            viewLive = getViewLiveNoLive();
            if (viewLive == null)
                return null;

            if (!viewLive.isFree() && viewLive.isPlayView()) {
                stopPlay(viewLive.getStreamID());
            } else if (!viewLive.isFree() && viewLive.isPublishView()) {
                stopPublish(viewLive.getStreamID());
            }
            viewLive = getPlayOrPushView();
        }

        return viewLive;
    }

    /////////////////////////////////////////
    //ZegoLive回调

    protected void handleJoinLiveRequest(int requestID, RoomLianMaiApplyMessage lianMaiApplyMessage, boolean isAnchor2Anchor) {
        // hasLiveRequestLianMaiMessage records whether this is an anchor-to-anchor request. PK
        // requests skip the connection-status check and go straight to getConnectUserInfo, using
        // LIAN_MAI_FLAG as last set; other requests check status first.
        hasLiveRequestLianMaiMessage = isAnchor2Anchor;
        if (lianMaiApplyMessage.isPk == 1) {
            getConnectUserInfo(requestID, lianMaiApplyMessage, isAnchor2Anchor);
        } else {
            checkLiveConnectStatus(requestID, lianMaiApplyMessage, isAnchor2Anchor);
        }
    }

    /**
     * The end-join command stops this device's publishing through the guarded stopPublish, so it
     * does nothing when nothing is publishing.
     */
    protected void handleEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {
        AppLog.logError("handleEndJoinLiveCommand, from userId: %s, from userName: %s, roomId: %s", fromUserID, fromUserName, roomID);
        stopPublish();
    }

    protected void handleDisconnect(int errorCode, String roomID) {
        mZegoLiveRoom.stopPlayingStream(roomID);

        AppLog.logError(": onDisconnected, roomID:" + roomID + ", errorCode:" + errorCode);
    }

    protected void handlePlaySucc(String streamID) {
        AppLog.logError(": onPlaySucc(" + streamID + ")");
    }

    /**
     * Frees the tile holding the stream. stopPlay routes here before telling the engine to stop.
     */
    protected void handlePlayStop(int stateCode, String streamID) {
        AppLog.logError(": onPlayStop(" + streamID + ") --stateCode:" + stateCode);
        releaseLiveView(streamID);
    }

    /**
     * Only landscape video on the anchor tile liveView changes scaling. A portrait-shaped tile
     * gets aspect fit, so the whole frame shows; any other tile gets aspect fill. For 1280×720
     * video in a 1080×1920 tile, the tile's width is less than its height, so ScaleAspectFit is
     * chosen. Portrait or square video keeps the mode set by startPlay.
     */
    protected void handleVideoSizeChanged(String streamID, int videoWidth, int videoHeight) {
        if (videoWidth > videoHeight) {
            if (liveView != null && liveView.getStreamID().equals(streamID)) {
                ViewLive viewLive = liveView;
                if (viewLive != null) {
                    if (viewLive.getWidth() < viewLive.getHeight()) {
                        viewLive.setZegoVideoViewMode(true, ZegoVideoViewMode.ScaleAspectFit);
                        mZegoLiveRoom.setViewMode(ZegoVideoViewMode.ScaleAspectFit, streamID);
                    } else {
                        viewLive.setZegoVideoViewMode(true, ZegoVideoViewMode.ScaleAspectFill);
                        mZegoLiveRoom.setViewMode(ZegoVideoViewMode.ScaleAspectFill, streamID);
                    }
                }
            }
        }
    }

    /**
     * Quality figures go to the tile playing the stream; unknown streams are ignored.
     */
    protected void handlePlayQualityUpdate(String streamID, ZegoPlayStreamQuality playStreamQuality) {
        ViewLive viewLive = getViewLiveByStreamID(streamID);
        if (viewLive != null) {
            viewLive.setLiveQuality(playStreamQuality.quality, playStreamQuality.vrndFps, playStreamQuality.videoBreakRate);
        }
    }

    /**
     * On publish success, stores the share URLs as stream extra info for viewers. getShareUrlList
     * adds at most one HLS and one RTMP URL, so a size of two means both are present, HLS at index
     * 0 and RTMP at 1. The JSON object has the keys first (value "true"), Hls and rtmp, which
     * setPlayViewShareUrl decodes on the playing side. Without a matching tile or both URLs, this
     * overload does not set mIsPublishing.
     */
    protected void handlePublishSucc(String streamID, HashMap<String, Object> info) {
        ViewLive viewLive = getViewLiveByStreamID(streamID);

        List<String> listShareURL = getShareUrlList(info);
        if (viewLive != null && listShareURL.size() >= 2) {
            viewLive.setListShareUrls(listShareURL);
            Map<String, String> mapExtraInfo = new HashMap<>();
            mapExtraInfo.put(FIRST_ANCHOR, String.valueOf(true));
            mapExtraInfo.put(KEY_HLS, listShareURL.get(0));
            mapExtraInfo.put(KEY_RTMP, listShareURL.get(1));
            String strExtraInfo = GsonUtils.getGson().toJson(mapExtraInfo);
            mZegoLiveRoom.updateStreamExtraInfo(strExtraInfo);
            handlePublishSucc(streamID);
        }
    }

    protected void handlePublishSucc(String streamID) {
        mIsPublishing = true;
        AppLog.logError(": onPublishSucc(" + streamID + ")");
    }

    /**
     * Mixed-stream success skips the extra-info step and only marks the stream as publishing.
     */
    protected void handlePublishSuccMix(String streamID, HashMap<String, Object> info) {


        handlePublishSucc(streamID);
    }

    /**
     * Clears the publishing flag and frees the tile first. Both stopPublish overloads call this
     * before stopping the engine's preview and publishing.
     */
    protected void handlePublishStop(int stateCode, String streamID) {
        mIsPublishing = false;
        releaseLiveView(streamID);
        AppLog.logError(": onPublishStop(" + streamID + ") --stateCode:" + stateCode);
    }

    protected void handlePublishQualityUpdate(String streamID, int quality, double videoFPS, double videoKBS) {
        ViewLive viewLive = getViewLiveByStreamID(streamID);
        if (viewLive != null) {
            viewLive.setLiveQuality(quality, videoFPS, videoKBS);
        }
    }

    /**
     * Stops each deleted stream. For each deleted stream that belongs to the room's anchor,
     * onChatRoomDestroyedFinishLive runs once. Null or empty arrays are ignored.
     */
    protected void handleStreamDeleted(final ZegoStreamInfo[] streamInfo, String roomID) {
        if (streamInfo == null || streamInfo.length <= 0) {
            return;
        }

        for (int idx = 0; idx < streamInfo.length; ++idx) {
            AppLog.logError(streamInfo[idx].userName + ": deleted stream(" + streamInfo[idx].streamID + ")");
            stopPlay(streamInfo[idx].streamID);
            if (streamInfo[idx].userID.equals(enterLiveInfo.getLiveUserId())) {
                DebugLog.logEvent("onChatRoomDestroyedFinishLive handleStreamDeleted");
                onChatRoomDestroyedFinishLive();
            }
        }
    }

    /**
     * Supplies background-music audio to the engine in 3528-byte chunks at 44100 Hz stereo, or
     * null when music is off; the requested dataLen is not used. The asset stream opens on first
     * use. When a read returns no data, the stream is closed and nulled, so the next call starts
     * again from the beginning and the audio loops. The chunk returned on that end-of-data call
     * stays zero-filled. Read errors are printed, and the buffer is still returned.
     */
    protected AuxData handleAuxCallback(int dataLen) {
        if (!mEnableBackgroundMusic) {
            return null;
        }

        AuxData auxData = new AuxData();
        auxData.dataBuf = new byte[AUX_DATA_LENGHT];
        try {
            AssetManager am = getAssets();
            if (mIsBackgroundMusic == null) {
                mIsBackgroundMusic = am.open("a.pcm");
            }

            int len = mIsBackgroundMusic.read(auxData.dataBuf);
            if (len <= 0) {
                mIsBackgroundMusic.close();
                mIsBackgroundMusic = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        auxData.channelCount = AUX_DATA_CHANNEL_COUNT;
        auxData.sampleRate = AUX_DATA_SAMPLE_RATE;

        return auxData;
    }

    ////////////////////////////////////////////////////////

    // ====== Login Room ======
    protected void handleAnchorLoginRoomFail(int errorCode) {

        // Logs the room ID held in zRoomId together with the engine's error code.
        AppLog.logError(": onLoginRoom fail(" + zRoomId + "), errorCode:" + errorCode);
    }

    protected void handleAudienceLoginRoomFail(int errorCode) {
        AppLog.logError("handleAudienceLoginRoomFail" + errorCode);
    }

    /**
     * Passes the display rotation to the engine, and swaps the encode and capture resolution when
     * their shape disagrees with the rotation. Rotations 0 and 2 are upright, 1 and 3 sideways.
     * With rotation 0 and a 640×360 config, width is greater than height, so both become 360×640.
     * With rotation 1 and 360×640, both become 640×360. The config is stored back in either case.
     */
    protected void setAppOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        mZegoLiveRoom.setAppOrientation(rotation);
        ZegoAvConfig avConfig = ZegoApiManager.getInstance().getZegoAvConfig();
        int zegoAvConfigWidth = avConfig.getVideoEncodeResolutionWidth();
        int zegoAvConfigHeight = avConfig.getVideoEncodeResolutionHeight();
        if (((rotation == 0 || rotation == 2) && zegoAvConfigWidth > zegoAvConfigHeight) ||
                ((rotation == 1 || rotation == 3) && zegoAvConfigHeight > zegoAvConfigWidth)) {
            avConfig.setVideoEncodeResolution(zegoAvConfigHeight, zegoAvConfigWidth);
            avConfig.setVideoCaptureResolution(zegoAvConfigHeight, zegoAvConfigWidth);
        }
        ZegoApiManager.getInstance().setZegoConfig(avConfig);
    }

    // ====== Play View ======
    protected synchronized void startPlay(final boolean isURLPull, String streamID, final String userID, String userName, final boolean isFromLive, String rtmpUrl, boolean isAnchor2Anchor) {
        // Same as the full overload, with isPk 0.
        startPlay(isURLPull, streamID, userID, userName, isFromLive, rtmpUrl, isAnchor2Anchor, 0);
    }

    /**
     * Starts playing a stream in a free tile. It returns early for an empty ID, for a stream a
     * tile already shows, or when no free tile of the needed size exists: the room anchor's stream
     * needs a free big tile, any other user's stream a free small one. Both overloads synchronize
     * on the activity, so two startPlay calls cannot pick the same tile at once. With isURLPull,
     * the engine pulls from the given RTMP URL or, if that is empty, from the room's pull URL; if
     * both are empty the activity finishes.
     */
    protected synchronized void startPlay(final boolean isURLPull, String streamID, final String userID, String userName, final boolean isFromLive, String rtmpUrl, boolean isAnchor2Anchor, int isPk) {
        if (TextUtils.isEmpty(streamID)) {
            return;
        }

        if (isStreamExisted(streamID))
            return;

        // 主播的流放在大窗口
        ViewLive viewLiveFree = getFreeViewLiveForLive(enterLiveInfo.getLiveUserId() != null && userID != null && enterLiveInfo.getLiveUserId().equals(userID));
        if (viewLiveFree == null)
            return;
        // The stored agree message reaches this tile only for anchor-to-anchor plays, and only
        // once such a message has arrived.
        if (isAnchor2Anchor && lianMaiAgreeToAnswerMessage != null) {
            viewLiveFree.setRoomLianMaiAgreeToAnswerMessage(lianMaiAgreeToAnswerMessage, enterLiveInfo);
        }

        viewLiveFree.setIsAnchor2Anchor(isAnchor2Anchor);

        viewLiveFree.setUserId(userID);
        viewLiveFree.setUserName(userName);

        viewLiveFree.setConnectAudienceHeadMD5(getAudienceHeadPic());
        viewLiveFree.setAdverseIsVoice(enterLiveInfo.adverseIsVoice);
        viewLiveFree.setCoverPicMD5(enterLiveInfo.getCoverPicMD5());
        viewLiveFree.setConnectLiveType(enterLiveInfo.tvType);
        viewLiveFree.setHeadPicIdMD5(enterLiveInfo.getHeadPicIdMD5() + "," + enterLiveInfo.getHeadPicId());
        // For audience co-hosting, the anchor's occupied big tile gets audio state 2, and the new
        // tile takes the opposite side's cover and head pictures.
        if (!isAnchor2Anchor) {
            if (getBusyViewLive() != null)
                getBusyViewLive().setConnectAdverseIsAudio(2);
            AppLog.logInfo("busyViewLive----reset======setConnectAdverseIsAudio(2)");
            viewLiveFree.setLianMaiCoverPicMD5(TextUtils.isEmpty(enterLiveInfo.adverseCoverPicMD5) ? "" : enterLiveInfo.adverseCoverPicMD5);
            viewLiveFree.setLianMaiHeadPicIdMD5(enterLiveInfo.adverseUserPicMD5);
            // When a viewer watches a third person co-host (neither this user nor the anchor), a
            // big tile mirrors the room's own live type and a small tile the opposite side's voice
            // setting.
            if (!isFromLive && !TextUtils.equals(userID, UserSession.getInstance().userId) && !TextUtils.equals(userID, enterLiveInfo.getLiveUserId())) {
                //它人连麦,如果是大窗口,保持原样;如果是小窗口,与主播同步.
                if (viewLiveFree.ismIsBigView()) {
                    viewLiveFree.setConnectAdverseIsAudio(enterLiveInfo.tvType);
                } else {
                    viewLiveFree.setConnectAdverseIsAudio(enterLiveInfo.adverseIsVoice);

                }
            }
        }
        // 主播与主播连麦
        if (!isFromLive && isAnchor2Anchor) {

            if (viewLiveFree.ismIsBigView()) {
                //大窗口显示主播自己的直播类型
                viewLiveFree.setConnectAdverseIsAudio(enterLiveInfo.tvType);
            } else {
                viewLiveFree.setConnectAdverseIsAudio(enterLiveInfo.adverseIsVoice);
            }
            viewLiveFree.setLianMaiCoverPicMD5(enterLiveInfo.adverseCoverPicMD5);
            viewLiveFree.setLianMaiHeadPicIdMD5(enterLiveInfo.adverseUserPicMD5);
        }
        // For viewers, small tiles of audience co-hosts load the co-host's head picture
        // asynchronously through liveGetgConnectUserInfo.
        if (!isFromLive && !isAnchor2Anchor) {
            if (!viewLiveFree.ismIsBigView()) {
                liveGetgConnectUserInfo(viewLiveFree, userID);
            }
        }
        viewLiveFree.setStreamID(streamID);
        viewLiveFree.setFromLive(isFromLive);
        viewLiveFree.setPlayView(true);
        viewLiveFree.setIsPk(isPk);
        // A tile is flagged as the live one only when its user is the room's anchor;
        // clickOnViewLive lets such tiles swap into the big view.
        if (userID != null && enterLiveInfo.getLiveUserId() != null && userID.equals(enterLiveInfo.getLiveUserId())) {
            viewLiveFree.setIsLive(true);
        }
        AppLog.logError(": start play stream(" + streamID + ")");

        // The subclass configuration runs before the engine call, with the stream ID and tile
        // already set.
        initPlayConfigs(viewLiveFree, streamID);
        boolean ret = false;
        DebugLog.logErrorTag("mile", "streamID = " + streamID + ",isOldVersion = " + isURLPull);
        if (isURLPull) {
            ZegoStreamExtraPlayInfo streamExtra = new ZegoStreamExtraPlayInfo();
            if (TextUtils.isEmpty(rtmpUrl)) {
                streamExtra.rtmpUrls = new String[]{enterLiveInfo.getAliRtmpPullUrl()};
            } else {
                streamExtra.rtmpUrls = new String[]{rtmpUrl};
            }
            // An empty pull URL finishes the activity instead of starting a play with no source;
            // the tile keeps the stream ID set above.
            if (TextUtils.isEmpty(streamExtra.rtmpUrls[0])) {
                ToastUtil.showDebugToast("rtmpurl is null ");
                finish();
                return;
            }

            ret = mZegoLiveRoom.startPlayingStream(streamID, viewLiveFree.getTextureView(), streamExtra);
        } else {
            ret = mZegoLiveRoom.startPlayingStream(streamID, viewLiveFree.getTextureView());
        }
        AppLog.logError("=========isPlay===========" + ret);
        // After play starts, the mode is set to aspect fill; handleVideoSizeChanged may change it
        // later for landscape video.
        mZegoLiveRoom.setViewMode(ZegoVideoViewMode.ScaleAspectFill, streamID);
        viewLiveFree.setAudienceBigLiveView();
        viewLiveFree.setAudienceSmallLiveView();
        viewLiveFree.setLiveBigLiveView();
        viewLiveFree.setLiveSmallLiveView();
    }

    private String getAudienceHeadPic() {
        // The applicant's picture if one is known, otherwise the session user's own picture.
        return TextUtils.isEmpty(uHeadMD5) ? UserSession.getInstance().userPidMD5 : uHeadMD5;
    }

    /**
     * Fetches a co-host's head picture and refreshes the small tile when the reply has one.
     * Failures leave the tile as it was.
     */
    public void liveGetgConnectUserInfo(final ViewLive viewLiveFree, String userID) {
        RetrofitService.Companion.getInstance().getLiveAPI().getConnectUserInfo(new GetConnectUserInfoRequest(userID)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetConnectUserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(GetConnectUserInfo getConnectUserInfo) {
                        if (getConnectUserInfo.result == 0) {
                            if (!TextUtils.isEmpty(getConnectUserInfo.uHeadMD5)) {
                                viewLiveFree.setConnectAudienceHeadMD5(getConnectUserInfo.uHeadMD5);
                                viewLiveFree.setAudienceSmallLiveView();
                            }
                        }
                    }
                });
    }

    ////////////////////////////////////////////////////////

    // ====== Publish Stream ======
    protected void publishStream(String streamID, String userID, String userName, boolean isFromLive) {
        peparePublishStream(streamID, userID, userName, isFromLive);
    }

    /**
     * Binds a free tile to the local publish stream and starts preview and publishing. It returns
     * without effect for an empty ID or when no tile is free. The preview view must be set before
     * startPreview. The mic, camera and front-camera flags are applied again from the fields just
     * before startPublishing.
     */
    private void peparePublishStream(String streamID, String userID, String userName, boolean isFromLive) {
        if (TextUtils.isEmpty(streamID))
            return;

        ViewLive viewLive = getFreeViewLive();
        if (viewLive == null) {
            AppLog.logError("[freeviewlive] null");
            return;
        }

        viewLive.setUserId(userID);
        viewLive.setUserName(userName);
        viewLive.setStreamID(streamID);
        viewLive.setFromLive(isFromLive);
        viewLive.setPublishView(true);
        viewLive.setCoverPicMD5(enterLiveInfo.getCoverPicMD5());
        viewLive.setHeadPicIdMD5(enterLiveInfo.getHeadPicIdMD5() + "," + enterLiveInfo.getHeadPicId());
        viewLive.setConnectAudienceHeadMD5(getAudienceHeadPic());
        viewLive.setConnectLiveType(enterLiveInfo.tvType);
        // Only co-host publishes carry the opposite side's voice setting. When this device does
        // not own the room, the anchor's occupied big tile is also set to audio state 2.
        if (!isFromLive) viewLive.setAdverseIsVoice(enterLiveInfo.adverseIsVoice);
        if (!isLiveOwn()) {
            if (getBusyViewLive() != null)
                getBusyViewLive().setConnectAdverseIsAudio(2);
        }
        AppLog.logError(": start publishing(" + streamID + ")");

        // 设置预览的水印
        ZegoLiveRoom.setWaterMarkImagePath("asset:watermark.png");
        // The watermark sits in the rectangle from (50,20) to (200,170), a 150×150 area, and the
        // same rectangle is used for the preview and for the published video.
        Rect rect = new Rect();
        rect.left = 50;
        rect.top = 20;
        rect.right = 200;
        rect.bottom = 170;
        ZegoLiveRoom.setPreviewWaterMarkRect(rect);
        //设置推流的水印
        ZegoLiveRoom.setPublishWaterMarkRect(rect);

        mZegoLiveRoom.enableTrafficControl(1, true);

        mZegoLiveRoom.setPreviewView(viewLive.getTextureView());
        mZegoLiveRoom.startPreview();

        mZegoLiveRoom.enableMic(this.mEnableMic);
        mZegoLiveRoom.enableCamera(this.mEnableCamera);
        mZegoLiveRoom.setFrontCam(this.mEnableFrontCam);

        mZegoLiveRoom.startPublishing(streamID, mPublishTitle, mPublishFlag);

        mZegoLiveRoom.setPreviewViewMode(ZegoVideoViewMode.ScaleAspectFill);

        viewLive.setAudienceBigLiveView();
        viewLive.setAudienceSmallLiveView();
        viewLive.setLiveBigLiveView();
        viewLive.setLiveSmallLiveView();
    }

    /**
     * Stops the local publish only while mIsPublishing is true, using mPublishStreamID.
     * handlePublishStop runs first, so the tile is freed and the flag cleared before the engine
     * stops. The preview view is detached last.
     */
    protected void stopPublish() {
        if (mIsPublishing) {
            handlePublishStop(1, mPublishStreamID);
            AppLog.logError(": stop publishing(" + mPublishStreamID + ")");
            mZegoLiveRoom.stopPreview();
            mZegoLiveRoom.stopPublishing();
            mZegoLiveRoom.setPreviewView(null);
        }
    }

    /**
     * Unconditional variant for a known stream ID, used when a publishing tile is evicted. It runs
     * even when the flag says nothing is publishing.
     */
    protected void stopPublish(String streamID) {
        handlePublishStop(1, streamID);
        AppLog.logError(": stop publishing(" + streamID + ")");
        mZegoLiveRoom.stopPreview();
        mZegoLiveRoom.stopPublishing();
        mZegoLiveRoom.setPreviewView(null);
    }

    /**
     * Frees the tile before the engine stops the stream; an empty ID does nothing.
     */
    protected void stopPlay(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            handlePlayStop(1, streamID);
            AppLog.logError(": stop play stream(" + streamID + ")");
            mZegoLiveRoom.stopPlayingStream(streamID);
        }
    }

    /**
     * Stops every tile's stream and frees all tiles. Publishing tiles go through the guarded
     * stopPublish, so the publish is stopped at most once. Play tiles use their own stream IDs.
     * Every tile is freed, even when its stop found nothing to do.
     */
    protected void stopAllStream() {
        Iterator<ViewLive> iterator = mListViewLive.iterator();
        while (iterator.hasNext()) {
            ViewLive vLive = iterator.next();
            if (vLive.isPublishView()) {
                stopPublish();
            } else if (vLive.isPlayView()) {
                stopPlay(vLive.getStreamID());
            }
            vLive.setFree();
        }
    }

    /**
     * Frees the tile that held a stream. If that tile is the big view, the partner is the list's
     * first tile, or the second when the big tile is itself first. The partner calls
     * toExchangeView with the big tile and is then hidden and freed. A small tile is simply hidden
     * and freed. For [S1, B, S2] with B stopping, S1 is the partner. Every matching tile is
     * processed, and an empty ID does nothing.
     */
    protected void releaseLiveView(String streamID) {
        if (TextUtils.isEmpty(streamID))
            return;

        int cnt = mListViewLive.size();
        for (int i = 0; i < cnt; ++i) {
            ViewLive viewLive = mListViewLive.get(i);
            if (viewLive.getStreamID() != null && streamID.equals(viewLive.getStreamID())) {
                if (viewLive.ismIsBigView()) {
                    ViewLive viewLiveSmall = null;
                    if (i > 0) {
                        viewLiveSmall = mListViewLive.get(0);
                    } else {
                        viewLiveSmall = mListViewLive.get(i + 1);
                    }
                    viewLiveSmall.toExchangeView(viewLive);

                    viewLiveSmall.setVisibility(View.GONE);
                    viewLiveSmall.setFree();
                } else {
                    viewLive.setVisibility(View.GONE);
                    viewLive.setFree();
                }
            }
        }
    }

    // ====== Misc ======
    @Override
    public void clickOnViewLive(ViewLive viewLiveBig, ViewLive viewLiveSmall) {
        // 如果主播PK
        if (pk_progress.getVisibility() == View.VISIBLE) {

            // During PK, while the progress bar is visible, tapping a small tile opens that user's
            // pop instead of swapping views.
            showLiveUserPop(viewLiveSmall.getUserId(), Gravity.CENTER);
            return;
        }
        // Outside PK, a tile swaps with the big view when it came from the anchor side, belongs to
        // the room anchor, or is the local publish. Any other user's tile opens that user's pop.
        if (viewLiveSmall.isFromLive()) {
            viewLiveSmall.toExchangeView(viewLiveBig);
        } else if (viewLiveSmall.isLive()) {
            viewLiveSmall.toExchangeView(viewLiveBig);
        } else if (viewLiveSmall.isPublishView()) {
            viewLiveSmall.toExchangeView(viewLiveBig);
        } else {

            showLiveUserPop(viewLiveSmall.getUserId(), Gravity.CENTER);
        }
    }

    /**
     * Ends the joint live for each recorded co-host, whose results are only logged, clears the
     * list, then stops and frees every tile.
     */
    protected void logout() {
        for (final String userId : hasJoinedUsers) {
            mZegoLiveRoom.endJoinLive(userId, new IZegoEndJoinLiveCallback() {
                @Override
                public void onEndJoinLive(int result, String file) {
                    AppLog.logError("onEndJoinLive, userId: %s, result: %d", userId, result);
                }
            });
        }
        hasJoinedUsers.clear();

        stopAllStream();

    }

    /**
     * Asks to join. Engine result 0 calls agreeConnect with the room ID; any other result calls
     * refuseConnect.
     */
    protected void requestJoinLive(final String connectRoomId, final RequestJoinLiveListener listener) {
        mZegoLiveRoom.requestJoinLive(new IZegoResponseCallback() {
            @Override
            public void onResponse(int result, String fromUserID, String fromUserName) {
                if (result == 0) {
                    AppLog.logError("连麦请求被通过");
                    listener.agreeConnect(connectRoomId);
                } else {
                    listener.refuseConnect(connectRoomId);
                }
            }
        });
    }

    /**
     * Acts only for PK requests (isPk 1). Unless the request is anchor-to-anchor, it answers the
     * engine with 1, then dismisses popup without clearing the reference. The agree path answers
     * with 0.
     */
    public void liveLianMaiRefuseEvent(int requestID, int isPk, boolean isAnchor2Anchor) {
        if (isPk == 1) {
            if (!isAnchor2Anchor) mZegoLiveRoom.respondJoinLiveReq(requestID, 1);

            if (popup != null) {
                popup.reloadGetSecurity();
                popup.dismiss();
            }
        }
    }

    /**
     * Called with mRepeat. It dismisses popup only when the value is 1 (LIVE_THE_FIRST); other
     * values do nothing.
     */
    public void liveLianMaiRefuseEvent(int resultcode) {
        if (resultcode == 1) {
            if (popup != null) {
                popup.reloadGetSecurity();
                popup.dismiss();
            }
        }
    }

    /**
     * With co-hosts already joined, the agreement goes to connectLiveThrid, otherwise to
     * connectLiveFrist; both are empty hooks here.
     */
    public void liveLianMaiAgreeEvent(final RoomLianMaiAgreeToAnswerMessage lianMaiAgreeToAnswerMessage) {
        if (hasJoinedUsers != null && hasJoinedUsers.size() > 0) {
            connectLiveThrid(lianMaiAgreeToAnswerMessage);
        } else {
            connectLiveFrist(lianMaiAgreeToAnswerMessage);
        }
    }

    protected void connectLiveFrist(final RoomLianMaiAgreeToAnswerMessage lianMaiAgreeToAnswerMessage) {

    }

    protected void connectLiveThrid(final RoomLianMaiAgreeToAnswerMessage lianMaiAgreeToAnswerMessage) {


    }

    // 主播同意连麦后记录待拉取的流并回应连麦请求
    public void liveLianMaiAgreeEvent(final String newFromUserName, final String userId, final int requestID, final int result, String streamID) {
        // The pull entry is queued whatever the result. Only result 1 records the user as the sole
        // co-host in hasJoinedUsers, answers the engine with 0 and updates popup, which must then
        // be non-null.
        zegoQueue.add(ZegoStreamPullInfo.createZegoStreamPullInfo("", newFromUserName, userId, "", streamID, false));
        if (result == 1) {
            this.newFromUserName = newFromUserName;
            hasJoinedUsers.clear();
            hasJoinedUsers.add(userId);
            fromUserNameList.clear();

            mZegoLiveRoom.respondJoinLiveReq(requestID, 0);
            popup.setLayoutData("fensi");
            popup.setBackgroundDrawable(new BitmapDrawable());
        }

    }

    /**
     * Shows content as a plain toast; the PK and co-host messages in this class all go through it.
     */
    protected void miuiToastOfContent(String content) {
        ToastUtil.showToast(content);
    }

    /**
     * Hook called with the new follow state of the room's anchor; empty here.
     */
    protected void onUpdateFollowedUi(boolean hasFocused) {

    }

    // 显示连麦提示
    public void liveLianMaiCancelEvent(String content) {
        // Shows the text in the tv_content view of the lianmai toast layout.
        ToastPopup.make(this, R.layout.popup_lian_mai_toast_layout, false, 1, R.id.tv_content, content).show();
    }

    /**
     * INVISIBLE rather than GONE keeps the activity area's layout space while it is hidden. PK
     * mode hides it and normal mode shows it.
     */
    protected void onActivityLayoutVisiable(boolean visiable) {
        View rlActivity = findView(R.id.rl_active);
        if (rlActivity != null) {
            rlActivity.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void doBusiness() {
    }

    @Override
    public void onShowUserCard(String otherId) {
        // Shows a profile card for otherId. Nothing happens for an empty ID, for a finishing or
        // destroyed activity, or before enterLiveInfo is set. Any exception while building the
        // card is printed, and the card is then not stored.
        if (TextUtils.isEmpty(otherId)) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (enterLiveInfo == null) {
            return;
        }
        try {
            // Only one card shows at a time: the previous one is dismissed before the new one is
            // built.
            onHideUserCard();
            final DialogUser userCard = new DialogUser(this);

            boolean matchKickCondition = onKickVisible(otherId);
            // Arguments: target ID, whether this device owns the room, whether kicking is allowed,
            // and whether the target is the room's anchor.
            userCard.setUserInfo(otherId, isLiveOwn(), matchKickCondition, TextUtils.equals(otherId, enterLiveInfo.getLiveUserId()));
            // Host-alert action: when the card produced an alert, it is shown locally and sent in
            // the background; a null alert sends nothing.
            Runnable sendAlertRunnable = new Runnable() {
                @Override
                public void run() {
                    RoomHostAlertMessage hostAlertMessage = userCard.getHostAlertMessage();
                    if (hostAlertMessage == null) {
                        return;
                    }
                    Message roomMessage = obtainMessage(hostAlertMessage);

                    messageListPanel.onRecNewMessage(roomMessage);
                    sendMsgInBackground(roomMessage);
                }
            };

            Runnable openPlayerRunnable = new Runnable() {
                @Override
                public void run() {
                    UserProfileActivity.Companion.open(BaseZegoLiveActivity.this, otherId);
                }
            };

            // The kick action asks for confirmation using the card's nickname, or the raw ID when
            // the nickname is empty. Only the positive button calls kickUserOutRoom.
            Runnable kickRunnable = new Runnable() {
                @Override
                public void run() {
                    String nickForKick = otherId;
                    if (userCard != null && !TextUtils.isEmpty(userCard.getNickName())) {
                        nickForKick = userCard.getNickName();
                    }

                    AlertDialog.Builder dialog = new AlertDialog.Builder(BaseZegoLiveActivity.this, com.android.lesdo.R.style.AlertDialogHasTitle);
                    dialog.setTitle("确认将用户 " + nickForKick + " 踢出房间吗？");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            kickUserOutRoom(otherId);
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                }
            };

            // Follow action. When the follow succeeds for the room's anchor, it sends and shows
            // the attention message, updates the follow UI, sets isFocus to 1 and reports the
            // follow with false. For any followed user, the card's button updates while the card
            // is still showing.
            Runnable addAttentionMark = new Runnable() {
                @Override
                public void run() {
                    actionUser("", otherId, new AttentionListener() {
                        @Override
                        public void hasAttention(boolean hasFocused) {
                            if (hasFocused) {
                                if (TextUtils.equals(otherId, enterLiveInfo.getLiveUserId())) {
                                    Message attentionMsg = createRoomAttentionMsg();
                                    sendMsgInBackground(attentionMsg);
                                    messageListPanel.onRecNewMessage(attentionMsg);
                                    onUpdateFollowedUi(true);
                                    enterLiveInfo.setIsFocus(1);

                                    EventTracker3.FollowStatistics.reportFollow(false);
                                }
                                if (userCard != null && userCard.isShowing()) {
                                    userCard.setFollowed(hasFocused);
                                }
                            }
                        }
                    });
                }
            };
            // 设置用户卡片的各项操作
            userCard.setActionRunnables(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The six runnables are passed by position, so their order (report,
                            // kick, open profile, host alert, follow, unfollow) decides which card
                            // action runs which code.
                            reportUser(otherId);
                        }
                    },
                    kickRunnable,
                    openPlayerRunnable,
                    sendAlertRunnable,
                    addAttentionMark,

                    new Runnable() {
                        @Override
                        public void run() {
                            // Unfollow action. For the room's anchor, it resets isFocus to 0,
                            // refreshes the follow UI and reports with true. For any user, the
                            // card shows the unfollowed state when hasFocused is false.
                            onUnFocusUser(otherId, new AttentionListener() {
                                @Override
                                public void hasAttention(boolean hasFocused) {
                                    if (TextUtils.equals(otherId, enterLiveInfo.getLiveUserId()) && !hasFocused) {
                                        enterLiveInfo.setIsFocus(0);


                                        onUpdateFollowedUi(false);

                                        EventTracker3.FollowStatistics.reportFollow(true);
                                    }
                                    if (!hasFocused) {
                                        if (userCard != null && userCard.isShowing()) {
                                            userCard.setFollowed(false);
                                        }
                                    }
                                }
                            });
                        }
                    }
            );
            // Stored so that onHideUserCard and the next onShowUserCard can dismiss it.
            mShowingUserCard = userCard;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void toOtherRoomVis() {
    }

    /**
     * Hook run after a successful cancelConnectLive with a non-empty stream ID; empty here.
     */
    protected void streamQualityvideoFPS(String streamID) {
    }

    /**
     * Maps the two rooms' live types to a connect type. This room video and the other video gives
     * 1, video and audio 2, audio and video 3, audio and audio 4. Any live type other than 0
     * counts as audio, so the starting value 2 is always replaced.
     */
    protected int getConnectType(InviteAnchorInfo inviteAnchorInfo) {
        // 根据本直播间与对方的直播类型得出连麦类型 1~4
        int connectType = 2;
        if (enterLiveInfo.tvType == VIDEO_LIVE_TYPE) {
            if (inviteAnchorInfo.getLiveType() == VIDEO_LIVE_TYPE) {
                connectType = 1;
            } else {
                connectType = 2;
            }
        } else {
            if (inviteAnchorInfo.getLiveType() == VIDEO_LIVE_TYPE) {
                connectType = 3;
            } else {
                connectType = 4;
            }
        }
        return connectType;
    }

    @Override
    protected void sendPKStartMsg() {
        // Announces the PK as the room anchor's name against the small tile's user, so a small
        // tile must exist.
        ViewLive viewLiveSmall = getSmallViewLive(mListViewLive);
        sendPKMsg("PK开始", enterLiveInfo.getLiveUserName() + "对战" + viewLiveSmall.getUserName());
    }

    @Override
    protected void afterPKResult() {
    }

    protected void setViewState2PK() {
        // Switches tiles to PK layout. It resets the progress, flags liveView as PK, hides the
        // result images on both sides, positions the countdown, progress and diverge views
        // relative to the tiles, and hides the activity area. The layout changes need a small
        // tile; without one, only the anchor side and the overlays are reset.
        clearPKProgress();
        liveView.setIsPk(1);
        pk_animation_bg.setVisibility(View.INVISIBLE);
        pk_countdown_animation.setVisibility(View.INVISIBLE);

        liveView.pk_result_bg.setVisibility(View.INVISIBLE);
        liveView.pk_result.setVisibility(View.INVISIBLE);
        liveView.pk_result_white_bg.setVisibility(View.INVISIBLE);

        ViewLive viewLiveSmall = getSmallViewLive(mListViewLive);
        if (viewLiveSmall != null) {
            viewLiveSmall.getRlRootView().setBackgroundResource(0);
            videoViewHelper.changeAnchorViewToPK(liveView);
            videoViewHelper.changeAudienceViewToPK(viewLiveSmall);
            liveView.setBigViewParams2PK();
            viewLiveSmall.setSmallViewParams2PK();

            videoViewHelper.setCountDownPositon(pk_countingdown);
            videoViewHelper.setPKProgressPositon(pk_progress);
            videoViewHelper.setPKDivergeViewPositon(mDivergeView);
            viewLiveSmall.pk_result_bg.setVisibility(View.INVISIBLE);
            viewLiveSmall.pk_result.setVisibility(View.INVISIBLE);
            viewLiveSmall.pk_result_white_bg.setVisibility(View.INVISIBLE);
            // Stores the opponent's name in enterLiveInfo when it is unset or differs from the
            // small tile's user.
            if (enterLiveInfo != null && (TextUtils.isEmpty(enterLiveInfo.getLiveConnUserName()) || !enterLiveInfo.getLiveConnUserName().equals(viewLiveSmall.getUserName()))) {
                enterLiveInfo.setLiveConnUserName(viewLiveSmall.getUserName());
            }
        }
        onActivityLayoutVisiable(false);
    }

    protected void setViewState2Normal() {
        // Reverses setViewState2PK. It clears the PK flag with -1, restores normal sizes and the
        // small tile's background, stops the result animations, hides the PK overlays and empties
        // the progress. The countdown text is reset to pkHelper's countdown time formatted by
        // getTimeText, and the activity area is shown again.
        liveView.setIsPk(-1);
        videoViewHelper.changeAnchorViewToNormal(liveView);
        liveView.setBigViewParams2Normal();
        ViewLive viewLiveSmall = getSmallViewLive(mListViewLive);
        if (viewLiveSmall != null) {
            videoViewHelper.changeAudienceViewToNormal(viewLiveSmall);

            viewLiveSmall.setSmallViewParams2Normal();
            viewLiveSmall.getRlRootView().setBackgroundResource(R.drawable.bg_small_view_live);

            pkHelper.stopPersonalResultAnimation(viewLiveSmall.pk_result_bg, viewLiveSmall.pk_result_white_bg, viewLiveSmall.pk_result);
            viewLiveSmall.getIv_to_other_live().setVisibility(View.GONE);
        }
        pkHelper.stopPersonalResultAnimation(liveView.pk_result_bg, liveView.pk_result_white_bg, liveView.pk_result);
        pk_countingdown.setVisibility(View.INVISIBLE);
        mDivergeView.setVisibility(View.INVISIBLE);
        pk_progress.setVisibility(View.INVISIBLE);
        pk_countdown_animation.setImageResource(0);
        pk_animation_bg.setImageResource(0);

        pk_progress.clearDatas();
        pk_countingdown.setText(pkHelper.getTimeText(pkHelper.getCountdownTime()));
        onActivityLayoutVisiable(true);
    }

    @Override
    protected void showPKResultWithAnimation(PKEndInfo pkEndInfo) {
        // Picks images from the anchor tile's point of view. A draw gives draw images on both
        // sides. A win by liveView's user gives victory on the anchor side and failure on the
        // small tile; any other result gives the reverse. With no user ID on liveView and no draw,
        // no images change, but the animations still run. A small tile is required.
        ViewLive viewLiveSmall = getSmallViewLive(mListViewLive);
        if (pkEndInfo.isDraw() == 1) {
            pk_animation_bg.setImageResource(R.drawable.complete_draw_back);
            pk_countdown_animation.setImageResource(R.drawable.big_draw);
            liveView.pk_result_bg.setImageResource(R.drawable.half_draw_back);
            liveView.pk_result.setImageResource(R.drawable.small_draw);

            viewLiveSmall.pk_result_bg.setImageResource(R.drawable.half_draw_back);
            viewLiveSmall.pk_result.setImageResource(R.drawable.small_draw);
        } else if (!TextUtils.isEmpty(liveView.getUserId())) {
            if (TextUtils.equals(liveView.getUserId(), pkEndInfo.getPkWinUserId())) {
                pk_animation_bg.setImageResource(R.drawable.complete_vic_back);
                pk_countdown_animation.setImageResource(R.drawable.big_victory);
                liveView.pk_result_bg.setImageResource(R.drawable.half_vic_back);
                liveView.pk_result.setImageResource(R.drawable.small_victory);

                viewLiveSmall.pk_result_bg.setImageResource(R.drawable.half_fail_back);
                viewLiveSmall.pk_result.setImageResource(R.drawable.small_fail);
            } else {
                pk_animation_bg.setImageResource(R.drawable.complete_fail_back);
                pk_countdown_animation.setImageResource(R.drawable.big_fail);
                liveView.pk_result_bg.setImageResource(R.drawable.half_fail_back);
                liveView.pk_result.setImageResource(R.drawable.small_fail);

                viewLiveSmall.pk_result_bg.setImageResource(R.drawable.half_vic_back);
                viewLiveSmall.pk_result.setImageResource(R.drawable.small_victory);
            }
        }

        // The zoom-in starts at once and the rotation 200 ms later. After 4 s the per-tile results
        // appear and shake, unless the PK ID has been cleared in the meantime.
        pkHelper.pkResultZoomInAnimation(pk_animation_bg);
        pkHelper.pkResultZoomInAnimation(pk_animation_white_bg);
        pkHelper.pkResultZoomInAnimation(pk_countdown_animation);

        Observable.just(0).delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            pkHelper.pkResultRotateAnimation(pk_animation_bg, pk_animation_white_bg, pk_countdown_animation);
        });

        Observable.just(0).delay(4, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
                return;
            }
            liveView.pk_result_bg.setVisibility(View.VISIBLE);
            liveView.pk_result.setVisibility(View.VISIBLE);
            viewLiveSmall.pk_result_bg.setVisibility(View.VISIBLE);
            viewLiveSmall.pk_result.setVisibility(View.VISIBLE);
            pkHelper.pkPersonalResultShakeAnimation(liveView.pk_result_bg, liveView.pk_result_white_bg, liveView.pk_result);
            pkHelper.pkPersonalResultShakeAnimation(viewLiveSmall.pk_result_bg, viewLiveSmall.pk_result_white_bg, viewLiveSmall.pk_result);
        });
    }


    /**
     * 结束pk
     *
     * @param pkFinished pk是否已结束，为true时展示结果
     * @param operator   连麦对方的名字
     */
    @Override
    protected void endPk(final boolean pkFinished, final String operator) {
        // Reports the end of the PK with the current PK ID. When the reply arrives, the room owner
        // posts the result to chat. If pkFinished is true, the final progress and result animation
        // are shown, and afterPKResult runs 7 s later. Errors are only printed.
        RetrofitService.Companion.getInstance().getLiveAPI().pkEnd(new InviteCancelOrEndPKRequest(enterLiveInfo.getPkId()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PKEndInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(PKEndInfo pkEndInfo) {
                if (isLiveOwn()) {
                    showPKMsgInChat(pkEndInfo, operator);
                }
                if (pkFinished) {
                    showPKEndProgress(pkEndInfo);
                    showPKResultWithAnimation(pkEndInfo);

                    Observable.just(0).delay(7, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        afterPKResult();
                    });
                }
            }
        });
    }

    @Override
    protected void showPKEndProgress(PKEndInfo pkEndInfo) {
        // A draw puts the server's win amount on the left and the lose amount on the right.
        // Otherwise the left side shows liveView's user: the win amount goes left only if that
        // user won. Example: the winner got 300, the loser 120, and liveView's user lost, so left
        // is 120 and right is 300. With no user ID on liveView and no draw, nothing changes.
        if (pkEndInfo.isDraw() == 1) {
            pk_progress.setmLeftText(pkEndInfo.getPkWinUserGetDobi() + "");
            pk_progress.setmRightText(pkEndInfo.getPkLoseUserGetDobi() + "");
            pkHelper.updateIncomes(pkEndInfo.getPkWinUserGetDobi(), pkEndInfo.getPkLoseUserGetDobi());
            pk_progress.setProgress(pkHelper.calculateProgress());
        } else {
            if (TextUtils.isEmpty(liveView.getUserId())) {
                return;
            }
            if (TextUtils.equals(liveView.getUserId(), pkEndInfo.getPkWinUserId())) {
                pk_progress.setmLeftText(pkEndInfo.getPkWinUserGetDobi() + "");
                pk_progress.setmRightText(pkEndInfo.getPkLoseUserGetDobi() + "");
                pkHelper.updateIncomes(pkEndInfo.getPkWinUserGetDobi(), pkEndInfo.getPkLoseUserGetDobi());
                pk_progress.setProgress(pkHelper.calculateProgress());
            } else {
                pk_progress.setmLeftText(pkEndInfo.getPkLoseUserGetDobi() + "");
                pk_progress.setmRightText(pkEndInfo.getPkWinUserGetDobi() + "");
                pkHelper.updateIncomes(pkEndInfo.getPkLoseUserGetDobi(), pkEndInfo.getPkWinUserGetDobi());
                pk_progress.setProgress(pkHelper.calculateProgress());
            }
        }
    }

    @Override
    public void showPKMsgInChat(PKEndInfo pkEndInfo, String operator) {
        AppLog.logInfo("showPKMsgInChat" + pkEndInfo.toString());
        // Builds the chat result text. A draw says so. Otherwise the winner is the room anchor's
        // name when liveView's user won, else operator, else the small tile's user name; the
        // treasure text is appended after a comma. For example, operator B and treasure T give
        // B获胜，T. When no name is found, the text holds only the treasure part, or nothing.
        if (pkEndInfo.isDraw() == 1) {
            sendPKMsg("PK结束", "平局");
        } else {
            StringBuilder content = new StringBuilder();
            if (pkEndInfo.getPkWinUserId().equals(liveView.getUserId())) {
                content.append(enterLiveInfo.getLiveUserName()).append("获胜");
            } else {
                if (!TextUtils.isEmpty(operator)) {
                    content.append(operator).append("获胜");
                } else {
                    ViewLive viewLiveSmall = getSmallViewLive(mListViewLive);
                    if (viewLiveSmall != null && !TextUtils.isEmpty(viewLiveSmall.getUserName())) {
                        content.append(viewLiveSmall.getUserName()).append("获胜");
                    }
                }
            }
            if (!TextUtils.isEmpty(pkEndInfo.getTreasureText())) {
                content.append("，").append(pkEndInfo.getTreasureText());
            }
            sendPKMsg("PK结束", content.toString());
        }
    }

    @Override
    protected void updateCompetitorIncome(Message message) {
        // Adds the single price of an opponent-side gift to the competitor total. It does so only
        // while a PK ID is set and the current time lies strictly between start and end. Zero
        // start or end times are only logged, and the window check then decides. Unlike
        // updateMyPKIncome, it does not apply repeat counts. Unknown gift IDs are ignored.
        if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
            return;
        }
        if (enterLiveInfo.getPkStartTime() == 0L || enterLiveInfo.getPkEndTime() == 0L) {
            AppLog.logError("updateMyPKIncome：pk时间有误");
        }
        if (enterLiveInfo.getPkStartTime() < System.currentTimeMillis()
                && System.currentTimeMillis() < enterLiveInfo.getPkEndTime()) {
            RoomPKToAnotherRoomMessage pkMessage = (RoomPKToAnotherRoomMessage) message.getContent();
            GiftInfo.GiftListBean gift = GiftUtil.getInstance().getGiftByID(pkMessage.getGiftID());
            if (gift != null) {
                int giftPrice = gift.getGiftPrice();
                pkHelper.updateIncomes(0, giftPrice);
                pk_progress.setmRightText("" + pkHelper.getCompetitorIncome());
                int calculateProgress = pkHelper.calculateProgress();
                pk_progress.setProgress(calculateProgress);
            }
        }
    }

    @Override
    protected void updateMyPKIncome(Message message) {
        // Adds price × repeat count to this side; a count of 0 or 1 counts once, so a gift priced
        // 10 sent 3 times adds 30. It requires a PK ID and non-zero times, and counts gifts after
        // the start up to and including the end time. Zero times are logged and the gift is
        // skipped.
        if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
            return;
        }
        if (enterLiveInfo.getPkStartTime() != 0L && enterLiveInfo.getPkEndTime() != 0L) {
            if (enterLiveInfo.getPkStartTime() < System.currentTimeMillis()
                    && System.currentTimeMillis() <= enterLiveInfo.getPkEndTime()) {
                RoomGiftMessage giftMessage = (RoomGiftMessage) message.getContent();
                GiftInfo.GiftListBean gift = GiftUtil.getInstance().getGiftByID(giftMessage.getGiftID());
                if (gift != null) {
                    int count = giftMessage.getContinueNum() > 1 ? giftMessage.getContinueNum() : 1;
                    int income = gift.getGiftPrice() * count;
                    pkHelper.updateIncomes(income, 0);
                    pk_progress.setmLeftText("" + pkHelper.getMyIncome());
                    int calculateProgress = pkHelper.calculateProgress();
                    pk_progress.setProgress(calculateProgress);
                }
            }
            return;
        }
        AppLog.logError("updateMyPKIncome：pk时间有误");
    }

    @Override
    protected void updatePKProgress(EnterLiveInfo info) {
        // Syncs totals from server info during the PK window. If both strings already equal the
        // local totals, nothing changes. Otherwise both are parsed as integers into pkHelper, and
        // the bar and texts are set from them; non-numeric strings make parseInt throw.
        if (info.getPkStartTime() < System.currentTimeMillis() && System.currentTimeMillis() < info.getPkEndTime()) {
            if (info.getCurrentPkDobi().equals(String.valueOf(pkHelper.getMyIncome()))
                    && info.getCurrentPkOppositeDobi().equals(String.valueOf(pkHelper.getCompetitorIncome()))) {
                return;
            }
            pkHelper.setMyIncome(Integer.parseInt(info.getCurrentPkDobi()));
            pkHelper.setCompetitorIncome(Integer.parseInt(info.getCurrentPkOppositeDobi()));
            pk_progress.setProgress(pkHelper.calculateProgress());
            pk_progress.setmLeftText(info.getCurrentPkDobi());
            pk_progress.setmRightText(info.getCurrentPkOppositeDobi());
        }
    }

    protected void userCancelConnectLive(UserCancelConnectLiveRequest request) {
        // Checks the request before calling the server: a non-PK cancel needs a room ID, a PK
        // cancel needs a PK ID. The reply is ignored and errors are printed.
        if (request.isPk() == 0) {
            if (TextUtils.isEmpty(request.getConnectLiveRoomId())) {
                return;
            }
        } else if (TextUtils.isEmpty(request.getPkId())) {
            return;
        }
        RetrofitService.Companion.getInstance().getLiveAPI().userCancelConnectLive(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiverHandleConnectInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LiverHandleConnectInfo liverHandleConnectInfo) {

                    }
                });
    }

    protected void cancelConnectLive(String connectLiveRoomId, CancleConnectListener listener) {
        // The overloads fill in defaults: first no stream ID, then no PK ID with isPk 0.
        cancelConnectLive(connectLiveRoomId, "", listener);
    }

    protected void cancelConnectLive(String connectLiveRoomId, String streamID, CancleConnectListener listener) {
        cancelConnectLive(connectLiveRoomId, streamID, "", 0, listener);
    }

    protected void cancelConnectLive(String connectLiveRoomId, final String streamID, final String pkId, int isPk,
                                     final CancleConnectListener cancleConnectListener) {
        // Ends a co-host or PK on the server. A null or empty room ID does nothing, and the
        // listener is not called. Toasts mention PK when pkId is non-empty. On result 0, the
        // stream hook runs for a non-empty streamID, then the listener, then the success toast; a
        // non-zero result or an error shows the failure toast. streamID must not be null.
        if (connectLiveRoomId != null && !TextUtils.isEmpty(connectLiveRoomId)) {
            RetrofitService.Companion.getInstance().getLiveAPI()
                    .cancelConnectLive(new CancelConnectLiveRequest(connectLiveRoomId, pkId, isPk))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LiverHandleConnectInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            if (!TextUtils.isEmpty(pkId)) {
                                miuiToastOfContent("您的网络环境较差，结束PK失败");
                            } else {
                                miuiToastOfContent("您的网络环境较差，结束连麦失败");
                            }
                        }

                        @Override
                        public void onNext(LiverHandleConnectInfo liverHandleConnectInfo) {
                            if (liverHandleConnectInfo.result == 0) {
                                if (!streamID.isEmpty()) {
                                    streamQualityvideoFPS(streamID);
                                }
                                if (cancleConnectListener != null) {
                                    cancleConnectListener.cancleConnect();
                                }
                                if (!TextUtils.isEmpty(pkId)) {
                                    miuiToastOfContent("PK结束");
                                } else {
                                    miuiToastOfContent("连麦结束");
                                }
                            } else if (!TextUtils.isEmpty(pkId)) {
                                miuiToastOfContent("您的网络环境较差，结束PK失败");
                            } else {
                                miuiToastOfContent("您的网络环境较差，结束连麦失败");
                            }
                        }
                    });
        }
    }

    // 移除队首的主播连麦流
    protected void closeConnectLiveInRefresh() {
        // Acts only on the head of the shared queue, and only when that head is anchor-to-anchor;
        // other heads stay, and later entries are not examined. The head becomes a ZegoStreamInfo
        // passed to handleStreamDeleted, which stops its play and ends the live if the user was
        // the room's anchor. The user then leaves hasJoinedUsers and the entry is removed.
        if (zegoQueue.peek() != null) {

            ZegoStreamPullInfo zegoStreamPullInfo = zegoQueue.getFirst();
            if (zegoStreamPullInfo != null && zegoStreamPullInfo.isAnchor2Anchor) {
                ZegoStreamInfo zegoStreamInfo = new ZegoStreamInfo();
                zegoStreamInfo.userName = zegoStreamPullInfo.userName;
                zegoStreamInfo.userID = zegoStreamPullInfo.userID;
                zegoStreamInfo.streamID = zegoStreamPullInfo.streamID;
                zegoStreamInfo.extraInfo = "";
                handleStreamDeleted(new ZegoStreamInfo[]{zegoStreamInfo}, "");
                if (hasJoinedUsers != null && hasJoinedUsers.size() > 0) {
                    if (hasJoinedUsers.contains(zegoStreamPullInfo.userID)) {
                        hasJoinedUsers.remove(zegoStreamPullInfo.userID);
                    }
                }
                zegoQueue.remove(zegoStreamPullInfo);
            }
        }

    }

    /**
     * Takes the first HLS URL and then the first RTMP URL from the engine's info map. Missing or
     * empty arrays add nothing, so the result has zero, one or two entries. The map values are
     * cast to String[].
     */
    protected List<String> getShareUrlList(HashMap<String, Object> info) {
        List<String> listShareUrl = new ArrayList<>();
        if (info != null) {
            String[] hlsList = (String[]) info.get("hlsList");
            String[] rtmpList = (String[]) info.get("rtmpList");
            if (hlsList != null && hlsList.length > 0) {
                listShareUrl.add(hlsList[0]);
            }
            if (rtmpList != null && rtmpList.length > 0) {
                listShareUrl.add(rtmpList[0]);
            }
        }
        return listShareUrl;
    }

    /**
     * Reads the share URLs a publisher stored in its stream extra info (see handlePublishSucc) and
     * gives them to the tile playing the stream, HLS first, then RTMP. They are used only when the
     * first flag parses as true. Empty extra info or an unmatched stream changes nothing, and
     * parse errors are caught and printed.
     */
    protected void setPlayViewShareUrl(String streamID, String extraInfo) {
        if (streamID == null || TextUtils.isEmpty(streamID))
            return;

        ViewLive viewLive = getViewLiveByStreamID(streamID);
        try {
            Map<String, String> mapExtraInfo = null;
            mapExtraInfo = GsonUtils.getGson().fromJson(extraInfo, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (extraInfo == null || TextUtils.isEmpty(extraInfo))
                return;

            if (viewLive != null && mapExtraInfo != null) {
                if (Boolean.valueOf(mapExtraInfo.get(FIRST_ANCHOR))) {
                    List<String> listShareUrl = new ArrayList<>();
                    listShareUrl.add(mapExtraInfo.get(KEY_HLS));
                    listShareUrl.add(mapExtraInfo.get(KEY_RTMP));
                    viewLive.setListShareUrls(listShareUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

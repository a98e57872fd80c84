/*
 * Runs a streaming chat room that ties together a Zego engine, a RongCloud chat room and the app's
 * live API. Viewers first pass a server check of remaining chat time and a busy flag, while the
 * owner skips it; both then set up the status bar, Zego, views and a Wi-Fi prompt before fetching
 * room data and joining the RongCloud room named by the owner's user id. Incoming RongCloud
 * messages are copied into the app's Message type, shown in the list panel when they are text, and
 * posted to an RxBus whose published stream feeds user-action filtering. Background Rx chains
 * rejoin the room when the IM connection drops and bill chat time each minute, all held in one
 * CompositeSubscription cleared on destroy.
 */
package com.android.lesdo.live.secretchat;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.StatusBaseActivity;
import com.android.braberio.rxBus.RxBus;
import com.android.braberio.im.IMMessageReceive;
import com.android.braberio.im.RongIM;
import com.android.braberio.im.message.done.RoomLianMaiEndMessage;
import com.android.braberio.im.message.done.RoomNotiyMessage;
import com.android.braberio.im.message.done.RoomTextMessage;
import com.android.braberio.im.message.done.RoomUserActionMessage;
import com.android.braberio.im.utils.IMUtils;
import com.android.braberio.level.UserLevelHelper;
import com.android.lesdo.live.TActivity;
import com.android.lesdo.live.helper.LiveCarHelper;
import com.android.braberio.live.model.LiveCarInfo;
import com.android.lesdo.live.net.CheckChatTimeInfo;
import com.android.lesdo.live.net.CheckChatTimeRequest;
import com.android.lesdo.live.net.ConsumChatTimeRequest;
import com.android.lesdo.live.net.ConsumeChatTimeInfo;
import com.android.lesdo.live.net.EnterAttendChatRoomInfo;
import com.android.lesdo.live.net.EnterUserLiveRequest;
import com.android.lesdo.live.session.RongChatRoomMsgListPanel;
import com.android.lesdo.live.session.RongContainer;
import com.android.lesdo.live.session.RongModuleProxy;
import com.android.lesdo.live.ui.MessageListViewEx;
import com.android.lesdo.live.zego.ViewLive;
import com.android.lesdo.live.zego.ZegoApiManager;
import com.android.lesdo.live.zego.util.ZegoRoomUtil;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.braberio.member.model.MemberVipInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.SensitiveWordUtil;
import com.android.lesdo.util.NetUtil;
import com.android.lesdo.util.LiveErrorHandler;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.ActionTracker;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.utilcode.util.TimeFormatter;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.view.CircleCardImageView;
import com.easemob.chatuidemo.utils.MessageUtils;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoExternalRenderCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import com.braberio.libim.copy.Conversation;
import com.braberio.libim.copy.Message;
import com.braberio.libim.copy.MessageContent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements RongModuleProxy so that findViews can pass this activity as the proxy of the
 * RongContainer it builds.
 */
public abstract class BaseSecretChatActivity extends TActivity implements RongModuleProxy {

    //当前视频采集是否打开
    private boolean mEnableCamera = true;
    //是否使用前置摄像头
    private boolean mEnableFrontCam = true;
    /**
     * Room data from enterAttendChatRoom; stays null until updateEnterLiveInfo gets result 0, and
     * both updateUI and refreshLive read it.
     */
    protected EnterAttendChatRoomInfo enterLiveInfo;
    /**
     * Created once in findViews; comingMsg and sendNotifyMsg write into it, so neither may run
     * before findViews.
     */
    protected RongChatRoomMsgListPanel messageListPanel;
    /**
     * Wall-clock millis of the latest successful joinChatRoom, rejoins included; comingMsg drops
     * messages sent earlier. It is 0 until the first join, so until then no message is dropped by
     * time.
     */
    private long enterRoomTime;

    /**
     * Engine taken from the ZegoApiManager singleton in initZego; every stream helper below calls
     * it, so they all need initZego first.
     */
    protected ZegoLiveRoom mZegoLiveRoom;

    //view
    protected ViewLive video_big, video_small;
    protected CircleCardImageView master_head;
    protected TextView master_name;
    protected TextView tv_liver_rank;
    protected TextView tv_dobi_count;
    protected RelativeLayout close_btn;
    protected MessageListViewEx messageListView;
    protected TextView tv_attention;
    private TextView tv_head_level_num;
    private ImageView iv_head_level_icon;

    /**
     * Holds the connection poller, the billing timer and the event subscription; onDestroy clears
     * it.
     */
    protected CompositeSubscription _subscriptions;
    private RxBus rxBus;
    /**
     * Hot view of the RxBus stream; nothing reaches its subscribers until connect() in findViews.
     */
    private ConnectableObservable<Object> eventEmitter;
    /**
     * Kept so onDestroy can unregister the same instance from IMMessageReceive.
     */
    private IMMessageReceive.OnReceiveMessageListener messageListener;
    /**
     * Intent key for the room owner's user id, which also serves as the RongCloud chat room id and
     * the target of every outgoing message.
     */
    protected static final String EXTRA_USE_ID = "EXTRA_USER_ID";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        _subscriptions = new CompositeSubscription();
        rxBus = getRxBusSingleton();
        // publish() yields a ConnectableObservable, so bus events are delivered only after
        // findViews connects it.
        eventEmitter = rxBus.toObservable().publish();

        // Viewers must pass the server time check before any setup; the owner's branch runs the
        // same five steps at once, in the same order.
        if (!isLiveOwn()) {
            checkChatTime();
        } else {
            initStatusBar();
            initZego();
            findViews();
            initListener();
            showIsWifiDialog();
        }

    }

    protected void checkChatTime() {
        // The owner's id from the intent; an empty value ends the screen with a toast before any
        // request is made.
        String userId = getIntent().getStringExtra(EXTRA_USE_ID);
        if (userId.isEmpty()) {
            ToastUtil.show("主播信息有误，请稍后重试");
            finish();
            return;
        }
        // Asks the server whether this user may chat with the owner; the reply is observed on the
        // main thread, so the setup in onNext can touch views.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .checkChatTime(new CheckChatTimeRequest(userId, UserSession.getInstance().userId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckChatTimeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CheckChatTimeInfo checkChatTimeInfo) {

                        // A zero allowance finishes first, a busy flag of 1 finishes next, and
                        // only when neither holds does setup run.
                        if (checkChatTimeInfo.getTimeIsAllowChat() == 0) {
                            ToastUtil.show("您的剩余时间不足，请及时续费");
                            finish();

                        } else if (checkChatTimeInfo.isBusy() == 1) {
                            ToastUtil.show("倾听师有点忙，可以私信提前预约哦~");
                            finish();
                        } else {
                            initStatusBar();
                            initZego();
                            findViews();
                            initListener();
                            showIsWifiDialog();
                        }
                    }
                });
    }

    private void initStatusBar() {
        // Layouts without rel_head skip all status bar changes.
        View view = findViewById(R.id.rel_head);
        if (view == null) {
            return;
        }
        // Pads the header by the status bar height so its content starts below the bar.
        view.setPadding(0, StatusBaseActivity.getStatusBarHeight(), 0, 0);
        setStatusBarColor(true);
        setStatusBarIconColor(false);


    }

    protected void initZego() {

        mZegoLiveRoom = ZegoApiManager.getInstance().getZegoLiveRoom();

        mZegoLiveRoom.enableTorch(false);

        mZegoLiveRoom.enableCaptureMirror(true);

        mZegoLiveRoom.enablePreviewMirror(false);

        mZegoLiveRoom.enableMic(true);

        // Camera and front-camera choices come from the two fields, which both start true.
        mZegoLiveRoom.enableCamera(mEnableCamera);

        mZegoLiveRoom.setFrontCam(mEnableFrontCam);

        mZegoLiveRoom.enableBeautifying(ZegoRoomUtil.getZegoBeauty(3));


        //打开扬声器
        mZegoLiveRoom.enableAEC(true);
        mZegoLiveRoom.enableSpeaker(true);
        mZegoLiveRoom.getCaptureSoundLevel();

        mZegoLiveRoom.setZegoExternalRenderCallback(new IZegoExternalRenderCallback() {
            @Override
            public int dequeueInputBuffer(int i, int i1, int i2) {
                return 0;
            }

            @Override
            public void queueInputBuffer(int i, String s, int i1, int i2, int i3) {

            }

            @Override
            public ByteBuffer getInputBuffer(int i) {
                return null;
            }
        });
    }

    protected void findViews() {
        video_big = (ViewLive) findViewById(R.id.video_big);
        video_small = (ViewLive) findViewById(R.id.video_small);
        master_head = (CircleCardImageView) findViewById(R.id.master_head);
        master_name = (TextView) findViewById(R.id.master_name);
        tv_liver_rank = (TextView) findViewById(R.id.tv_liver_rank);
        tv_dobi_count = (TextView) findViewById(R.id.tv_dobi_count);
        close_btn = (RelativeLayout) findViewById(R.id.close_btn);
        messageListView = (MessageListViewEx) findViewById(R.id.messageListView);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        iv_head_level_icon = (ImageView) findViewById(R.id.iv_head_level_icon);
        tv_head_level_num = (TextView) findViewById(R.id.tv_head_level_num);

        // The close button hands off to the subclass's closeLive.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLive();
            }
        });

        // The panel is built over the view the subclass names with getLayoutId, with this activity
        // as the RongModuleProxy.
        RongContainer container = new RongContainer(this, null, this);
        View view = findViewById(getLayoutId());

        // Keeps a second findViews call from replacing the existing panel and its list.
        if (messageListPanel == null) {
            messageListPanel = new RongChatRoomMsgListPanel(container, view);
        }

        // The subscription is made before connect() below, since a published stream gives later
        // subscribers none of the events emitted before they joined.
        receiveRoomMsgObservale();
        eventEmitter.connect();

    }

    /**
     * Id of the view inside the activity layout that the message panel and LiveErrorHandler work
     * on.
     */
    public abstract int getLayoutId();

    /**
     * Runs when close_btn is clicked.
     */
    protected abstract void closeLive();


    @Override
    protected void onResume() {
        super.onResume();

        // On a viewer's first resume the panel is still null, because findViews waits for the
        // asynchronous time check.
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化直播数据 更新UI
     */
    protected void updateEnterLiveInfo() {

        // Viewers pass the owner's id; when the extra is empty the session's own id is used, which
        // lets the owner enter their own room.
        String userId = getIntent().getStringExtra(EXTRA_USE_ID);
        if (TextUtils.isEmpty(userId)) {
            userId = UserSession.getInstance(this).userId;
        }
        EnterUserLiveRequest request = new EnterUserLiveRequest(userId);
        // The request runs on an io thread and the reply is handled on the main thread.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .enterAttendChatRoom(request)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<EnterAttendChatRoomInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(EnterAttendChatRoomInfo enterLiveInfo) {


                        // A null body finishes; result 0 stores the info, joins RongCloud, fills
                        // the views and starts subclass business in that order; 1009 and 1002 go
                        // to LiveErrorHandler with the owner id parsed from the intent; any other
                        // code finishes.
                        if (enterLiveInfo == null) {
                            finish();
                        } else if (enterLiveInfo.getResult() == 0) {
                            // The lambda parameter shadows the field, so the field is assigned
                            // through the outer class reference.
                            BaseSecretChatActivity.this.enterLiveInfo = enterLiveInfo;
                            enterRoom(false);
                            updateUI();
                            doBusiness();
                        } else if (enterLiveInfo.getResult() == 1009 ||
                                enterLiveInfo.getResult() == 1002) {
                            LiveErrorHandler.INSTANCE.handleEnterError(enterLiveInfo.getResult(), enterLiveInfo.getReason(), Integer.parseInt(getIntent().getStringExtra(EXTRA_USE_ID)), BaseSecretChatActivity.this, findViewById(getLayoutId()));
                        } else {//进入房间失败
                            finish();
                        }
                    }
                });


    }


    /**
     * Number of 30-second connection checks enterRoomObservale performs before it stops.
     */
    protected abstract int getLiveTimes();

    /**
     * 进入房间
     */
    protected void enterRoom(final boolean isReconnect) {
        final String userId = getIntent().getStringExtra(EXTRA_USE_ID);
        // Joins the chat room whose id is the owner's user id taken from the intent.
        RongIMClient.getInstance().joinChatRoom(userId, -1, new RongIMClient.OperationCallback() {

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                LogUtil.debug("RONG_ROOM_onError" + e);
            }

            @Override
            public void onSuccess() {
                LogUtil.debug("RONG_ROOM_onSuccess--time" + System.currentTimeMillis());
                LogUtil.debug("RONG_ROOM_onSuccess" + userId);
                // Stamped on every successful join, so after a rejoin comingMsg also drops
                // messages sent while the connection was down.
                enterRoomTime = System.currentTimeMillis();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rejoins from the connection poller stop here, so only the first entry
                        // posts a join action message.
                        if (isReconnect) {
                            return;
                        }
                        RongIM.getInstance().clearCurrentUserInfo();
                        // Broadcasts this user's entry with action status 1 or 3, as chosen by
                        // createRoomUserActionMessage.
                        sendMsgInBackground(obtainMessage(createRoomUserActionMessage(true)));
                    }
                });
            }
        });
    }

    /**
     * 是否是自己的直播
     */
    public abstract boolean isLiveOwn();

    /**
     * Called after a successful room entry, once updateUI has filled the views.
     */
    public abstract void doBusiness();

    /**
     * 消耗时间
     */
    protected abstract void consumeTime(ConsumeChatTimeInfo consumeLiveInfo);

    /**
     * Hook run during setup right after findViews; empty by default.
     */
    protected void initListener() {
    }

    /**
     * Every 30 seconds, for getLiveTimes() ticks, reads the RongCloud connection status; each
     * non-CONNECTED reading calls IMUtils.reconnect at once, and debounce holds it 10 seconds
     * before enterRoom(true) rejoins. Ticks are 30 seconds apart, so each reading outlasts the
     * debounce: a drop seen at the 60-second tick rejoins at about 70 seconds. A getLiveTimes() of
     * 120 ends polling after 60 minutes.
     */
    private void enterRoomObservale() {

        _subscriptions.add(
                Observable.interval(30, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .take(getLiveTimes())
                        .map(new Func1<Long, ConnectionStatus>() {
                            @Override
                            public ConnectionStatus call(Long aLong) {
                                return RongIMClient.getInstance().getCurrentConnectionStatus();
                            }
                        })
                        .filter(new Func1<ConnectionStatus, Boolean>() {
                            @Override
                            public Boolean call(ConnectionStatus connectionStatus) {
                                return connectionStatus != ConnectionStatus.CONNECTED;
                            }
                        })
                        .doOnNext(new Action1<ConnectionStatus>() {
                            @Override
                            public void call(ConnectionStatus connectionStatus) {
                                IMUtils.INSTANCE.reconnect();
                            }
                        })
                        .debounce(10, TimeUnit.SECONDS)
                        .observeOn(Schedulers.io())
                        .subscribe(new Subscriber<ConnectionStatus>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(ConnectionStatus connectionStatus) {
                                LogUtil.tag("Rong-T").w("sub");
                                // A rejoin refreshes enterRoomTime but sends no join announcement.
                                enterRoom(true);
                            }

                        })

        );
    }

    private void initReceiveMessage() {
        // One listener instance is registered with IMMessageReceive here and removed in onDestroy.
        messageListener = new IMMessageReceive.OnReceiveMessageListener() {
            @Override
            public void onReceived(@NonNull io.rong.imlib.model.Message message) {
                // RongCloud's message as the app's copy that the room's list shows
                Message received = Message.obtain(message.getTargetId(), Conversation.ConversationType.CHATROOM, (MessageContent) message.getContent());
                // Carries over the RongCloud send time, which comingMsg compares with
                // enterRoomTime.
                received.setSentTime(message.getSentTime());
                BaseSecretChatActivity.this.onReceived(received);
            }
        };
        IMMessageReceive.INSTANCE.setOnReceiveMessageListener(messageListener);
    }

    /**
     * Feeds two consumers: the UI path on the main thread and the RxBus, whose content objects
     * reach the filter in receiveRoomMsgObservale.
     */
    private void onReceived(Message message) {
        refreshUIWithNewMessage(message);
        rxBus.post(message.getContent());
    }

    private void refreshUIWithNewMessage(final Message message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Errors from one message are printed and kept inside the runnable, so later
                // messages are still handled.
                try {
                    comingMsg(message);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Example: joined at enterRoomTime 1000, a message stamped 990 returns early while one stamped
     * 1000 or later goes on; only text messages then reach the panel, each wrapped in a
     * one-element list.
     */
    private void comingMsg(Message message) {
        //忽略进入房间之前发送的消息
        if (message.getSentTime() < enterRoomTime) {
            LogUtil.log("收到消息 时间问题return " + message.getTargetId());
            // For a dropped link-mic end message the content and send time are logged before
            // returning.
            if (MessageUtils.isRoomLiveLianMaiEndMessage(message)) {
                LogUtil.log("endmessage" + ((RoomLianMaiEndMessage) message.getContent()).toString() + "time"
                        + message.getSentTime());
            }
            return;
        }
        if (message != null && MessageUtils.isTextMsg(message)) {
            List<Message> messages = new ArrayList<>();
            messages.add(message);
            messageListPanel.onIncomingMessage(messages);
        }
    }

    private boolean isStreamExisted(String streamID) {
        // A stream counts as present when either the big or the small view already holds its id.
        return streamID.equals(video_big.getStreamID()) || streamID.equals(video_small.getStreamID());
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregisters the message listener and clears the subscriptions; clear() unsubscribes each
        // one and leaves the container reusable.
        IMMessageReceive.INSTANCE.removeOnReceiveMessageListener(messageListener);

        if (_subscriptions != null) {
            _subscriptions.clear();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart adds another connection poller to _subscriptions; onStop removes none, and
        // all are cleared in onDestroy.
        enterRoomObservale();

    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    /**
     * 构建流信息
     *
     * @param streamID  流ID
     * @param userID    用户id
     * @param userName  用户名
     * @param extraInfo 额外信息
     * @return 流信息
     */
    protected ZegoStreamInfo createZegoStreamInfo(String streamID, String userID, String userName, String extraInfo) {
        ZegoStreamInfo zegoStreamInfo = new ZegoStreamInfo();
        zegoStreamInfo.streamID = streamID;
        zegoStreamInfo.userID = userID;
        zegoStreamInfo.userName = userName;
        zegoStreamInfo.extraInfo = extraInfo;
        return zegoStreamInfo;
    }

    /**
     * 开始推流
     *
     * @param viewLive
     * @param streamID
     */
    protected void peparePublishStream(ViewLive viewLive, String streamID) {
        // An empty stream id returns before the view or the engine is touched.
        if (TextUtils.isEmpty(streamID)) {
            return;
        }


        // The view records the id so that isStreamExisted and releaseVideoView can match it later.
        viewLive.setStreamID(streamID);
        viewLive.setPublishView(true);
        LogUtil.log(": start publishing(" + streamID + ")");
        /*
         * 开启流量自动控制
         */
        mZegoLiveRoom.enableTrafficControl(3, true);
        // Preview starts on the view's texture, then the mic is enabled and the camera disabled
        // before publishing, so the stream goes out with the camera off even though initZego
        // enabled it.
        mZegoLiveRoom.setPreviewView(viewLive.getTextureView());
        mZegoLiveRoom.startPreview();
        mZegoLiveRoom.enableMic(true);
        mZegoLiveRoom.enableCamera(false);
        mZegoLiveRoom.startPublishing(streamID, "测试秘语", 0);
        mZegoLiveRoom.setPreviewViewMode(1);

    }

    /*
     * 播放流，开始拉流
     */
    protected synchronized void startPlay(ZegoStreamInfo streamInfo, ViewLive viewLive, ZegoStreamExtraPlayInfo extraPlayInfo) {
        // Returns when the id is empty or already held by video_big or video_small; startPlay
        // itself does not store the id on the view.
        if (TextUtils.isEmpty(streamInfo.streamID)) {
            return;
        }
        if (isStreamExisted(streamInfo.streamID)) {
            return;
        }
        // A busy view is freed before its texture is handed to the new stream.
        if (!viewLive.isFree()) {
            viewLive.setFree();
        }
        boolean isPlay;
        // The overload taking extra play info is used only when one is given.
        if (null != extraPlayInfo) {
            isPlay = mZegoLiveRoom.startPlayingStream(streamInfo.streamID, viewLive.getTextureView(), extraPlayInfo);
        } else {
            isPlay = mZegoLiveRoom.startPlayingStream(streamInfo.streamID, viewLive.getTextureView());
        }

        LogUtil.log("=========isPlay===========" + isPlay, new Object[]{});

        mZegoLiveRoom.setViewMode(1, streamInfo.streamID);

    }

    /*
    * 停止播放
    */
    protected void stopPlay(String streamID) {
        // An empty id is ignored.
        if (!TextUtils.isEmpty(streamID)) {
            LogUtil.log(": stop play stream(" + streamID + ")");
            mZegoLiveRoom.stopPlayingStream(streamID);

        }
    }

    /**
     * 释放view视频
     *
     * @param streamID 流id
     */
    protected void releaseVideoView(String streamID, ViewLive viewLive) {
        if (TextUtils.isEmpty(streamID)) {
            return;
        }
        // Frees the view only when it holds this stream, so a view already holding another stream
        // is left alone.
        if (streamID.equals(viewLive.getStreamID())) {
            viewLive.setFree();
        }
    }

    /*
    * 停止推流及预览
    */
    protected void stopPublish() {
        // Stops the preview and publishing, then detaches the preview view from the engine.
        mZegoLiveRoom.stopPreview();
        mZegoLiveRoom.stopPublishing();
        mZegoLiveRoom.setPreviewView(null);
    }


    /**
     * 异常退出
     */
    protected abstract void errorExit();

    /**
     * 直播room销毁时回调
     */
    protected abstract void onChatRoomDestroyedFinishLive();

    protected String getFormatTime(long time) {
        return TimeFormatter.format(time, "HH:mm:ss");
    }

    private void sendNotifyMsg(String body, int type) {
        // The notice is added to the panel through onMsgSend and is not sent through RongIM, so
        // only this device shows it; it needs the panel from findViews.
        Message message = createRoomNotifyMsg(body, type);


        message.getContent().setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        messageListPanel.onMsgSend(message);
    }

    protected void sendLocalNotifyMsg() {
        // Type 0 marks the string-resource notice; updateUI passes type 1 for the server's remind
        // content.
        sendNotifyMsg(getString(R.string.live_notify_msg), 0);
    }

    private Message createRoomNotifyMsg(String body, int type) {
        return obtainMessage(new RoomNotiyMessage(body, type));
    }

    private void showIsWifiDialog() {
        // On Wi-Fi it goes on at once; otherwise a dialog offers the same two calls or finish. The
        // listener is registered before room data is requested, so messages arriving during the
        // join are seen.
        if (NetUtil.isWifi(this)) {
            initReceiveMessage();
            updateEnterLiveInfo();
        } else {
            showNotWifiContinueDialog();
        }
    }


    private void showNotWifiContinueDialog() {
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            new AlertDialog.Builder(this, R.style.AlertDialogHasTitle)
                    .setMessage("当前网络不是wifi，是否继续")
                    .setPositiveButton("继续",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    initReceiveMessage();
                                    updateEnterLiveInfo();
                                }
                            }
                    )
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }

    /**
     * Subscribes on the published bus to RoomUserActionMessage contents with status 1 or 3, the
     * statuses createRoomUserActionMessage uses for entries; startWith emits a leading null first.
     */
    private void receiveRoomMsgObservale() {
        try {
            isLiveOwn();

            _subscriptions.add(
                    eventEmitter.publish(new Func1<Observable<Object>, Observable<RoomUserActionMessage>>() {
                        @Override
                        public Observable<RoomUserActionMessage> call(Observable<Object> o) {
                            return o.filter(new Func1<Object, Boolean>() {
                                @Override
                                public Boolean call(Object o) {
                                    if (o instanceof RoomUserActionMessage) {
                                        RoomUserActionMessage message = (RoomUserActionMessage) o;
                                        if (message.getActionStatus() == 1 || message.getActionStatus() == 3) {
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            }).map(new Func1<Object, RoomUserActionMessage>() {
                                @Override
                                public RoomUserActionMessage call(Object o) {
                                    return (RoomUserActionMessage) o;
                                }
                            });
                        }
                    })
                            .startWith((RoomUserActionMessage) null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe()

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息分发
     *
     * @param id
     * @param type
     */
    public void actionUser(String id, String type) {

        // An empty type returns with nothing tracked; otherwise the action is recorded and
        // setAttentionSimple is called with 1 and the type.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        ActionTracker.track(id, type);
        ImageUploadHelper.getInstance().setAttentionSimple(this, 1, type);
    }

    public void sendMsgInBackground(Message message) {
        // Every outgoing message is addressed to the owner's room id and carries the current user
        // info.
        String userId = getIntent().getStringExtra(EXTRA_USE_ID);
        message.getContent().setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        message.setTargetId(userId);
        // Text messages also get the sender's level and VIP fields, then are dropped without
        // sending when they contain a sensitive word or equal the single character checked below;
        // other content types skip these checks.
        if (message.getContent() instanceof RoomTextMessage) {
            RoomTextMessage roomTextMessage = (RoomTextMessage) message.getContent();
            roomTextMessage.setUserLevel(MemberInfoUtil.getInstance().getMemberVipInfo().userLevel);
            roomTextMessage.setIsMaxVip(MemberInfoUtil.getInstance().getMemberVipInfo().isMaxVip);
            roomTextMessage.setVipLevel(MemberInfoUtil.getInstance().getMemberVipInfo().getMemberLevel());
            String content = ((RoomTextMessage) message.getContent()).getTextContent();
            if (SensitiveWordUtil.containsSensitiveWord(content)) {
                LogUtil.log("含有敏感词" + content);
                return;
            }
            if (TextUtils.equals("卡", content)) {
                return;
            }
        }


        RongIM.getInstance().sendMessage(message);
    }

    /**
     * Wraps the content as a CHATROOM message addressed to the owner's id from the intent.
     */
    public Message obtainMessage(MessageContent messageContent) {
        String userId = getIntent().getStringExtra(EXTRA_USE_ID);
        return Message.obtain(userId, Conversation.ConversationType.CHATROOM, messageContent);
    }

    private RoomUserActionMessage createRoomUserActionMessage(boolean isAdd) {
        MemberVipInfo memberVipInfo = MemberInfoUtil.getInstance().getMemberVipInfo();
        LiveCarInfo myCar = LiveCarHelper.INSTANCE.getMyCar();

        RoomUserActionMessage roomUserActionMessage;
        // A possessed car on entry gives status 3 with the car image and text; otherwise status is
        // 1 for entry and 2 for leaving. Every variant carries the VIP level, the max-VIP flag and
        // the user level.
        if (myCar != null && myCar.isPossess == 1 && isAdd) {//靓靓装备
            roomUserActionMessage = new RoomUserActionMessage.Builder()
                    .setActionStatus(3)
                    .setVipLevel(memberVipInfo.getMemberLevel())
                    .setIsMaxVip(memberVipInfo.isMaxVip)
                    .setUserLevel(memberVipInfo.userLevel)
                    .setCarEnterImgMD5(myCar.carEnterImgMD5)
                    .setCarEnterBackImgMD5(myCar.carEnterImgMD5)
                    .setTextContent(myCar.carEnterDescribe)
                    .build();
        } else {
            roomUserActionMessage = new RoomUserActionMessage.Builder()
                    .setActionStatus(isAdd ? 1 : 2)
                    .setVipLevel(memberVipInfo.getMemberLevel())
                    .setIsMaxVip(memberVipInfo.isMaxVip)
                    .setUserLevel(memberVipInfo.userLevel)
                    .build();
        }
        roomUserActionMessage.setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        return roomUserActionMessage;
    }


    /**
     * One consume request for the live user of enterLiveInfo with argument 1; it needs
     * enterLiveInfo, which is set only on updateEnterLiveInfo's success path.
     */
    private Observable<ConsumeChatTimeInfo> refreshLive() {


        return RetrofitService.Companion.getInstance().getLiveAPI()
                .consumChatTime(new ConsumChatTimeRequest(enterLiveInfo.getLiveUserId(), 1))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Every 60 seconds sends one consume request; flatMap merges the replies, and retry()
     * resubscribes the whole chain on any error, restarting the 60-second clock. Only result 0
     * reaches consumeTime, so after three error-free minutes the subclass has seen three calls.
     */
    protected void refreshTime() {

        _subscriptions.add(
                Observable.interval(60, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .flatMap(new Func1<Long, Observable<ConsumeChatTimeInfo>>() {
                            @Override
                            public Observable<ConsumeChatTimeInfo> call(Long aLong) {

                                return refreshLive();
                            }
                        })
                        .retry()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ConsumeChatTimeInfo>() {
                            @Override
                            public void onCompleted() {
                                LogUtil.debug("intervalGetOnlineUserAndCoinNum onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.log("intervalGetOnlineUserAndCoinNum onError");
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(ConsumeChatTimeInfo consumeLiveInfo) {
                                int code = consumeLiveInfo.getResult();
                                if (code == 0) {
                                    consumeTime(consumeLiveInfo);
                                }
                            }
                        })

        );

    }

    /**
     * 更新UI
     */
    protected void updateUI() {
        // updateUI needs findViews and a stored enterLiveInfo first: it writes master_head, the
        // level views, tv_attention and the message panel.
        if (master_name != null) {
            master_name.setText(enterLiveInfo.getLiveUserName());
        }
        String head = enterLiveInfo.getHeadPicIdMD5() + "," + enterLiveInfo.getHeadPicIdMD5();
        ImageLoaderManager.getInstance(this).imageLoader.displayImage(CommonUtils.buildImageUrl(head),
                master_head, ImageLoaderManager.getDisplayOptions());
        //公告
        sendLocalNotifyMsg();
        // The level is shown as text, and the icon for the same level comes from UserLevelHelper.
        tv_head_level_num.setText(enterLiveInfo.getUserLiveLevel() + "");
        iv_head_level_icon.setBackground(getApplicationContext().getResources().getDrawable(UserLevelHelper.INSTANCE.getUserLiveLevelIconByLiveHead(enterLiveInfo.getUserLiveLevel())));
        // isFocus of 1 hides the attention button; any other value leaves its visibility
        // unchanged.
        if (enterLiveInfo.isFocus() == 1) {
            tv_attention.setVisibility(View.GONE);
        }


        // A non-empty remind content is added as a type-1 local notice after the type-0 notice.
        if (!TextUtils.isEmpty(enterLiveInfo.getRemindContent())) {
            sendNotifyMsg(enterLiveInfo.getRemindContent(), 1);
        }



    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Layout passed to setContentView in onCreate.
     */
    protected abstract int getActivityLayout();

}

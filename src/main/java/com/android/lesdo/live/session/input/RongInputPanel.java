/*
 * Runs the live-room text input bar. It wires the edit box, the normal-send button, the barrage
 * toggle and the barrage-send button, builds chat-room text or barrage messages from the trimmed
 * text, and passes them to container.proxy.sendMessage; the box is cleared only when that call
 * returns true. The fields isBarrage, needShowInput, userLevel and isFreeSendBarrage are shared
 * state that checkSendBtnVisi reads to pick the hint, the line count and which send button shows.
 * A global layout listener infers whether the keyboard is open and tells the proxy to hide or show
 * the bottom action bar. Normal sends are handled inside this class, while barrage sends are
 * exposed as an Observable for the caller to subscribe to.
 */
package com.android.lesdo.live.session.input;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.lesdo.R;
import com.android.braberio.im.message.done.RoomBarrageMessage;
import com.android.braberio.im.message.done.RoomTextMessage;
import com.android.lesdo.live.session.RongContainer;
import com.android.lesdo.live.session.emoji.IEmoticonSelectedListener;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.DialogUtils;
import com.android.lesdo.util.UserSession;
import com.melnorio.client.live.LiveProtos;
import com.jakewharton.rxbinding.view.RxView;
import com.braberio.libim.copy.Conversation;
import com.braberio.libim.copy.Message;
import com.braberio.statistics.event.EventTracker3;
import com.braberio.utils.EventTracker;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 输入面板
 */
public class RongInputPanel implements IEmoticonSelectedListener {

    private static final String TAG = "MsgSendLayout";
    protected View messageInputBar;
    protected View sendMessageButtonInInputBar;
    protected View sendBarrageMessageButtonInInputBar;
    protected EditText messageEditText;
    protected ImageView iv_barrage_open;
    /**
     * Created lazily on the first hideAllInputLayout call, then reused for every later post.
     */
    private Runnable hideAllInputLayoutRunnable;
    /**
     * Has an empty body; hideEmojiLayout only removes it from uiHandler's queue.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Milliseconds that uiHandler waits before running showTextRunnable or showMoreFuncRunnable.
     */
    private static final int SHOW_LAYOUT_DELAY = 200;
    protected ImageView iv_free_barrage_bubble;
    private Runnable showMoreFuncRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Posted by switchToTextLayout(true). hideInputMethod removes it, so a pending show cannot
     * reopen the keyboard after a hide.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(RongInputPanel.this.messageEditText);
        }
    };
    private RongContainer container;
    /**
     * True when the session user is this room's host; updateView4UserLevel sets it, and it keeps
     * the free-bubble icon hidden.
     */
    private boolean isLiver = false;
    private View view;
    private String liveUserId;
    private boolean isBarrage; //标志位 判断是否点击了切换弹幕



    /**
     * Set on touch-down and cleared by hideInputMethod. checkSendBtnVisi uses it to choose 4 or 1
     * max lines and to decide whether to swap send-button visibility.
     */
    private boolean needShowInput; // 按点击事件判断要不要把键盘显示出来
    private Handler uiHandler;
    /**
     * Starts true so that the first layout pass with the keyboard closed calls showBottomActionBar
     * once; after that the proxy is called only on transitions.
     */
    private boolean isHide = true;
    private int userLevel = 0;
    /**
     * 0 means the free barrage is still unused and 1 means it has been used; it is paired with
     * userLevel >= 15 to offer the free bubble.
     */
    private int isFreeSendBarrage = 0;
    private String chatRoomId;

    public RongInputPanel(RongContainer container, View view) {
        this.container = container;
        this.view = view;
        // The no-argument Handler binds to the constructing thread's Looper, so every delayed post
        // later runs on that thread.
        uiHandler = new Handler();
        init();
    }

    /**
     * 发送文字消息
     *
     * @param content
     * @return ConversationType.CHATROOM
     */
    private Message createSendTextMsg(String content) {
        RoomTextMessage text = new RoomTextMessage(content);
        return Message.obtain("", Conversation.ConversationType.CHATROOM, text);
    }

    /**
     * 发送弹幕自定义消息
     *
     * @param content 消息内容
     * @return
     */
    private Message createBarrageSendTextMsg(String content) {
        RoomBarrageMessage barrageMessage = new RoomBarrageMessage(content);
        // The VIP level and both super-VIP flags are read from MemberInfoUtil when the message is
        // built; a flag value of 1 becomes true and any other value becomes false.
        barrageMessage.setVipLevel(MemberInfoUtil.getInstance().getMemberVipInfo().getMemberLevel());
        barrageMessage.setSuperVip1(MemberInfoUtil.getInstance().getMemberVipInfo().superVip1 == 1);
        barrageMessage.setSuperVip2(MemberInfoUtil.getInstance().getMemberVipInfo().superVip2 == 1);
        return Message.obtain("", Conversation.ConversationType.CHATROOM, barrageMessage);
    }

    private void hideEmojiLayout() {
        // Only cancels a pending post, so the call has no effect if nothing is queued.
        uiHandler.removeCallbacks(showEmojiRunnable);
    }

    private void hideActionPanelLayout() {
        uiHandler.removeCallbacks(showMoreFuncRunnable);
    }

    private void addActionPanelLayout() {
        initActionPanelLayout();
    }

    private void hideAudioLayout() {
        messageEditText.setVisibility(View.VISIBLE);
    }

    private void checkSendButtonEnable(EditText editView) {
        Editable editable = editView.getText();
            // Acts only while the edit box has focus. Non-blank text refreshes the buttons and
            // shows the toggle, while blank or unfocused input leaves the views as they were.
            if (!TextUtils.isEmpty(editable.toString().trim()) && editView.hasFocus()) {
                checkSendBtnVisi();
                iv_barrage_open.setVisibility(View.VISIBLE);
            }
            // The free bubble shows for a non-host at level 15 or above whose free barrage is
            // unused, even if the text is blank.
            if (editView.hasFocus() && !isLiver && iv_free_barrage_bubble != null && isFreeSendBarrage == 0 && userLevel>=15) {
                /**
                 * 自己等级达到15级，并且此刻自己的免费气泡未被使用。
                 */
                iv_free_barrage_bubble.setVisibility(View.VISIBLE);
            }

    }

    /**
     * 根据弹幕开关和是否需要显示输入框 来显示发送信息按钮
     */
    private void checkSendBtnVisi() {
        // Expanded input allows up to 4 lines; collapsed input is limited to 1.
        if (needShowInput) {
            messageEditText.setMaxLines(4);
        } else {
            messageEditText.setMaxLines(1);
        }
        // In barrage mode the hint turns green. Its text depends on the same level-15 threshold
        // used for the free bubble.
        if (isBarrage) {
            iv_barrage_open.setImageResource(R.drawable.barrage_icon_open);
            messageEditText.setHintTextColor(container.activity.getResources().getColor(R.color.green));
            if (userLevel >= 15) {
                messageEditText.setHint("你可以免费发送弹幕消息哦～");
            } else {
                messageEditText.setHint("每条弹幕消耗2乐豆");
            }
            // Send buttons are swapped only when the input is expanded; otherwise their visibility
            // is left untouched.
            if (needShowInput) {
                sendMessageButtonInInputBar.setVisibility(View.GONE);
                sendBarrageMessageButtonInInputBar.setVisibility(View.VISIBLE);
            }
        } else {
            iv_barrage_open.setImageResource(R.drawable.barrage_icon_close);
            messageEditText.setHint(container.activity.getString(R.string.live_send_message_hint));
            messageEditText.setHintTextColor(container.activity.getResources().getColor(R.color.cededed));
            if (needShowInput) {
                sendMessageButtonInInputBar.setVisibility(View.VISIBLE);
                sendBarrageMessageButtonInInputBar.setVisibility(View.GONE);
            }
        }
        // The toggle always ends up visible here; setSendBtnEnable(false) and updateView4UserLevel
        // hide it again afterwards.
        iv_barrage_open.setVisibility(View.VISIBLE);
    }
    /**
     * 收起输入面板
     *
     * @return
     */
    public boolean collapse(boolean immediately) {
        hideAllInputLayout(immediately);
        return true;
    }

    private void hideAllInputLayout(boolean immediately) {
        if (hideAllInputLayoutRunnable == null) {
            hideAllInputLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    hideInputMethod();
                    hideActionPanelLayout();
                    hideEmojiLayout();
                }
            };
        }
        long delay;
        if (immediately) {
            delay = 0;
        } else {
            // Without immediately, the hide waits for the system double-tap timeout.
            delay = ViewConfiguration.getDoubleTapTimeout();
        }
        uiHandler.postDelayed(hideAllInputLayoutRunnable, delay);
    }
    private boolean started = false;

    private boolean cancelled = false;

    private boolean isKeyboardShowed = true;
    private boolean actionPanelBottomLayoutHasSetup = false;
    private long typingTime = 0;

    /**
     * initViews must run first, because the listeners and restoreText use the fields it fills.
     * restoreText(false) keeps any existing text and only refreshes the buttons.
     */
    private void init() {
        initViews();
        initInputBarListener();
        initTextEdit();

        initAudioRecordButton();
        restoreText(false);
    }

    private void initAudioRecord() {

    }
    private void playAudioRecordAnim() {
    }

    private void stopAudioRecordAnim() {
    }
    private void initViews() {
        messageInputBar = view.findViewById(R.id.textMessageLayout);

        sendMessageButtonInInputBar = view.findViewById(R.id.buttonSendMessage);
        sendBarrageMessageButtonInInputBar = view.findViewById(R.id.buttonBarrageSendMessage);

        messageEditText = (EditText) view.findViewById(R.id.editTextMessage);
        iv_barrage_open = (ImageView) view.findViewById(R.id.iv_barrage_open);
        iv_free_barrage_bubble = (ImageView) view.findViewById(R.id.iv_free_barrage_bubble);
    }

    private void initAudioRecordButton() {

    }

    private boolean touched = false;

    private void onStartAudioRecord() {
    }

    private void onEndAudioRecord(boolean cancel) {
    }

    /**
     * Returns true when the raw touch X falls outside the view's horizontal span or the raw Y is
     * more than 40 px above its top. For example, with the view top at 500 a touch at 450 gives
     * 450 < 460, so it is treated as cancelled.
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return event.getRawX() < location[0]
                || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    /**
     * Does nothing unless a recording has started, and only updates the tip when the cancel state
     * actually changes.
     */
    private void cancelAudioRecord(boolean cancel) {
        if (!started) {
            return;
        }
        if (cancelled == cancel) {
            return;
        }
        cancelled = cancel;
        updateTimerTip(cancel);
    }

    private void updateTimerTip(boolean cancel) {

    }

    private void restoreText(boolean clearInput) {
        if (clearInput) {
            messageEditText.setText("");
        }
        checkSendButtonEnable(messageEditText);
    }

    public boolean isRecording() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onPause() {
    }

    /**
     * The filters run in order: length, then the proxy price check, then barrage mode and
     * non-empty text. As a result, checkBarragePrice is called even for empty text or when barrage
     * mode is off.
     */
    public Observable<RoomBarrageMessage> getIsBarrageMsgSendObs() {
        return RxView.clicks(sendBarrageMessageButtonInInputBar).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void unused) {
                // Trimmed length 25 passes and 26 fails with a toast. Empty text passes this step
                // and is dropped by the third filter instead.
                boolean valid = messageEditText.getText().toString().trim().length() < 26;
                if (!valid) {
                    DialogUtils.showShortToast(container.activity.getApplicationContext(), "弹幕最多只能输入25个字");
                }
                return valid;
            }
        }).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void unused) {
                return container.proxy.checkBarragePrice();
            }
        }).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void unused) {
                String sendMsgText = messageEditText.getText().toString().trim();
                return isBarrage && !TextUtils.isEmpty(sendMsgText);
            }
        }).map(new Func1<Void, RoomBarrageMessage>() {
            @Override
            public RoomBarrageMessage call(Void unused) {

                        // onTextMessageSendButtonPressed builds and sends its own barrage message.
                        // The message built here gets the IM user info and is the one emitted to
                        // subscribers.
                        String sendMsgText= messageEditText.getText().toString().trim();
                        Message message = createBarrageSendTextMsg(sendMsgText);
                        message.getContent().setUserInfo(UserSession.getInstance().getImUserWithUri());
                EventTracker3.FollowStatistics.reportSendMessage(LiveProtos.Type.BULLET_SCREEN, chatRoomId);
                        onTextMessageSendButtonPressed(sendMsgText, true);
                return  (RoomBarrageMessage) message.getContent();
            }
        });
    }

    /**
     * Compares the root view's bottom with the bottom of the visible window frame. At density 3
     * the threshold is 300 px, so a bottom of 2400 against a visible bottom of 1500 gives a gap of
     * 900, and the keyboard counts as shown.
     */
    private boolean keyboardShown(View view) {
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int heightDiff = view.getBottom() - r.bottom;

        //100,判断的标准可调
        return heightDiff > 100 * dm.density;
    }

    private void initInputBarListener() {
        RxView.clicks(iv_barrage_open).subscribe(new Action1<Void>() {
            @Override
            public void call(Void unused) {
                // Each click flips the mode and refreshes the buttons, hint and line count.
                isBarrage = !isBarrage;
                checkSendBtnVisi();

                // The first toggle while the free barrage is unused and the level is 15 or above
                // marks it used locally, hides the bubble and asks the proxy to recheck. Because
                // the flag becomes 1, this branch runs at most once until updateView4UserLevel
                // resets it.
                if (isFreeSendBarrage == 0 && userLevel >= 15) {
                    if (!isLiver && iv_free_barrage_bubble != null) {
                        iv_free_barrage_bubble.setVisibility(View.GONE);
                    }
                    isFreeSendBarrage = 1;
                    container.proxy.checkBarrageBtn();
                }

            }
        });
        RxView.clicks(sendMessageButtonInInputBar).filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void unused) {
                AppLog.logInfo("clickSendBtnObservable send normal text");
                // Clicks in barrage mode are dropped here and handled by the barrage observable
                // instead.
                return !isBarrage;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Void unused) {
                AppLog.logInfo("onNext send normal text");
                String sendMsgText=messageEditText.getText().toString().trim();

                // Only non-empty text is reported to statistics. The send call below still runs
                // and shows its own empty-message toast.
                if (!TextUtils.isEmpty(sendMsgText)) {

                    EventTracker3.FollowStatistics.reportSendMessage(LiveProtos.Type.COMMON_MESSAGE, chatRoomId);

                }
                onTextMessageSendButtonPressed(sendMsgText, false);
            }
        });

    }

    private void initTextEdit() {

        // Multi-line text input, which lets setMaxLines of 4 take effect when the input is
        // expanded.
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        messageEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch-down expands the input and schedules the keyboard. Returning false lets
                // the EditText still handle the touch for focus and cursor placement.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    needShowInput = true;
                    switchToTextLayout(true);
                }
                return false;
            }
        });
        messageEditText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The isHide flag makes each proxy call fire only when the keyboard state
                        // changes, not on every layout pass.
                        if (keyboardShown(messageEditText.getRootView())) {
                            if (!isHide) {
                                container.proxy.hideBottomActionBar();
                                isHide = true;
                            }
                        } else {
                            if (isHide) {
                                // When the keyboard closes, the free bubble is hidden for non-host
                                // users.
                                if (!isLiver && iv_free_barrage_bubble != null ) {
                                    iv_free_barrage_bubble.setVisibility(View.GONE);
                                }
                                container.proxy.showBottomActionBar();
                                isHide = false;
                            }
                        }
                    }
                });
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Refreshes the buttons on both gaining and losing focus, but
                // checkSendButtonEnable changes views only while focused.
                checkSendButtonEnable(messageEditText);

            }
        });

    }

    /**
     * 隐藏软键盘
     */
    private void hideInputMethod() {
        // Clearing isKeyboardShowed makes the next showInputMethod move the cursor to the end.
        // Removing showTextRunnable stops a queued show from undoing this hide.
        needShowInput = false;
        isKeyboardShowed = false;
        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        messageEditText.clearFocus();
    }

    /**
     * Hides emoji and keyboard before posting the panel runnable, then notifies the proxy that the
     * panel expanded.
     */
    private void showActionPanelLayout() {
        addActionPanelLayout();
        hideEmojiLayout();
        hideInputMethod();
        uiHandler.postDelayed(showMoreFuncRunnable, SHOW_LAYOUT_DELAY);
        container.proxy.onInputPanelExpand();
    }

    /**
     * Swaps the container and re-runs init on the same view, which adds another global layout
     * listener to the edit box.
     */
    public void reload(RongContainer container) {
        this.container = container;
        init();
    }

    private void initActionPanelLayout() {
        // Guard so the setup flag is set only once.
        if (actionPanelBottomLayoutHasSetup) {
            return;
        }

        actionPanelBottomLayoutHasSetup = true;
    }

    private void showInputMethod(EditText editText) {
        // Shows the button for the current mode but does not hide the other one.
        if (isBarrage) {
            sendBarrageMessageButtonInInputBar.setVisibility(View.VISIBLE);
        } else {
            sendMessageButtonInInputBar.setVisibility(View.VISIBLE);
        }
        editText.requestFocus();
        // The cursor moves to the end only on the first show after a hide.
        if (!isKeyboardShowed) {
            editText.setSelection(editText.getText().length());
            isKeyboardShowed = true;
        }
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        container.proxy.onInputPanelExpand();
    }

    /**
     * 切换到文本布局
     *
     * @param show true 是否显示键盘
     */
    public void switchToTextLayout(boolean show) {
        messageEditText.setVisibility(View.VISIBLE);
        messageInputBar.setVisibility(View.VISIBLE);
        // true shows the keyboard after SHOW_LAYOUT_DELAY; false hides it at once.
        if (show) {
            uiHandler.postDelayed(showTextRunnable, SHOW_LAYOUT_DELAY);
        } else {
            hideInputMethod();
        }
    }

    /**
     * 收到表情事件
     *
     * @param emoji 收到的自定义
     */
    @Override
    public void onEmojiSelected(String emoji) {
        Editable mEditable = messageEditText.getText();
        // The "/DEL" token dispatches a single delete key-down instead of inserting text.
        if (emoji.equals("/DEL")) {
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL));
        } else {
            // A negative selection start becomes 0 and a negative end becomes start. For example,
            // a selection of 3..5 has those two characters replaced by the emoji.
            int start = messageEditText.getSelectionStart() >= 0 ? messageEditText.getSelectionStart() :
                    0;
            int end = messageEditText.getSelectionEnd() >= 0 ? messageEditText.getSelectionEnd() :
                    start;
            mEditable.replace(start, end, emoji);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        Log.i("InputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
    }

    /**
     * 发送普通消息或弹幕消息
     *
     * @param sendMsgText 消息文本
     */
    public void onTextMessageSendButtonPressed(String sendMsgText, boolean isBarrage) {
        // Empty text shows a toast and sends nothing.
        if (TextUtils.isEmpty(sendMsgText)) {
            Toast.makeText(container.activity, "不要输入空消息！", Toast.LENGTH_SHORT).show();
            return;
        }
        Message message;
        Map<String,String> map = new HashMap<>();
        if (isBarrage) {
            message = createBarrageSendTextMsg(sendMsgText);
            // The event map records "barrage" or "bubble" under "type" for the live_send_msg
            // event.
            map.put("type","barrage");
        } else {
            map.put("type","bubble");
            message = createSendTextMsg(sendMsgText);
        }
        EventTracker.EventLogger.logEvent("live_send_msg",map);
        AppLog.debugNoTrace("onTextMessageSendButtonPressed");
        // The box is cleared only if the proxy reports success; otherwise the text stays for
        // another try.
        if (container.proxy.sendMessage(message)) {
            restoreText(true);
        }
    }

    public boolean isBarrage() {
        return isBarrage;
    }

    public void setBarrage(boolean barrage) {
        isBarrage = barrage;
    }

    public boolean isNeedShowInput() {
        return needShowInput;
    }

    public void setNeedShowInput(boolean needShowInput) {
        this.needShowInput = needShowInput;
    }
    /**
     * true expands the input and refreshes the buttons. false also turns barrage mode off, then
     * hides the toggle and both send buttons after the refresh.
     */
    public void setSendBtnEnable(boolean oberverCanBarrage) {
        if (oberverCanBarrage) {
            needShowInput = oberverCanBarrage;
            checkSendBtnVisi();
        } else {
            isBarrage = oberverCanBarrage;
            needShowInput = oberverCanBarrage;
            checkSendBtnVisi();
            iv_barrage_open.setVisibility(View.GONE);
            sendMessageButtonInInputBar.setVisibility(View.GONE);
            sendBarrageMessageButtonInInputBar.setVisibility(View.GONE);
        }

    }

    public void checkSendButtonEnable() {
        // Skips the refresh when the layout had no edit box with this id.
        if (messageEditText != null) {
            checkSendButtonEnable(messageEditText);
        }
    }

    /**
     * 刷新该视图数据
     * @param liveUseId 本直播间的主播id
     * @param isFreeSendBarrage 1是用过了，0是没使用
     * @param userLevel 用户等级
     * @param chatRoomId
     */
    public void updateView4UserLevel(String liveUseId,int isFreeSendBarrage,int userLevel,String chatRoomId) {
        this.liveUserId = liveUseId;
         // Host status compares the session user id with liveUseId; a null on both sides counts as
         // equal.
         isLiver = TextUtils.equals(UserSession.getInstance().userId,liveUseId);
        this.isFreeSendBarrage = isFreeSendBarrage;
        this.userLevel = userLevel;
        this.chatRoomId = chatRoomId;
        checkSendBtnVisi();
        /**
         * 默认不显示弹幕图标。
         */

        iv_barrage_open.setVisibility(View.GONE);
    }
}

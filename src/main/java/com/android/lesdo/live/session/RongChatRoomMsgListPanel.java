/*
 * Keeps the chat room message list for a live session together with its view. Callers feed
 * messages through onIncomingMessage, onRecNewMessage or onMsgSend; accepted ones go through
 * saveMessage into a linked list that the adapter shares, capped at 500, and then the adapter is
 * notified. If the newest row was visible before the update, the list scrolls to the bottom;
 * otherwise an unread counter and label grow until the user scrolls back down or taps the label.
 * The container supplies the activity, the proxy used to collapse the input panel and the live
 * info used to fill in missing names.
 */
package com.android.lesdo.live.session;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.im.message.done.RoomAttentionMessage;
import com.android.braberio.im.message.done.RoomGiftEnterMessage;
import com.android.braberio.im.message.done.RoomGiftLikeMessage;
import com.android.braberio.im.message.done.RoomGiftMessage;
import com.android.braberio.im.message.done.RoomHostAlertMessage;
import com.android.braberio.im.message.done.RoomLevelCharmMessage;
import com.android.braberio.im.message.done.RoomLevelHostMessage;
import com.android.braberio.im.message.done.RoomLikeMessage;
import com.android.braberio.im.message.done.RoomNotiyMessage;
import com.android.braberio.im.message.done.RoomPkMessage;
import com.android.braberio.im.message.done.RoomRedEmptyMessage;
import com.android.braberio.im.message.done.RoomRedEnvelopeHideMessage;
import com.android.braberio.im.message.done.RoomRedEnvelopeShakeMessage;
import com.android.braberio.im.message.done.RoomRedEnvelopeShowMessage;
import com.android.braberio.im.message.done.RoomRedSnatchSucceedMessage;
import com.android.braberio.im.message.done.RoomShareMessage;
import com.android.braberio.im.message.done.RoomTextMessage;
import com.android.braberio.im.message.done.RoomUserActionMessage;
import com.android.braberio.im.message.done.RoomUserLevelUpMessage;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.lesdo.live.session.adapter.RongMsgAdapter;
import com.android.lesdo.live.ui.AutoRefreshListView;
import com.android.lesdo.live.ui.ListViewUtil;
import com.android.lesdo.live.ui.MessageListView;
import com.android.lesdo.live.ui.MessageListViewEx;
import com.android.lesdo.live.ui.RongChatRoomMsgViewHolderFactory;
import com.android.lesdo.live.ui.TAdapterDelegate;
import com.android.lesdo.live.ui.TViewHolder;
import com.android.lesdo.util.LiveLog;
import com.braberio.libim.copy.Message;
import com.braberio.libim.copy.MessageContent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息收发模块
 */

public class RongChatRoomMsgListPanel implements TAdapterDelegate {
    /**
     * Once the list holds this many messages, saveMessage drops the head before adding, so the
     * size never goes above it.
     */
    private static final int MESSAGE_CAPACITY = 500;

    // views and adapters
    private View rootView;
    private RongMsgAdapter adapter;
    private MessageListViewEx messageListView;
    private TextView unReadText;

    // container
    private RongContainer container;

    // data
    private Handler uiHandler;

    /**
     * The same list instance is handed to the adapter, so every change here shows in the view
     * after notifyDataSetChanged.
     */
    private LinkedList<Message> items;

    /**
     * Counts update calls made while the bottom was out of view, not individual messages, and
     * resets to zero when the bottom is reached.
     */
    private int unRead = 0;

    /**
     * Fields are assigned before init because building the adapter reads container.activity.
     */
    public RongChatRoomMsgListPanel(RongContainer container, View rootView) {
        this.container = container;
        this.rootView = rootView;

        init();
    }

    /**
     * Linear scan by UId from the top; returns the first match, or -1 when no message has that id.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            Message message = items.get(i);
            if (TextUtils.equals(message.getUId(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    private void init() {
        initListView();
        uiHandler = new Handler();
        registerObservers(true);
    }

    private void initListView() {

        // Created before the adapter because the adapter is given this exact list.
        items = new LinkedList<>();

        adapter = new RongMsgAdapter(container.activity, items, this);
        adapter.setEventListener(new RongMsgItemEventListener());

        // The list view must exist in rootView, since it is used without a null check; the unread
        // label is optional and is guarded everywhere it is used.
        messageListView = (MessageListViewEx) rootView.findViewById(R.id.messageListView);
        unReadText = (TextView) rootView.findViewById(R.id.tv_unread);
        if (unReadText != null) {
            unReadText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label jumps to the newest message and clears the count.
                    onScrollToEnd();
                }
            });
        }
        messageListView.requestDisallowInterceptTouchEvent(true);

        // set listener
        messageListView.setMode(AutoRefreshListView.Mode.START);
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageListView.setAdapter(adapter);
        // Any start of scrolling asks the proxy to collapse the input panel.
        messageListView.setListViewEventListener(new MessageListView.OnListViewEventListener() {

            @Override
            public void onListViewStartScroll() {
                container.proxy.shouldCollapseInputPanel();
            }

        });
        messageListView.addOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 目前逻辑是刷新到最后一屏就清除
                if (scrollState == SCROLL_STATE_IDLE && ListViewUtil.isLastMessageVisible(messageListView)) {
                    onResetUnRead();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    public RongContainer getContainer() {
        return container;
    }

    /**
     * Always returns false after asking the handler to drop callbacks.
     */
    public boolean onBackPressed() {
        uiHandler.removeCallbacks(null);
        return false;
    }

    public void onDestroy() {
        registerObservers(false);
    }

    /**
     * Visibility of the last row is read before any message is added, since appending would push
     * it off screen and count the batch as unread. Only the listed room message types are stored;
     * RoomHostAlertMessage is absent from this list but is accepted in onRecNewMessage.
     */
    public void onIncomingMessage(List<Message> messages) {
        boolean needScrollToBottom = ListViewUtil.isLastMessageVisible(messageListView);
        boolean needRefresh = false;
        for (Message message : messages) {
            MessageContent content = message.getContent();
            if (content instanceof RoomTextMessage ||
                    content instanceof RoomGiftMessage ||
                    content instanceof RoomAttentionMessage ||
                    content instanceof RoomNotiyMessage ||
                    content instanceof RoomRedEnvelopeShowMessage ||
                    content instanceof RoomRedEnvelopeShakeMessage ||
                    content instanceof RoomRedEnvelopeHideMessage ||
                    content instanceof RoomRedSnatchSucceedMessage ||
                    content instanceof RoomRedEmptyMessage ||
                    content instanceof RoomGiftEnterMessage ||
                    content instanceof RoomGiftLikeMessage ||
                    content instanceof RoomLevelHostMessage ||
                    content instanceof RoomLevelCharmMessage ||
                    content instanceof RoomPkMessage ||
                    content instanceof RoomLikeMessage ||
                    content instanceof RoomShareMessage ||
                    content instanceof RoomUserLevelUpMessage ||
                    content instanceof RoomUserActionMessage) {
                saveMessage(message, false);
                needRefresh = true;
            }
        }

        // The adapter is notified once per batch, and only when at least one message was stored.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
        }
        // The choice between scrolling and counting does not depend on needRefresh: with the
        // bottom hidden, three calls take unRead from 0 to 3 and the label reads 3条新消息, even if
        // some of those calls stored nothing.
        if (needScrollToBottom) {
            this.onScrollToEnd();
        } else {
            unRead++;
            if (unReadText != null) {
                unReadText.setText(unRead + "条新消息");
                unReadText.setVisibility(View.VISIBLE);
            }
        }
        LiveLog.d("list scroll 1 ----- needRefresh = " + needRefresh + ", needScrollToBottom = " + needScrollToBottom +
                ", unReadText= " + unRead

        );
    }

    /**
     * Own messages are stored without a type check, and then the view always jumps to the bottom;
     * unRead is left unchanged because scrollToBottom is called directly rather than through
     * onScrollToEnd.
     */
    public void onMsgSend(Message message) {
        saveMessage(message, false);

        List<Message> messages = new ArrayList<>(1);
        messages.add(message);
        adapter.notifyDataSetChanged();
        ListViewUtil.scrollToBottom(messageListView);
    }

    public void onRecNewMessage(Message message) {
        // Single-message version of onIncomingMessage, with the same visibility snapshot and
        // unread rule; this list also accepts RoomHostAlertMessage.
        boolean needScrollToBottom = ListViewUtil.isLastMessageVisible(messageListView);
        boolean needRefresh = false;
        MessageContent content = message.getContent();
        if (content instanceof RoomTextMessage ||
                content instanceof RoomGiftMessage ||
                content instanceof RoomAttentionMessage ||
                content instanceof RoomNotiyMessage ||
                content instanceof RoomRedEnvelopeShowMessage ||
                content instanceof RoomRedEnvelopeShakeMessage ||
                content instanceof RoomRedEnvelopeHideMessage ||
                content instanceof RoomRedSnatchSucceedMessage ||
                content instanceof RoomRedEmptyMessage ||
                content instanceof RoomGiftEnterMessage ||
                content instanceof RoomGiftLikeMessage ||
                content instanceof RoomLevelHostMessage ||
                content instanceof RoomLevelCharmMessage ||
                content instanceof RoomPkMessage ||
                content instanceof RoomLikeMessage ||
                content instanceof RoomHostAlertMessage ||
                content instanceof RoomShareMessage ||
                content instanceof RoomUserLevelUpMessage ||
                content instanceof RoomUserActionMessage) {
            saveMessage(message, false);
            needRefresh = true;
        }
        if (needRefresh) {
            adapter.notifyDataSetChanged();
        }
        if (needScrollToBottom) {
            this.onScrollToEnd();
        } else {
            unRead++;
            if (unReadText != null) {
                unReadText.setText(unRead + "条新消息");
                unReadText.setVisibility(View.VISIBLE);
            }
        }
        LiveLog.d("list scroll 2 ----- needRefresh = " + needRefresh + ", needScrollToBottom = " + needScrollToBottom +
                ", unReadText= " + unRead
        );
    }

    /**
     * Clears the count and hides the label; the next unread update shows it again.
     */
    private void onResetUnRead() {
        unRead = 0;
        if (unReadText != null) {
            unReadText.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the label tap and by updates that arrive while the bottom is visible.
     */
    private void onScrollToEnd() {
        ListViewUtil.scrollToBottom(messageListView);
        onResetUnRead();
    }

    /**
     * Null messages are ignored, and missing names are filled in before storing. Eviction always
     * polls the head: at 500 items, an appended message removes the oldest first and leaves 500,
     * while a forward insert removes the current top row and then takes its place.
     */
    public void saveMessage(Message message, boolean isForward) {
        if (message == null) {
            return;
        }
        insetLiveInfo(message.getContent());
        if (items.size() >= MESSAGE_CAPACITY) {
            items.poll();
        }

        if (isForward) {
            // forward messages go to the top of the list
            items.add(0, message);
        } else {
            items.add(message);
        }
    }

    /**
     * Edits the message content in place with names from container.enterLiveInfo; nothing changes
     * while that info is null.
     */
    private void insetLiveInfo(MessageContent messageContent) {
        if (messageContent instanceof RoomTextMessage) {
            RoomTextMessage roomTextMessage = (RoomTextMessage) messageContent;
            // A text message keeps a non-empty name and only gets the host name when its own name
            // is empty.
            if (TextUtils.isEmpty(roomTextMessage.getLiveUserName()) && this.container.enterLiveInfo != null) {
                roomTextMessage.setLiveUserName(this.container.enterLiveInfo.getLiveUserName());
            }

        }
        if (messageContent instanceof RoomPkMessage && this.container.enterLiveInfo != null) {
            RoomPkMessage roomPkMessage = (RoomPkMessage) messageContent;
            // Each PK name is filled separately, so a message missing only the connected user's
            // name keeps its own user name.
            if (TextUtils.isEmpty(roomPkMessage.getUserName())) {
                roomPkMessage.setUserName(this.container.enterLiveInfo.getLiveUserName());
            }
            if (TextUtils.isEmpty(roomPkMessage.getLiveConnUserName())) {
                roomPkMessage.setLiveConnUserName(this.container.enterLiveInfo.getLiveConnUserName());
            }
            LiveLog.i("pick up name form enterLiveInfo liveUserName = " + roomPkMessage.getUserName() + ", connectUserName = " + roomPkMessage.getLiveConnUserName());
        }
    }

    public void onPause() {

    }

    public void onResume() {

    }

    private void refreshViewHolderByIndex(final int index) {
        container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private class RongMsgItemEventListener implements RongMsgAdapter.ViewHolderEventListener {

        /**
         * Always reports the long click as consumed.
         */
        @Override
        public boolean onViewHolderLongClick(View clickView, View viewHolderView, Message item) {
            return true;
        }

        /**
         * For outgoing messages resendMessage runs whatever the sent status is; incoming messages
         * are ignored.
         */
        @Override
        public void onFailedBtnClick(Message message) {
            // 重发消息
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                if (message.getSentStatus() == Message.SentStatus.FAILED) {
                    resendMessage(message);
                } else {
                    resendMessage(message);
                }
            }
        }

        /**
         * Finds the stored copy by UId, marks it SENDING and asks for a refresh of that row; an id
         * that is not in the list does nothing.
         */
        private void resendMessage(Message message) {
            int index = getItemIndex(message.getUId());
            if (index >= 0 && index < items.size()) {
                Message item = items.get(index);
                item.setSentStatus(Message.SentStatus.SENDING);
                RongChatRoomMsgListPanel.this.refreshViewHolderByIndex(index);
            }
        }
    }

    private void registerObservers(boolean register) {
    }

    /**
     * Every position reports disabled.
     */
    @Override
    public boolean enabled(int position) {
        return false;
    }

    /**
     * Fixed at four, regardless of how many message classes are accepted.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * 对应消息类型的ViewHolder类
     */
    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        // position must be a valid index into items; the factory chooses the holder class from the
        // message at that index.
        return RongChatRoomMsgViewHolderFactory.getViewHolderByType(items.get(position));
    }

}

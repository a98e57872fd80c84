/*
 * Tests live-room signals through BraberioImManager and the parsers of the room message classes.
 * In each two-member test the accounts take turns through signIn. The viewer joins first, then the
 * anchor joins and queues a signal, then the viewer signs in again and reads the room's history.
 * RoomMessageParser then turns each history message back into a RoomMessage, or returns null. The
 * other two tests need no login: they check that room message classes built from bytes, or from
 * encode, keep their user info, including a name with quotes and a backslash. After each test the
 * manager logs out, and the test waits until no user is logged in.
 */
package com.braberio.chat;

import static com.braberio.chat.ChatTestSupport.account;
import static com.braberio.chat.ChatTestSupport.await;
import static com.braberio.chat.ChatTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.android.braberio.im.message.done.RoomGiftMessage;
import com.android.braberio.im.message.done.RoomTextMessage;
import com.braberio.libim.copy.ImUserWithUri;
import com.braberio.libim.BraberioImManager;
import com.braberio.libim.message.base.RoomMessage;
import com.braberio.libim.receive.convert.RoomMessageParser;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.xabber.android.data.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import listener.JoinGroupListener;
import listener.MessageCallback;
import model.ErrorInfo;
import stubserver.State;

/** Live-room signals: a room message one member queues reaches another member of the room and parses back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRoomMessageTest {
    @After
    public void signOut() {
        BraberioImManager.INSTANCE.logout();
        // Waiting until V2TIMManager reports no login user lets the next test's signIn start from
        // a logged-out state.
        await(() -> V2TIMManager.getInstance().getLoginUser() == null);
    }

    /**
     * Joins as whichever user is signed in now; the callback stores true or the ErrorInfo, so a
     * refused join fails the equality check.
     */
    private static void join(String room) {
        AtomicReference<Object> joined = new AtomicReference<>();
        BraberioImManager.INSTANCE.joinGroup(room, "我来了", new JoinGroupListener() {
            @Override public void onJoinSuccess() { joined.set(true); }
            @Override public void onJoinFail(ErrorInfo errorInfo) { joined.set(errorInfo); }
        });
        await(() -> joined.get() != null);
        assertEquals(true, joined.get());
    }

    private static List<V2TIMMessage> history(String room) {
        AtomicReference<Object> page = new AtomicReference<>();
        // Asks for the room's history with null as the second argument, and the callback stores
        // either the message list or an ErrorInfo.
        BraberioImManager.INSTANCE.getHistoryMessages(room, null, new MessageCallback<V2TIMMessage>() {
            @Override public void onSuccess(List<V2TIMMessage> messages) { page.set(messages); }
            @Override public void onError(ErrorInfo errorInfo) { page.set(errorInfo); }
        });
        await(() -> page.get() != null);
        // The unchecked cast expects the list; if an ErrorInfo was stored, the cast throws and
        // fails the test.
        @SuppressWarnings("unchecked") List<V2TIMMessage> list = (List<V2TIMMessage>) page.get();
        return list;
    }

    @Test
    public void roomTextReachesTheOtherMemberAndParsesBack() throws Exception {
        // The nanoTime suffix gives every run a room with no earlier history, which the size check
        // in the second test relies on.
        String room = "room" + System.nanoTime();
        State.Account anchor = account("anchor"), viewer = account("viewer");
        // The viewer joins before the anchor sends, so it is already a member when the signal is
        // stored.
        signIn(RuntimeEnvironment.getApplication(), viewer);
        join(room);

        signIn(RuntimeEnvironment.getApplication(), anchor);
        join(room);
        RoomTextMessage text = new RoomTextMessage();
        text.setTextContent("welcome");
        // The command id 2003 given here is read back through getCommandId after parsing, and the
        // text message is attached as the signal's content.
        RoomMessage signal = new RoomMessage(room, 2003, "welcome");
        signal.setContent(text);
        BraberioImManager.INSTANCE.queueSignal(signal);

        // Signing the viewer back in reads the history as the receiving member.
        signIn(RuntimeEnvironment.getApplication(), viewer);
        AtomicReference<RoomMessage> parsed = new AtomicReference<>();
        // Every poll reads the history again and parses each message, keeping any non-null result,
        // so the wait ends once the signal is stored and parses.
        await(() -> {
            for (V2TIMMessage m : history(room)) {
                RoomMessage r = RoomMessageParser.INSTANCE.parseMessage(m);
                if (r != null) parsed.set(r);
            }
            return parsed.get() != null;
        });
        assertEquals(2003, parsed.get().getCommandId());
        assertEquals(room, parsed.get().getRoomId());
        assertEquals(anchor.id, parsed.get().getSenderInfo().getUid());
        // getInputData holds the content as a JSON string, and its textContent field carries the
        // sent text.
        assertEquals("welcome", new JSONObject((String) parsed.get().getInputData()).getString("textContent"));
    }

    @Test
    public void unsupportedCommandIsDropped() throws Exception {
        String room = "room" + System.nanoTime();
        State.Account anchor = account("anchor"), viewer = account("viewer");
        signIn(RuntimeEnvironment.getApplication(), viewer);
        join(room);
        signIn(RuntimeEnvironment.getApplication(), anchor);
        join(room);
        // Command 2999 carries output data but no content, and the parser is expected to yield
        // null for it.
        RoomMessage signal = new RoomMessage(room, 2999);
        signal.setOutputData("anything");
        BraberioImManager.INSTANCE.queueSignal(signal);

        signIn(RuntimeEnvironment.getApplication(), viewer);
        // Waiting for exactly one message proves the signal was stored with a body, so the null
        // below comes from the parser dropping it.
        await(() -> history(room).size() == 1);
        assertNotNull(history(room).get(0).getMessage());
        assertNull(RoomMessageParser.INSTANCE.parseMessage(history(room).get(0)));
    }

    @Test
    public void micLinkAnswersKeepTheirSender() throws Exception {
        // Both payloads embed the same user object; agree adds a streamID and refuse a result
        // field.
        String user = "\"user\":{\"id\":\"u7\",\"name\":\"ann\"}";
        byte[] agree = ("{\"streamID\":\"s1\"," + user + "}").getBytes("UTF-8");
        byte[] refuse = ("{\"result\":1," + user + "}").getBytes("UTF-8");
        // Two classes from the message package and one from message.done must all take the sender
        // id from the user field.
        assertEquals("u7", new com.android.braberio.im.message.RoomLianMaiAgreeToAnswerMessage(agree).getUserInfo().getUserId());
        assertEquals("u7", new com.android.braberio.im.message.RoomLianMaiRefuseToAnswerMessage(refuse).getUserInfo().getUserId());
        assertEquals("u7", new com.android.braberio.im.message.done.RoomLianMaiAgreeToAnswerMessage(agree).getUserInfo().getUserId());
    }

    @Test
    public void giftKeepsItsSenderAndNamesWithQuotesStayJson() throws Exception {
        // The name holds quotes and a backslash, so toJson has to escape them for JSONObject to
        // read the name back unchanged.
        ImUserWithUri ann = new ImUserWithUri("u7", "ann \"the\" \\ best", Uri.parse("http://x/a.png"));
        assertEquals("ann \"the\" \\ best", new JSONObject(ann.toJson()).getString("name"));
        RoomGiftMessage gift = new RoomGiftMessage();
        gift.setGiftID(3);
        gift.setUserInfo(ann);
        // Round-trips the gift through encode, once from the raw bytes and once from their UTF-8
        // string, checking that the id and the nickname survive.
        assertEquals("u7", new RoomGiftMessage(gift.encode()).getUserInfo().getUserId());
        assertEquals("ann \"the\" \\ best", new RoomGiftMessage(new String(gift.encode(), "UTF-8")).getUserInfo().getNickname());
    }
}

/*
 * Drives the viewer's side of a secret chat against the stub server and an in-process streaming
 * room. The anchor is set up by hand: her live room is opened through the API, and her
 * streaming-room instance logs in, accepts every join request and publishes. The viewer is first
 * refused while she has no chat time, then given two minutes and connected. She then ends the call
 * and submits a review, which the test reads back from the server's records.
 */
package com.android.lesdo.live;

import static com.android.lesdo.live.LiveTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.braberio.live.model.StartLiveInfo;
import com.android.lesdo.R;
import com.android.lesdo.live.net.GetSquareInfoRequest;
import com.android.lesdo.live.secretchat.AudienceSecretChatActivity;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.xabber.android.data.Application;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import stubserver.LiveHandlers;
import stubserver.State;
import stubserver.StubServer;

/**
 * The secret chat: a viewer with chat time left enters a live anchor's secret chat, which connects her (the
 * anchor's phone accepts her join) and counts the time; she ends it, the closing page shows the time, and her review
 * reaches the server. Without chat time left she is turned away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LiveSecretChatTest {

    /**
     * Reports the active network as Wi-Fi, then builds a fresh viewer secret-chat activity for
     * this anchor through its resumed, visible state; each call makes a new activity.
     */
    private static AudienceSecretChatActivity open(State.Account anchor) {
        ConnectivityManager cm = Application.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        Intent intent = AudienceSecretChatActivity.Companion.startIntent(Application.getInstance(), anchor.id);
        return Robolectric.buildActivity(AudienceSecretChatActivity.class, intent).create().start().resume().visible().get();
    }

    @Test
    public void aViewerWithTimeTalksWithTheAnchorThenReviewsIt() throws Exception {
        StubServer server = TestServer.start();
        // The nanoTime suffix keeps the two accounts unique on a server that other tests also use.
        long n = System.nanoTime();
        State.Account anchor = server.state.create("listener" + n + "@example.com", "secret", "listener" + n);
        State.Account viewer = server.state.create("talker" + n + "@example.com", "secret", "talker" + n);
        server.state.signIn(anchor, null);
        server.state.signIn(viewer, null);
        // the anchor is live; her phone takes the one who asks to join
        LiveTestSupport.signIn(anchor);
        StartLiveInfo live = RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new GetSquareInfoRequest("chat " + n, "0", "0", anchor.name(), "android", "wifi", "", 0)).toBlocking().first();
        // The user is set before the instance is made, so this room object logs in as the anchor.
        ZegoLiveRoom.setUser(anchor.id, anchor.name());
        ZegoLiveRoom anchorsPhone = new ZegoLiveRoom();
        anchorsPhone.loginRoom(live.zegoLiveId, 1, null);
        // Every join request gets respondJoinLiveReq with 0, and this is what lets the viewer's
        // screen connect later in the test.
        anchorsPhone.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
                anchorsPhone.respondJoinLiveReq(seq, 0);
            }
        });
        anchorsPhone.startPublishing(live.zegoLiveStreamId, "chat " + n, 0);
        // From here on, API requests go out as the viewer.
        LiveTestSupport.signIn(viewer);

        // no time left: turned away
        AudienceSecretChatActivity refused = open(anchor);
        // waitUntil returns quietly when it runs out of polls, so the assertTrue below is what
        // fails the test.
        waitUntil(refused::isFinishing);
        assertTrue(refused.isFinishing());
        assertEquals("您的剩余时间不足，请及时续费", ShadowToast.getTextOfLatestToast());

        // two minutes: the room shows the anchor, she is connected and the time runs
        LiveHandlers.giveChatTime(server, viewer, 2);
        AudienceSecretChatActivity chat = open(anchor);
        TextView name = chat.findViewById(R.id.master_name);
        TextView time = chat.findViewById(R.id.tv_time);
        // The timer text appearing marks the call as running.
        waitUntil(() -> time.getText().length() > 0);
        assertEquals("listener" + n, name.getText().toString());
        // The small video view being shown means the viewer is connected.
        assertTrue(chat.findViewById(R.id.video_small).isShown());
        LiveTestSupport.shot(chat, "live_secret_chat");

        // ending it: confirmed, the closing page with the time; a five-point review
        chat.findViewById(R.id.close_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView duration = chat.findViewById(R.id.tv_durantion);
        waitUntil(() -> chat.findViewById(R.id.cl_listener_finish).isShown());
        // The closing page must show exactly the time that the running timer last displayed.
        assertEquals(time.getText().toString(), duration.getText().toString());
        chat.findViewById(R.id.rb_5).performClick();
        LiveTestSupport.shot(chat, "live_secret_chat_end");
        ((EditText) chat.findViewById(R.id.et_comment)).setText("thanks");
        chat.findViewById(R.id.ctv_submit).performClick();
        waitUntil(chat::isFinishing);
        // Only the last stored review is read, so reviews from earlier tests on the same server
        // don't matter; each entry holds the viewer id, the anchor id, the score and the text, in
        // that order.
        Object[] review = LiveHandlers.reviews(server).get(LiveHandlers.reviews(server).size() - 1);
        assertEquals(viewer.id, review[0]);
        assertEquals(anchor.id, review[1]);
        assertEquals(5, review[2]);
        assertEquals("thanks", review[3]);
    }
}

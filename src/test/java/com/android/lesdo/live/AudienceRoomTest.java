package com.android.lesdo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.live.model.StartLiveInfo;
import com.android.lesdo.R;
import com.android.lesdo.live.net.GetSquareInfoRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.braberio.live.TabLiveActivity;
import com.xabber.android.data.Application;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stubserver.State;
import stubserver.StubServer;

/**
 * A live room: a card of the live tab's list opens the audience room of that anchor, which enters the room and
 * shows it; the viewer's chat line, gift, like and barrage (its toggle shows with the keyboard) reach another viewer
 * and the anchor through the room's IM group; its close button asks whether to leave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AudienceRoomTest {

    private static void signIn(State.Account a) {
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aListCardOpensTheAnchorsRoom() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account anchor = server.state.create("host" + n + "@example.com", "secret", "host" + n);
        State.Account viewer = server.state.create("guest" + n + "@example.com", "secret", "guest" + n);
        server.state.signIn(anchor, null);
        server.state.signIn(viewer, null);
        signIn(anchor);
        StartLiveInfo live = RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new GetSquareInfoRequest("room " + n, "0", "0", "host" + n, "android", "wifi", "", 0))
                .toBlocking().first();
        // the anchor's phone publishes its stream in the streaming room
        ZegoLiveRoom.setUser(anchor.id, "host" + n);
        ZegoLiveRoom anchorPhone = new ZegoLiveRoom();
        anchorPhone.loginRoom(live.zegoLiveId, 1, null);
        assertTrue(anchorPhone.startPublishing(live.zegoLiveStreamId, "room " + n, 0));
        // the second viewer's and the anchor's phones are in the room's group; this phone is the viewer's (no avatar yet)
        State.Account third = server.state.create("third" + n + "@example.com", "secret", "third" + n);
        server.state.signIn(third, null);
        LiveTestSupport.Phone other = new LiveTestSupport.Phone(third, live.getChatRoomId());
        LiveTestSupport.Phone anchorsPhone = new LiveTestSupport.Phone(anchor, live.getChatRoomId());
        LiveTestSupport.imSignIn(viewer);
        boolean[] profile = new boolean[1];
        com.braberio.utils.UserInfoManager.Companion.getInstance().fetchUserInfo(info -> profile[0] = true);
        waitUntil(() -> profile[0]);
        viewer.coins = 100;

        TabLiveActivity tab = Robolectric.buildActivity(TabLiveActivity.class).create().start().resume().visible().get();
        RecyclerView list = tab.findViewById(R.id.rv_live_list);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ShadowActivity shadowTab = shadowOf(tab);
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowTab.getNextStartedActivity()) != null);
        assertNotNull(started[0]);
        assertEquals(AudienceActivity2.class.getName(), started[0].getComponent().getClassName());

        // on Wi-Fi the room loads at once (on mobile data it asks first)
        ConnectivityManager cm = tab.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        AudienceActivity2 room = Robolectric.buildActivity(AudienceActivity2.class, started[0])
                .create().start().resume().visible().get();
        TextView name = room.findViewById(R.id.master_name);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals("host" + n, name.getText().toString());
        LiveTestSupport.shot(room, "live_audience_room");
        // the head shows the live's likes; a like counts on the server and goes to the room
        TextView likes = room.findViewById(R.id.online_count_text);
        waitUntil(() -> likes.getText().toString().equals("本场点赞 0"));
        assertEquals("本场点赞 0", likes.getText().toString());
        room.findViewById(R.id.bonus_btn).performClick();
        waitUntil(() -> "1".equals(RetrofitService.Companion.getInstance().getLiveAPI()
                .enterLive(new com.braberio.bean.requests.EnterRoom(anchor.id)).toBlocking().first().getPraiseNum()));
        // the gift button opens the gift panel with the room's gift list
        View giftButton = room.findViewById(R.id.gift_btn);
        assertTrue(giftButton.isShown());
        giftButton.performClick();
        RecyclerView gifts = room.findViewById(R.id.rv_gift_list);
        waitUntil(() -> gifts.getAdapter().getItemCount() > 0);
        assertTrue(room.findViewById(R.id.gift_layout).isShown());
        assertEquals(5, gifts.getAdapter().getItemCount());
        // sending the third gift (10 coins) pays for it and shows the coins left
        waitUntil(() -> gifts.getChildCount() > 2);
        gifts.getChildAt(2).performClick();
        room.findViewById(R.id.btn_send_gift).performClick();
        TextView coins = room.findViewById(R.id.tv_gift_coin);
        waitUntil(() -> viewer.coins == 90 && coins.getText().toString().contains("90"));
        assertEquals(90, viewer.coins);
        assertTrue(coins.getText().toString().contains("90"));

        // a chat line; the other viewer and the anchor receive it and the gift
        android.widget.EditText input = room.findViewById(R.id.editTextMessage);
        input.setText("hello room " + n);
        room.findViewById(R.id.buttonSendMessage).performClick();
        waitUntil(() -> input.getText().length() == 0);
        // a touch on the field brings the keyboard up, and the barrage toggle shows; in barrage mode a line is a barrage (2 coins)
        input.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        input.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        LiveTestSupport.keyboard(room, true);
        View toggle = room.findViewById(R.id.iv_barrage_open);
        waitUntil(toggle::isShown);
        assertTrue(toggle.isShown());
        toggle.performClick();
        input.setText("barrage " + n);
        room.findViewById(R.id.buttonBarrageSendMessage).performClick();
        waitUntil(() -> viewer.coins == 88);
        assertEquals(88, viewer.coins);
        for (LiveTestSupport.Phone phone : new LiveTestSupport.Phone[]{other, anchorsPhone}) {
            java.util.List<com.google.gson.JsonObject> got = new java.util.ArrayList<>();
            waitUntil(() -> {
                try {
                    got.addAll(phone.received());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return got.size() >= 5;
            });
            String all = got.toString();
            assertTrue(all, all.contains("\"commandId\":2001") && all.contains("棒棒糖"));
            assertTrue(all, all.contains("\"commandId\":2003") && all.contains("hello room " + n));
            assertTrue(all, all.contains("\"commandId\":2061"));
            assertTrue(all, all.contains("\"commandId\":2004") && all.contains("barrage " + n));
        }
        LiveTestSupport.keyboard(room, false);
        waitUntil(() -> room.findViewById(R.id.control_layout).isShown());

        // the close button asks whether to leave the room
        room.findViewById(R.id.close_btn).performClick();
        android.app.Dialog exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定要退出直播间吗？", ((TextView) exit.findViewById(R.id.text_title)).getText().toString());
        assertEquals("确定", ((TextView) exit.findViewById(R.id.text_confirm)).getText().toString());
        LiveTestSupport.shot(exit.getWindow(), "live_exit_dialog");
    }

    @Test
    public void theShareSheetComesBackWhenTheRoomIsMadeAgain() {
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        new com.braberio.common.dialog.ShareBottomDialog(host.get(), "room", "owner")
                .show(host.get().getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(host.get().getSupportFragmentManager().findFragmentByTag("share"));
    }
}

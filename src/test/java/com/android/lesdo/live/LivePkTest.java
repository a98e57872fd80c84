package com.android.lesdo.live;

import static com.android.lesdo.live.LiveTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.live.net.GetSquareInfoRequest;
import com.android.lesdo.live.net.LiverHandleConnectRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.testsupport.TestServer;
import com.google.gson.JsonObject;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

/**
 * Links and PK: the anchor's link button opens the link settings; with no link active, the anchor's PK button opens the PK settings, whose invite lists the anchors who are
 * live; the invited anchor hears of it (a link request with the PK's id) and accepts, and the PK starts in the room.
 * Leaving it midway ends it in both rooms, and the one who left lost it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LivePkTest {

    /** The newest window the room shows (a popup's). */
    private static View newestWindow(LiveActivity2 room) {
        return windows(room).get(windows(room).size() - 1);
    }

    private static List<View> windows(LiveActivity2 room) {
        return ((ShadowWindowManagerImpl) Shadow.extract(room.getWindowManager())).getViews();
    }

    @Test
    public void anAnchorWithNoLinkInvitesAnotherAndThePkStartsThenLeavingItEndsIt() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account rival = server.state.create("rival" + n + "@example.com", "secret", "rival" + n);
        State.Account anchor = server.state.create("pker" + n + "@example.com", "secret", "pker" + n);
        server.state.signIn(rival, null);
        server.state.signIn(anchor, null);
        LiveTestSupport.goLive(rival);
        // rooms that other tests left open in this sandbox keep their timers running on RxJava's threads and share
        // the process's links queue with this room, while a phone runs one room: their timers stop here
        rx.schedulers.Schedulers.shutdown();
        rx.schedulers.Schedulers.start();
        LiveTestSupport.Phone rivalsPhone = new LiveTestSupport.Phone(rival, "cr" + rival.id);

        // the anchor's room on this phone, live and publishing
        LiveTestSupport.imSignIn(anchor);
        RetrofitService.Companion.getInstance().getLiveAPI()
                .getSquareInfo(new GetSquareInfoRequest("pk " + n, "0", "0", anchor.name(), "android", "wifi", "", 0)).toBlocking().first();
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = Application.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // what the room sets on a timer as it opens, its refresh among it, runs on a clock this test moves on
        rx.schedulers.TestScheduler refreshClock = new rx.schedulers.TestScheduler();
        rx.plugins.RxJavaHooks.setOnComputationScheduler(s -> refreshClock);
        LiveActivity2 room;
        try {
            room = Robolectric.buildActivity(LiveActivity2.class, new Intent(Application.getInstance(), LiveActivity2.class)
                    .putExtra("EXTRA_USERID", anchor.id).putExtra("EXTRA_LIVE_TYPE", 1)).create().start().resume().visible().get();
            TextView name = room.findViewById(R.id.master_name);
            waitUntil(() -> name.getText().length() > 0);
        } finally {
            rx.plugins.RxJavaHooks.setOnComputationScheduler(null);
        }

        // the link button (no link yet): the anchors' link settings, with their invite
        int windows = windows(room).size();
        room.findViewById(R.id.connect_btn).performClick();
        waitUntil(() -> windows(room).size() > windows);
        assertTrue(newestWindow(room).findViewById(R.id.tv_pop_invite).isShown());

        // PK with no link: the PK settings, not "disconnect the link first"; its invite lists the rival
        room.findViewById(R.id.pk_btn).performClick();
        assertNotEquals("PK请先断开连麦！", ShadowToast.getTextOfLatestToast());
        View settings = newestWindow(room);
        assertTrue(settings.findViewById(R.id.cb_pop_status).isShown());
        settings.findViewById(R.id.tv_pop_invite).performClick();
        RecyclerView anchors = newestWindow(room).findViewById(R.id.rv_invite_anchor);
        View[] row = {null};
        waitUntil(() -> {
            // the list holds every live anchor on the shared stand-in: scrolled row by row, as a user looks for the rival
            for (int p = 0; anchors.getAdapter() != null && p < anchors.getAdapter().getItemCount() && row[0] == null; p++) {
                anchors.scrollToPosition(p);
                shadowOf(Looper.getMainLooper()).idle();
                RecyclerView.ViewHolder h = anchors.findViewHolderForAdapterPosition(p);
                if (h != null && ("rival" + n).equals(((TextView) h.itemView.findViewById(R.id.tv_invite_name)).getText().toString())) row[0] = h.itemView;
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.tv_invite_action).performClick();

        // the rival's phone hears the PK request and accepts it; the PK starts in the room
        List<JsonObject> got = new ArrayList<>();
        waitUntil(() -> {
            try {
                got.addAll(rivalsPhone.received());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return got.toString().contains("\"commandId\":2021");
        });
        JsonObject request = got.get(got.size() - 1).getAsJsonObject("jsonData");
        assertEquals(anchor.id, request.get("userID").getAsString());
        assertEquals(1, request.get("isPk").getAsInt());
        LiveTestSupport.signIn(rival);
        RetrofitService.Companion.getInstance().getLiveAPI()
                .liverHandleConnect(new LiverHandleConnectRequest("lr" + anchor.id, 1, 1, request.get("pkId").getAsString())).toBlocking().first();
        LiveTestSupport.signIn(anchor);
        TextView countdown = room.findViewById(R.id.ctx_countdown);
        waitUntil(() -> countdown.getText().length() > 0);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("0?[45]:\\d\\d"));

        // a fan's gifts in the PK, 10 coins to this anchor and 30 to the rival; a minute of the room's refreshes
        // keeps the PK with the rival's stream, and the PK bar splits 10 to 30
        State.Account fan = server.state.create("pkfan" + n + "@example.com", "secret", "pkfan" + n);
        server.state.signIn(fan, null);
        fan.coins = 40;
        LiveTestSupport.signIn(fan);
        RetrofitService.Companion.getInstance().getLiveAPI().sendGift(new com.android.lesdo.live.net.SendGiftRequest(anchor.id, 3, 1, 0, "")).toBlocking().first();
        RetrofitService.Companion.getInstance().getLiveAPI().sendGift(new com.android.lesdo.live.net.SendGiftRequest(rival.id, 3, 3, 0, "")).toBlocking().first();
        LiveTestSupport.signIn(anchor);
        refreshClock.advanceTimeBy(1, java.util.concurrent.TimeUnit.MINUTES);
        com.android.lesdo.live.view.PKProgressBar bar = room.findViewById(R.id.pk_progress);
        waitUntil(() -> bar.getProgress() == 25);
        assertEquals(25, bar.getProgress());
        assertTrue(countdown.isShown());
        assertNotEquals("连麦结束", ShadowToast.getTextOfLatestToast());
        LiveTestSupport.shot(room, "live_pk_after_refresh");

        // leaving midway: the PK button's popup, its leave, the warning confirmed; the PK ends in this room and the
        // rival's room hears that this anchor's stream stopped; this room tells its chat the rival won
        room.findViewById(R.id.pk_btn).performClick();
        newestWindow(room).findViewById(R.id.tv_pk_left).performClick();
        androidx.appcompat.app.AlertDialog warning = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(warning.getWindow().getDecorView()).contains("你正在PK中，中途退出视为认输"));
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> countdown.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, countdown.getVisibility());
        got.clear();
        waitUntil(() -> {
            try {
                got.addAll(rivalsPhone.received());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return got.toString().contains("\"commandId\":2024");
        });
        JsonObject ended = got.stream().filter(m -> m.get("commandId").getAsInt() == 2024).findFirst().get();
        assertEquals(anchor.id, ended.getAsJsonObject("jsonData").get("userId").getAsString());
        waitUntil(() -> texts(room.findViewById(R.id.messageListView)).contains("恭喜 rival" + n + " 获胜"));
        assertTrue(texts(room.findViewById(R.id.messageListView)).contains("恭喜 rival" + n + " 获胜"));
    }

    @Test
    public void aRefusedLinkToggleLetsTheNextOneGoOut() throws Exception {
        StubServer server = TestServer.start();
        long n = System.nanoTime();
        State.Account anchor = server.state.create("lnk" + n + "@example.com", "secret", "lnk" + n);
        State.Account offAir = server.state.create("off" + n + "@example.com", "secret", "off" + n);
        server.state.signIn(anchor, null);
        server.state.signIn(offAir, null);
        LiveTestSupport.goLive(anchor);
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ConnectivityManager cm = Application.getInstance().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        LiveActivity2 room = Robolectric.buildActivity(LiveActivity2.class, new Intent(Application.getInstance(), LiveActivity2.class)
                .putExtra("EXTRA_USERID", anchor.id).putExtra("EXTRA_LIVE_TYPE", 1)).create().start().resume().visible().get();
        TextView name = room.findViewById(R.id.master_name);
        waitUntil(() -> name.getText().length() > 0);
        View layout = android.view.LayoutInflater.from(room).inflate(R.layout.popup_lian_mai_toast_layout, null);
        TextView content = layout.findViewById(R.id.tv_content);

        // the server refuses a toggle for a session it knows no live of; the anchor's next tap, once that answer came, goes out
        LiveTestSupport.signIn(offAir);
        room.setLiveConnectStatus(1, layout, content);
        LiveTestSupport.signIn(anchor);
        waitUntil(() -> {
            room.setLiveConnectStatus(1, layout, content);
            return content.getText().length() > 0;
        });
        assertEquals("已开启连麦申请", content.getText().toString());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }
}

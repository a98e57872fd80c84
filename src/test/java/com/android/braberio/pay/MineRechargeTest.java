package com.android.braberio.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/** Coin recharge (J17): the grid shows the server's coin products; buying one is ordered, then the store answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineRechargeTest {

    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsCoinProductsAndAnswersUnpaid() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("coins" + System.nanoTime() + "@example.com", "secret", "coins");
        server.state.signIn(a, null);
        UserSession session = UserSession.getInstance(null);
        session.userId = a.id;
        session.token = a.token;
        session.deviceId = "device";

        CoinPayCentralActivity activity = Robolectric.buildActivity(CoinPayCentralActivity.class).create().start().visible().get(); // no onResume: umeng's jar fails the JVM verifier
        RecyclerView grid = activity.findViewById(R.id.rv_productlist);
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_pay).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog unpaid = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = unpaid.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("购买乐豆失败"));
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_user_coin_num)).getText().toString());
    }
}

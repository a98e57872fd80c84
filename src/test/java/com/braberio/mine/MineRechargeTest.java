/*
 * One Robolectric test follows the low-coin recharge prompt to the coin store and through a
 * purchase that fails. It signs in a fresh account, shows DialogRecharge over a mine tab activity
 * and follows the intent its confirm button starts into CoinPayCentralActivity. There it waits for
 * three products, picks the first and pays. The test then finds this account's order in
 * MineHandlers.playOrders, checks that it is still unpaid and that the store's failure alert is
 * showing, and checks that the coin balance on screen did not change.
 */
package com.braberio.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.braberio.R;
import com.android.braberio.pay.CoinPayCentralActivity;
import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.braberio.recharge.DialogRecharge;
import com.google.gson.JsonObject;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MineHandlers;
import stubserver.State;
import stubserver.StubServer;

/** Recharge: the coin store opens through its launcher, shows the stand-in's products, and the store answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineRechargeTest {

    /**
     * Polls up to 300 times, 10 ms apart, draining the main looper on each pass, and gives up
     * silently after about 3 seconds.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rechargeShowsItsItemsAndTheStoreAnswersUnpaid() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("recharge" + System.nanoTime() + "@example.com", "secret", "recharge");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;

        MineTabActivity host = Robolectric.buildActivity(MineTabActivity.class).create().start().visible().get();
        // The dialog needs an activity to show in; the mine tab only hosts it.
        DialogRecharge recharge = new DialogRecharge(host); // a room's low-coin prompt
        recharge.show();
        recharge.findViewById(R.id.text_confirm).performClick();
        // Confirm starts the store from the host activity, so the intent is read from the host's
        // shadow.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CoinPayCentralActivity.class.getName(), open.getComponent().getClassName());

        // The store is built from the prompt's own intent, so it receives whatever extras the
        // prompt set.
        CoinPayCentralActivity store = Robolectric.buildActivity(CoinPayCentralActivity.class, open).create().start().visible().get();
        RecyclerView grid = store.findViewById(R.id.rv_productlist);
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        // RecyclerView creates no child views until it is measured and laid out, so without these
        // two calls getChildAt(0) would be null. A 1080×1920 box leaves room for all three items.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick();
        // The balance is read before paying so it can be compared after the payment fails.
        String coins = ((TextView) store.findViewById(R.id.tv_user_coin_num)).getText().toString();

        store.findViewById(R.id.tv_pay).performClick();
        // the store's answer is an alert of its own, not the recharge prompt (itself an AlertDialog)
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != recharge);
        // playOrders is read under its own lock because server handlers write to it. If this
        // account has several orders, the last one iterated is kept.
        JsonObject order = null;
        synchronized (MineHandlers.playOrders) {
            for (JsonObject o : MineHandlers.playOrders.values()) if (a.id.equals(o.get("userId").getAsString())) order = o;
        }
        assertNotNull(order);
        assertEquals("unpaid", order.get("status").getAsString());
        // The latest dialog is known to be an AlertDialog other than the prompt, because the wait
        // above required exactly that.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) alert.findViewById(android.R.id.message)).getText().toString().contains("购买乐豆失败"));
        // A failed payment leaves the balance text exactly as it was.
        assertEquals(coins, ((TextView) store.findViewById(R.id.tv_user_coin_num)).getText().toString());
    }
}

/*
 * Signs a fresh account in, builds the recharge activity and calls createOrder twice: first a
 * known product with WeChat pay, then an unknown product with Ali pay. After the first call it
 * waits for the toast saying WeChat is not installed. It then finds this user's order in
 * RechargeHandlers.orders and checks the order's pay type, its unpaid status and the unchanged
 * coin count. The second call must end in the toast saying the product does not exist.
 */
package com.braberio.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.lesdo.testsupport.TestServer;
import com.android.lesdo.util.UserSession;
import com.google.gson.JsonObject;
import com.xabber.android.data.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.RechargeHandlers;
import stubserver.State;
import stubserver.StubServer;

/** Coin recharge: a WeChat order is created unpaid and its pay link goes through PayManager to WeChat's SDK; an unknown product is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineWxRechargeTest {

    /**
     * Same polling as elsewhere: at most 300 rounds of 10 ms plus a looper idle, about 3 seconds,
     * with no failure on timeout.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void weChatOrderStaysUnpaidAndUnknownProductIsRefused() throws Exception {
        StubServer server = TestServer.start();
        State.Account a = server.state.create("wx" + System.nanoTime() + "@example.com", "secret", "wx");
        server.state.signIn(a, null);
        UserSession.getInstance(null).userId = a.id;
        UserSession.getInstance(null).token = a.token;
        // The coin count is read before any order, so the later check shows that creating an
        // unpaid order added no coins.
        int coins = a.coins;
        BraberioBaseRechargeActivity recharge = Robolectric.buildActivity(BraberioBaseRechargeActivity.class).setup().get();

        recharge.createOrder("coin_60", BraberioBaseRechargeActivity.PAY_WX, 0);
        // Nothing installs WeChat under Robolectric, so this toast is the expected end of the
        // WeChat path, shown after the order exists.
        waitUntil(() -> "您没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
        JsonObject order = null;
        // orders is a static map that holds every test's orders, so the loop keeps the last order
        // whose userId matches this account. Because the account is unique, a match is this test's
        // order.
        for (JsonObject o : RechargeHandlers.orders.values()) if (a.id.equals(o.get("userId").getAsString())) order = o;
        assertNotNull(order);
        assertEquals("403", order.get("payType").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(coins, a.coins);

        // A second call on the same activity. The wait passes only once the latest toast has
        // changed to the product-missing text.
        recharge.createOrder("no_such_good", BraberioBaseRechargeActivity.PAY_ALI, 0);
        waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }
}

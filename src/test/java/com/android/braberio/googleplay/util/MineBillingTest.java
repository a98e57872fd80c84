/*
 * Checks the in-app billing helper against the PlayStore service. By default the store reports
 * nothing owned and answers a purchase as cancelled by the user. A custom service is installed
 * that returns a purchase with a signature that doesn't verify, and both the inventory query and a
 * finished-purchase result must be refused. The helper is set up synchronously, and asynchronous
 * answers are awaited by polling the main looper.
 */
package com.android.braberio.googleplay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.PlayStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/** Google Play purchases: the store answers unpaid, and no purchase passes without a valid signature. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MineBillingTest {
    /**
     * Purchase JSON for vip_1 whose signature, below, cannot verify against the helper's key.
     */
    private static final String FORGED = "{\"productId\":\"vip_1\",\"purchaseToken\":\"t1\",\"developerPayload\":\"p\"}";

    /**
     * Putting null back after each test keeps a custom service from leaking into the next test.
     */
    @After
    public void restoreStore() {
        PlayStore.set(null);
    }

    /**
     * The setup callback must already have run when startSetup returns, because its result is read
     * on the next line.
     */
    private IabHelper setUp(Activity activity) {
        IabHelper helper = new IabHelper(activity, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        AtomicReference<IabResult> setup = new AtomicReference<>();
        helper.startSetup(setup::set);
        assertTrue(setup.get().isSuccess());
        return helper;
    }

    /**
     * Polls up to 200 times at 10 ms until the reference is set, idling the main looper each
     * round.
     */
    private static void waitForMain(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void storeAnswersUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IabHelper helper = setUp(activity);

        AtomicReference<Inventory> inventory = new AtomicReference<>();
        // The inventory arrives through the main looper, hence the poll.
        helper.queryInventoryAsync((result, inv) -> inventory.set(inv));
        waitForMain(inventory);
        assertTrue(inventory.get().getAllPurchases().isEmpty());

        AtomicReference<IabResult> bought = new AtomicReference<>();
        AtomicReference<Purchase> purchase = new AtomicReference<>();
        // The listener is expected to have been called before this call returns, with a failure
        // and no purchase.
        helper.launchPurchaseFlow(activity, "vip_1", 10001, (result, info) -> {
            bought.set(result);
            purchase.set(info);
        }, "p");
        assertTrue(bought.get().isFailure());
        // The store answers the buy request as cancelled by the user, which counts as a failure.
        assertEquals(IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED, bought.get().getResponse());
        assertNull(purchase.get());
        // The failed flow must leave no async operation marked in progress.
        assertTrue(!helper.isAsyncInProgress());
    }

    @Test
    public void purchaseWithoutValidSignatureIsRefused() throws Exception {
        // Billing is supported (0), the buy intent bundle is empty and consuming succeeds;
        // getPurchases returns the forged item with its signature in the two parallel lists.
        PlayStore.set(new IInAppBillingService() {
            public int isBillingSupported(int v, String p, String t) { return 0; }
            public Bundle getBuyIntent(int v, String p, String s, String t, String d) { return new Bundle(); }
            public int consumePurchase(int v, String p, String token) { return 0; }
            public Bundle getPurchases(int v, String p, String t, String c) {
                Bundle b = new Bundle();
                b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(java.util.List.of(FORGED)));
                b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(java.util.List.of("c2lnbmF0dXJl")));
                return b;
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IabHelper helper = setUp(activity);

        AtomicReference<IabResult> queried = new AtomicReference<>();
        AtomicReference<Inventory> inventory = new AtomicReference<>();
        helper.queryInventoryAsync((result, inv) -> { inventory.set(inv); queried.set(result); });
        waitForMain(inventory);
        // A purchase whose signature fails verification makes the whole query fail with a
        // verification error.
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, queried.get().getResponse());
        assertTrue(inventory.get().getAllPurchases().isEmpty());

        // A store reply that claims a finished purchase is refused as well.
        helper.mRequestCode = 10001;
        AtomicReference<IabResult> bought = new AtomicReference<>();
        helper.mPurchaseListener = (result, info) -> bought.set(result);
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", FORGED).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // A true return means the helper claimed the result as its own because the request code
        // matched.
        assertTrue(helper.handleActivityResult(10001, Activity.RESULT_OK, data));
        assertEquals(IabHelper.IABHELPER_VERIFICATION_FAILED, bought.get().getResponse());
    }
}

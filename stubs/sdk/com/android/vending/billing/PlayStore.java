/*
 * Stand-in for the Google Play Store app (see IInAppBillingService). Its store answers unpaid: billing is
 * there, nothing is owned, a purchase ends without payment and nothing can be consumed. Only a test's own
 * call to set() puts another store in its place.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public final class PlayStore {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final IInAppBillingService UNPAID = new IInAppBillingService() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion == 3 ? RESULT_OK : 3;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Unlike the Play Store, which answers with a BUY_INTENT and code 0, this bundle holds
            // only RESPONSE_CODE 1 and no intent.
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", RESULT_OK);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Every token gets ITEM_NOT_OWNED, even one the Play Store would consume.
            return RESULT_ITEM_NOT_OWNED;
        }
    };

    private static IInAppBillingService store = UNPAID;

    private PlayStore() {
    }

    public static IInAppBillingService get() {
        return store;
    }

    /** For tests only: another store, or null for the unpaid one. */
    public static void set(IInAppBillingService other) {
        store = other == null ? UNPAID : other;
    }
}

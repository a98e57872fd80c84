/*
 * Stand-in for the Google Play Store's in-app billing service (In-app Billing API v3, the AIDL interface
 * IInAppBillingService that the Play Store app serves). There is no Play Store here; PlayStore hands out
 * the store the app talks to, and that store answers unpaid.
 */
package com.android.vending.billing;

import android.os.Bundle;

/**
 * Unlike the AIDL interface the Play Store serves, these methods declare no RemoteException.
 */
public interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}

/*
 * Wraps the in-app billing service, version 3, for one-time products. A caller builds it with the
 * app's public key and calls startSetup once. It then runs one operation at a time:
 * launchPurchaseFlow, queryInventoryAsync or consumeAsync. A purchase's result comes back through
 * handleActivityResult, which the activity's onActivityResult must call. flagStartAsync and
 * flagEndAsync guard mAsyncInProgress, so starting a second operation throws
 * IabAsyncInProgressException. Queries and consumes run on their own thread and post their
 * listener to the main thread.
 */
package com.android.braberio.googleplay.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.PlayStore;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing v3 helper: sets up the store connection, queries owned purchases, runs the purchase
 * flow and consumes purchases. Every purchase must carry a valid signature for the app's public key.
 */
public class IabHelper {
    /**
     * Response codes of the billing service itself; 0 means success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * Codes made by the helper lie below this base, so they never clash with the service's small
     * non-negative codes; getResponseDesc tells the two apart by this base.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    /**
     * The product type sent with every service call in this class.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "IabHelper";

    boolean mDebugLog = false;
    boolean mSetupDone = false;
    boolean mDisposed = false;
    /**
     * Set when disposeWhenFinished is called during an operation; flagEndAsync then finishes the
     * disposal.
     */
    boolean mDisposeAfterAsync = false;
    /**
     * True from flagStartAsync to flagEndAsync. For a purchase this covers the whole store screen,
     * until handleActivityResult.
     */
    boolean mAsyncInProgress = false;
    String mAsyncOperation = "";
    Context mContext;
    IInAppBillingService mService;
    /**
     * The request code of the running purchase; handleActivityResult ignores results with any
     * other code.
     */
    int mRequestCode;
    String mSignatureBase64;
    /**
     * Held only between launching the store screen and handleActivityResult, which clears it
     * before calling it.
     */
    OnIabPurchaseFinishedListener mPurchaseListener;
    /**
     * Posts query and consume results so that listeners run on the main thread, not on the worker
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, so the helper does not hold on to the activity that
        // created it.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Setup runs once per helper; a second call throws instead of reconnecting.
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
        mService = PlayStore.get();
        // Asks whether billing API 3 supports in-app products for this package. Any code but 0
        // fails setup and reaches the listener unchanged; for example, 3 means billing is
        // unavailable.
        int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            mService = null;
            if (listener != null) listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
            return;
        }
        // Setup is synchronous, so the listener has already run when startSetup returns.
        mSetupDone = true;
        if (listener != null) listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    public boolean isAsyncInProgress() {
        return mAsyncInProgress;
    }

    public void disposeWhenFinished() {
        // While an operation runs, disposal waits; flagEndAsync picks up the flag when that
        // operation ends.
        if (mAsyncInProgress) {
            mDisposeAfterAsync = true;
            return;
        }
        mSetupDone = false;
        // From here checkNotDisposed makes the public operations throw. Worker threads skip their
        // listener if mDisposed is already set when they finish.
        mDisposed = true;
        mService = null;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("launchPurchaseFlow");
        // Throws if another operation is running. From here the flag stays set until
        // handleActivityResult, unless the launch fails.
        flagStartAsync("launchPurchaseFlow");
        try {
            // extraData is sent as the developer payload and comes back inside the purchase data.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // The flag is cleared before the listener runs, so the listener may start another
                // operation.
                flagEndAsync();
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The result arrives in the activity's onActivityResult with this request code, and
            // the activity must pass it on to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // Any failure here, such as a null bundle or intent, ends the operation and reports a
            // send-intent failure with no purchase.
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests return false to the caller. This check comes first, so they
        // never reach the state checks.
        if (requestCode != mRequestCode) return false;
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The purchase operation ends here, whatever the outcome.
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is taken and cleared before it is called, so a second result with the same
        // code finds no listener.
        mPurchaseListener = null;
        if (data == null) {
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing response code counts as success, so the outcome then depends on resultCode and
        // the purchase data.
        int responseCode = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        IabResult result;
        Purchase purchase = null;
        // RESULT_OK with code 0 builds a Purchase only if both data and signature are present and
        // the signature verifies. RESULT_OK with, say, code 7 reports 7. RESULT_CANCELED reports
        // -1005, and any other resultCode reports -1006. Only the first path gives the listener a
        // purchase.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
            } else if (!verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
            } else {
                try {
                    purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (Exception e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            result = new IabResult(responseCode, "Problem purchashing item.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        // The query runs on a new thread because the service call blocks; the listener is posted
        // back to the main thread.
        new Thread(() -> {
            Inventory inv = new Inventory();
            IabResult result;
            int r = queryPurchases(inv);
            // Any code but 0 is reported as an error, including -1003 when only some signatures
            // failed. Even then, inv still holds every purchase that verified.
            result = new IabResult(r, r == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory (querying owned items).");
            // The operation ends before the listener is posted, so the listener can start the next
            // operation, such as a consume.
            flagEndAsync();
            if (!mDisposed && listener != null) mHandler.post(() -> listener.onQueryInventoryFinished(result, inv));
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(() -> {
            IabResult result;
            String token = purchase.getToken();
            // With no token the service is not called, and the result is -1007.
            if (TextUtils.isEmpty(token)) {
                result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
            } else {
                // The service is called on this worker thread, and its code is passed on
                // unchanged.
                int response = mService.consumePurchase(3, mContext.getPackageName(), token);
                result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
            }
            flagEndAsync();
            if (!mDisposed && listener != null) mHandler.post(() -> listener.onConsumeFinished(purchase, result));
        }).start();
    }

    int queryPurchases(Inventory inv) {
        // Reads the owned in-app purchases; a non-zero code is returned as it is, with inv left
        // empty.
        Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = ownedItems.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) return response;
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Both lists are needed, because the data and signature at the same index belong to one
        // purchase.
        if (purchaseDataList == null || signatureList == null) return IABHELPER_BAD_RESPONSE;
        boolean verificationFailed = false;
        // For example, three purchases whose second signature fails leave the first and third in
        // inv and return -1003. A parse failure stops the loop at once with -1002 and keeps what
        // was already added.
        for (int i = 0; i < purchaseDataList.size(); ++i) {
            String purchaseData = purchaseDataList.get(i);
            String signature = signatureList.get(i);
            if (verifyPurchase(mSignatureBase64, purchaseData, signature)) {
                try {
                    inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
                } catch (Exception e) {
                    return IABHELPER_BAD_RESPONSE;
                }
            } else {
                verificationFailed = true;
            }
        }
        return verificationFailed ? IABHELPER_VERIFICATION_FAILED : BILLING_RESPONSE_RESULT_OK;
    }

    /** True only when the purchase data carries a valid SHA1withRSA signature for the given public key. */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Empty data, key or signature fail at once without touching the crypto classes.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is a Base64 X.509 public key; a bad key or a bad signature encoding throws
            // and counts as not verified.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform charset, which is UTF-8 on Android, so the exact purchase
            // data string is what gets checked.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Purchase signature not verified", e);
            return false;
        }
    }

    public static String getResponseDesc(int code) {
        // Each entry starts with its code; for codes 0 to 8 the index equals the code.
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabhelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error").split("/");
        // Helper codes map by their distance from the base: -1003 gives index 3, the
        // signature-failure entry. Codes past the table get the generic helper text.
        if (code <= IABHELPER_ERROR_BASE) {
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelperMsgs.length) return iabhelperMsgs[index];
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }

    void checkSetupDone(String operation) {
        if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    private void checkNotDisposed() {
        if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
    }

    /**
     * Synchronized with flagEndAsync, so the check and the set cannot interleave between the main
     * thread and a worker.
     */
    synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
    }

    synchronized void flagEndAsync() {
        mAsyncOperation = "";
        mAsyncInProgress = false;
        // A disposal requested while the operation ran is carried out now, inside the same lock.
        if (mDisposeAfterAsync) {
            mDisposeAfterAsync = false;
            disposeWhenFinished();
        }
    }
}

/*
 * Parses the store's purchase JSON once, in the constructor, into plain fields, and keeps the raw
 * JSON and its signature unchanged beside them; the getters only read what the constructor set.
 */
package com.android.braberio.googleplay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the store reports it: its signed JSON and the fields read from it.
 */
public class Purchase {
    String mItemType;
    String mOrderId;
    String mPackageName;
    String mSku;
    long mPurchaseTime;
    int mPurchaseState;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Malformed JSON throws JSONException out of the constructor, so no half-built Purchase is
        // returned.
        JSONObject o = new JSONObject(mOriginalJson);
        // For a missing key, optString gives an empty string and optLong/optInt give 0.
        mOrderId = o.optString("orderId");
        mPackageName = o.optString("packageName");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mPurchaseState = o.optInt("purchaseState");
        // Only the payload keeps null for an absent key, which tells "not sent" apart from an
        // empty payload.
        mDeveloperPayload = o.has("developerPayload") ? o.optString("developerPayload") : null;
        // "token" wins; without it "purchaseToken" is used, and with neither key the token is
        // empty.
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getItemType() { return mItemType; }
    public String getOrderId() { return mOrderId; }
    public String getSku() { return mSku; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
    public String getToken() { return mToken; }
    public String getOriginalJson() { return mOriginalJson; }
    public String getSignature() { return mSignature; }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + mItemType + "):" + mOriginalJson;
    }
}

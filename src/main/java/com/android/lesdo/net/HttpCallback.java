/*
 * Base HTTP callback whose default onSuccess trims a non-empty body and, if setRequest supplied a
 * path and request JSON beforehand, logs both with the decrypted response. getPs decrypts the body
 * with DesCipher. logHttpAPI then parses the result as JSON and pretty-prints it unless funcID is
 * 21 or 21700. The remaining hooks are empty, for subclasses to override.
 */
package com.android.lesdo.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DesCipher;

import org.json.JSONObject;

public class HttpCallback {
    public static final String TAG = "a";

    public HttpCallback(Context mContext) {
    }

    public HttpCallback() {
    }

    public void onStart() {
    }

    public void onSuccess(String content) {
        // Delegates with status 200, so both overloads share the same trim-and-log path.
        onSuccess(200, content);
    }

    public void onSuccess(int statusCode, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        content = content.trim();
        if (content != null) {
            logHttpAPI(content);
        }
    }

    @Deprecated
    public void onFailure(Throwable error) {
    }

    public void onFailure(Throwable error, String content) {
    }

    /**
     * Returns the decrypted text, or null when decryption throws, while a null input throws
     * instead.
     */
    public String getPs(String content) {
        if (content == null) {
            throw new RuntimeException("response is null..");
        }
        try {
            // The key is assembled from three parts around fixed separators
            String k = CommonUtils.K(1) + "a"  + CommonUtils.K(2) + "k" + CommonUtils.K(3);
            content = new String(DesCipher.decrypt(content, k));
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        return content;
    }

    private String path;
    private String requestJson;

    /**
     * Must be called before the response arrives, or logHttpAPI returns early because path or
     * requestJson is empty.
     */
    public void setRequest(String path, String requestJson) {
        this.path = path;
        this.requestJson = requestJson;
    }

    public void onFinish() {
    }
    public void logHttpAPI(String content) {
        try {
            if(TextUtils.isEmpty(path)) {
                return;
            }
            if(TextUtils.isEmpty(requestJson)) {
                return;
            }
            if(TextUtils.isEmpty(content)) {
                return;
            }
            AppLog.getTaggedPrinter("HTTP").d(path);
            AppLog.getTaggedPrinter("HTTP").d(requestJson);
            // A failed decryption leaves null here, so JSONObject throws and the catch below logs
            // it.
            content = getPs(content);

            JSONObject json = new JSONObject(content);
            // A missing or non-numeric funcID also ends in the catch.
            int funcID = Integer.valueOf(json.getString("funcID"));
            if(funcID != 21 && funcID != 21700) {
                AppLog.getTaggedPrinter("HTTP").json(json.toString(2));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.getTaggedPrinter("HTTP").e(e, "HTTP");
        }
    }
}

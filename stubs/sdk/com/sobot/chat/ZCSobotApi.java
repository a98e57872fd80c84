/*
 * Stand-in for the Sobot customer-service SDK, whose chat runs on Sobot's cloud and can't be had here.
 * It keeps the app key and the signed-in partner id it is initialised with; opening the chat shows a
 * plain dialog naming the user the conversation would be for, and no agent answers.
 */
package com.sobot.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.sobot.chat.api.model.Information;

public class ZCSobotApi {
    private static boolean showDebug;
    private static String appKey;
    private static String partnerId;

    public static void setShowDebug(boolean debug) {
        showDebug = debug;
    }

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        appKey = appkey;
        partnerId = partnerid;
    }

    public static void openZCChat(Context context, Information info) {
        if (appKey == null || info == null || !appKey.equals(info.getApp_key())) return; // not initialised
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle("Customer service")
                    .setMessage("No agent is online for " + info.getUser_nick() + " (" + info.getPartnerid() + ").")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /** Signs the current user out of the chat: the next chat is opened for whoever initialises it. */
    public static void outCurrentUserZCLibInfo(Context context) {
        partnerId = null;
    }
}

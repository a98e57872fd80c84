/*
 * Builds the request body for a follow or interaction action on a live-room user. Either
 * generateParams overload fills a JsonObject with the resolved language, funcID "27", the
 * session's userID, deviceID and token, the target actUserID and an interActType. API.doAttention
 * then posts it as the single form field "cmd". Call setActUserID before generateParams, because
 * the target is read from a field, not passed per call.
 */
package com.android.lesdo.lvb.protocal;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.braberio.lvb.model.AttentionBean;
import com.android.braberio.util.LanguageUtil;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.util.UserSession;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 直播间关注
 */

public class LVBAttentionProtocal {
    private SharedPreferences sharedPreferences;
    /**
     * Target user of the action; it stays null until setActUserID is called, and it is reused by
     * every later generateParams call on this instance.
     */
    private String actUserID;

    public interface API {
        @FormUrlEncoded
        @POST("createRS.do?os=android&version=6.9.0")
        Observable<AttentionBean> doAttention(@Field("cmd") JsonObject cmd);
    }

    /**
     * 关注
     */
    public JsonObject generateParams() {
        JsonObject paramsJson = new JsonObject();
        try {
            // The preference handle is reassigned on every call; the stored language defaults to
            // "system" when unset and is then mapped by LanguageUtil.
            sharedPreferences = UiHelper.getAppContext().getSharedPreferences("braberio",
                    Context.MODE_PRIVATE);
            String local_language = sharedPreferences.getString("localLanguage", "system");

            paramsJson.addProperty("lang", LanguageUtil.resolveLanguage(local_language));

            paramsJson.addProperty("funcID", "27");
            paramsJson.addProperty("userID", UserSession.getInstance(null).userId);
            paramsJson.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            paramsJson.addProperty("token", UserSession.getInstance(null).token);
            paramsJson.addProperty("actUserID", actUserID);
            // This overload always sends interActType "1"; use the String overload for any other
            // action type.
            paramsJson.addProperty("interActType", "1");


        } catch (Exception e) {
            e.printStackTrace();

        }

        return paramsJson;
    }

    /**
     * Returns this, so a caller can chain setActUserID(id).generateParams().
     */
    public LVBAttentionProtocal setActUserID(String actUserID) {
        this.actUserID = actUserID;
        return this;
    }


    /**
     * Same body as the no-argument version, except that the caller supplies interActType, which is
     * sent as given.
     */
    public JsonObject generateParams(String interActType) {
        JsonObject paramsJson = new JsonObject();
        try {
            sharedPreferences = UiHelper.getAppContext().getSharedPreferences("braberio",
                    Context.MODE_PRIVATE);
            String local_language = sharedPreferences.getString("localLanguage", "system");

            paramsJson.addProperty("lang", LanguageUtil.resolveLanguage(local_language));

            paramsJson.addProperty("funcID", "27");
            paramsJson.addProperty("userID", UserSession.getInstance(null).userId);
            paramsJson.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            paramsJson.addProperty("token", UserSession.getInstance(null).token);
            paramsJson.addProperty("actUserID", actUserID);
            paramsJson.addProperty("interActType", interActType);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return paramsJson;
    }
}

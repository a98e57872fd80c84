/*
 * Builds the request body for the user's live settlement (profit) query. generateParams fills a
 * JsonObject with the resolved language, funcID "41400" and the session's userID, deviceID and
 * token. API.getLVBProfitList posts it as the single form field "cmd" and emits an LVBProfitBean.
 * The request takes no caller input, so one instance can be reused for every call.
 */
package com.android.lesdo.lvb.protocal;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.braberio.lvb.model.LVBProfitBean;
import com.android.braberio.util.LanguageUtil;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.util.UserSession;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 收益
 */

public class LVBProfitProtocal {
    private SharedPreferences sharedPreferences;

    public interface API {
        @FormUrlEncoded
        @POST("live/findSettleInfo.do?os=android&version=6.9.0")
        Observable<LVBProfitBean> getLVBProfitList(@Field("cmd") JsonObject cmd);
    }

    /**
     * 收益
     */
    public JsonObject generateParams() {
        JsonObject paramsJson = new JsonObject();
        try {
            sharedPreferences = UiHelper.getAppContext().getSharedPreferences("braberio",
                    Context.MODE_PRIVATE);
            // An unset language preference falls back to "system" before resolution.
            String local_language = sharedPreferences.getString("localLanguage", "system");

            paramsJson.addProperty("lang", LanguageUtil.resolveLanguage(local_language));

            paramsJson.addProperty("funcID", "41400");
            paramsJson.addProperty("userID", UserSession.getInstance(null).userId);
            paramsJson.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            paramsJson.addProperty("token", UserSession.getInstance(null).token);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return paramsJson;
    }
}

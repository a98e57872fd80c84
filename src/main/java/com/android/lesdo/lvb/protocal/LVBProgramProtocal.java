/*
 * Builds the paged request body for the live program list. Set the page window with the chainable
 * setOffset and setCount, then call generateParams, which sends the language, funcID "40700", the
 * session credentials and those two numbers. API.getLVBProgramList posts the result as form field
 * "cmd".
 */
package com.android.lesdo.lvb.protocal;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.braberio.lvb.model.LVBProgramBean;
import com.android.braberio.util.LanguageUtil;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.util.UserSession;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 节目单
 */

public class LVBProgramProtocal {
    private SharedPreferences sharedPreferences;
    /**
     * Page size and start index both stay 0 until their setters are called, and they are sent as
     * numbers, not strings.
     */
    private int count;
    private int offset;

    public interface API {
        @FormUrlEncoded
        @POST("live/findProgramListInfo.do?os=android&version=6.9.0")
        Observable<LVBProgramBean> getLVBProgramList(@Field("cmd") JsonObject cmd);
    }

    /**
     * 节目单
     */
    public JsonObject generateParams() {
        // Unlike the sibling protocol classes, the preference lookup sits outside the try, so a
        // failure here propagates to the caller instead of returning a partial object.
        sharedPreferences = UiHelper.getAppContext().getSharedPreferences("braberio",
                Context.MODE_PRIVATE);
        String local_language = sharedPreferences.getString("localLanguage", "system");
        JsonObject paramsJson = new JsonObject();
        try {

            paramsJson.addProperty("lang", LanguageUtil.resolveLanguage(local_language));


            paramsJson.addProperty("funcID", "40700");
            paramsJson.addProperty("userID", UserSession.getInstance(null).userId);
            paramsJson.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            paramsJson.addProperty("token", UserSession.getInstance(null).token);
            paramsJson.addProperty("offset", offset);
            paramsJson.addProperty("count", count);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return paramsJson;
    }

    /**
     * Returns this, for example new
     * LVBProgramProtocal().setOffset(20).setCount(10).generateParams() to request items 20 to 29.
     */
    public LVBProgramProtocal setCount(int count) {
        this.count = count;
        return this;
    }

    public LVBProgramProtocal setOffset(int offset) {
        this.offset = offset;
        return this;

    }
}

/*
 * Sends a request that clears visitors for one target user and parses the reply into
 * MemberClearVisit. It overrides three Service hooks: generateParams builds a JSON command from
 * the session and preferences, doService posts a command string as the form field cmd through the
 * inherited retrofit, and handleResponseResult converts the reply for the callback. The target id
 * is read only inside generateParams, so setBeClearedUserId has to be called before that runs.
 */
package com.android.braberio.member.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.braberio.member.model.MemberClearVisit;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.util.AppLog;
import com.android.braberio.util.LanguageUtil;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.braberio.utils.GsonUtils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class MemberClearVisitService extends Service<CallBack1<MemberClearVisit>> {

    private SharedPreferences preferences;
    private String beClearedUserId;

    public MemberClearVisitService setBeClearedUserId(String userId) {
        this.beClearedUserId = userId;
        return this;
    }

    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).clearVisit(cmd);
    }

    @Override
    protected String generateParams() {
        JsonObject body;
        Gson gson = GsonUtils.getGson();
        String cmd = "";
        try {
            body = new JsonObject();
            // The language comes from the localLanguage entry in the braberio preferences,
            // defaults to system, and is passed through LanguageUtil.resolveLanguage before being
            // sent.
            preferences = UiHelper.getAppContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
            body.addProperty("lang", LanguageUtil.resolveLanguage(preferences.getString("localLanguage", "system")));
            body.addProperty("funcID", "31440");
            body.addProperty("userID", UserSession.getInstance(null).userId);
            body.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            String token = UserSession.getInstance(null).token;
            body.addProperty("token", token);
            // Set by setBeClearedUserId. If that was never called, this property is given null.
            body.addProperty("beClearedUserID", beClearedUserId);
            cmd = gson.toJson(body);

            // the session token is masked before logging
            AppLog.logInfo("cmd:" + (TextUtils.isEmpty(token) ? cmd : cmd.replace(token, "***")));
        } catch (Exception e) {
            // Any failure is printed, and cmd is returned as it stood: an empty string if the
            // failure came before serialization.
            e.printStackTrace();
        }

        return cmd;
    }

    @Override
    protected void handleResponseResult(JsonObject result, CallBack1<MemberClearVisit> callBack) {
        // A null reply is rejected with an IllegalStateException instead of reaching the callback.
        if (result == null) {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson gson = GsonUtils.getGson();
        // The reply is turned back into text and parsed into the model, so only keys matching
        // MemberClearVisit field names end up set.
        String data = gson.toJson(result);
        MemberClearVisit keepDetailEntity = null;
        if (!TextUtils.isEmpty(data)) {
            keepDetailEntity = gson.fromJson(data, MemberClearVisit.class);
        }
        // onSuccess receives the parsed object, or null when the serialized text was empty.
        callBack.onSuccess(keepDetailEntity);
    }

    interface API {
        /**
         * Retrofit sends the whole command as a single form-encoded cmd field to this path,
         * relative to the base URL of the inherited retrofit.
         */
        @POST("member/clearVisit.do?os=android&version=6.9.0")
        @FormUrlEncoded
        Observable<String> clearVisit(@Field("cmd") String status);
    }
}

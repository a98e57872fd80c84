/*
 * Sets the user's hide status on the server and parses the reply into MemberHideInfo.
 * setHideStatus stores the value and returns this, so it can be chained. generateParams puts it
 * into a JSON command together with the language and session fields, and doService posts that
 * command as the form field cmd. handleResponseResult logs the reply and hands the parsed model to
 * the callback. The status is read only while the command is built, so it must be set first.
 */
package com.android.braberio.member.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.braberio.member.model.MemberHideInfo;
import com.android.lesdo.protocal.CallBack1;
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

/**
 * 会员接口 - 动态隐身.
 */

public class MemberHideStatusService extends com.android.lesdo.protocal.Service<CallBack1<MemberHideInfo>> {
    private SharedPreferences preferences;
    private String hideStatus;

    public MemberHideStatusService setHideStatus(String status) {
        this.hideStatus = status;
        return this;
    }

    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).setHideStatus(cmd);
    }

    @Override
    protected String generateParams() {
        JsonObject body;
        Gson gson = GsonUtils.getGson();
        String cmd = "";
        try {
            body = new JsonObject();
            // The localLanguage preference, defaulting to system, is resolved through LanguageUtil
            // before it goes into the lang property.
            preferences = UiHelper.getAppContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
            body.addProperty("lang", LanguageUtil.resolveLanguage(preferences.getString("localLanguage", "system")));
            body.addProperty("funcID", "31240");
            body.addProperty("userID", UserSession.getInstance(null).userId);
            body.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            String token = UserSession.getInstance(null).token;
            body.addProperty("token", token);
            // Sent as a JSON string exactly as given to setHideStatus, or as null if it was never
            // set.
            body.addProperty("hideStatus", hideStatus);
            cmd = gson.toJson(body);

            // the session token is masked before logging
            AppLog.logInfo("cmd:" + (TextUtils.isEmpty(token) ? cmd : cmd.replace(token, "***")));
        } catch (Exception e) {
            // On any exception the trace is printed, and whatever cmd held is returned, which is
            // empty if serialization never happened.
            e.printStackTrace();
        }

        return cmd;
    }

    @Override
    protected void handleResponseResult(JsonObject result, CallBack1<MemberHideInfo> callBack) {
        // A missing reply ends the call with an IllegalStateException, so the callback is not
        // invoked.
        if (result == null) {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson gson = GsonUtils.getGson();
        String data = gson.toJson(result);
        // Unlike MemberClearVisitService, the full reply text is logged before it is parsed.
        AppLog.logJson(data);
        MemberHideInfo keepDetailEntity = null;
        if (!TextUtils.isEmpty(data)) {
            // Gson maps the reply keys onto MemberHideInfo fields. Fields without a matching key
            // keep their defaults.
            keepDetailEntity = gson.fromJson(data, MemberHideInfo.class);
        }
        callBack.onSuccess(keepDetailEntity);
    }

    interface API {

        /**
         * The command travels as one form-encoded cmd field posted to this relative path.
         */
        @POST("member/setHideStatus.do?os=android&version=6.9.0")
        @FormUrlEncoded
        Observable<String> setHideStatus(@Field("cmd") String status);

    }
}

/*
 * Fetches the current user's membership status and parses the reply into MemberVipInfo.
 * generateParams builds a JSON command that holds only the language and session fields, since this
 * request takes no extra input. doService posts that command as the form field cmd, and
 * handleResponseResult logs the reply and passes the parsed model to the callback.
 */
package com.android.braberio.member.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.braberio.member.model.MemberVipInfo;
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

/**
 * 会员接口 - 会员信息.
 */

public class MemberVipInfoService extends Service<CallBack1<MemberVipInfo>> {

    private SharedPreferences preferences;

    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).getVipStatus(cmd);
    }

    @Override
    protected String generateParams() {
        JsonObject body;
        Gson gson = GsonUtils.getGson();
        String cmd = "";
        try {
            body = new JsonObject();
            // The language is read from the localLanguage entry of the braberio preferences,
            // defaults to system, and is resolved through LanguageUtil.
            preferences = UiHelper.getAppContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
            body.addProperty("lang", LanguageUtil.resolveLanguage(preferences.getString("localLanguage", "system")));
            body.addProperty("funcID", "31340");
            body.addProperty("userID", UserSession.getInstance(null).userId);
            body.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            String token = UserSession.getInstance(null).token;
            body.addProperty("token", token);
            cmd = gson.toJson(body);
            // the session token is masked before logging
            AppLog.logJson(TextUtils.isEmpty(token) ? cmd : cmd.replace(token, "***"));


        } catch (Exception e) {
            // Any exception is printed, and cmd is returned as it stood, which is an empty string
            // if serialization was never reached.
            e.printStackTrace();
        }

        return cmd;
    }

    @Override
    protected void handleResponseResult(JsonObject result, CallBack1<MemberVipInfo> callBack) {
        if (result == null) {
            // A null reply raises an IllegalStateException rather than reaching onSuccess.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson gson = GsonUtils.getGson();
        String data = gson.toJson(result);
        AppLog.logJson(data);
        MemberVipInfo keepDetailEntity = null;
        if (!TextUtils.isEmpty(data)) {
            // Gson fills MemberVipInfo, including the nested vipInfoList entity, from keys that
            // match its field names. Keys that are absent leave ints at 0 and objects at null.
            keepDetailEntity = gson.fromJson(data, MemberVipInfo.class);
        }
        callBack.onSuccess(keepDetailEntity);
    }

    interface API {

        /**
         * Retrofit posts the single cmd form field to this path, relative to the base URL of the
         * inherited retrofit.
         */
        @POST("member/vipInfo.do?os=android&version=6.9.0")
        @FormUrlEncoded
        Observable<String> getVipStatus(@Field("cmd") String status);
    }
}

/*
 * Fetches the square banner list in three steps. generateParams builds a JSON command string,
 * doService posts it as the cmd form field, and handleResponseResult parses the reply into
 * SquareInfo and hands it to the callback. The Service base class decides when each of these hooks
 * runs.
 */
package com.android.braberio.square.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.braberio.square.model.SquareInfo;
import com.android.lesdo.util.AppContext;
import com.android.braberio.util.LanguageUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class SquareService extends Service<CallBack1<SquareInfo>> {
    interface API {
        /**
         * 获取广场Banner列表
         *
         * @param cmd 请求服务器端的数据
         */
        @FormUrlEncoded
        @POST("query/squareBanner.do?os=android&version=6.6.2")
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }

    /**
     * Re-read from the app context on each generateParams call; nothing else in this class uses
     * it.
     */
    private SharedPreferences preferences;

    @Override
    protected Observable<String> doService(String params) {
        return retrofit.create(API.class).getSquareInfo(params);
    }

    //生成请求参数 json
    @Override
    protected String generateParams() {
        String cmd = "";
        Gson gson = new Gson();
        try {
            JsonObject jsonObject = new JsonObject();
            preferences = AppContext.getContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
            // Falls back to "system" when no language was saved, and LanguageUtil.resolveLanguage
            // maps the stored value to the lang that is sent.
            String language = preferences.getString("localLanguage", "system");
            jsonObject.addProperty("lang", LanguageUtil.resolveLanguage(language));
            jsonObject.addProperty("funcID", "30820");
            jsonObject.addProperty("userID", UserSession.getInstance(null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            // logged before the token is added so the session token stays out of the log
            LogUtil.d("cmd:" + gson.toJson(jsonObject));
            jsonObject.addProperty("token", UserSession.getInstance(null).token);
            cmd = gson.toJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return cmd;
    }

    //处理服务器返回结果 json
    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<SquareInfo> callBack) {
        SquareInfo squareInfo = null;
        if (jsonObject == null) {
            // Fails fast with an exception here, so the callback is not called for a null reply.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson gson = new Gson();
        // The JsonObject is written back to text so Gson can parse it onto SquareInfo; the same
        // text is also logged.
        String cmd = gson.toJson(jsonObject);
        LogUtil.d(cmd);
        if (!TextUtils.isEmpty(cmd)) {
            squareInfo = gson.fromJson(cmd, SquareInfo.class);
            LogUtil.d(squareInfo.toString());
        }
        // squareInfo stays null only if the serialized text was empty.
        callBack.onSuccess(squareInfo);
    }
}

/*
 * Sends a feedback call for a comment pop-up to the alertSure.do endpoint through the shared
 * Service pipeline. Call setType first, because generateParams puts the stored type into the JSON
 * that doService posts as the "cmd" form field. The request also carries the chosen language and
 * the session's user, device and token. The response is only logged and not passed to the
 * callback.
 */
package com.android.braberio.comment.protocal;

import android.content.Context;
import android.content.SharedPreferences;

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

public class CommentPopFeedbackService extends Service<CallBack1<String>> {

    private SharedPreferences sharedPreferences;
    /**
     * Stays 0 until setType is called; sent as the "type" property.
     */
    private int type;

    public CommentPopFeedbackService setType(int type) {
        this.type = type;
        // Returns this so the call can be chained onto the constructor.
        return this;
    }

    @Override
    protected Observable<String> doService(String cmd) {
        API api = retrofit.create(API.class);
        return api.givefeedBack(cmd);
    }

    @Override
    protected String generateParams() {
        // An exception in the try block leaves this empty string as the returned cmd.
        String cmd = "";
        Gson mGson = GsonUtils.getGson();
        try {
            JsonObject jsonObject = new JsonObject();
            sharedPreferences = UiHelper.getAppContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
            // Falls back to "system" when no language has been saved, and LanguageUtil turns that
            // into the "lang" value.
            String locale = sharedPreferences.getString("localLanguage", "system");
            jsonObject.addProperty("lang", LanguageUtil.resolveLanguage(locale));
            jsonObject.addProperty("funcID", "30930");
            // UserSession.getInstance(null) is read three times for userID, deviceID and token.
            jsonObject.addProperty("userID", UserSession.getInstance(null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance(null).token);
            jsonObject.addProperty("type", type);
            cmd = mGson.toJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmd;
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<String> callBack1) {
        // A null response throws instead of returning quietly.
        if (jsonObject == null)
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        Gson mGson = GsonUtils.getGson();
        String json = mGson.toJson(jsonObject);
        // callBack1 is never called here, so a caller learns nothing from this method's result.
        AppLog.logInfo("json" + json);
    }

    interface API {
        /**
         * Form-encoded POST in which the whole JSON request travels in the single "cmd" field.
         */
        @POST("alertSure.do?os=android&version=6.9.0")
        @FormUrlEncoded
        Observable<String> givefeedBack(@Field("cmd") String cmd);
    }
}

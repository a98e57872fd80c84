/*
 * Asks the alertCheck.do endpoint whether the comment pop-up may be shown, and hands the parsed
 * AlertCheckResult to the callback. Call setType before the service runs, since generateParams
 * copies the stored type into the request JSON. That JSON holds the same language and session
 * fields as the feedback service and is posted by doService as the "cmd" form field.
 * handleResponseResult turns the response JsonObject back into a string and parses it into the
 * result type.
 */
package com.android.braberio.comment.protocal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.util.AppLog;
import com.android.braberio.util.LanguageUtil;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.braberio.utils.GsonUtils;

import alert.AlertCheckResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class CommentPopShowService extends Service<CallBack1<AlertCheckResult>> {

    private SharedPreferences sharedPreferences;
    /**
     * Left at 0 unless setType runs before generateParams.
     */
    private int type;

    public CommentPopShowService setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    protected Observable<String> doService(String cmd) {
        API api = retrofit.create(API.class);
        return api.canShowAleart(cmd);
    }

    @Override
    protected String generateParams() {
        // If building the JSON throws, the stack trace is printed and the empty cmd is sent.
        String cmd = "";
        Gson mGson = GsonUtils.getGson();
        try {
            JsonObject jsonObject = new JsonObject();
            sharedPreferences = UiHelper.getAppContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
            // The "braberio" preferences are reopened on every call, and "system" is used when no
            // language has been stored.
            String locale = sharedPreferences.getString("localLanguage", "system");
            jsonObject.addProperty("lang", LanguageUtil.resolveLanguage(locale));
            jsonObject.addProperty("funcID", "30930");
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
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<AlertCheckResult> callBack1) {
        // A null response throws IllegalStateException, and the callback is not reached.
        if (jsonObject == null)
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        Gson mGson = GsonUtils.getGson();
        String json = mGson.toJson(jsonObject);
        AppLog.logInfo("json" + json);
        AlertCheckResult Data = null;
        // Gson writes a non-null JsonObject as at least "{}", so this branch always runs here, and
        // an empty object parses to an AlertCheckResult with default fields.
        if(!TextUtils.isEmpty(json)){
            Data = mGson.fromJson(json, AlertCheckResult.class);
        }
        // onSuccess receives the parsed object and is called once on every non-null response.
        callBack1.onSuccess(Data);
    }

    interface API {
        /**
         * Posts the JSON in the "cmd" form field, with os and version fixed in the query string.
         */
        @POST("alertCheck.do?os=android&version=6.9.0")
        @FormUrlEncoded
        Observable<String> canShowAleart(@Field("cmd") String cmd);
    }
}

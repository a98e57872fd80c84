/*
 * Sends a report about a user to the live/spotLiveUser endpoint as a Service subclass.
 * generateParams builds the JSON cmd string from the language, the session fields and the reported
 * user id and text; doService posts a cmd string as a form field and returns the raw reply;
 * handleResponseResult converts a JsonObject reply to ReusltInfo and passes it to the callback.
 * The two report values are set once in the constructor.
 */
package com.android.lesdo.live.protocol;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.braberio.live.model.ReusltInfo;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.util.AppLog;
import com.android.braberio.util.LanguageUtil;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.braberio.utils.GsonUtils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class ReportLiveOwnerService extends Service<CallBack1<ReusltInfo>> {

    private String spotUserId;
    private String spotContent;
    private SharedPreferences sp;

    public ReportLiveOwnerService(String spotUserId, String spotContent) {
        this.spotContent = spotContent;
        this.spotUserId = spotUserId;
    }

    @Override
    protected Observable<String> doService(String cmd) {
        // A new API proxy is created from the inherited retrofit instance on each call.
        API reprot = retrofit.create(API.class);
        return reprot.getSquareInfo(cmd);
    }

    @Override
    protected String generateParams() {
        Gson gson = GsonUtils.getGson();
        // Stays empty if anything throws before serialization, so an empty cmd is returned instead
        // of an exception.
        String cmd = "";
        try {
            JsonObject jsonObject = new JsonObject();
            sp = UiHelper.getAppContext().getSharedPreferences("braberio", 0);
            // Language comes from the saved localLanguage preference, defaulting to system before
            // LanguageUtil resolves it.
            String localLanguage = LanguageUtil.resolveLanguage(sp.getString("localLanguage", "system"));
            jsonObject.addProperty("lang", localLanguage);
            jsonObject.addProperty("funcID", "40800");
            jsonObject.addProperty("userID", UserSession.getInstance((android.content.Context) null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance((android.content.Context) null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance((android.content.Context) null).token);
            jsonObject.addProperty("spotUserId", spotUserId);
            jsonObject.addProperty("spotContent", spotContent);
            // Serialized before the token is removed, so the cmd that is sent still holds it.
            cmd = gson.toJson(jsonObject);
            // the token stays out of the log
            jsonObject.remove("token");
            AppLog.debug("cmd:" + gson.toJson(jsonObject));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmd;
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<ReusltInfo> callBack) {
        if (jsonObject == null) {
            // A null reply is treated as an error here rather than passed to the callback as a
            // null result.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson gson = GsonUtils.getGson();
        // Round-trips the JsonObject through text to map it onto ReusltInfo with the shared Gson.
        String result = gson.toJson(jsonObject);
        AppLog.debug(result);
        ReusltInfo reportLiveOwnerResult = null;
        if (!TextUtils.isEmpty(result)) {
            reportLiveOwnerResult = gson.fromJson(result, ReusltInfo.class);
            AppLog.debug(reportLiveOwnerResult.toString());
        }
        // Reached with null only when the serialized text is empty.
        callBack.onSuccess(reportLiveOwnerResult);
    }

    interface API {
        @FormUrlEncoded
        @POST("live/spotLiveUser.do?os=android&version=6.9.0")
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }
}

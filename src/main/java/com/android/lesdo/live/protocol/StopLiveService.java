/*
 * Asks the server to stop a live broadcast as a Service subclass. generateParams builds a JSON cmd
 * with the language, the session fields, the chat room id, livecid and the stream id; doService
 * posts a cmd string to live/stopLive as a form field; handleResponseResult parses a JsonObject
 * reply into StopLiveInfo and hands it to the callback.
 */
package com.android.lesdo.live.protocol;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.braberio.live.model.StopLiveInfo;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.util.AppLog;
import com.android.braberio.util.LanguageUtil;
import com.android.lesdo.util.LiveLog;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.braberio.utils.GsonUtils;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/*
 * 关播
 * */
public class StopLiveService extends Service<CallBack1<StopLiveInfo>> {

    private String chatRoomId;
    private String zegoStreamId;
    private String livecid;
    private SharedPreferences sp;

    /**
     * Argument order is stream id, chat room id, livecid, which differs from the field order, so
     * callers must pass them in exactly this order.
     */
    public StopLiveService(String zegoStreamId, String chatRoomId, String livecid) {
        this.chatRoomId = chatRoomId;
        this.livecid = livecid;
        this.zegoStreamId = zegoStreamId;
        LiveLog.d("chatRoomId = " + chatRoomId);
    }

    @Override
    protected Observable<String> doService(String cmd) {
        // Builds a new API proxy from the inherited retrofit instance each time.
        API get = retrofit.create(API.class);
        return get.getSquareInfo(cmd);
    }

    @Override
    protected String generateParams() {
        Gson gson = GsonUtils.getGson();
        // Left empty when building fails before serialization; a failure after it still returns
        // the built cmd.
        String cmd = "";
        try {
            JsonObject jsonObject = new JsonObject();
            sp = UiHelper.getAppContext().getSharedPreferences("braberio", 0);
            // The localLanguage preference, defaulting to system, is resolved into the lang value.
            String localLanguage = LanguageUtil.resolveLanguage(sp.getString("localLanguage", "system"));
            jsonObject.addProperty("lang", localLanguage);
            jsonObject.addProperty("funcID", "40100");
            jsonObject.addProperty("userID", UserSession.getInstance((android.content.Context) null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance((android.content.Context) null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance((android.content.Context) null).token);
            jsonObject.addProperty("chatRoomId", chatRoomId);
            jsonObject.addProperty("livecid", livecid);
            jsonObject.addProperty("zegoStreamId", zegoStreamId);

            // Serialized with the token included; only the logged copy drops it.
            cmd = gson.toJson(jsonObject);
            // the token stays out of the log
            jsonObject.remove("token");
            LiveLog.d("cmd:" + gson.toJson(jsonObject));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmd;
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<StopLiveInfo> callBack) {
        if (jsonObject == null) {
            // Throws rather than calling the callback when the reply is null.
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson gson = GsonUtils.getGson();
        // The reply is logged through AppLog, while the request was logged through LiveLog.
        String result = gson.toJson(jsonObject);
        AppLog.debug(result);
        StopLiveInfo stopLiveInfo = null;
        if (!TextUtils.isEmpty(result)) {
            stopLiveInfo = gson.fromJson(result, StopLiveInfo.class);
            AppLog.debug(stopLiveInfo.toString());
        }
        // stopLiveInfo stays null only if the serialized reply is empty.
        callBack.onSuccess(stopLiveInfo);
    }

    interface API {
        @FormUrlEncoded
        @POST("live/stopLive.do?os=android&version=6.9.0")
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }
}

/*
 * Fetches the room gift list through three overrides of the Service base class. generateParams
 * builds a JSON command from the saved language and the current user session. doService posts that
 * command as the cmd field to live/findGiftListInfo.do through the inherited retrofit instance.
 * handleResponseResult then turns the returned JsonObject into a GiftInfo and hands it to the
 * callback.
 */
package com.android.braberio.live.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.braberio.live.model.GiftInfo;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.util.LogUtil;
import com.android.braberio.util.LanguageUtil;
import com.android.lesdo.util.AppContext;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 房间礼物协议
 */
public class FindGiftListService extends Service<CallBack1<GiftInfo>> {

    /**
     * Reassigned on every generateParams call rather than read once and kept.
     */
    private SharedPreferences sp;

    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).getSquareInfo(cmd);
    }

    @Override
    protected String generateParams() {
        Gson gson = new Gson();
        // Stays empty if building the object throws, so a failure sends an empty cmd instead of
        // propagating the exception.
        String cmd = "";
        try {
            JsonObject object = new JsonObject();
            // Language comes from the "braberio" preferences, falling back to "system" when unset.
            sp = AppContext.getContext().getSharedPreferences("braberio",Context.MODE_PRIVATE);
            object.addProperty("lang", LanguageUtil.resolveLanguage(sp.getString("localLanguage","system")));//当前语言
            object.addProperty("funcID", "40900");//功能号
            object.addProperty("userID", UserSession.getInstance(null).userId);//用户id
            object.addProperty("deviceID", UserSession.getInstance(null).deviceId);//设备id
            object.addProperty("token", UserSession.getInstance(null).token);//令牌

            cmd = gson.toJson(object);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmd;
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<GiftInfo> callBack) {
        // A null response is thrown as an IllegalStateException rather than reported through the
        // callback.
        if (jsonObject == null) {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson gson = new Gson();
        // Serializes the object back to a string and parses that string into GiftInfo, letting
        // Gson map the JSON fields by name.
        String json = gson.toJson(jsonObject);
        LogUtil.debug(json);
        GiftInfo giftInfo = null;

        if (!TextUtils.isEmpty(json)) {
            giftInfo = gson.fromJson(json, GiftInfo.class);
            LogUtil.debug(giftInfo.toString());
        }

        // giftInfo stays null when the JSON string is empty, and the callback still receives
        // onSuccess with that null.
        callBack.onSuccess(giftInfo);

    }

    interface API {
        @POST("live/findGiftListInfo.do?os=android&version=6.6.2")
        @FormUrlEncoded
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }
}

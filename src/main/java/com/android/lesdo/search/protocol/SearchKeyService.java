/*
 * Asks the server for the global search keywords. generateParams builds a JSON command holding the
 * language setting, a fixed function ID and the session's user ID, device ID and token. doService
 * posts a cmd string as a form field through a Retrofit interface that returns an RxJava
 * Observable. handleResponseResult logs the reply, parses it into a SearchKeyInfo and passes the
 * result to the callback.
 */
package com.android.lesdo.search.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.search.model.SearchKeyInfo;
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

/**
 * descrption：查询搜索值
 */

public class SearchKeyService extends Service<CallBack1<SearchKeyInfo>> {


    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).getSearchInfo(cmd);
    }


    @Override
    protected String generateParams() {
        Gson gson = new Gson();
        // cmd is set only after the whole object is built, so an exception anywhere in the block
        // returns this initial value.
        String cmd = "";
        try {
            JsonObject jsonObject = new JsonObject();
            // The preference is read again from the "braberio" file through AppContext on every
            // call.
            prefs = AppContext.getContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
            jsonObject.addProperty("lang", LanguageUtil.resolveLanguage(prefs.getString("localLanguage", "system")));
            // Unlike the order request, this one carries no payload beyond the fixed function ID
            // and the session credentials.
            jsonObject.addProperty("funcID", "32450");
            jsonObject.addProperty("userID", UserSession.getInstance((Context) null).userId);
            jsonObject.addProperty("deviceID", UserSession.getInstance((Context) null).deviceId);
            jsonObject.addProperty("token", UserSession.getInstance((Context) null).token);
            cmd = gson.toJson(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cmd;
    }

    interface API {
        /**
         * A form-encoded POST whose single field cmd holds the JSON string.
         */
        @FormUrlEncoded
        @POST("query/globalSearchKeyWord.do?os=android&version=6.6.2")
        Observable<String> getSearchInfo(@Field("cmd") String cmd);
    }

    private SharedPreferences prefs;

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<SearchKeyInfo> callback) {

        // A null reply throws before the callback is reached.
        if (jsonObject == null) {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
        Gson gson = new Gson();
        // The reply is turned back into text so that it can be logged and parsed into the model in
        // one pass.
        String tvListJson = gson.toJson(jsonObject);
        LogUtil.d(tvListJson);
        SearchKeyInfo result = null;
        if (!TextUtils.isEmpty(tvListJson)) {
            result = gson.fromJson(tvListJson, SearchKeyInfo.class);
            LogUtil.d(result.toString());
        }
        // The callback receives result even when it is still null.
        callback.onSuccess(result);
    }
}

/*
 * Fetches one film's details. generateParams builds a JSON command from the saved language, the
 * UserSession identity and the film id. doService posts that command as the form field "cmd"
 * through the inherited retrofit instance. handleResponseResult then binds the returned JSON
 * object to a VideoItem and hands it to the callback. The film id is fixed at construction, so one
 * instance always asks about the same film.
 */
package com.android.braberio.video.protocol;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.Service;
import com.android.lesdo.util.AppContext;
import com.android.braberio.util.LanguageUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.android.braberio.video.model.VideoItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Title: VideoService
 */
public class VideoService extends Service<CallBack1<VideoItem>> {

    /**
     * Sent as "filmId" in every command; only the constructor sets it.
     */
    private String filmId;
    /**
     * Refilled from the "braberio" preferences file on each generateParams call and read only
     * there.
     */
    private SharedPreferences preferences;


    public VideoService(String filmId) {
        this.filmId = filmId;
    }

    @Override
    protected Observable<String> doService(String cmd) {
        return retrofit.create(API.class).getSquareInfo(cmd);
    }

    @Override
    protected String generateParams() {
        Gson mGson = new Gson();
        String content = "";

        // Any exception while the command is built is printed and swallowed, so the method then
        // returns content as it was initialised instead of throwing.
        try {
            JsonObject mJson = new JsonObject();
            preferences = AppContext.getContext().getSharedPreferences("braberio", android.content.Context.MODE_PRIVATE);

            // A missing "localLanguage" entry falls back to "system" before
            // LanguageUtil.resolveLanguage maps it to the value sent as "lang".
            mJson.addProperty("lang", LanguageUtil.resolveLanguage(preferences.getString("localLanguage", "system")));
            mJson.addProperty("funcID", "32241");
            mJson.addProperty("userID", UserSession.getInstance(null).userId);
            mJson.addProperty("deviceID", UserSession.getInstance(null).deviceId);
            mJson.addProperty("token", UserSession.getInstance(null).token);
            mJson.addProperty("filmId", filmId);

            content = mGson.toJson(mJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    @Override
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<VideoItem> callback) {
        // A null response object never reaches the callback: it raises IllegalStateException, so
        // the callback only ever receives onSuccess from here.
        if (jsonObject != null) {
            Gson gson = new Gson();
            // The object is written back to a string so that it can be logged and then bound to
            // VideoItem by Gson, which matches fields by name.
            String response = gson.toJson(jsonObject);
            LogUtil.log(response);
            VideoItem result = null;

            if (!TextUtils.isEmpty(response)) {
                result = gson.fromJson(response, VideoItem.class);
            }

            callback.onSuccess(result);
        } else {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
    }

    /**
     * Form-encoded POST whose query string fixes os and version; the whole JSON command travels in
     * the single "cmd" field.
     */
    interface API {
        @FormUrlEncoded
        @POST("lesfilm/getFilmInfo.do?os=android&version=6.6.2")
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }
}

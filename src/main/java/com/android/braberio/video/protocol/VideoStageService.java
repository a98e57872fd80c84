/*
 * Fetches one film's stage information and binds it to a VideoStageItem. The request is built and
 * sent the same way as the film details request: generateParams writes language, identity, film id
 * and a funcID into JSON, and doService posts it as the form field "cmd". handleResponseResult
 * parses the reply, logs both the raw JSON and the parsed item, and passes the item to the
 * callback. The film id is fixed per instance by the constructor.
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
import com.android.braberio.video.model.VideoStageItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Title: VideoStageService
 */
public class VideoStageService extends Service<CallBack1<VideoStageItem>> {

    /**
     * Sent as "filmId" in every command; only the constructor sets it.
     */
    private String filmId;
    /**
     * Refilled on each generateParams call and read only there, for the saved language.
     */
    private SharedPreferences preferences;

    public VideoStageService(String filmId) {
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

        // An exception while the command is built is printed, and the method then returns content
        // as it was initialised.
        try {
            JsonObject mJson = new JsonObject();
            preferences = AppContext.getContext().getSharedPreferences("braberio", android.content.Context.MODE_PRIVATE);

            // "system" is the fallback when no "localLanguage" entry was saved;
            // LanguageUtil.resolveLanguage turns it into the sent "lang".
            mJson.addProperty("lang", LanguageUtil.resolveLanguage(preferences.getString("localLanguage", "system")));
            // This funcID differs from the one VideoService sends, while every other field is
            // built the same way.
            mJson.addProperty("funcID", "32341");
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
    protected void handleResponseResult(JsonObject jsonObject, CallBack1<VideoStageItem> callback) {
        // A null response object throws IllegalStateException rather than calling the callback.
        if (jsonObject != null) {
            Gson gson = new Gson();
            // Re-serialising the object gives a string that is logged and then bound to
            // VideoStageItem by Gson field names.
            String response = gson.toJson(jsonObject);
            LogUtil.d(response);
            VideoStageItem result = null;

            if (!TextUtils.isEmpty(response)) {
                result = gson.fromJson(response, VideoStageItem.class);
                // Runs only inside the non-empty branch, right after result has been assigned from
                // the parse.
                LogUtil.d(result.toString());
            }

            callback.onSuccess(result);
        } else {
            throw new IllegalStateException("handle ResponseResult :jsonObject is null");
        }
    }

    /**
     * Form-encoded POST to the stage endpoint; the JSON command is the single "cmd" field.
     */
    interface API {
        @FormUrlEncoded
        @POST("lesfilm/getFilmStageInfo.do?os=android&version=6.6.2")
        Observable<String> getSquareInfo(@Field("cmd") String cmd);
    }
}

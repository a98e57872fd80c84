/*
 * Holds the addresses the screens post legacy commands to and forwards each command to ApiClient's
 * shared client. Many constants are aliases for one address, so several names reach the same
 * endpoint. sendRequest also accepts METHOD_GET, in which case it reads the address with a plain
 * OkHttp GET instead of posting a command. Replies from the GET path come back on the UI thread.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.net.HttpCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Sends a request of the legacy protocol (the JSON of a RequestBuilder/ApiRequestHelper builder)
 * to one of the addresses below through ApiClient; the reply goes to the HttpCallback.
 */
public class NetworkManager {
    /**
     * Passed where an address would go, it tells sendRequest to do a GET.
     */
    public static final String METHOD_GET = "GET";
    public static final String REGISTER_URL = ServerConfig.apiUrl + "/register.do";
    public static final String REGISTER_INFO_URL = ServerConfig.apiUrl + "/registerInfo.do";
    /**
     * These aliases all point at the same few ApiClient addresses.
     */
    public static final String UPDATE_INFO_URL = ApiClient.getUserInformationUrl;
    public static final String URL_UPDATE_USER_INFO = ApiClient.getUserInformationUrl;
    public static final String USER_INFO = ApiClient.getUserTUrl;
    public static final String REQUEST_USER_INFO = ApiClient.getUserTUrl;
    public static final String TYPE_USER_INFO = ApiClient.getUserTUrl;
    public static final String RESPONSE_TYPE_DEFAULT = ApiClient.getUserTUrl;
    public static final String REQUEST_ALL_USER_INFO = ApiClient.getUserAllUrl;
    public static final String REQUEST_USER_NUM = ServerConfig.apiUrl + "/getUserNum.do";
    public static final String TYPE_USER_NUM = REQUEST_USER_NUM;
    public static final String TYPE_ACTION = ApiClient.createRsUrl;
    public static final String UPDATE_ACTION = ApiClient.setUserFUrl;
    public static final String POST_TYPE = ApiClient.setUserFUrl;
    public static final String QA_INFO = ApiClient.questionQueryUrl;
    public static final String QA_INFO_REQUEST = ApiClient.questionQueryUrl;
    public static final String CREATE_ASK = ServerConfig.apiUrl + "/question/create.do";
    public static final String RANDOM_ASK = ServerConfig.apiUrl + "/question/random.do";
    public static final String ADVISE_ACTION = ServerConfig.apiUrl + "/advise.do";
    public static final String QUERY_URL = ApiClient.queryHotOrNewUrl;
    public static final String SEARCH_CARD_URL = ServerConfig.apiUrl + "/query/search.do";
    public static final String UPLOAD_PHOTO = ApiClient.uploadPhotoUrl;
    public static final String VIDEO_DATA = ServerConfig.API_BASE_URL + "lesfilm/getFilmInfo.do";
    public static final String STAGE_PICS = ServerConfig.API_BASE_URL + "lesfilm/getFilmStageInfo.do";
    public static final String VIDEO_CARDS = ServerConfig.apiUrl + "/lesfilm/cards.do";
    public static final String TYPE_VIDEO_CARDS = VIDEO_CARDS;
    public static final String TYPE_VIDEO_TRAILER = ServerConfig.apiUrl + "/lesfilm/trailer.do";
    /** mine's BindLDActivity: the sign-in by email (funcID 5) and the profile read after it (funcID 9). */
    public static final String LOGIN = ServerConfig.apiUrl + "/login.do";
    public static final String GET_USER_INFO = ApiClient.getUserTUrl;
    /** Users near the given place (the location filter request). */
    public static String url = ApiClient.getUserXUrl;

    private static NetworkManager instance;

    /**
     * The context is ignored; there is one shared instance.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public static NetworkManager with(Context context) {
        return getInstance(context);
    }

    public static void openUrl(Context context, String url) {
        // NEW_TASK lets a context that is not an activity start the viewer.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public OkHttpClient getOkHttpClient() {
        // Uses ApiClient's client, so GETs share its connection pool and settings.
        return ApiClient.getInstance(null).getHttpClient();
    }

    public boolean request(String cmd, String url, HttpCallback callback) {
        // Passes on whatever postCommandAsync returns; the reply itself arrives through the
        // callback.
        return ApiClient.getInstance(null).postCommandAsync(cmd, url, callback);
    }

    public boolean post(String cmd, String url, HttpCallback callback) {
        return request(cmd, url, callback);
    }

    /** With METHOD_GET the first argument is the address to read; else it is the command for that address. */
    public boolean sendRequest(String cmdOrUrl, String urlOrMethod, final HttpCallback callback) {
        // Anything other than METHOD_GET in the second slot is taken as an address for a posted
        // command.
        if (!METHOD_GET.equals(urlOrMethod)) {
            return request(cmdOrUrl, urlOrMethod, callback);
        }
        // The GET sends no command, so the reply is neither decrypted nor checked by the legacy
        // protocol.
        getOkHttpClient().newCall(new Request.Builder().url(cmdOrUrl).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, final java.io.IOException e) {
                // OkHttp calls back off the main thread, so both outcomes are moved to the UI
                // thread before reaching the callback.
                com.xabber.android.data.Application.getInstance().runOnUiThread(() -> callback.onFailure(e, ""));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
                // The body is read once here, since an OkHttp body can be read only once.
                final String body = response.body() == null ? null : response.body().string();
                // Only HTTP 200 with a body is a success. Any other status becomes an IOException
                // such as "HTTP 404" with empty content.
                if (response.code() == 200 && body != null) {
                    com.xabber.android.data.Application.getInstance().runOnUiThread(() -> callback.onSuccess(body));
                } else {
                    final java.io.IOException error = new java.io.IOException("HTTP " + response.code());
                    com.xabber.android.data.Application.getInstance().runOnUiThread(() -> callback.onFailure(error, ""));
                }
            }
        });
        // Always true for a GET; the outcome comes only through the callback.
        return true;
    }
}

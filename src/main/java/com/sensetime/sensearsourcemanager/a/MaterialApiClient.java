/*
 * Sends form-encoded, signed requests to a materials server and hands the parsed JSON to
 * callbacks. Each public fetch method first asks SessionManager whether a token refresh is due and
 * may queue one. It then joins the base URL for the configured server type with a fixed path and
 * delegates to fetchArray or fetchObject, which call postSigned on a two-thread pool. The static
 * appId, appKey and secretKey must be set before requests are made. All requests share one
 * CookieManager, which is also installed as the process-wide default.
 */
package com.sensetime.sensearsourcemanager.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.sensetime.sensearsourcemanager.SenseArMaterialService;
import com.sensetime.sensearsourcemanager.SenseArMaterialType;
import com.sensetime.sensearsourcemanager.SenseArServerType;
import com.sensetime.sensearsourcemanager.c.HttpClient;
import com.sensetime.sensearsourcemanager.c.ParamSigner;
import com.sensetime.sensearsourcemanager.c.ResponseParser;
import com.sensetime.sensearsourcemanager.d.ApiKeys;
import com.sensetime.sensearsourcemanager.e.AppContext;
import com.sensetime.sensearsourcemanager.e.ApiResponse;
import com.sensetime.sensearsourcemanager.e.Crypto;
import com.sensetime.sensearsourcemanager.e.Logger2;
import com.sensetime.sensearsourcemanager.e.SessionManager;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 素材请求类。
 */
public class MaterialApiClient {
    /**
     * Tag for the request and response lines logged in postSigned.
     */
    private static String logTag = "IFDebug";

    /**
     * If appId is null or empty, fetchAuthorizeInfo reports -5 without sending anything.
     */
    public static String appId;
    /**
     * If appKey is null, postSigned returns null, so fetch callbacks receive a null result. It
     * also keys the request signature and ResponseParser.b.
     */
    public static String appKey;
    /**
     * Used by Crypto.a on request payloads, appended before ParamSigner.a in the authorize
     * signature, and passed to ResponseParser.a.
     */
    public static String secretKey;

    /**
     * Created lazily in getInstance under the class lock.
     */
    private static MaterialApiClient instance;

    /**
     * Relative paths that are appended to getBaseUrl() on every call, so a change of server type
     * applies to the next request.
     */
    private String groupListPath;
    private String materialPath;
    private String materialsListPath;
    private String authorizePath;
    private String materialsPrelistPath;

    /**
     * This one manager is both the default cookie handler and the handler passed to every
     * HttpClient.a call.
     */
    private CookieManager cookieManager = null;
    /**
     * Each fetch and each authorize call is one queued task. A refresh queued just before a fetch
     * starts first, but the second thread can run both at the same time.
     */
    private ExecutorService executor = null;

    /**
     * Called on an executor thread, not on the caller's thread. On failure the result argument is
     * null, and a result code is still supplied.
     */
    public interface ArrayCallback {
        public void onResult(JSONArray arrayResult, int resultCode);
    }

    public interface ObjectCallback {
        public void onResult(JSONObject objectResult, int resultCode);
    }

    // 私有构造，保证只创建一个client
    private MaterialApiClient() {

        groupListPath = "/sensear/v2/group/list";

        materialPath = "/sensear/v2/material";

        materialsListPath = "/sensear/v2/materials/list";

        authorizePath = "/sensear/v2/sdk/authorize";

        materialsPrelistPath = "/sensear/v2/materials/prelist";

        cookieManager = new CookieManager();
        // setDefault replaces any cookie handler already installed, for the whole process.
        CookieHandler.setDefault(cookieManager);

        // 固定线程池
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * Status takes priority over the HTTP-level value. For example, "TOKEN_INVALID" with d() = 401
     * gives -301; "OK" gives 200; any other or missing status gives apiResponse.d(), e.g. 500.
     */
    private int resultCode(ApiResponse apiResponse) {
        if (apiResponse == null) {
            return 200;
        }
        if (apiResponse.a() != null) {
            if (apiResponse.a().equals("OK"))
                return 200;
            else if (apiResponse.a().equals("TOKEN_INVALID"))
                return -301;
        }
        return apiResponse.d();
    }

    public static MaterialApiClient getInstance() {
        // The lock ensures concurrent first calls build only one client, so the cookie handler and
        // thread pool are created once.
        synchronized (MaterialApiClient.class) {
            if (instance == null) {
                instance = new MaterialApiClient();
            }
        }
        return instance;
    }

    /**
     * Handles the refreshes that the fetch methods and postSigned queue, and ignores the result
     * code. It does nothing without a context or a reply. A reply is stored only when its
     * ApiKeys.B status is "OK".
     */
    private ObjectCallback authCallback = new ObjectCallback() {

        @Override
        public void onResult(JSONObject objectResult, int resultCode) {
            Logger2.a("TokenDebug", "authCallback:" + resultCode);
            if (AppContext.a() == null || objectResult == null)
                return;
            try {
                String status = objectResult.getString(ApiKeys.B);
                if (status.equals("OK")) {
                    String data = objectResult.optString(ApiKeys.D);
                    if (data != null) {
                        // The ApiKeys.D value is itself a JSON string, so it is parsed into an
                        // object before being stored.
                        JSONObject sessionData = new JSONObject(data);

                        // If the reply has no ApiKeys.H value, put with null leaves that key
                        // absent from sessionData.
                        sessionData.put(ApiKeys.H, objectResult.optString(ApiKeys.H, null));

                        SessionManager.a().e(AppContext.a(), sessionData);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the raw response body, or null when appKey is missing or the call throws. As a side
     * effect it fills apiResponse with the reply's status and error message for resultCode.
     */
    private String postSigned(String apiPath, String dataString, String timeStamp, ApiResponse apiResponse) {
        if (appKey == null) {
            Logger2.e(logTag, "appKey is null because not authorized");
            return null ;
        }
        String responseStr = null;
        try {
            Logger2.a(logTag, "url=" + apiPath + ";data=" + dataString);
            Map<String, Object> params = new HashMap<String, Object>();

            // An empty or null payload sends no ApiKeys.D entry at all. Otherwise the payload goes
            // through Crypto.a with secretKey first.
            if (!TextUtils.isEmpty(dataString)) {
                String encData = Crypto.a(dataString.toString(), secretKey);

                params.put(ApiKeys.D, encData);
            }
            // Every signed request carries the caller's millisecond timestamp string, appId, the
            // fixed "100", DeviceInfo.a() and the persisted UUID.
            params.put(ApiKeys.y, timeStamp);
            params.put(ApiKeys.d, appId);
            params.put(ApiKeys.h, "100");
            params.put(ApiKeys.f, DeviceInfo.a());
            params.put(ApiKeys.U0, getUuid());
            // The returned map replaces params, and both the signature and the query string are
            // built from it. Any entry added after this point is not covered by zeSign.
            params = ParamSigner.e(params);

            //zeSign generate by body's data ,not the urlString
            String zeSign = ParamSigner.b(new TreeMap<String, Object>(params), appKey, false);

            // The TreeMap copy gives the signer keys in sorted order. The signature, keyed with
            // appKey, is appended as the last "&sign=" parameter.
            String urlString = HttpClient.a(apiPath, new StringBuilder(ParamSigner.c(params, true)).append("&sign=").append(zeSign).toString(),
                    cookieManager, apiResponse);
            Logger2.a(logTag, urlString);
            // A body that isn't JSON leaves status and message unset on apiResponse. resultCode
            // then falls back to apiResponse.d().
            try {
                JSONObject objectResult = new JSONObject(urlString);
                String status = objectResult.optString(ApiKeys.B, null);
                apiResponse.c(status);

                String errorMsg = objectResult.optString(ApiKeys.C, "");
                apiResponse.e(errorMsg);
            }catch (JSONException e) {
                e.printStackTrace();
            }

            responseStr = urlString;
            // A refresh is queued only when the reply is 401 and its status is TOKEN_INVALID. The
            // failed request is not retried, and its body is still returned.
            if (responseStr != null && apiResponse.d() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Logger2.a("TokenDebug", "http return code HTTP_UNAUTHORIZED and status "+apiResponse.a());
                if (apiResponse.a() != null && apiResponse.a().equals("TOKEN_INVALID")) {
                    fetchAuthorizeInfo(authCallback);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return responseStr;
    }

    /**
     * Runs on the executor and builds a new timestamp per task. On every path that is reached, a
     * non-null callback is called once. It gets a JSONArray only when the status is "OK" and the
     * ApiKeys.D string parses as an array; otherwise it gets null with the same resultCode.
     */
    private void fetchArray(final String path, final JSONObject data, final ArrayCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String dataString = null;
                if (data != null)
                    dataString = data.toString();
                String timeStamp = String.valueOf(System.currentTimeMillis());

                ApiResponse apiResponse = new ApiResponse();

                String responseStr = postSigned(path, dataString, timeStamp, apiResponse);
                int resultCode = resultCode(apiResponse);

                // ResponseParser.b gets the raw body and appKey. A null return, including one
                // caused by a null body, produces a null result.
                JSONObject resultObj = ResponseParser.b(responseStr, appKey);
                if (resultObj != null) {
                    try {
                        String status = resultObj.getString(ApiKeys.B);
                        if (status.equals("OK")) {
                            String dataStr = resultObj.optString(ApiKeys.D, null);
                            if (dataStr != null) {
                                JSONArray dataArray = new JSONArray(dataStr);
                                if (callback != null) {
                                    callback.onResult(dataArray, resultCode);
                                }
                            } else if (callback != null) {
                                callback.onResult(null, resultCode);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null, resultCode);
                            }
                        }
                    }catch (JSONException e) {
                        if (callback != null) {
                            callback.onResult(null, resultCode);
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null, resultCode);
                    }
                }
            }
        });

    }

    /**
     * Same flow as fetchArray, except the ApiKeys.D string must parse as a JSONObject.
     */
    private void fetchObject(final String path, final JSONObject data, final ObjectCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                String dataString = null;
                if (data != null)
                    dataString = data.toString();
                String timeStamp = String.valueOf(System.currentTimeMillis());
                ApiResponse apiResponse = new ApiResponse();
                String responseStr = postSigned(path, dataString, timeStamp, apiResponse);

                int resultCode = resultCode(apiResponse);

                JSONObject resultObj = ResponseParser.b(responseStr, appKey);
                if (resultObj != null) {
                    try {
                        String status = resultObj.getString(ApiKeys.B);
                        if (status.equals("OK")) {
                            String dataStr = resultObj.optString(ApiKeys.D, null);
                            if (dataStr != null) {
                                JSONObject dataObject = new JSONObject(dataStr);
                                if (callback != null) {
                                    callback.onResult(dataObject, resultCode);
                                }
                            } else if (callback != null) {
                                callback.onResult(null, resultCode);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult(null, resultCode);
                            }
                        }
                    }catch (JSONException e) {
                        if (callback != null) {
                            callback.onResult(null, resultCode);
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null, resultCode);
                    }
                }
            }
        });
    }

    /**
     * Read on every request. Any server type not matched here, including null, uses the domestic
     * URL.
     */
    private String getBaseUrl() {
        SenseArServerType serverType = SenseArMaterialService.K();

        if (serverType == SenseArServerType.DomesticServer) {
            return "https://api.materials.example";
        } else if (serverType == SenseArServerType.InternationalServer) {
            return "https://api.materials-intl.example";
        } else if (serverType == SenseArServerType.DomesticTestServer) {
            return "https://api-test.materials.example";
        } else {
            return "https://api.materials.example";
        }
    }

    /**
     * The UUID is stored under "UUID" in the private "uuid" preferences. It is generated once and
     * committed synchronously, so later calls reuse it. Without a context, each call makes a new
     * random value.
     */
    private String getUuid() {
        Context context = AppContext.a();
        String uuid = null;

        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);;
            uuid = sp.getString("UUID", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("UUID", uuid);
                editor.commit();
            }
        } else {
            uuid = UUID.randomUUID().toString();
        }

        return uuid;
    }

    public void fetchGroupList(ArrayCallback callback) {
        // The refresh is queued before the fetch task, so with the FIFO pool it starts first. The
        // fetch does not wait for it to finish.
        if (SessionManager.a().m()) { // 检查token有没有过期，有必要的话更新
            fetchAuthorizeInfo(authCallback);
        }

        String apiPath = getBaseUrl() + groupListPath;
        fetchArray(apiPath, null, callback);
    }

    /**
     * Signs differently from postSigned. The serialized params are concatenated with secretKey and
     * passed to ParamSigner.a, so appKey is not needed and this call can run before appKey is set.
     * The callback receives apiResponse.d() directly rather than resultCode(), or -5 when appId is
     * missing or any step throws.
     */
    public void fetchAuthorizeInfo(ObjectCallback callback) {
        Logger2.a("TokenDebug", "getAuthorizeInfo:" + System.currentTimeMillis());

        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.length() == 0) {
                    Logger2.e("TokenDebug", "mAppID is NULL, return");
                    if (callback != null) {
                        callback.onResult(null, -5);
                    }
                    return;
                }

                String apiPath = getBaseUrl() + authorizePath;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put(ApiKeys.d, appId);
                // The timestamp is put as a Long here, whereas postSigned puts a String.
                params.put(ApiKeys.y, System.currentTimeMillis());
                params.put(ApiKeys.h, "100");
                params.put(ApiKeys.f, DeviceInfo.a());
                params.put(ApiKeys.U0, getUuid());

                params = ParamSigner.e(params);
                ApiResponse apiResponse = new ApiResponse();
                try {

                    String dataString = new StringBuilder(ParamSigner.c(params, true)).toString();
                    String zeSign = ParamSigner.a(dataString + secretKey);
                    dataString = new StringBuilder(dataString).append("&sign=").append(zeSign).toString();

                    String responseStr = HttpClient.a(apiPath, dataString, cookieManager, apiResponse);

                    Log.e("authInfo", responseStr);
                    // The reply is parsed with secretKey, unlike fetch replies, which use appKey.
                    JSONObject resultObj = ResponseParser.a(responseStr, secretKey);
                    if (callback != null) {
                        callback.onResult(resultObj, apiResponse.d());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (callback != null) {
                        callback.onResult(null, -5);
                    }
                }
            }
        });
    }

    /*
     * 获取素材列表
     * @param  groupId 分组id
     * @param  categoryId 分类id
     * @param  type 素材类型
     */
    public void fetchMaterialList(String groupId, String categoryId, SenseArMaterialType type, ArrayCallback callback) {
        if (SessionManager.a().m()) { // 检查token有没有过期，有必要的话更新
            fetchAuthorizeInfo(authCallback);
        }

        String apiPath = getBaseUrl() + materialsListPath;

        // A null groupId or categoryId leaves that key out of the payload. The type is sent as a
        // string, e.g. type 3 becomes "3".
        JSONObject data = new JSONObject();
        try {
            data.put(ApiKeys.P0, groupId);
            data.put(ApiKeys.Q0, categoryId);
            if (type != null)
                data.put(ApiKeys.R0, "" + type.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.b( "COMMON_FETCH_LIST JSON EXCEPTION");
            return;
        }
        fetchArray(apiPath, data, callback);
    }

    /*
     * 获取素材
     * @param  materialId 素材id
     * @param  from 特殊用途
     */
    public void fetchMaterial(String materialId, String from, ObjectCallback callback) {
        if (SessionManager.a().m()) { // 检查token有没有过期，有必要的话更新
            fetchAuthorizeInfo(authCallback);
        }

        String apiPath = getBaseUrl() + materialPath;

        // materialId and from are the whole payload. As in fetchMaterialList, a JSON failure
        // returns without calling the callback.
        JSONObject data = new JSONObject();
        try {
            data.put(ApiKeys.T0, materialId);
            data.put(ApiKeys.P, from);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.b( "COMMON_FETCH_MATERIAL JSON EXCEPTION");
            return;
        }
        fetchObject(apiPath, data, callback);
    }
}

/*
 * Builds every server endpoint URL from the base addresses in ServerConfig and sends app requests
 * through one shared OkHttpClient. Callers get the singleton from getInstance, then post a command
 * or log string to one of the endpoint fields. The text is encrypted with DesCipher under a key
 * assembled from CommonUtils.getKeyPart pieces and sent as a single form field, with os and
 * version query parameters added to the URL. The raw response body comes back through an
 * HttpCallback: the asynchronous methods deliver it on the UI thread through
 * Application.runOnUiThread, while postCommandSync calls the callback on the caller's thread.
 * Bodies are handed over unchanged, and decryptResponse turns them back into text with the same
 * key. The endpoint fields are plain statics copied from ServerConfig, so refreshServerUrls must
 * run after ServerConfig changes or requests keep going to the old hosts.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.Intent;

import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.net.LDHttpLoggingInterceptor;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.xabber.android.data.Application;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ApiClient {
    /**
     * These bases are read from ServerConfig once, when the class is initialized; a later change
     * to ServerConfig reaches the endpoint fields only through refreshServerUrls.
     */
    private static String userServerUrl = ServerConfig.apiUrl;
    private static String photoServerUrl = ServerConfig.imgUrl;
    private static String defaultServerUrl = ServerConfig.logUrl;
    public static String secondaryServerUrl = ServerConfig.picCdnUrl;
    /**
     * Shares the log server base, so it equals defaultServerUrl both here and after
     * refreshServerUrls.
     */
    public static String fallbackServerUrl = defaultServerUrl;
    public static String registerOAuthUrl = userServerUrl + "/registerOAuth.do";
    public static String bindAccountUrl = userServerUrl + "/bindAccount.do";
    public static String logoutUrl = userServerUrl + "/logout.do";
    public static String forgetPwdUrl = userServerUrl + "/forget.do";
    public static String updatePwdUrl = userServerUrl + "/updatePwd.do";
    public static String setLocationUrl = userServerUrl + "/setLocation.do";
    public static String findThUrl = userServerUrl + "/findTH.do";
    /**
     * The photo endpoints hang off the image server base rather than the user API base, so they
     * follow ServerConfig.imgUrl.
     */
    public static String uploadPhotoUrl = photoServerUrl + "/uploadPhoto.do";
    public static String getPhotoListByUidUrl = photoServerUrl + "/getPhotoListByUid.do";
    public static String getPidListUrl = photoServerUrl + "/getPIDList.do";
    public static String getPhotoByPidUrl = photoServerUrl + "/getPhotoByPid.do";
    public static String getPostedPhotoByPidUrl = photoServerUrl + "/getPostedPhotoByPid.do";
    public static String updatePhotoUrl = photoServerUrl + "/updatePhoto.do";
    public static String deletePhotoByIdUrl = photoServerUrl + "/deletePhotoById.do";
    public static String setCoverByPidUrl = photoServerUrl + "/setCoverByPid.do";
    public static String getUserAllUrl = userServerUrl + "/getUserAll.do";
    public static String getUserTUrl = userServerUrl + "/getUserT.do";
    public static String getUserXUrl = userServerUrl + "/getUserX.do";
    public static String setUserAssignUrl = userServerUrl + "/setUserAssign.do";
    public static String getUserInformationUrl = userServerUrl + "/getUserInFormation.do";
    public static String getContactPersonUrl = userServerUrl + "/getContactPerson.do";
    public static String createRsUrl = userServerUrl + "/createRS.do";
    public static String setUserFUrl = userServerUrl + "/setUserF.do";
    public static String setUserMaUrl = userServerUrl + "/setUserMa.do";
    public static String postedCommentUrl = userServerUrl + "/posted/comment.do";
    public static String postedCreateUrl = userServerUrl + "/posted/create.do";
    public static String postedAddUrl = userServerUrl + "/posted/add.do";
    public static String postedEnjoyUrl = userServerUrl + "/posted/enjoy.do";
    public static String postedAccuseUrl = userServerUrl + "/posted/accuse.do";
    public static String commentAccuseUrl = userServerUrl + "/comment/accuse.do";
    public static String postedDeleteUrl = userServerUrl + "/posted/delete.do";
    public static String queryDynamicPostedUrl = userServerUrl + "/query/dynamicPosted.do";
    public static String queryDynamicActorUrl = userServerUrl + "/query/dynamicActor.do";
    public static String queryPostedForChannelUrl = userServerUrl + "/query/postedForChannel.do";
    public static String queryPostedDetailUrl = userServerUrl + "/query/postedDetail.do";
    public static String queryHotOrNewUrl = userServerUrl + "/query/hotOrNew.do";
    public static String queryRemindUrl = userServerUrl + "/query/remind.do";
    public static String queryDynamicRemindUrl = userServerUrl + "/query/dynamicRemind.do";
    public static String queryEnjoyUserUrl = userServerUrl + "/query/enjoyUser.do";
    public static String commentDeleteUrl = userServerUrl + "/comment/delete.do";
    public static String postedBrowseUrl = userServerUrl + "/posted/browse.do";
    public static String postedModifyUrl = userServerUrl + "/posted/modify.do";
    public static String postedCollectUrl = userServerUrl + "/posted/collect.do";
    public static String queryCollectUrl = userServerUrl + "/query/collect.do";
    public static String postedUncollectUrl = userServerUrl + "/posted/uncollect.do";
    public static String setUmengTokenUrl = userServerUrl + "/setUmengToken.do";
    public static String postedShareUrl = userServerUrl + "/posted/share.do";
    public static String queryTopicUrl = userServerUrl + "/query/topic.do";
    public static String queryPostedForTopicUrl = userServerUrl + "/query/postedForTopic.do";
    public static String postedHidePostedSetUrl = userServerUrl + "/posted/hidePostedSet.do";
    public static String postedHideDynamicUrl = userServerUrl + "/posted/hideDynamic.do";
    public static String queryUserRelationUrl = userServerUrl + "/query/userRelation.do";
    public static String changeVersionUrl = userServerUrl + "/changeVersion.do";
    public static String vipRecommendUrl = userServerUrl + "/vip/recommend.do";
    public static String questionQueryUrl = userServerUrl + "/question/queryquestion.do";
    public static String queryDynamicUserUrl = userServerUrl + "/query/dynamicUser.do";
    public static String queryLbsBannerUrl = userServerUrl + "/query/lbsBanner.do";
    public static String xxwaShareUrl = userServerUrl + "/xxwa/share.do";
    public static String lesfilmShareUrl = userServerUrl + "/lesfilm/share.do";
    /**
     * Used only as the connect timeout of the shared client; read and write timeouts stay at
     * OkHttp's defaults.
     */
    private static int timeoutMillis = 15000;
    /**
     * Set on the first getInstance call and reused afterwards, so every request shares one client,
     * its connection pool and its interceptors.
     */
    private static ApiClient instance = null;
    private OkHttpClient httpClient;

    /**
     * Reassigns the five bases first and then rebuilds every endpoint from them. The order matters
     * because each endpoint line concatenates the base fields as they are at that moment; an
     * endpoint moved above the base assignments would be rebuilt on the old host.
     */
    public static void refreshServerUrls() {
        userServerUrl = ServerConfig.apiUrl;
        photoServerUrl = ServerConfig.imgUrl;
        defaultServerUrl = ServerConfig.logUrl;
        secondaryServerUrl = ServerConfig.picCdnUrl;
        fallbackServerUrl = defaultServerUrl;
        registerOAuthUrl = userServerUrl + "/registerOAuth.do";
        bindAccountUrl = userServerUrl + "/bindAccount.do";
        logoutUrl = userServerUrl + "/logout.do";
        forgetPwdUrl = userServerUrl + "/forget.do";
        updatePwdUrl = userServerUrl + "/updatePwd.do";
        setLocationUrl = userServerUrl + "/setLocation.do";
        findThUrl = userServerUrl + "/findTH.do";
        uploadPhotoUrl = photoServerUrl + "/uploadPhoto.do";
        getPhotoListByUidUrl = photoServerUrl + "/getPhotoListByUid.do";
        getPidListUrl = photoServerUrl + "/getPIDList.do";
        getPhotoByPidUrl = photoServerUrl + "/getPhotoByPid.do";
        getPostedPhotoByPidUrl = photoServerUrl + "/getPostedPhotoByPid.do";
        updatePhotoUrl = photoServerUrl + "/updatePhoto.do";
        deletePhotoByIdUrl = photoServerUrl + "/deletePhotoById.do";
        setCoverByPidUrl = photoServerUrl + "/setCoverByPid.do";
        getUserAllUrl = userServerUrl + "/getUserAll.do";
        getUserTUrl = userServerUrl + "/getUserT.do";
        getUserXUrl = userServerUrl + "/getUserX.do";
        setUserAssignUrl = userServerUrl + "/setUserAssign.do";
        getUserInformationUrl = userServerUrl + "/getUserInFormation.do";
        getContactPersonUrl = userServerUrl + "/getContactPerson.do";
        createRsUrl = userServerUrl + "/createRS.do";
        setUserFUrl = userServerUrl + "/setUserF.do";
        setUserMaUrl = userServerUrl + "/setUserMa.do";
        postedCommentUrl = userServerUrl + "/posted/comment.do";
        postedCreateUrl = userServerUrl + "/posted/create.do";
        postedAddUrl = userServerUrl + "/posted/add.do";
        postedEnjoyUrl = userServerUrl + "/posted/enjoy.do";
        postedAccuseUrl = userServerUrl + "/posted/accuse.do";
        commentAccuseUrl = userServerUrl + "/comment/accuse.do";
        postedDeleteUrl = userServerUrl + "/posted/delete.do";
        queryDynamicPostedUrl = userServerUrl + "/query/dynamicPosted.do";
        queryDynamicActorUrl = userServerUrl + "/query/dynamicActor.do";
        queryPostedForChannelUrl = userServerUrl + "/query/postedForChannel.do";
        queryPostedDetailUrl = userServerUrl + "/query/postedDetail.do";
        queryHotOrNewUrl = userServerUrl + "/query/hotOrNew.do";
        queryRemindUrl = userServerUrl + "/query/remind.do";
        queryDynamicRemindUrl = userServerUrl + "/query/dynamicRemind.do";
        queryEnjoyUserUrl = userServerUrl + "/query/enjoyUser.do";
        commentDeleteUrl = userServerUrl + "/comment/delete.do";
        postedBrowseUrl = userServerUrl + "/posted/browse.do";
        postedModifyUrl = userServerUrl + "/posted/modify.do";
        postedCollectUrl = userServerUrl + "/posted/collect.do";
        queryCollectUrl = userServerUrl + "/query/collect.do";
        postedUncollectUrl = userServerUrl + "/posted/uncollect.do";
        setUmengTokenUrl = userServerUrl + "/setUmengToken.do";
        postedShareUrl = userServerUrl + "/posted/share.do";
        queryTopicUrl = userServerUrl + "/query/topic.do";
        queryPostedForTopicUrl = userServerUrl + "/query/postedForTopic.do";
        postedHidePostedSetUrl = userServerUrl + "/posted/hidePostedSet.do";
        postedHideDynamicUrl = userServerUrl + "/posted/hideDynamic.do";
        queryUserRelationUrl = userServerUrl + "/query/userRelation.do";
        changeVersionUrl = userServerUrl + "/changeVersion.do";
        vipRecommendUrl = userServerUrl + "/vip/recommend.do";
        questionQueryUrl = userServerUrl + "/question/queryquestion.do";
        queryDynamicUserUrl = userServerUrl + "/query/dynamicUser.do";
        queryLbsBannerUrl = userServerUrl + "/query/lbsBanner.do";
        xxwaShareUrl = userServerUrl + "/xxwa/share.do";
        lesfilmShareUrl = userServerUrl + "/lesfilm/share.do";
    }

    /**
     * The client is built only while instance is null, and later calls return the same object. The
     * context argument is not used; the Chuck interceptor gets the application context from
     * Application instead.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
            LDHttpLoggingInterceptor logging = new LDHttpLoggingInterceptor();
            logging.setLevel(LDHttpLoggingInterceptor.Level.NONE);
            // Only the connect timeout is set and the system DNS resolver is used; the two
            // interceptors run in the order added, the logging one first.
            instance.httpClient = new OkHttpClient.Builder().connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS).dns(okhttp3.Dns.SYSTEM).addInterceptor(logging).addInterceptor(new ChuckInterceptor(Application.getInstance().getApplicationContext())).build();
        }
        return instance;
    }

    /**
     * Opens the shared web screen on the given address with isShare set to true and a fixed from
     * value of 5; the context must be able to start activities.
     */
    public static void startShareWebActivity(Context context, String url) {
        Intent intent = new Intent(context, com.android.braberio.activity.SingleShareHtmlWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShare", true);
        intent.putExtra("from", 5);
        context.startActivity(intent);
    }

    public OkHttpClient getHttpClient() {
        return this.httpClient;
    }

    /**
     * A null response is rejected with a RuntimeException before any decryption. When decryption
     * throws, the stack trace is printed and null is returned, because jsonStr is assigned only
     * after decrypt succeeds.
     */
    public String decryptResponse(String response) {
        if (response == null) {
            throw new RuntimeException("response is null..");
        }
        String jsonStr = null;
        try {
            // The key is built the same way as in postCommandAsync, postLogAsync and
            // postCommandSync; changing one copy without the others gives this class two different
            // keys.
            jsonStr = new String(DesCipher.decrypt(response, CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3)));
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            return jsonStr;
        }
    }

    /**
     * Values are appended without URL encoding, and the url is assumed to carry no query string
     * yet. For example ".../logout.do" with "android" and "6.9.0" becomes
     * ".../logout.do?os=android&version=6.9.0".
     */
    public String buildRequestUrl(String url, String os, String version) {
        return url + "?os=" + os + "&version=" + version;
    }

    /**
     * Returns false only when encryption throws; in that case nothing is sent and the callback is
     * never called. True means the call was queued, not that it succeeded, and callback must not
     * be null.
     */
    public boolean postCommandAsync(String cmd, String url, final HttpCallback callback) {
        String requestString;
        Request request;
        String request_url = buildRequestUrl(url, "android", "6.9.0");
        try {
            requestString = DesCipher.encrypt(cmd, CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The encrypted command travels as the single form field "cmd" of a POST body.
        okhttp3.FormBody body = new okhttp3.FormBody.Builder().add("cmd", requestString).build();
        request = new Request.Builder().url(request_url).post(body).build();
        Call call = this.httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failedCall, final IOException e) {
                e.printStackTrace();
                // OkHttp calls back on its own worker thread, so the result is posted to the UI
                // thread before the callback sees it, with an empty string as the second argument.
                Application.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e, "");
                    }
                });
            }

            @Override
            public void onResponse(Call respondedCall, Response response) throws IOException {
                int code = response.code();
                ResponseBody body2 = response.body();
                // Anything other than a 200 with a body counts as a failure; for example, a 404
                // reaches callback.onFailure with an IOException whose message is "HTTP 404".
                if (body2 != null && code == 200) {
                    // The body is read here on the worker thread because string() blocks and can
                    // consume the body only once. The callback gets this text unchanged, not
                    // decrypted.
                    final String str = body2.string();
                    Application.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(str);
                        }
                    });
                } else {
                    // Reuses this callback's own onFailure, so a bad status takes the same
                    // UI-thread path as a network error.
                    onFailure(respondedCall, new IOException("HTTP " + code));
                }
            }
        });
        return true;
    }

    /**
     * Like post, this only forwards its arguments to postCommandAsync.
     */
    public boolean request(String cmd, String url, HttpCallback callback) {
        return postCommandAsync(cmd, url, callback);
    }

    public boolean post(String cmd, String url, HttpCallback callback) {
        return postCommandAsync(cmd, url, callback);
    }

    /**
     * Follows the same flow as postCommandAsync, but the encrypted text goes in the form field
     * "log".
     */
    public boolean postLogAsync(String log, String url, final HttpCallback callback) {
        String logString;
        Request request;
        String log_url = buildRequestUrl(url, "android", "6.9.0");
        try {
            logString = DesCipher.encrypt(log, CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        okhttp3.FormBody body = new okhttp3.FormBody.Builder().add("log", logString).build();
        request = new Request.Builder().url(log_url).post(body).build();
        Call call = this.httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failedCall, final IOException e) {
                e.printStackTrace();
                Application.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e, "");
                    }
                });
            }

            @Override
            public void onResponse(Call respondedCall, Response response) throws IOException {
                int code = response.code();
                ResponseBody body2 = response.body();
                // The body is read before the status is checked, and its decrypted form is written
                // to AppLog for every response, including failed ones.
                final String str = body2.string();
                AppLog.logInfo(ApiClient.this.decryptResponse(str));
                // Only the status code decides success here; a 200 passes the raw body text to
                // onSuccess.
                if (code == 200) {
                    Application.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(str);
                        }
                    });
                } else {
                    onFailure(respondedCall, new IOException("HTTP " + code));
                }
            }
        });
        return true;
    }

    /**
     * Sends on the calling thread and blocks until the response arrives, so it must not run on the
     * Android main thread, where network access is rejected. The callback also runs on the calling
     * thread, with no hop to the UI thread.
     */
    public boolean postCommandSync(String cmd, String url, HttpCallback callback) {
        String baseUrl = buildRequestUrl(url, "android", "6.9.0");
        String requestStr = "";
        try {
            requestStr = DesCipher.encrypt(cmd, CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        okhttp3.FormBody body = new okhttp3.FormBody.Builder().add("cmd", requestStr).build();
        Request request = new Request.Builder().url(baseUrl).post(body).build();
        Call call = this.httpClient.newCall(request);
        try {
            // execute blocks until the server answers; an IOException from sending or reading the
            // body becomes onFailure with an empty second argument.
            Response mResponse = call.execute();
            String response = mResponse.body().string();
            callback.onSuccess(response);
        } catch (IOException e2) {
            e2.printStackTrace();
            callback.onFailure(e2, "");
        }
        // Returns true once the exchange has been attempted, whether the callback got success or
        // failure; false comes only from a failed encryption.
        return true;
    }
}

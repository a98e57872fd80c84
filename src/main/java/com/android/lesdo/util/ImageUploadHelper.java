/*
 * Sends the app's legacy commands and picture uploads and turns each reply into ApiCallback calls.
 * Most public methods build a command with ApiRequestHelper or cmd and pass it to send. send posts
 * the command through ApiClient, lets handleResponse see the raw reply, decrypts it and maps
 * result 0 to onJsonResult followed by onSuccess. Picture paths go through compressImage first.
 * uploadPhoto blocks and runs on an io thread under uploadPicsAsync, while uploadPicsRx stores the
 * pictures through uploadPicToUpyun. Both Rx paths deliver their results on the main thread.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.braberio.data.UpYunUploadConfig;
import com.android.braberio.domain.Choice;
import com.android.braberio.util.Base64Util;
import com.android.lesdo.R;
import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.live.AttentionListener;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.image.upload.UploadEngine;
import com.xabber.android.data.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import listener.CompleteListener;
import listener.ProgressListener;
import media.ImageData;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Picture uploads (to the image store, and the legacy photo server's uploadPhoto) and the small
 * legacy {@code cmd} calls on cards, follows and accounts that screens send through one callback.
 */
public class ImageUploadHelper {

    /** Answer of a call: the reply JSON, then success or failure (each failure name falls through to the next). */
    public interface ApiCallback {
        /**
         * Every method has an empty or forwarding default, so callers override only what they
         * need. A failure with none of the failure methods overridden ends silently.
         */
        default void onSuccess() {
        }

        /**
         * onRequestFailed forwards to onFailed, which forwards to onFailure, so overriding any one
         * of the three catches every failure that send reports.
         */
        default void onRequestFailed() {
            onFailed();
        }

        default void onFailed() {
            onFailure();
        }

        default void onFailure() {
        }

        default void onJsonResult(JSONObject json) {
        }
    }

    /**
     * Created lazily on first use and then shared by every caller.
     */
    private static ImageUploadHelper instance;

    /**
     * Synchronized, so two threads asking at the same moment still get the same helper.
     */
    public static synchronized ImageUploadHelper getInstance() {
        if (instance == null) instance = new ImageUploadHelper();
        return instance;
    }

    /**
     * Looked up on each call rather than kept, with whatever context the caller passes.
     */
    private ApiRequestHelper helper(Context context) {
        return ApiRequestHelper.getInstance(context);
    }

    /**
     * Sends a legacy call. Result 0: onJsonResult (the reply, with "true" set), then onSuccess;
     * else onRequestFailed. The reply also goes through ApiRequestHelper.handleResponse for its toasts.
     */
    private void send(Context context, String cmd, String url, ApiCallback callback) {
        send(context, cmd, url, callback, false);
    }

    /** {@code repeatAsJson}: a "done already" answer (1009, 1002) comes as onJsonResult with the code under "1009". */
    private void send(final Context context, String cmd, String url, final ApiCallback callback, final boolean repeatAsJson) {
        ApiClient.getInstance(context).postCommandAsync(cmd, url, new HttpCallback(context) {
            @Override
            public void onSuccess(String content) {
                // The base handling runs before the reply is read here.
                super.onSuccess(content);
                JSONObject reply = null;
                try {
                    // handleResponse runs on the raw text first. If it or the decrypt throws,
                    // reply stays null and the callback sees a failure.
                    helper(context).handleResponse(content);
                    reply = new JSONObject(ApiClient.getInstance(context).decryptResponse(content.trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null callback still gets the reply through handleResponse above, so its toasts
                // show and nothing else happens.
                if (callback == null) return;
                // A missing result counts as -1, so only an explicit 0 is a success.
                if (reply != null && reply.optInt("result", -1) == 0) {
                    try {
                        // The added "true" key lets onJsonResult handlers tell a success reply
                        // from the repeat object built below, which lacks it.
                        reply.put("true", "true");
                    } catch (Exception ignored) {
                    }
                    callback.onJsonResult(reply);
                    callback.onSuccess();
                } else if (repeatAsJson && reply != null && (reply.optInt("result") == 1009 || reply.optInt("result") == 1002)) {
                    JSONObject repeat = new JSONObject();
                    try {
                        repeat.put("1009", reply.optString("result"));
                    } catch (Exception ignored) {
                    }
                    callback.onJsonResult(repeat);
                } else {
                    // Any other result, and any reply that could not be read, ends here.
                    callback.onRequestFailed();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A transport failure reaches the same failure chain as a refused command.
                if (callback != null) callback.onRequestFailed();
            }
        });
    }

    /**
     * Builds a command object in this order: funcID, then the common params, then the key/value
     * pairs, so a pair can overwrite a common param of the same name. Pairs are taken two at a
     * time and a trailing odd key is dropped. For example, cmd("14", "findUID", "7") gives funcID
     * 14, the common fields and findUID 7. On a JSON error the trace is printed and whatever was
     * built so far is returned.
     */
    private static String cmd(String funcID, String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", funcID);
            ApiRequestHelper.getInstance(null).addCommonParams(json);
            for (int i = 0; i + 1 < keyValues.length; i += 2) json.put(keyValues[i], keyValues[i + 1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    // ---- topics ----

    /** A page of the topics (query/topic, funcID 20130), or an empty Optional when the call fails. */
    public void loadTopics(int offset, int count, final Action1<java.util.Optional<ArrayList<com.android.braberio.domain.label.Topic>>> callback) {
        final Context context = Application.getInstance();
        ApiClient.getInstance(context).postCommandAsync(helper(context).buildPagedRequestFull(offset, count, false, false),
                ApiClient.queryTopicUrl, new HttpCallback(context) {
                    @Override
                    public void onSuccess(String content) {
                        ArrayList<com.android.braberio.domain.label.Topic> topics = null;
                        try {
                            // Only a JSONObject reply is parsed. Any other reply or a parse error
                            // leaves topics null, which the caller receives as an empty Optional,
                            // just as on a network failure.
                            Object reply = helper(context).handleResponse(content);
                            if (reply instanceof JSONObject) topics = helper(context).parseTopicList((JSONObject) reply);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.call(java.util.Optional.ofNullable(topics));
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        callback.call(java.util.Optional.empty());
                    }
                });
    }

    // ---- cards ----

    /** Likes a card. An "already liked" answer (1009, 1002) comes as onJsonResult with that code under "1009". */
    public void likeCard(Context context, String posterId, String postedSetId, ApiCallback callback) {
        // true switches on the repeat handling in send, so the poster id is not sent.
        send(context, helper(context).buildFollowPostedSetRequest(postedSetId), ApiClient.postedEnjoyUrl, callback, true);
    }

    /** Un-collects (1: each caller's cancel) or collects (other) a card. */
    public void cancelRequest(Context context, int action, String postedSetId, ApiCallback callback) {
        // The same builder gets the action value, while the address is chosen by it.
        send(context, helper(context).buildCollectRequest(postedSetId, action),
                action == 1 ? ApiClient.postedUncollectUrl : ApiClient.postedCollectUrl, callback);
    }

    /** Hides or shows a card (or, for a comment, the dynamic). */
    public void setCardHidden(Context context, boolean isComment, boolean visible, String id, ApiCallback callback) {
        // isComment picks both the builder and the address, so the id must belong to that kind of
        // item.
        if (isComment) {
            send(context, helper(context).buildDynamicTypeRequest(id, visible), ApiClient.postedHideDynamicUrl, callback);
        } else {
            send(context, helper(context).buildTypeFlagRequest(id, visible), ApiClient.postedHidePostedSetUrl, callback);
        }
    }

    /** Deletes the card (delete true) or reports it. */
    public void deleteOrReportCard(Context context, String postedSetId, boolean delete, ApiCallback callback) {
        if (delete) {
            send(context, helper(context).buildPostedSetRequest(postedSetId), ApiClient.postedDeleteUrl, callback);
        } else {
            // A report is built with cmd directly under funcID 20410, with the set id as its only
            // field.
            send(context, cmd("20410", "postedSetId", postedSetId), ApiClient.postedAccuseUrl, callback);
        }
    }

    public void toggleSubscription(Context context, String postedSetId, boolean delete, ApiCallback callback) {
        // Just the delete-or-report call under another name, with the same meaning of delete.
        deleteOrReportCard(context, postedSetId, delete, callback);
    }

    /** Follows (1) or unfollows (other) a card's updates. */
    public void followCardRequest(Context context, int action, String postedSetId, ApiCallback callback) {
        // The action goes straight into the builder; the two methods below are aliases of this
        // one.
        send(context, helper(context).buildPostedTypeRequest(postedSetId, action), ApiClient.postedModifyUrl, callback);
    }

    public void setPostedSetFocus(Context context, int action, String postedSetId, ApiCallback callback) {
        followCardRequest(context, action, postedSetId, callback);
    }

    public void changeCardFocus(Context context, int action, String postedSetId, ApiCallback callback) {
        followCardRequest(context, action, postedSetId, callback);
    }

    /** Turns sharing of a card off (shared now) or on; the reply holds shareURL and sharePicURL. */
    public void setCardOpen(Context context, boolean shared, String postedSetId, ApiCallback callback) {
        // shared true sends "0" and false sends "1", so the call always asks for the opposite of
        // the current state.
        send(context, helper(context).buildShareRequest(postedSetId, shared ? "0" : "1"), ApiClient.postedShareUrl, callback);
    }

    // ---- users ----

    /** A relation action on a user (interActType: 1 follow, 2 unfollow, 4 block, 5 unblock ...). */
    public void setAttentionSimple(Context context, int type, String userId) {
        // No listener, so the outcome is seen only through handleResponse's toasts.
        setAttention(context, type, userId, null);
    }

    public void setAttention(Context context, final int type, String userId, final AttentionListener listener) {
        send(context, helper(context).buildActionRequest(String.valueOf(type), userId, null, null), ApiClient.createRsUrl,
                new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        // The listener hears true only for type 1 and false for every other
                        // successful action. Failures never reach it.
                        if (listener != null) listener.hasAttention(type == 1);
                    }
                });
    }

    /** Reports a user for a reason with the uploaded pictures. */
    public void submitPicLists(final Context context, String targetUserId, int reason, ArrayList<String> picIds,
                               ArrayList<String> picIdsMD5) {
        send(context, helper(context).buildInteractRequest(targetUserId, reason, picIds, picIdsMD5), ApiClient.createRsUrl,
                new ApiCallback() {
                    @Override
                    public void onSuccess() {
                        // The toast shows only on result 0. A failed report shows nothing beyond
                        // handleResponse.
                        DialogUtils.showShortToast(context, context.getString(R.string.report_toast));
                    }
                });
    }

    /**
     * mine's ask setting: a user's ask (question/queryquestion.do), the reply's "question". No
     * caller names a funcID for it; 20262 sits beside the ask's own 20260.
     */
    public void getAskContent(Context context, String userId, ApiCallback callback) {
        send(context, cmd("20262", "findUID", userId), ApiClient.questionQueryUrl, callback);
    }

    /**
     * mine's VipUserRecommendFragment: the users recommended to follow (vip/recommend.do), VIP
     * users and new ones. No caller names a funcID for it; 2404 sits beside the profile's
     * 2401..2403.
     */
    public void loadRecommendUsers(Context context, int type, ApiCallback callback) {
        send(context, cmd("2404", "type", String.valueOf(type)), ApiClient.vipRecommendUrl, callback);
    }

    /** Follows each of the users picked among the recommendations (createRS, 1 each). */
    public void submitAttentionUsers(Context context, List<String> userIds) {
        // Loops over a copy, so later changes to the caller's list do not affect it. Each follow
        // is its own request, sent without a callback.
        for (String userId : new ArrayList<>(userIds)) setAttentionSimple(context, 1, userId);
    }

    /** Reloads the signed-in user's profile into the session (funcID 9). */
    public void refreshSelfInfo() {
        // Uses the session's user id and no callback, so only handleResponse sees the reply.
        loadUserHeadPic(Application.getInstance(), UserSession.getInstance(null).userId, null);
    }

    public void loadUserHead(Context context, String userId) {
        loadUserHeadPic(context, userId, null);
    }

    public void loadUserHeadPic(Context context, String userId, ApiCallback callback) {
        send(context, helper(context).buildUserInfoRequest(userId), ApiClient.getUserTUrl, callback);
    }

    /**
     * A user's album (the photo server's getPhotoListByUid; no caller names a funcID for it, 14 here): the
     * reply's "list" (picID, picIDMD5, authType, isCover) goes to ApiRequestHelper.parseAlbumImages.
     */
    public void requestAlbum(Context context, String userId, ApiCallback callback) {
        send(context, cmd("14", "findUID", userId), ApiClient.getPhotoListByUidUrl, callback);
    }

    /** Registers the push token the statistics are keyed on. */
    public void sendStatistics() {
        Context context = Application.getInstance();
        // Fire and forget: the null callback leaves the reply to handleResponse.
        send(context, helper(context).buildUmengTokenRequest(CommonUtils.getUmengToken()), ApiClient.setUmengTokenUrl, null);
    }

    /** Polls the notices newer than the last time the friends list was seen. */
    public void updateLastFriendTime(Long lastTime) {
        Context context = Application.getInstance();
        send(context, helper(context).buildNotifyRequest(lastTime), ApiClient.queryRemindUrl, null);
    }

    /** Binding state (platform 0) or binding of a third-party account (1 WeChat, 2 Weibo, 3 QQ, 4 Facebook). */
    public void requestBindStatus(Context context, int platform, String accessToken, String uid, ApiCallback callback) {
        // Both entry points send no union id.
        sendRequestWithExtra(context, platform, accessToken, uid, null, callback);
    }

    public void sendRequestWithCallback(Context context, int platform, String accessToken, String uid, ApiCallback callback) {
        sendRequestWithExtra(context, platform, accessToken, uid, null, callback);
    }

    public void sendRequestWithExtra(Context context, int platform, String accessToken, String openId, String unionId,
                                     ApiCallback callback) {
        String request = helper(context).buildThirdPartyLoginRequest(platform, accessToken, openId, unionId);
        send(context, request, ApiClient.bindAccountUrl, callback);
    }

    // ---- pictures ----

    /**
     * Uploads the pictures to the photo server (uploadPhoto, funcID 15), one after the other, then
     * hands onJsonResult {picIdList (a JSON array's text), picIdLength, picIdListMD5 (an ArrayList)};
     * any failure calls onRequestFailed.
     */
    public void uploadPicsAsync(final Context context, final List<String> paths, final ApiCallback callback) {
        // Runs on an io thread because uploadPhoto blocks. Pictures go one at a time in list
        // order, and the first one that fails stops the rest and ends in onRequestFailed.
        Observable.fromCallable(() -> {
            JSONArray ids = new JSONArray();
            ArrayList<String> md5s = new ArrayList<>();
            for (String path : paths) {
                JSONObject reply = uploadPhoto(context, path);
                // A reply without picID throws and fails the whole batch. A missing md5 adds an
                // empty string.
                ids.put(reply.getString("picID"));
                md5s.add(reply.optString("picIDMD5"));
            }
            JSONObject out = new JSONObject();
            // picIdList holds the array's text, so readers must parse it back, as reportPics does.
            // picIdListMD5 stays a Java list inside the object. An empty path list gives "[]" and
            // "0".
            out.put("picIdList", ids.toString());
            out.put("picIdLength", String.valueOf(ids.length()));
            out.put("picIdListMD5", md5s);
            return out;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(out -> {
            // Runs on the main thread after every picture has uploaded.
            callback.onJsonResult(out);
            callback.onSuccess();
        }, error -> {
            error.printStackTrace();
            callback.onRequestFailed();
        });
    }

    /** The uploaded pictures' ids and md5s, in the order given (chat's ReportUserReFragment). */
    public interface ReportPicsCallback {
        void onPicsUploaded(ArrayList<String> picIds, ArrayList<String> picIdsMD5);
    }

    /** Uploads a report's pictures (as uploadPicsAsync) and hands their ids on; a failed upload hands on nothing. */
    @SuppressWarnings("unchecked")
    public void reportPics(Context context, List<String> pics, final ReportPicsCallback callback) {
        uploadPicsAsync(context, pics, new ApiCallback() {
            @Override
            public void onJsonResult(JSONObject json) {
                try {
                    // Parses the id text back into a list. Any error here is printed and the
                    // callback is never called.
                    JSONArray ids = new JSONArray(json.getString("picIdList"));
                    ArrayList<String> picIds = new ArrayList<>();
                    for (int i = 0; i < ids.length(); i++) picIds.add(ids.getString(i));
                    // The cast holds because uploadPicsAsync puts an ArrayList under this key.
                    callback.onPicsUploaded(picIds, (ArrayList<String>) json.get("picIdListMD5"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Reports the user for the reason chosen (its id; none is 0), with the uploaded pictures if any. */
    public void reportUser(Context context, String userId, List<Choice> choices, ArrayList<String> picIds,
                           ArrayList<String> picIdsMD5) {
        // Only the first choice is sent; no choices sends reason 0.
        submitPicLists(context, userId, choices == null || choices.isEmpty() ? 0 : choices.get(0).getChoicId(), picIds, picIdsMD5);
    }

    /** Uploads the pictures to the image store; onNext gets their keys in order. */
    public void uploadPicsRx(Context context, List<String> paths, Action1<List<String>> onNext, Action0 onError) {
        // concatMap uploads one path at a time and keeps the keys in the given order. toList hands
        // them over as one list only when every upload succeeded, and an empty path list gives an
        // empty list.
        Observable.from(paths).concatMap(path -> Observable.fromCallable(() -> {
            // Each picture is cut to about 400 KB before upload.
            String key = uploadPicToUpyun(compressImage(path, 400));
            // An empty key fails the stream, so one bad picture calls onError and no keys are
            // delivered.
            if (TextUtils.isEmpty(key)) throw new IllegalStateException("upload failed: " + path);
            return key;
        })).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, error -> onError.call());
    }

    private JSONObject uploadPhoto(Context context, String path) throws Exception {
        ImageData data = compressImage(path, 400);
        // The digest covers the compressed bytes that are sent, not the original file.
        String md5 = md5(data.getBytes());
        // The builder gets the byte count as text, the bytes in Base64, "1" and the digest.
        String request = helper(context).buildUploadPicRequest(String.valueOf(data.getBytes().length),
                Base64Util.encode(data.getBytes()), "1", md5);
        // A one-slot array lets the callback hand back the reply. Only a reply delivered before
        // postCommandSync returns is seen; otherwise "no answer" is thrown.
        final String[] content = new String[1];
        ApiClient.getInstance(context).postCommandSync(request, ApiClient.uploadPhotoUrl, new HttpCallback(context) {
            @Override
            public void onSuccess(String c) {
                content[0] = c;
            }
        });
        if (content[0] == null) throw new IllegalStateException("no answer");
        JSONObject reply = new JSONObject(ApiClient.getInstance(context).decryptResponse(content[0].trim()));
        // A nonzero or missing result throws with the server's reason, which fails the batch in
        // uploadPicsAsync.
        if (reply.optInt("result", -1) != 0) throw new IllegalStateException(reply.optString("reason"));
        return reply;
    }

    /** Stores the image in the image store; its key "md5_width_height", or null when that failed. Blocks. */
    public static String uploadPicToUpyun(ImageData data) {
        return uploadPicToUpyun(data, null, null);
    }

    public static String uploadPicToUpyun(ImageData data, ProgressListener progress, CompleteListener complete) {
        // Nothing to store gives null without contacting the store.
        if (data == null || data.getBytes() == null) return null;
        // The name comes from content and size, so the same bytes always get the same name. For
        // example, a 1000 by 750 picture gives "<md5>_1000_750".
        String name = md5(data.getBytes()) + "_" + data.getWidth() + "_" + data.getHeight();
        return UploadEngine.getInstance().put(new UpYunUploadConfig(data.getBytes(), name, null, ServerConfig.appKey, progress, complete));
    }

    /**
     * Reads the picture at that path, at most 1280 pixels a side, as JPEG of at most {@code maxKb}
     * kilobytes where the quality allows (down to 30).
     */
    public static ImageData compressImage(String path, int maxKb) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the size, so the full picture is not loaded just to pick the
        // scale.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 1280) options.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A file the decoder cannot read fails here rather than later.
        if (bitmap == null) throw new IllegalArgumentException("not a picture: " + path);
        int quality = 90;
        byte[] bytes;
        // Tries quality 90, 80, down to 30, seven tries at most, and stops as soon as the bytes
        // fit maxKb*1024 (409600 for 400). If quality 30 still does not fit, those bytes are kept
        // anyway.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
        } while (bytes.length > maxKb * 1024 && quality >= 30);
        ImageData data = new ImageData();
        data.setBytes(bytes);
        // The size stored is that of the decoded, scaled bitmap, which is the size that goes into
        // the upload name.
        data.setWidth(bitmap.getWidth());
        data.setHeight(bitmap.getHeight());
        return data;
    }

    public byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Sends an upload error to the log server. */
    public static void sendErrorLog(Context context, Throwable error) {
        // The report carries the error's text, the session user id, the push token, the current
        // time and the full stack trace.
        String log = ApiRequestHelper.getInstance(context).buildExceptionReport(String.valueOf(error),
                UserSession.getInstance(null).userId, CommonUtils.getUmengToken(), System.currentTimeMillis(),
                android.util.Log.getStackTraceString(error));
        // Posted to the fallback server's log address; the reply gets no handling beyond a plain
        // HttpCallback.
        ApiClient.getInstance(context).postLogAsync(log, ApiClient.fallbackServerUrl + "/log.do", new HttpCallback(context));
    }

    public static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lower-case hex digits, 32 characters in all. A missing
            // MD5 provider is rethrown as an unchecked error.
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Builds the JSON bodies the app sends to its server and turns decrypted server replies into
 * domain objects, session updates and UI signals. Each request builder follows one pattern: it
 * creates a fresh JSONObject and sets a string funcID, usually adds the shared language, user,
 * device and token keys, then adds call-specific keys and serializes the object. handleResponse is
 * the entry point for replies: it decrypts the text, reads the result code, and on success routes
 * the reply by funcID to a parser, returning a parsed object, the raw JSONObject or a marker
 * string. Several parsers write into the shared UserSession and the static ServerConfig.userIds,
 * so a user list parsed earlier decides how a later picture map is keyed. Picture references
 * travel as "md5,picId" strings produced by the getPicId and merge helpers, and most card and user
 * parsers depend on them.
 */
package com.android.lesdo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.braberio.data.DataErrorHandler;
import com.android.braberio.data.DataNetError;
import com.android.braberio.data.DataResult;
import com.android.braberio.domain.AblumImage;
import com.android.braberio.domain.BannerInfo;
import com.android.lesdo.domain.UserNum;
import com.android.lesdo.domain.VideoInfo;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.braberio.domain.card.ResponseCard;
import com.android.braberio.domain.card.SimpleDynamic;
import com.android.braberio.domain.label.ChannelInfo;
import com.android.braberio.domain.label.Topic;
import com.android.braberio.domain.user.CommonUser;
import com.android.braberio.domain.user.NewRecommendUser;
import com.android.braberio.domain.user.VipUser;
import com.android.lesdo.interfaces.ServerConfig;
import com.android.braberio.util.LanguageUtil;
import com.android.braberio.util.LocationUtil;
import com.android.braberio.util.UiHelper;
import com.android.lesdo.login.ConstellationModel;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.QAInfo;
import com.braberio.lifecycle.WatchState;
import com.braberio.utils.GsonUtils;
import com.xabber.android.data.Application;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON request bodies sent to the server and parses its responses.
 */
public class ApiRequestHelper {
    /**
     * Numeric funcIDs and codes. Some builders turn these into the funcID string with
     * String.valueOf, but many builders and every case label in handleResponse repeat the number
     * as a literal, so changing a value here does not move those literals.
     */
    public static final int searchFuncId = 20170;
    public static final int picFuncId = 20860;
    public static final int versionFuncId = 54;
    public static final int statusFuncId = 30110;
    public static final int postFuncId = 20100;
    public static final int cityFuncId = 30310;
    public static final int dynamicPostFuncId = 20200;
    public static final int settingsFuncId = 30510;
    public static final int commentFuncId = 20300;
    public static final int funcId30410 = 30410;
    public static final int deleteFuncId = 20400;
    public static final int tagFuncId = 30610;
    public static final int followFuncId = 20500;
    public static final int authFuncId = 31020;
    public static final int commentDeleteFuncId = 20101;
    public static final int typeSingle = 1;
    public static final int shareFuncId = 20120;
    public static final int typeDouble = 2;
    public static final int topicFuncId = 20600;
    public static final int contactFuncId = 20700;
    public static final int attentionFuncId = 20800;
    public static final int channelFuncId = 20900;
    public static final int recommendFuncId = 21000;
    public static final int nearbyFuncId = 21100;
    public static final int userListFuncId = 21200;
    public static final int userPostFuncId = 21300;
    public static final int funcId21400 = 21400;
    public static final int pageFuncId = 21500;
    public static final int tabFuncId = 21600;
    public static final int uploadFuncId = 21700;
    public static final int notifyFuncId = 21800;
    public static final int dynamicListFuncId = 21900;
    public static final int feedFuncId = 22000;
    public static final int rankFuncId = 22100;
    public static final int commentFeedFuncId = 20220;
    public static final int replyFuncId = 20320;
    /**
     * Tag handed to DebugLog when parseUserDetail finds no isToBlack key in a profile reply.
     */
    private static final String logTag = "n";
    public static final int likeFuncId = 20420;
    private static final String md5Suffix = "MD5";
    public static final int funcId20520 = 20520;
    /**
     * Shared instance returned by getInstance; parseTopicFields and parseDeadBanner also reach the
     * picture helpers through it, so they get the same object as the caller.
     */
    private static ApiRequestHelper instance;
    public static final int recentFuncId = 20620;
    public static final int typeOne = 1;
    public static final int funcId20720 = 20720;
    public static final int typeFive = 5;
    public static final int funcId20130 = 20130;
    public static final int registerFuncId = 20150;
    public static final int funcId20230 = 20230;
    public static final int thirdPartyLoginFuncId = 20250;
    public static final int funcId20330 = 20330;
    public static final int codeFifteen = 15;
    public static final int funcId20430 = 20430;
    public static final int codeSixteen = 16;
    public static final int funcId20530 = 20530;
    public static final int codeSeventeen = 17;
    public static final int funcId20630 = 20630;
    public static final int codeNineteen = 19;
    public static final int funcId20240 = 20240;
    public static final int codeTwentyOne = 21;
    public static final int funcId20140 = 20140;
    public static final int codeTwentyEight = 28;
    public static final int funcId20540 = 20540;
    public static final int codeThirtyFive = 35;
    public static final int funcId20340 = 20340;
    public static final int codeThirtySeven = 37;
    public static final int funcId20640 = 20640;
    public static final int codeThirtySix = 36;
    public static final int funcId20740 = 20740;
    public static final int codeThirtyEight = 38;
    public static final int funcId20840 = 20840;
    public static final int codeFortyTwo = 42;
    public static final int funcId20440 = 20440;
    public static final int codeFortyFive = 45;
    public static final int funcId21240 = 21240;
    public static final int codeFortyEight = 48;
    public static final int funcId20160 = 20160;
    public static final int codeFiftyOne = 51;
    public static final int funcId20260 = 20260;
    public static final int codeTwelve = 12;
    public static final int funcId20360 = 20360;
    public static final int codeNine = 9;
    public static final int funcId20460 = 20460;
    public static final int codeFortyThree = 43;
    public static final int funcId20560 = 20560;
    public static final int codeForty = 40;
    public static final int funcId20660 = 20660;
    /**
     * Reassigned from the "braberio" preferences on each addCommonParams call, so a language saved
     * there between two requests shows up in the second body.
     */
    private SharedPreferences prefs;

    /**
     * Returns the merged picID/picIDMD5 reference of the list's only entry; a list of zero or of
     * two or more entries gives "", and a missing "list" key throws JSONException. handleResponse
     * uses it for funcID 36.
     */
    private String getFirstPicId(JSONObject result) throws JSONException {
        JSONArray jsonArray = result.getJSONArray("list");
        if (jsonArray.length() != 1) {
            return "";
        }
        return getPicIdWithMd5(jsonArray.getJSONObject(0), "picID");
    }

    /**
     * Strict response-card parse: distanceDesc, content, responseId and updateTimeDesc must all be
     * present or JSONException stops it. Picture entries already carry their MD5 prefix from
     * getPicIdArray, and a missing picIds key yields an empty picture list, not an error.
     */
    private ResponseCard parseResponseCard(JSONObject jsonObject, CommonUser user, boolean withUser)
            throws JSONException {
        ResponseCard card = new ResponseCard();
        JSONArray picIds = getPicIdArray(jsonObject, "picIds");
        int length = picIds.length();
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            pics.add(picIds.getString(i));
        }
        card.setPics(pics);
        card.setDistanceDesc(jsonObject.getString("distanceDesc"));
        card.setContent(jsonObject.getString("content"));
        card.setPostedSetId(jsonObject.getString("responseId"));
        card.setUpdateTime(jsonObject.getString("updateTimeDesc"));
        card.setUser(user);
        return card;
    }

    /**
     * The whole object goes through the shared Gson instance, so which keys are read follows
     * NewRecommendUser's own fields and not a list kept here.
     */
    private NewRecommendUser parseNewRecommendUser(JSONObject jsonObject) throws JSONException {
        return GsonUtils.getGson().fromJson(jsonObject.toString(), NewRecommendUser.class);
    }

    /**
     * Lenient counterpart of parseResponseCard: apart from the user block, each key is copied only
     * when present, so a sparse reply still yields a card with default values. With withUser true
     * the given user is attached and distanceDesc and isFollow become required.
     */
    private ResponseCard parseResponseCardDetail(JSONObject jsonObject, CommonUser user, boolean withUser)
            throws JSONException {
        ResponseCard card = new ResponseCard();
        // Starts as an empty array so a card without picIds gets an empty picture list instead of
        // failing inside getPicIdArray's caller.
        JSONArray picIds = new JSONArray();
        if (jsonObject.has("picIds")) {
            picIds = getPicIdArray(jsonObject, "picIds");
        }
        if (withUser) {
            card.setUser(user);
            card.setDistanceDesc(jsonObject.getString("distanceDesc"));
            // isFollow counts as followed only for the integer 1; any other number leaves follow
            // false.
            card.setFollow(jsonObject.getInt("isFollow") == 1);
        }
        int length = picIds.length();
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            pics.add(picIds.getString(i));
        }
        card.setPics(pics);
        if (jsonObject.has("content")) {
            card.setContent(jsonObject.getString("content"));
        }
        if (jsonObject.has("responseId")) {
            card.setPostedSetId(jsonObject.getString("responseId"));
        }
        // isUpdate 0 maps to update true and any other integer to false; for example
        // {"isUpdate":1} ends in setUpdate(false).
        if (jsonObject.has("isUpdate")) {
            card.setUpdate(jsonObject.getInt("isUpdate") == 0);
        }
        if (jsonObject.has("updateTimeDesc")) {
            card.setUpdateTime(jsonObject.getString("updateTimeDesc"));
        }
        if (jsonObject.has("isBanned")) {
            card.setBanned(jsonObject.getInt("isBanned") == 1);
        }
        if (jsonObject.has("responseNum")) {
            card.setResponseNum(jsonObject.getInt("responseNum"));
        }
        return card;
    }

    /**
     * Passes a null user, so with withUser true the card would hold that null user while
     * distanceDesc and isFollow are still demanded.
     */
    private ResponseCard parseResponseCardNoUser(JSONObject jsonObject, boolean withUser) throws JSONException {
        return parseResponseCardDetail(jsonObject, null, withUser);
    }

    /**
     * Returns a fresh array on each call with thirteen models: indexes 0 to 11 in order, then the
     * index-0 model again as the last entry, so the array length is 13 while the highest index is
     * 11.
     */
    public static ConstellationModel[] getConstellationModels() {
        return new ConstellationModel[]{new ConstellationModel(0, "\u6469\u7faf\u5ea7"),
                new ConstellationModel(1, "\u6c34\u74f6\u5ea7"), new ConstellationModel(2, "\u53cc\u9c7c\u5ea7"),
                new ConstellationModel(3, "\u767d\u7f8a\u5ea7"), new ConstellationModel(4, "\u91d1\u725b\u5ea7"),
                new ConstellationModel(5, "\u53cc\u5b50\u5ea7"), new ConstellationModel(6, "\u5de8\u87f9\u5ea7"),
                new ConstellationModel(7, "\u72ee\u5b50\u5ea7"), new ConstellationModel(8, "\u5904\u5973\u5ea7"),
                new ConstellationModel(9, "\u5929\u79e4\u5ea7"), new ConstellationModel(10, "\u5929\u874e\u5ea7"),
                new ConstellationModel(11, "\u5c04\u624b\u5ea7"), new ConstellationModel(0, "\u6469\u7faf\u5ea7")};
    }

    /**
     * Full topic parse: the relations block (intro, pictures and counts) and the posted block
     * (postedTitle and userName) are both required.
     */
    private Topic parseTopic(JSONObject topicObject) throws JSONException {
        return parseTopicFields(topicObject, true, true);
    }

    /**
     * topicId and title are read in every case; relations and posted switch on two further blocks
     * of required keys, and the colour and recommend keys are copied only when the reply has them.
     */
    private Topic parseTopicFields(JSONObject topicObject, boolean relations, boolean posted)
            throws JSONException {
        Topic topic = new Topic();

        topic.set_id(topicObject.getLong("topicId"));
        topic.setTopicName(topicObject.getString("title"));
        if (relations) {
            topic.setTopicIntro(topicObject.getString("intro"));
            if (topicObject.has("picId"))
                topic.setPicId(topicObject.getString("picId"));
            if (topicObject.has("showPicId"))
                topic.setTopicIconId(topicObject.getString("showPicId"));
            // optString turns a missing id or MD5 into "", so the merge below returns "" for a
            // topic without pictures; with picId "p" and no MD5 it keeps "p", and with an empty
            // picId and an MD5 "m" that isPlaceholder does not flag it gives "m,0_0_0".
            String picId = topicObject.optString("picId");
            String picIdMD5 = topicObject.optString("picIdMD5");
            // A fresh object holding only the two keys is what getPicIdWithMd5 reads, looking up
            // the key and the key with "MD5" appended.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("picId", picId);
            jsonObject.put("picIdMD5", picIdMD5);

            // These calls overwrite the raw ids set just above with merged references: the
            // picture from picId and the icon from showPicId, as the raw assignments.
            topic.setPicId(ApiRequestHelper.getInstance(null).getPicIdWithMd5(jsonObject, "picId"));

            String showPicId = topicObject.optString("showPicId");
            String showPicIdMD5 = topicObject.optString("showPicIdMD5");
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("showPicId", showPicId);
            jsonObject2.put("showPicIdMD5", showPicIdMD5);

            topic.setTopicIconId(ApiRequestHelper.getInstance(null).getPicIdWithMd5(jsonObject2, "showPicId"));

            // The three counts must be integers or numeric text; socialCount alone falls back to 0
            // through optInt when missing.
            topic.setUserCount(topicObject.getInt("userCount"));
            topic.setPostedCount(topicObject.getInt("postedCount"));
            topic.setBrowseCount(topicObject.getInt("browseCount"));
            topic.setSocialCount(topicObject.optInt("socialCount"));
        }

        // postedTitle and userName are required whenever posted is true; parseTopic passes true,
        // parseTopicSimple and appendTopics pass false.
        if (posted) {
            topic.setPostedTitle(topicObject.getString("postedTitle"));
            topic.setUserName(topicObject.getString("userName"));
        }
        if (topicObject.has("addCountColor")) {
            topic.setAddCountColor(topicObject.getInt("addCountColor"));
        }

        if (topicObject.has("titleColor")) {
            topic.setTopicNameColor(topicObject.getInt("titleColor"));
        }

        // getBoolean accepts a JSON boolean or the text "true"/"false"; splitTopics later sorts
        // topics by the value stored here.
        if (topicObject.has("recommend")) {
            topic.setIsRecommd(topicObject.getBoolean("recommend"));
        }
        if (topicObject.has("recommendIcon")) {
            topic.setRecommendIcon(topicObject.getString("recommendIcon"));
        }
        return topic;
    }

    /**
     * Creates the shared helper on the first call and returns it afterwards; the context argument
     * is not read, which is why the calls in this class pass null.
     */
    public static ApiRequestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ApiRequestHelper();
        }

        return instance;
    }

    /**
     * All seven keys are required, and duration and view_count must convert to int or
     * JSONException is thrown.
     */
    private VideoInfo parseVideoInfo(JSONObject jsonObject) throws JSONException {
        VideoInfo info = new VideoInfo();
        info.setId(jsonObject.getString("id"));
        info.setTitle(jsonObject.getString("title"));
        info.setThumbnail(jsonObject.getString("thumbnail"));
        info.setDuration(jsonObject.getInt("duration"));
        info.setCategory(jsonObject.getString("category"));
        info.setPublished(jsonObject.getString("published"));
        info.setView_count(jsonObject.getInt("view_count"));
        return info;
    }

    /**
     * Gson first fills the user from the object's JSON text, then the listed keys override those
     * fields when present. The picture is taken from position index of userPicIds, so that array
     * must be at least as long as the user list or getString throws.
     */
    private VipUser parseVipUser(int index, JSONArray userPicIds, JSONObject jsonObject) throws JSONException {
        VipUser user = GsonUtils.getGson().fromJson(jsonObject.toString(), VipUser.class);
        if (jsonObject.has("attribute")) {
            user.setUserAttribute(jsonObject.getString("attribute"));
        }
        if (jsonObject.has("status")) {
            user.setState(jsonObject.getInt("status"));
        }
        if (jsonObject.has("constellation")) {
            user.setConstellation(jsonObject.getString("constellation"));
        }
        if (jsonObject.has("intro")) {
            user.setIntro(jsonObject.getString("intro"));
        }
        if (jsonObject.has("distance")) {
            user.setDistance(jsonObject.getString("distance"));
        }
        // vipUserType is read as text and parsed with Integer.valueOf, so a non-numeric value
        // throws NumberFormatException rather than JSONException.
        if (jsonObject.has("vipUserType")) {
            user.setVipUserType(Integer.valueOf(jsonObject.getString("vipUserType")));
        }
        user.setUserPicId(userPicIds.getString(index));
        return user;
    }

    /**
     * Bounds the merge loops to the shorter of two parallel arrays.
     */
    private int minValue(int targetlen, int picIdLength) {
        return Math.min(targetlen, picIdLength);
    }

    /**
     * Parses each dynamic in order and keeps only cards whose isHide was 0; isHide values [0, 1,
     * 0] leave two cards, the first and the third.
     */
    private ArrayList<DynamicCard> appendVisibleDynamicCards(ArrayList<DynamicCard> cards, JSONArray dynamics)
            throws JSONException {
        int length = dynamics.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = dynamics.getJSONObject(i);
            DynamicCard card = parseDynamicCardFull(getPicIdArray(jsonObject, "picIds"), jsonObject);
            if (card.isVisible()) {
                cards.add(card);
            }
        }
        return cards;
    }

    /**
     * Parses each newcomer with Gson and appends them in server order.
     */
    private void appendNewRecommendUsers(ArrayList<NewRecommendUser> users, JSONArray jsonUsers,
                                         JSONArray userPicIds) throws JSONException {
        int length = jsonUsers.length();
        for (int i = 0; i < length; i++) {
            users.add(parseNewRecommendUser(jsonUsers.getJSONObject(i)));
        }
    }

    /**
     * Splits topics by their recommend flag, keeping server order inside each group; recommended
     * topics go into the first list, the rest into the second.
     */
    private void splitTopics(ArrayList<Topic> topicList, ArrayList<Topic> sortedByRecommendationTopicList,
                             JSONArray topics) throws JSONException {
        int len = topics.length();

        for (int i = 0; i < len; i++) {
            JSONObject topicObject = topics.getJSONObject(i);
            Topic topic = parseTopic(topicObject);

            if (topic.isRecommd()) {
                topicList.add(topic);
            } else {
                sortedByRecommendationTopicList.add(topic);
            }
        }
    }

    /**
     * posted is false here, so postedTitle and userName are not needed; relations decides whether
     * the intro, picture and count keys are.
     */
    private void appendTopics(ArrayList<Topic> topicList, JSONArray topics, boolean relations)
            throws JSONException {
        int len = topics.length();

        for (int i = 0; i < len; i++) {
            JSONObject topicObject = topics.getJSONObject(i);
            Topic topic = parseTopicFields(topicObject, relations, false);

            topicList.add(topic);
        }
    }

    /**
     * Pairs user i with picture i of userPicIds; a shorter picture array makes getString throw
     * partway through, leaving the earlier users already in the list.
     */
    private void appendVipUsers(ArrayList<VipUser> users, JSONArray jsonUsers, JSONArray userPicIds)
            throws JSONException {
        int length = jsonUsers.length();
        for (int i = 0; i < length; i++) {
            users.add(parseVipUser(i, userPicIds, jsonUsers.getJSONObject(i)));
        }
    }

    /**
     * Builds type-7 cards, pairing card i with picture i of userPicIds; the picture ids of each
     * card come through getPicIdArray.
     */
    private ArrayList<CommonCardItem> appendTopPostedCards(ArrayList<CommonCardItem> cardItems,
                                                           JSONArray postedsets, JSONArray userPicIds) throws JSONException {
        int len = postedsets.length();
        for (int i = 0; i < len; i++) {
            JSONObject postedset = postedsets.getJSONObject(i);
            CommonUser user = parseCommonUserAt(i, userPicIds, postedset);
            cardItems.add(parseType7Card(getPicIdArray(postedset, "picIds"), user, postedset));
        }
        return cardItems;
    }

    /**
     * funcID 20700 body with the card and continuation ids; a success reply with that funcID comes
     * back from handleResponse as "true". As in the other builders, a JSONException is printed and
     * the partly filled object is still serialized.
     */
    public String buildPostedIdRequest(String postedSetId, String postedId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20700");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("postedId", postedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 5 sign-in body. When the e-mail equals the one cached in UserSession, the cached user
     * and device ids go out; otherwise the device descriptors from the session are sent instead.
     * mailNum must not be null: equals would throw a NullPointerException, which the JSONException
     * catch does not cover.
     */
    public String buildLoginRequest(String mailNum, String authWord, String shumeiDeviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "5");
            json.put("userEmail", mailNum);
            json.put("userPwd", authWord);
            json.put("type", "1");
            json.put("shumeiDeviceId", shumeiDeviceId);
            if (mailNum.equals(UserSession.getInstance(null).email)) {
                json.put("userID", UserSession.getInstance(null).userId);
                json.put("deviceID", UserSession.getInstance(null).deviceId);
                json.put("version", ServerConfig.appVersion);
            } else {
                json.put("flat", UserSession.getInstance(null).platform);
                json.put("imei", UserSession.getInstance(null).imei);
                json.put("mac", UserSession.getInstance(null).mac);
                json.put("mnc", UserSession.getInstance(null).mnc);
                json.put("mcc", UserSession.getInstance(null).mcc);
                json.put("lang", UserSession.getInstance(null).language);
                json.put("cellid", UserSession.getInstance(null).cellId);
                json.put("lac", UserSession.getInstance(null).lac);
                json.put("version", ServerConfig.appVersion);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns recommended topics first, then the others, each group in server order; [A rec, B, C
     * rec, D] becomes [A, C, B, D]. getString followed by new JSONArray accepts the list stored
     * either as an array or as its JSON text.
     */
    public ArrayList<Topic> parseTopicList(JSONObject result) throws JSONException {
        JSONArray topics = new JSONArray(result.getString("topicList"));
        ArrayList<Topic> topicList = new ArrayList<Topic>();
        ArrayList<Topic> sortedByRecommendationTopicList = new ArrayList<Topic>();
        splitTopics(topicList, sortedByRecommendationTopicList, topics);
        fillTopicList(topicList, sortedByRecommendationTopicList);
        topicList.addAll(sortedByRecommendationTopicList);
        return topicList;
    }

    /**
     * funcID 15 upload body with a business code. The picture travels inline as base64 under
     * picFileByte with its MD5, loadTime is the current epoch milliseconds, and picType is fixed
     * to jpg; handleResponse hands a success reply back as the raw JSONObject.
     */
    public String buildUploadPicRequest(String length, String imgBase64Str, String authType, String md5, String bizCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "15");
            addCommonParams(json);
            json.put("length", length);
            json.put("bizCode", bizCode);
            json.put("loadTime", String.valueOf(Calendar.getInstance().getTimeInMillis()));
            json.put("authType", authType);
            json.put("picType", "jpg");
            json.put("MD5", md5);
            json.put("picFileByte", imgBase64Str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 22000 body for one comment of a card; handleResponse answers a success with "true".
     */
    public String buildPostedCommentRequest(String postedSetId, String commentId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "22000");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 7 body holding only the shared keys. handleResponse has no case for 7, so a success
     * reply falls through to "true".
     */
    public String buildStatusRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "7");
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Keeps server order and skips the recommended-first split that parseTopicList applies.
     */
    public ArrayList<Topic> parseTopicsByFlag(JSONObject result, boolean relations)
            throws JSONException {
        JSONArray topics = new JSONArray(result.getString("topicList"));
        ArrayList<Topic> topicList = new ArrayList<Topic>();
        appendTopics(topicList, topics, relations);
        return topicList;
    }

    /**
     * Carries no funcID and none of the shared keys, only the five given values, with time written
     * as a JSON number rather than text.
     */
    public String buildExceptionReport(String exception, String userId, String umengToken, long time,
                                       String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("exception", exception);
            json.put("userID", userId);
            json.put("umengToken", umengToken);
            json.put("time", time);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Uses deleteFuncId (20400) with only the card id; buildDeleteRequest sends the same funcID
     * with a continuation id added.
     */
    public String buildPostedSetRequest(String postedSetId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(deleteFuncId));
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20150 body: e-mail and password go out empty and the third-party token and uid
     * identify the account, alongside the device descriptors. On success handleResponse stores the
     * returned ids, token and cipher in UserSession and returns the reply.
     */
    public String buildThirdPartyRegisterRequest(int authPlatForm, String accessToken, String thirdPartyUid,
                                                 String unionId, int registerFlag, String shumeiDeviceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(20150));
            json.put("userEmail", "");
            json.put("userPwd", "");
            json.put("type", "1");
            json.put("flat", UserSession.getInstance(null).platform);
            json.put("imei", UserSession.getInstance(null).imei);
            json.put("mac", UserSession.getInstance(null).mac);
            json.put("mnc", UserSession.getInstance(null).mnc);
            json.put("mcc", UserSession.getInstance(null).mcc);
            json.put("lang", UserSession.getInstance(null).language);
            json.put("cellid", UserSession.getInstance(null).cellId);
            json.put("lac", UserSession.getInstance(null).lac);
            json.put("version", ServerConfig.appVersion);
            json.put("umengToken", CommonUtils.getUmengToken());
            json.put("authPlatForm", authPlatForm);
            json.put("accessToken", accessToken);
            json.put("thirdPartyUID", thirdPartyUid);
            // TextUtils.isEmpty treats null and "" alike, so the key is left out for both.
            if (!TextUtils.isEmpty(unionId)) {
                json.put("wxunionid", unionId);
            }
            json.put("registerFlag", registerFlag);
            json.put("shumeiDeviceId", shumeiDeviceId);
            json.put("channel", Application.UMENG_CHANNEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String parsePicId(JSONObject result) throws JSONException {
        return getPicIdWithMd5(result, "picID");
    }

    /**
     * Same funcID value as deleteFuncId, written as a literal, with only a comment id;
     * handleResponse answers 20400 with "true".
     */
    public String buildCommentIdRequest(String commentId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20400");
            addCommonParams(json);
            json.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20120 body; a success reply is returned whole by handleResponse.
     */
    public String buildShareRequest(String postedSetId, String shareAuth) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20120");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("shareAuth", shareAuth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Flattens a funcID 9 profile into strings. Thirteen keys are read with getString and throw
     * JSONException when absent; the findUID check below also needs findUID present. When the
     * profile belongs to the signed-in user, UserSession is refreshed first.
     */
    public Map<String, String> parseUserInfoMap(JSONObject result) throws JSONException {
        Map<String, String> map = new HashMap<>();
        map.put("userName", result.getString("userName"));
        // When the profile is the logged-in user's own, refresh the cached user data
        if (TextUtils.equals(UserSession.getInstance(null).userId, result.getString("findUID"))) {
            UserSession.getProfile().updateUserName(result.getString("userName"), "func id 9");
            // optString lets a missing birthday reach the session as "", while the map entry below
            // reads it with getString and throws.
            String birthday = result.optString("birthday");
            UserSession.getInstance(null).birthday = birthday;
            UserSession.getInstance(null).birthdayDesc = CommonUtils.describeBirthday(CommonUtils.parseBirthday(birthday));
            // Province and city are joined with no separator, so "X" and "Y" become "XY".
            UserSession.getInstance(null).provinceCity = result.getString("province") + result.getString("city");
            UserSession.getInstance(null).sign = result.getString("sign");
            UserSession.getInstance(null).status = result.getString("status");
            UserSession.getInstance(null).sexual = result.getInt("sexual");
        }
        map.put("birthday", result.getString("birthday"));
        map.put("province", result.getString("province"));
        map.put("city", result.getString("city"));
        map.put("sexual", result.getString("sexual"));
        map.put("status", result.getString("status"));
        map.put("constellation", result.getString("constellation"));
        map.put("findType", result.getString("findType"));
        // The map's "age" entry is taken from the reply's "county" field.
        map.put("age", result.getString("county"));
        map.put("isVip", result.getString("isVip"));
        map.put("vipUserTypeName", result.getString("vipUserTypeName"));
        map.put("vipTypePicId", result.getString("vipTypePicId"));
        map.put("vipTypePicIdMD5", result.getString("vipTypePicIdMD5"));
        if (result.has("distanceDesc")) {
            map.put("distanceDesc", result.getString("distanceDesc"));
        }
        if (result.has("onLineStatus")) {
            // onLineStatus must be an integer; it is stored in the map as its decimal text.
            map.put("onLineStatus", String.valueOf(result.getInt("onLineStatus")));
        }
        if (result.has("findUID")) {
            map.put("findUID", result.getString("findUID"));
        }
        if (result.has("isMember")) {
            map.put("isMember", result.getString("isMember"));
        }
        return map;
    }

    /**
     * funcID 8 body with the e-mail alone; none of the shared session keys are added.
     */
    public String buildUserEmailRequest(String mailNum) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "8");
            json.put("userEmail", mailNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Adds type, commentId, position and postedId to the base card, all required. A type-1 entry
     * with isMainPosted 0 is relabelled type 4: {type:1, isMainPosted:0} gives 4 while {type:1,
     * isMainPosted:1} stays 1. isMainPosted is read only for types 1 and 9.
     */
    public CommonCardItem parseCommentCardItem(JSONArray picIds, CommonUser user, JSONObject jsonObject)
            throws JSONException {
        CommonCardItem item = parseCardItemBase(picIds, user, jsonObject);
        item.setType(jsonObject.getInt("type"));
        item.setCommentId(jsonObject.getString("commentId"));
        item.setPosition(jsonObject.getInt("position"));
        if (item.getType() == 1 && jsonObject.getInt("isMainPosted") == 0) {
            item.setType(4);
        } else if (item.getType() == 9 && jsonObject.getInt("isMainPosted") == 0) {
            item.setType(9);
        }
        item.setPostedId(jsonObject.getString("postedId"));
        return item;
    }

    /**
     * Strict banner parse: every key is required, the cover becomes a merged md5,picId reference,
     * and isShare counts only when its text is "1" (a number 1 also reads as "1").
     */
    public BannerInfo parseBanner(JSONObject jsonObject) throws JSONException {
        BannerInfo info = new BannerInfo();
        info.setPostedSetId(jsonObject.getString("postedSetId"));
        info.setPicId(getPicIdWithMd5(jsonObject, "coverPicId"));
        info.setType(jsonObject.getInt("type"));
        info.setUrl(jsonObject.getString("url"));
        info.setTopicId(jsonObject.getLong("topicId"));
        info.setShare(TextUtils.equals(jsonObject.getString("isShare"), "1"));
        info.setFilmId(jsonObject.getString("filmId"));
        info.setLiveUserId(jsonObject.getString("liveUserId"));
        return info;
    }

    public String parseVersion(JSONObject result) throws JSONException {
        return result.getString("version");
    }

    /**
     * funcID 37 body from codeThirtySeven; offset "0" and count "12" are fixed while size comes
     * from wishNum. handleResponse returns the reply whole.
     */
    public String buildFindUserRequest(String findUid, String wishNum) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(codeThirtySeven));
            addCommonParams(json);
            json.put("findUID", findUid);
            json.put("size", wishNum);
            json.put("offset", "0");
            json.put("count", "12");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Shared base for the card parsers. postedSetId through type are required; isTopPosted and the
     * VIP fields default to 0 through optInt; topicIds and topicNames are set only when present
     * and non-empty; the last four keys are copied when present.
     */
    public CommonCardItem parseCardItemBase(JSONArray picIds,
                                            CommonUser commonUser, JSONObject jsonObject) throws JSONException {
        CommonCardItem commonCardItem = new CommonCardItem();
        commonCardItem.setUser(commonUser);
        commonCardItem.setPostedSetId(jsonObject.getString("postedSetId"));
        commonCardItem.setChannelId(jsonObject.getString("channelId"));
        commonCardItem.setChannelName(jsonObject.getString("channelName"));
        commonCardItem.setDistance(jsonObject.getString("distance"));
        commonCardItem.setPostedTime(jsonObject.getString("postedTime"));
        commonCardItem.setTitle(jsonObject.getString("postedTitle"));
        commonCardItem.setContent(jsonObject.getString("content"));
        // picIds is expected to hold references already merged by getPicIdArray; each entry is
        // copied as text.
        commonCardItem.setPicIdList(parseStringList(picIds));
        commonCardItem.setEnjoyNum(jsonObject.getInt("enjoyNum"));
        commonCardItem.setCommentNum(jsonObject.getInt("commentNum"));
        commonCardItem.setBrowseNum(jsonObject.getInt("browseNum"));
        commonCardItem.setType(jsonObject.getInt("type"));

        commonCardItem.setIsTopPosted(jsonObject.optInt("isTopPosted"));
        commonCardItem.isMaxVip = jsonObject.optInt("isMaxVip");
        commonCardItem.memberLevel = jsonObject.optInt("memberLevel");
        commonCardItem.superVip1 = jsonObject.optInt("superVip1");
        commonCardItem.superVip2 = jsonObject.optInt("superVip2");

        // optJSONArray yields null when the topics are stored as JSON text instead of an array, so
        // in that form they are skipped here rather than parsed.
        JSONArray topicIds = jsonObject.optJSONArray("topicIds");
        if (topicIds != null && topicIds.length() > 0) {
            String[] topicIdss = new String[topicIds.length()];
            for (int i = 0; i < topicIds.length(); i++) {
                topicIdss[i] = topicIds.getString(i);
            }
            commonCardItem.setTopicIds(topicIdss);
        }
        JSONArray topicNames = jsonObject.optJSONArray("topicNames");
        if (topicNames != null && topicNames.length() > 0) {
            String[] topicNamess = new String[topicNames.length()];
            for (int i = 0; i < topicNames.length(); i++) {
                topicNamess[i] = topicNames.getString(i);
            }
            commonCardItem.setTopicNames(topicNamess);
        }

        if (jsonObject.has("postedNum")) {
            commonCardItem.setContinueNum(jsonObject.getInt("postedNum"));
        }
        if (jsonObject.has("isEnjoy")) {
            commonCardItem.setIsEnjoy((jsonObject.getInt("isEnjoy") == 1));
        }
        if (jsonObject.has("videoPicUrl")) {
            commonCardItem.setVideoPicUrl(jsonObject.getString("videoPicUrl"));
        }
        if (jsonObject.has("videoId")) {
            commonCardItem.setVideoId(jsonObject.getString("videoId"));
        }
        return commonCardItem;
    }

    /**
     * Pairs vipUserList entries with vipUserPicList by position; the picture list has to be at
     * least as long as the user list.
     */
    public ArrayList<VipUser> parseVipUsers(JSONObject result)
            throws JSONException {
        JSONArray vipUsers = new JSONArray(result.getString("vipUserList"));
        JSONArray userPicIds = getPicIdArray(result, "vipUserPicList");
        ArrayList<VipUser> list = new ArrayList<>();
        appendVipUsers(list, vipUsers, userPicIds);
        return list;
    }

    /**
     * funcID 42 body; handleResponse parses the reply with parseUserDetail.
     */
    public String buildFindUserIdRequest(String findUid) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "42");
            addCommonParams(json);
            json.put("findUID", findUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Gives the card an empty CommonUser and reads no user keys. Visibility is isHide equal to 0,
     * so 1 or any other number hides the card.
     */
    public DynamicCard parseDynamicCardBase(JSONArray picIds, JSONObject jsonObject) throws JSONException {
        DynamicCard card = new DynamicCard();

        card.setUser(new CommonUser());

        card.setPostedSetId(jsonObject.getString("postedSetId"));
        card.setChannelId(jsonObject.getString("channelId"));
        card.setChannelName(jsonObject.getString("channelName"));
        card.setDistance(jsonObject.getString("distance"));
        card.setPostedTime(jsonObject.getString("postedTime"));
        card.setTitle(jsonObject.getString("postedTitle"));
        card.setContent(jsonObject.getString("content"));
        card.setPicIdList(parseStringList(picIds));
        card.setEnjoyNum(jsonObject.getInt("enjoyNum"));
        card.setCommentNum(jsonObject.getInt("commentNum"));
        card.setBrowseNum(jsonObject.getInt("browseNum"));

        card.setType(jsonObject.getInt("type"));

        card.setVisible(jsonObject.getInt("isHide") == 0);

        if (jsonObject.has("postedNum")) {
            card.setContinueNum(jsonObject.getInt("postedNum"));
        }
        if (jsonObject.has("isEnjoy")) {
            card.setIsEnjoy((jsonObject.getInt("isEnjoy") == 1));
        }

        if (jsonObject.has("videoPicUrl")) {
            card.setVideoPicUrl(jsonObject.getString("videoPicUrl"));
        }

        if (jsonObject.has("videoId")) {
            card.setVideoId(jsonObject.getString("videoId"));
        }

        // shareAuth 1 grants sharing; any other integer leaves it off.
        if (jsonObject.has("shareAuth")) {
            card.setIsShareAuth(jsonObject.getInt("shareAuth") == 1);
        }
        if (jsonObject.has("isPostedSetFocus")) {
            card.setIsPostedSetFocus(jsonObject.getInt("isPostedSetFocus") == 1);
        }

        return card;
    }

    /**
     * funcID 45 body from codeFortyFive; versionId and osType go as JSON numbers while version is
     * text.
     */
    public String buildVersionRequest(String version, int versionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(codeFortyFive));
            addCommonParams(json);
            json.put("version", version);
            json.put("versionId", versionId);
            json.put("osType", 2);
            if (TextUtils.equals("com.android.lesdo", "com.braberio.sns.playstore")) {
                json.put("market", "playstore");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Adds the ids a dynamic may carry on top of the base fields; type was already required by
     * parseDynamicCardBase, so the check here reads it a second time.
     */
    public DynamicCard parseDynamicCardFull(JSONArray picIds, JSONObject jsonObject) throws JSONException {
        DynamicCard card = parseDynamicCardBase(picIds, jsonObject);
        if (jsonObject.has("type")) {
            card.setType(jsonObject.getInt("type"));
        }
        if (jsonObject.has("postedId")) {
            card.setPostedId(jsonObject.getString("postedId"));
        }
        if (jsonObject.has("commentId")) {
            card.setCommentId(jsonObject.getString("commentId"));
        }
        if (jsonObject.has("position")) {
            card.setPosition(jsonObject.getInt("position"));
        }
        if (jsonObject.has("dynamicId")) {
            card.setDynamicId(jsonObject.getString("dynamicId"));
        }
        if (jsonObject.has("isAnonymous")) {
            card.setIsAnonymous(jsonObject.getInt("isAnonymous"));
        }
        return card;
    }

    /**
     * Returns an empty list when "list" is absent and at most the first nine images otherwise: a
     * list of 12 yields 9. authType, picIDMD5 and isCover are required per entry.
     */
    public List<AblumImage> parseAlbumImages(JSONObject result, String userId) throws JSONException {
        ArrayList<AblumImage> list = new ArrayList<>();
        if (result.has("list")) {
            JSONArray albumImages = new JSONArray(result.getString("list"));
            int length = albumImages.length();
            if (length > 0) {
                TextUtils.equals(userId, UserSession.getInstance(null).userId);
            }
            if (length > 9) {
                length = 9;
            }

            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = albumImages.getJSONObject(i);
                AblumImage ablumImage = new AblumImage();
                // The path holds the merged picID reference while the raw picIDMD5 is kept
                // separately in imgMd5.
                ablumImage.setPath(getPicIdWithMd5(jsonObject, "picID"));
                ablumImage.setAuth(jsonObject.getString("authType"));
                ablumImage.setImgMd5(jsonObject.getString("picIDMD5"));
                // isCover 1 marks the cover; any other integer leaves it false.
                if (jsonObject.getInt("isCover") == 1) {
                    ablumImage.setCover(true);
                } else {
                    ablumImage.setCover(false);
                }
                list.add(ablumImage);
                AppLog.logInfo(ablumImage.toString());
            }
        }

        return list;
    }

    /**
     * funcID 21800 body; handleResponse answers it by updating counters and broadcasting. lastTime
     * goes through String.valueOf(Object), so a null Long is sent as the text "null". Coordinates
     * are read from LocationUtil when the body is built.
     */
    public String buildNotifyRequest(Long lastTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "21800");
            addCommonParams(json);
            json.put("lastTime", String.valueOf(lastTime));
            json.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            json.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Keeps only ids 1, 2, 3, 5, 6, 8, 9 and 16, in server order: ids [4, 2, 16, 7] leave [2, 16].
     * Ids arrive as text, and a non-numeric one throws NumberFormatException.
     */
    public List<QAInfo> parseQAList(JSONObject result) throws JSONException {
        JSONArray qaList = new JSONArray(result.getString("list"));
        int length = qaList.length();
        List<QAInfo> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            QAInfo info = new QAInfo();
            JSONObject jsonObject = qaList.getJSONObject(i);
            Integer id = Integer.valueOf(jsonObject.getString("id"));
            if (id.intValue() == 1 || id.intValue() == 5 || id.intValue() == 6 || id.intValue() == 8
                    || id.intValue() == 9 || id.intValue() == 2 || id.intValue() == 3
                    || id.intValue() == 16) {
                info.setId(Integer.valueOf(jsonObject.getString("id")));
                info.setValue(jsonObject.getString("value"));
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Uses pageFuncId (21500) with paging and a comeFrom tag; handleResponse returns the reply
     * whole.
     */
    public String buildPostedSetListRequest(String postedSetId, int offset, int count, String comeFrom) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(pageFuncId));
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
            json.put("comeFrom", comeFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Recommended cards come first as type 6, each taking its user picture from recommendPicIds by
     * position, followed by the posted cards with their own userPicIds. Both list keys are
     * required here, unlike in parseOptionalCards.
     */
    public ArrayList<CommonCardItem> parseRecommendCards(JSONObject result)
            throws JSONException {
        ArrayList<CommonCardItem> commonCardItems = new ArrayList<CommonCardItem>();
        appendCardsFromUsers(commonCardItems, new JSONArray(result.getString("recommendList")),
                getPicIdArray(result, "recommendPicIds"));
        appendPostedCardsWithUsers(commonCardItems, new JSONArray(result.getString("postedList")),
                getPicIdArray(result, "userPicIds"));
        return commonCardItems;
    }

    /**
     * funcID 21700 body naming one picture twice: as picID and as the single entry of imageList,
     * with imageLength "1". handleResponse hands back the first entry's imageData.
     */
    public String buildPicRequest(String picId) {
        JSONArray imageList = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "21700");
            addCommonParams(json);
            json.put("picID", picId);
            json.put("imageLength", "1");
            imageList.put(picId);
            json.put("imageList", imageList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Forces type 6 whatever type the server sent.
     */
    public CommonCardItem parseType6Card(JSONArray picIds, CommonUser user, JSONObject postedset)
            throws JSONException {
        CommonCardItem item = parseCardItemBase(picIds, user, postedset);
        item.setType(6);
        return item;
    }

    /**
     * Parses a funcID 21100 reply into dynamic cards, keeping entries whether hidden or not.
     */
    public ArrayList<DynamicCard> parseDynamicList(JSONObject result) throws JSONException {
        JSONArray dynamics = new JSONArray(result.getString("dynamicList"));
        int length = dynamics.length();
        ArrayList<DynamicCard> cards = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = dynamics.getJSONObject(i);
            // The card gets its own empty user from parseDynamicCardBase; this call still demands
            // userId, userName, userAttribute, isVip, isMaxVip and memberLevel, so one entry
            // without them aborts the whole list with JSONException.
            parseCommonUser(jsonObject);
            JSONArray picIds = getPicIdArray(jsonObject, "picIds");
            if (picIds.length() > 0) {
                picIds.getString(0);
            }
            cards.add(parseDynamicCardBase(picIds, jsonObject));
        }
        return cards;
    }

    /**
     * funcID 20900 body; age and cityCode are sent as "1" when their filter is on and left out
     * otherwise. handleResponse parses the reply with parsePostedList.
     */
    public String buildChannelListRequest(String channelId,
                                          boolean filterAge, boolean filterCity, int offset, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20900");
            addCommonParams(json);
            json.put("channelId", channelId);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
            if (filterAge) {
                json.put("age", "1");
            }

            if (filterCity) {
                json.put("cityCode", "1");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Tolerant banner parse: a null reply or a missing deadBanner object gives null, and most keys
     * fall back to "" or 0. filmId is read with getString and throws when absent; isShare keeps
     * the BannerInfo default unless present.
     */
    public BannerInfo parseDeadBanner(JSONObject result) throws JSONException {
        if (result == null) {
            return null;
        }
        JSONObject bannerObject = result.optJSONObject("deadBanner");
        if (bannerObject == null) {
            return null;
        }
        BannerInfo info = new BannerInfo();
        String coverPicId = bannerObject.optString("coverPicId");
        String coverPicIdMD5 = bannerObject.optString("coverPicIdMD5");
        JSONObject picObject = new JSONObject();
        picObject.put("coverPicId", coverPicId);
        picObject.put("coverPicIdMD5", coverPicIdMD5);
        info.setPicId(ApiRequestHelper.getInstance(null).getPicIdWithMd5(picObject, "coverPicId"));
        info.setType(bannerObject.optInt("type"));
        info.setPostedSetId(bannerObject.optString("postedSetId"));
        info.setTopicId(bannerObject.optLong("topicId"));
        info.setUrl(bannerObject.optString("url"));
        // isShow 1 shows the banner; a missing key reads as 0 through optInt and hides it.
        info.setShow(bannerObject.optInt("isShow") == 1);
        info.setFilmId(bannerObject.getString("filmId"));
        if (bannerObject.has("isShare")) {
            info.setShare(TextUtils.equals(bannerObject.getString("isShare"), "1"));
        }
        info.setLiveUserId(bannerObject.optString("liveUserId"));
        return info;
    }

    /** The newest (type 1) cards under the recommended ones (recommendFuncId: recommendList, postedList), one page. */
    public String buildTypeListRequestD(int type, int offset, int count, boolean filterAge, boolean filterCity, long firstQueryTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(recommendFuncId));
            addCommonParams(json);
            json.put("type", String.valueOf(type));
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
            // firstQueryTime goes as text here, whereas buildRecommendRequest puts it as a JSON
            // number.
            json.put("firstQueryTime", String.valueOf(firstQueryTime));
            if (filterAge) json.put("age", "1");
            if (filterCity) json.put("cityCode", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20420 body; handleResponse turns the reply into cards with parsePostedSetList.
     */
    public String buildTypedPageRequest(int offset, int count, String type) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20420");
            addCommonParams(json);
            json.put("type", type);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * One picture short-circuits to that id as a String; otherwise a map from user id to picture
     * is returned, so callers must test the type. Keys come by position from ServerConfig.userIds,
     * which parseUserList, parseNearbyUsers and parseUserListWithPics replace, so the reply must
     * follow the order of the latest such parse.
     */
    public Object parseUserPicMap(JSONObject result) throws JSONException {
        int length = Integer.valueOf(result.getString("length"));
        JSONArray pics = getPicIdArray(result, "list");
        Map<String, String> picMap = new HashMap<>();
        // Checked before the loop: with exactly one picture nothing reaches the map even when
        // length names more.
        if (pics.length() == 1) {
            return pics.getString(0);
        }
        // "length" drives the loop, so it must not exceed either the picture list or
        // ServerConfig.userIds, or getString or the array access throws.
        for (int i = 0; i < length; i++) {
            String userId = ServerConfig.userIds[i];
            String picId = pics.getString(i);
            // The signed-in user's picture is also cached as UserSession.userPid, which
            // parseCommonUserBasic later reads.
            if (TextUtils.equals(userId, UserSession.getInstance(null).userId)) {
                UserSession.getInstance(null).userPid = picId;
            }
            picMap.put(userId, picId);
        }
        return picMap;
    }

    /**
     * Forces type 7 whatever type the server sent.
     */
    public CommonCardItem parseType7Card(JSONArray picIds, CommonUser user, JSONObject postedset)
            throws JSONException {
        CommonCardItem item = parseCardItemBase(picIds, user, postedset);
        item.setType(7);
        return item;
    }

    /**
     * Returns each entry's findUserID in list order; handleResponse uses it for funcID 28.
     */
    public String[] parseDataItemsWithTags(JSONObject result)
            throws JSONException {
        JSONArray userBaseList = new JSONArray(result.getString("list"));

        int length = userBaseList.length();

        String[] findUIDs = new String[length];

        for (int i = 0; i < length; i++) {
            findUIDs[i] = userBaseList.getJSONObject(i).getString("findUserID");
        }

        return findUIDs;
    }

    /** The cards a user joined (commented on), query/dynamicActor: userPostFuncId, whose reply handleResponse hands back whole. */
    public String buildUserPostRequest(String dynamicUserId, int offset, int count) {
        JSONObject json = new JSONObject();
        try {
            // userPostFuncId is 21300, the same value buildLastTimeRequest writes as a literal.
            json.put("funcID", String.valueOf(userPostFuncId));
            addCommonParams(json);
            json.put("dynamicUserId", dynamicUserId);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 21100 body; handleResponse parses the reply with parseDynamicList.
     */
    public String buildDynamicUserRequest(String dynamicUserId, int offset, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "21100");
            addCommonParams(json);
            json.put("dynamicUserId", dynamicUserId);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Walks the count in "length", not the list size. The whole walk sits in the try, so a shorter
     * list or any missing key ends it with the items built so far and no JSONException reaches the
     * caller.
     */
    public ArrayList<DataItem> parseUserDataItems(JSONObject result)
            throws JSONException {
        ArrayList<DataItem> dataItems = new ArrayList<DataItem>();
        try {
            if (result.has("length") && result.has("list")) {
                int length = Integer.valueOf(result.getString("length"));
                JSONArray userBaseList = new JSONArray(result.getString("list"));
                // This call rewrites listPicWithSize inside result with MD5 prefixes; the pictures
                // used below come from each entry's userHeadPic instead.
                getPicIdArray(result, "listPicWithSize");
                for (int i = 0; i < length; i++) {
                    JSONObject baseJSONObj = userBaseList.getJSONObject(i);
                    boolean hasHeadPicId = baseJSONObj.has("userHeadPic");
                    String followCount = "";
                    String userHeadPicId;
                    if (hasHeadPicId) {
                        // The ",0_0_0" suffix is appended to the head picture id before the
                        // placeholder test and before it is stored.
                        userHeadPicId = baseJSONObj.getString("userHeadPic") + ",0_0_0";
                    } else {
                        AppLog.logError("\u6ca1\u6709userHeadPic" + baseJSONObj.getString("userID"));
                        userHeadPicId = "";
                    }
                    // Users with a placeholder head picture or on the black list are skipped
                    if (!CommonUtils.isPlaceholder(userHeadPicId, "0_0_0")
                            && (!baseJSONObj.has("isBlack") || baseJSONObj.getInt("isBlack") != 1)) {
                        // blackCount carries focusNum, defaulting to "0"; followCount carries
                        // commonFlagCount, defaulting to "".
                        String blackCount = "0";
                        if (baseJSONObj.has("focusNum")) {
                            blackCount = baseJSONObj.getString("focusNum");
                        }
                        if (baseJSONObj.has("commonFlagCount")) {
                            followCount = baseJSONObj.getString("commonFlagCount");
                        }
                        DataItem dataItem = new DataItem();

                        // userID, status, userName, sexual, age, constellation and sign are
                        // required here; birthday falls back to "".
                        dataItem.mBaseInfo = dataItem.new BaseUserInfo(
                                baseJSONObj.getString("userID"),
                                baseJSONObj.getString("status"), null,
                                baseJSONObj.getString("userName"), null,
                                baseJSONObj.getString("sexual"),
                                baseJSONObj.getString("age"),
                                baseJSONObj.optString("birthday"),
                                baseJSONObj.getString("constellation"), null, null,
                                baseJSONObj.getString("sign"));
                        // online, distanceDesc and latestTime are required as well; a missing one
                        // ends the walk through the catch.
                        dataItem.mSocialInfo = dataItem.new SocialInfo(baseJSONObj.getString("online"),
                                baseJSONObj.getString("distanceDesc"),
                                baseJSONObj.getString("latestTime"), blackCount,
                                null, null, null, null, null, null, null, followCount);
                        if (baseJSONObj.has("onLineStatus")) {
                            dataItem.mSocialInfo.setOnLineStatus(baseJSONObj.getInt("onLineStatus"));
                        }
                        dataItem.mBaseInfo.setUserPid(userHeadPicId);
                        if (baseJSONObj.has("followNum"))
                            dataItem.mBaseInfo.followNum = baseJSONObj.getInt("followNum");
                        // hasCommunityDynamic and hasResponse count as true only for the text "1".
                        if (baseJSONObj.has("hasCommunityDynamic"))
                            dataItem.mBaseInfo.setHasCommunityNum(TextUtils.equals("1", baseJSONObj.getString("hasCommunityDynamic")));

                        if (baseJSONObj.has("hasResponse"))
                            dataItem.mBaseInfo.setHasResponse(TextUtils.equals("1", baseJSONObj.getString("hasResponse")));

                        if (baseJSONObj.has("isMember")) {
                            if (1 == baseJSONObj.optInt("isMember")) {
                                dataItem.mBaseInfo.setIsMember(true);
                            } else {
                                dataItem.mBaseInfo.setIsMember(false);
                            }
                        }
                        dataItem.mBaseInfo.isMaxVip = baseJSONObj.optInt("isMaxVip");
                        dataItem.mBaseInfo.memberLevel = baseJSONObj.optInt("memberLevel");
                        dataItems.add(dataItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataItems;
    }

    /**
     * funcID 21200 body with paging; handleResponse returns the reply whole.
     */
    public String buildUserPostedRequest(String dynamicUserId, int offset, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "21200");
            addCommonParams(json);
            json.put("dynamicUserId", dynamicUserId);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The three counts arrive as text and go through parseInt, so a non-numeric value throws
     * NumberFormatException rather than JSONException.
     */
    public UserNum parseUserNum(JSONObject result) throws JSONException {
        UserNum userNum = new UserNum();
        userNum.setFocusNum(Integer.parseInt(result.getString("focusNum")));
        userNum.setFollowNum(Integer.parseInt(result.getString("followNum")));
        userNum.setBeFollowNum(Integer.parseInt(result.getString("beFollowNum")));
        return userNum;
    }

    /**
     * funcID 20660 body with paging; handleResponse returns the reply whole.
     */
    public String buildUserResponseRequest(String dynamicUserId, int offset, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20660");
            addCommonParams(json);
            json.put("dynamicUserId", dynamicUserId);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * userPicIds must run parallel to the list jsonObject came from; index past its end makes
     * getString throw.
     */
    public CommonUser parseCommonUserAt(int index, JSONArray userPicIds, JSONObject jsonObject) throws JSONException {
        return parseCommonUserFields(userPicIds.getString(index), jsonObject, true, true);
    }

    /**
     * funcID 20620 body carrying the push token; handleResponse answers a success with "true".
     */
    public String buildUmengTokenRequest(String umengToken) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20620");
            addCommonParams(json);
            json.put("umengToken", umengToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 21900 body; offset and count are passed through as given. handleResponse parses the
     * reply with parsePostedSetUsers.
     */
    public String buildPostedSetUsersRequest(String postedSetId, String offset, String count) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "21900");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("offset", offset);
            json.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same lookup as parseCommonUserAt, with the two flags forwarded to parseCommonUserFields.
     */
    public CommonUser parseCommonUserAtWithFlags(int index, JSONArray userPicIds, JSONObject jsonObject,
                                                 boolean isVip, boolean isMember) throws JSONException {
        return parseCommonUserFields(userPicIds.getString(index), jsonObject, isVip, isMember);
    }

    /**
     * Registers without an invitation, sending an empty inviteCode.
     */
    public String buildRegisterRequest(String emailNum, String authWord, String userName, String token) {
        return buildRegisterRequest(emailNum, authWord, userName, token, "");
    }

    /**
     * The picture reference is given directly, already merged by the caller.
     */
    public CommonUser parseCommonUserFromPic(String picId,
                                             JSONObject jsonObject) throws JSONException {
        return parseCommonUserFields(picId, jsonObject, true, true);
    }

    /**
     * funcID 1 body; the session's mac value goes under openID. On success handleResponse stores
     * the returned ids and token through saveLoginState.
     */
    public String buildRegisterRequest(String emailNum, String authWord, String userName, String token, String inviteCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "1");
            json.put("userEmail", emailNum);
            json.put("userPwd", authWord);
            json.put("userName", userName);
            json.put("type", "1");
            json.put("flat", UserSession.getInstance(null).platform);
            json.put("imei", UserSession.getInstance(null).imei);
            json.put("openID", UserSession.getInstance(null).mac);
            json.put("mnc", UserSession.getInstance(null).mnc);
            json.put("mcc", UserSession.getInstance(null).mcc);
            json.put("lang", UserSession.getInstance(null).language);
            json.put("cellid", UserSession.getInstance(null).cellId);
            json.put("lac", UserSession.getInstance(null).lac);
            json.put("version", ServerConfig.appVersion);
            json.put("umengToken", token);
            json.put("inviteCode", inviteCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Copies each entry as text; getString converts numbers, so [1, "a"] becomes ["1", "a"].
     */
    public ArrayList<String> parseStringList(JSONArray picIds) throws JSONException {
        ArrayList<String> stringList = new ArrayList<String>();
        int listLen = picIds.length();
        for (int index = 0; index < listLen; index++) {
            stringList.add(picIds.getString(index));
        }
        return stringList;
    }

    /**
     * Every key is optional: absent ones keep CommonUser's defaults, so an empty object yields a
     * user carrying only the given picture. isVip counts when its text is "1", isMember when the
     * integer is 1.
     */
    public CommonUser parseCommonUserFields(String userPicId, JSONObject jsonObject,
                                            boolean isVip, boolean isMember) throws JSONException {
        CommonUser commonUser = new CommonUser();
        if (jsonObject.has("isVip")) {
            commonUser.setVip(TextUtils.equals("1", jsonObject.getString("isVip")));
        }
        if (jsonObject.has("isMember")) {
            commonUser.setIsMember(jsonObject.getInt("isMember") == 1);
        }

        if (jsonObject.has("vipUserTypeName")) {
            commonUser.setVipUserTypeName(jsonObject.optString("vipUserTypeName"));
        }
        if (jsonObject.has("vipTypePicId")) {
            commonUser.setVipTypePicId(jsonObject.optString("vipTypePicId"));
        }
        if (jsonObject.has("vipTypePicIdMD5")) {
            commonUser.setVipTypePicIdMD5(jsonObject.optString("vipTypePicIdMD5"));
        }
        if (jsonObject.has("userId"))
            commonUser.setUserId(jsonObject.getString("userId"));
        if (jsonObject.has("userName"))
            commonUser.setUserName(jsonObject.getString("userName"));
        if (jsonObject.has("userAttribute"))
            commonUser.setUserAttribute(jsonObject.getString("userAttribute"));
        if (jsonObject.has("userAge"))
            commonUser.setAge(jsonObject.getString("userAge"));
        if (jsonObject.has("userStatus"))
            commonUser.setState(jsonObject.getInt("userStatus"));
        if (jsonObject.has("isMaxVip"))
            commonUser.isMaxVip = jsonObject.optInt("isMaxVip");
        if (jsonObject.has("memberLevel"))
            commonUser.memberLevel = jsonObject.optInt("memberLevel");
        if (jsonObject.has("userPicIdMD5")) {
            commonUser.setUserPicIdMD5(jsonObject.optString("userPicIdMD5"));
        }

        commonUser.setUserPicId(userPicId);
        return commonUser;
    }

    /**
     * funcID 27 body with interActType fixed to "6" and a spotReason. Null picture lists are left
     * out; the catch takes any Exception, so a runtime failure still returns what was built.
     */
    public String buildInteractRequest(String actUserID, int spotReason,
                                       ArrayList<String> picIds, ArrayList<String> picIDsMD5) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "27");
            addCommonParams(json);
            json.put("actUserID", actUserID);
            json.put("interActType", String.valueOf(6));
            if (picIds != null) {
                JSONArray picIdArray = new JSONArray();
                for (int i = 0; i < picIds.size(); i++) {
                    picIdArray.put(picIds.get(i));
                }
                json.put("picIds", picIdArray);
            }
            if (picIDsMD5 != null) {
                json.put("picIdsMD5", new JSONArray(picIDsMD5));
            }
            json.put("spotReason", String.valueOf(spotReason));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Puts a usable MD5 (non-empty and not flagged by isPlaceholder against "0_0") in front:
     * ("p1","m1") gives "m1,p1" and ("","m1") gives "m1,0_0_0". Without one, picId comes back
     * unchanged, null included.
     */
    public String mergePicId(String picId, String picIdMD5) {
        if (!TextUtils.isEmpty(picIdMD5) && !CommonUtils.isPlaceholder(picIdMD5, "0_0")) {
            if (TextUtils.isEmpty(picId)) {
                picId = "0_0_0";
            }
            picId = picIdMD5 + "," + picId;
        }
        return picId;
    }

    /**
     * Strict user parse with isVip required; see parseCommonUserBasic.
     */
    public CommonUser parseCommonUser(JSONObject jsonObject) throws JSONException {
        return parseCommonUserBasic(jsonObject, true);
    }

    /**
     * postion 2 selects funcID 16, which handleResponse answers with parseNearbyUsers, and 1
     * selects 17, returned whole; any other value leaves funcID out of the body. Coordinates are
     * read from LocationUtil.
     */
    public String buildFindFilterRequest(int postion, String onLine, String sexual, String field,
                                         String age, String constellation, String herFind,
                                         String offset, String number, String cityCode, String newUser) {

        JSONObject json = new JSONObject();
        try {
            if (postion == 2) {
                json.put("funcID", "16");
            } else if (postion == 1) {
                json.put("funcID", "17");
            }
            addCommonParams(json);
            json.put("onLine", onLine);
            json.put("sexual", sexual);
            json.put("field", field);
            json.put("ageRange", age);
            json.put("constellation", constellation);
            json.put("herFind", herFind);
            json.put("offset", offset);
            json.put("number", number);
            json.put("cityCode", cityCode);
            json.put("newUser", newUser);
            json.put("newUser", newUser);
            json.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            json.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads key and key with "MD5" appended, for example "coverPicId" and "coverPicIdMD5".
     */
    public String getPicIdWithMd5(JSONObject json, String key) {
        return getPicIdPair(json, key, new StringBuilder(key).append("MD5").toString());
    }

    /**
     * Strict parse: userId, userName, userAttribute, isMaxVip and memberLevel are required, and
     * isVip too when hasVip is true. The picture is the session's cached userPid, not a value from
     * jsonObject.
     */
    public CommonUser parseCommonUserBasic(JSONObject jsonObject,
                                           boolean hasVip) throws JSONException {
        CommonUser commonUser = new CommonUser();
        if (hasVip) {
            commonUser.setVip(TextUtils.equals("1", jsonObject.getString("isVip")));
        }

        commonUser.setUserId(jsonObject.getString("userId"));
        commonUser.setUserName(jsonObject.getString("userName"));
        commonUser.setUserAttribute(jsonObject.getString("userAttribute"));
        commonUser.setUserPicId(UserSession.getInstance(null).userPid);
        commonUser.isMaxVip = jsonObject.getInt("isMaxVip");
        commonUser.memberLevel = jsonObject.getInt("memberLevel");
        return commonUser;
    }

    /**
     * Same funcID choice as buildFindFilterRequest, but the coordinates come from the caller as
     * text instead of from LocationUtil.
     */
    public String buildFindFilterLocationRequest(int postion, String latitude, String longitude, String onLine,
                                                 String sexual, String unused, String age, String constellation,
                                                 String herFind, String offset, String number, String cityCode) {
        JSONObject json = new JSONObject();
        try {
            if (postion == 2) {
                json.put("funcID", "16");
            } else if (postion == 1) {
                json.put("funcID", "17");
            }
            addCommonParams(json);
            json.put("onLine", onLine);
            json.put("sexual", sexual);
            json.put("ageRange", age);
            json.put("constellation", constellation);
            json.put("herFind", herFind);
            json.put("longitude", longitude);
            json.put("latitude", latitude);
            json.put("offset", offset);
            json.put("number", number);
            json.put("cityCode", cityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Core of the "md5,picId" format: {picId:"p9", picIdMD5:"m9"} gives "m9,p9", {picId:"p9"}
     * gives "p9", and an MD5 with no id gives "m9,0_0_0". A missing id with no usable MD5 yields
     * "", as does a null json.
     */
    public String getPicIdPair(JSONObject json, String picIdWithDenseSize, String picDenseSize) {
        if (json == null) {
            return "";
        }
        String picId = json.optString(picIdWithDenseSize);
        String picIdMD5 = json.optString(picDenseSize);
        if (!TextUtils.isEmpty(picIdMD5) && !CommonUtils.isPlaceholder(picIdMD5, "0_0")) {
            return picIdMD5 + "," + (TextUtils.isEmpty(picId) ? "0_0_0" : picId);
        }
        return picId;
    }

    /**
     * Sends an interaction with no pictures.
     */
    public String buildInteractRequestFromStrings(String interActType,
                                                  String actUserID) {
        return buildActionRequest(interActType, actUserID, null,
                null);
    }

    /**
     * For a non-null object a missing or empty key gives a new empty array, so callers can read
     * length without a null check.
     */
    public JSONArray getPicIdArray(JSONObject json, String key) throws JSONException {
        return mergePicIdArrays(json, key, new StringBuilder(key).append("MD5").toString());
    }

    /**
     * funcID 27 body with a caller-chosen interaction type and no spotReason; null picture lists
     * are left out.
     */
    public String buildActionRequest(String interActType, String actUserID,
                                        ArrayList<String> picIds, ArrayList<String> picIDsMD5) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "27");
            addCommonParams(json);
            json.put("actUserID", actUserID);
            json.put("interActType", interActType);
            if (picIds != null) {
                JSONArray picIdArray = new JSONArray();
                for (int i = 0; i < picIds.size(); i++) {
                    picIdArray.put(picIds.get(i));
                }
                json.put("picIds", picIdArray);
            }
            if (picIDsMD5 != null) {
                json.put("picIdsMD5", new JSONArray(picIDsMD5));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Prefixes every pic id with its MD5 entry, in place in the returned array.
     */
    public JSONArray mergePicIdArrays(JSONObject json, String picIdWithDenseSize, String picDenseSize) throws JSONException {
        if (json == null) {
            return null;
        }
        // optJSONArray hands back the array stored in json, so the rewriting below changes json as
        // well; each object should pass through once, because a second pass would put the MD5 in
        // front again.
        JSONArray picIdArray = json.optJSONArray(picIdWithDenseSize);
        if (picIdArray == null || picIdArray.length() == 0) {
            return new JSONArray();
        }
        JSONArray picIdMD5Array = json.optJSONArray(picDenseSize);
        // Without an MD5 array the ids come back untouched.
        if (picIdMD5Array != null && picIdMD5Array.length() != 0) {
            // Entries past the shorter array stay as they were: with three ids and two MD5s, the
            // third id is not changed.
            int len = minValue(picIdArray.length(), picIdMD5Array.length());

            for (int i = 0; i < len; i++) {
                String picId = picIdArray.getString(i);
                String picIdMD5 = picIdMD5Array.getString(i);
                // An empty id becomes "0_0_0" only when its entry is rewritten; next to an
                // unusable MD5 the empty id stays empty in the array.
                if (TextUtils.isEmpty(picId)) {
                    picId = "0_0_0";
                }
                if (!TextUtils.isEmpty(picIdMD5) && !CommonUtils.isPlaceholder(picIdMD5, "0_0")) {
                    picIdArray.put(i, picIdMD5 + "," + picId);
                }
            }
        }

        return picIdArray;
    }

    /**
     * All five flags must be JSON booleans or "true"/"false" text. As a side effect the reply's
     * phoneNum, also required, is stored in UserSession.
     */
    public HashMap<String, Boolean> parseLoginTypes(JSONObject result)
            throws JSONException {
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("hasWeibo", result.getBoolean("hasWeibo"));
        map.put("hasWeChat", result.getBoolean("hasWeChat"));
        map.put("hasQQ", result.getBoolean("hasQQ"));
        map.put("hasPhone", result.getBoolean("hasPhone"));
        map.put("hasFaceBook", result.getBoolean("hasFaceBook"));
        UserSession.getInstance(null).phoneNum = result.getString("phoneNum");
        return map;
    }

    /**
     * Adds the shared keys: lang from the "localLanguage" preference, default "system", resolved
     * through LanguageUtil, and the user id, device id and token read from UserSession at call
     * time. A later put of the same key in a builder replaces the value written here.
     */
    public void addCommonParams(JSONObject json) throws JSONException {
        prefs = UiHelper.getAppContext().getSharedPreferences("braberio", Context.MODE_PRIVATE);
        String localLanguage = prefs.getString("localLanguage", "system");
        localLanguage = LanguageUtil.resolveLanguage(localLanguage);
        json.put("lang", localLanguage);
        json.put("userID", UserSession.getInstance(null).userId);
        json.put("deviceID", UserSession.getInstance(null).deviceId);
        json.put("token", UserSession.getInstance(null).token);
    }

    /**
     * Uses followFuncId (20500) with the card id; handleResponse answers a success with "true".
     */
    public String buildFollowPostedSetRequest(String postedSetId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(followFuncId));
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Merges key with key plus "MD5" into a new list, leaving json unchanged.
     */
    public ArrayList<String> parseStringListWithMd5(JSONObject json, String key) throws JSONException {
        return parseStringListMerge(json, key, new StringBuilder(key).append("MD5").toString());
    }

    /**
     * Parses a funcID 20900 reply into type-6 cards, pairing each with userPicIds by position.
     */
    public ArrayList<CommonCardItem> parsePostedList(JSONObject result) throws JSONException {
        JSONArray postedsets = new JSONArray(result.getString("postedSetList"));
        JSONArray userPicIds = getPicIdArray(result, "userPicIds");
        postedsets.length();
        ArrayList<CommonCardItem> cardItems = new ArrayList<CommonCardItem>();
        appendType6Cards(cardItems, postedsets, userPicIds);
        return cardItems;
    }

    /**
     * Uses picFuncId (20860); handleResponse returns the reply whole.
     */
    public String buildPicIdRequest(String picId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(picFuncId));
            addCommonParams(json);
            json.put("picId", picId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20101 body; handleResponse has no case for it, so a success reply comes back as
     * "true".
     */
    public String buildCommentDeleteRequest(String postedSetId, String commentId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20101");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Unlike mergePicIdArrays it builds a new list and leaves json unchanged. getJSONArray throws
     * when either key is missing, and the result is cut to the shorter array: ids ["a",""] with
     * MD5s ["m",""] give ["m,a","0_0_0"] if "m" is not flagged.
     */
    public ArrayList<String> parseStringListMerge(JSONObject json, String primary, String md5) throws JSONException {
        if (json == null) {
            return null;
        }
        JSONArray array = json.getJSONArray(primary);
        JSONArray array2 = json.getJSONArray(md5);
        if (array == null) {
            return null;
        }

        ArrayList<String> stringList = new ArrayList<String>();

        int len = minValue(array.length(), array2.length());

        for (int i = 0; i < len; i++) {
            String primaryValue = array.getString(i);
            if (TextUtils.isEmpty(primaryValue)) {
                primaryValue = "0_0_0";
            }
            String md5Value = array2.optString(i);
            if (!TextUtils.isEmpty(md5Value) && !CommonUtils.isPlaceholder(md5Value, "0_0")) {
                stringList.add(md5Value + "," + primaryValue);
            } else {
                stringList.add(primaryValue);
            }
        }

        return stringList;
    }

    /**
     * Channels go into a LinkedHashMap keyed by channelId in server order; a repeated id keeps its
     * first position but takes the later values. All six keys per channel are required.
     */
    public void parseChannelList(JSONObject result) throws JSONException {
        JSONArray channels = new JSONArray(result.getString("channelList"));
        int len = channels.length();
        LinkedHashMap<String, ChannelInfo> channelInfos = new LinkedHashMap<String, ChannelInfo>();
        for (int i = 0; i < len; i++) {
            JSONObject channel = channels.getJSONObject(i);
            ChannelInfo channelInfo = new ChannelInfo(channel.getString("channelId"), channel.getString("channelName"), channel.getString("picId"),
                    channel.getString("channelIntro"), channel.getInt("userCount"), channel.getInt("postedCount"));
            channelInfos.put(channel.getString("channelId"), channelInfo);
        }
        // The application's channel map is replaced only when at least one channel was read, so an
        // empty list leaves the previous map in place.
        if (channelInfos.size() > 0) {
            Application.getInstance().setChannelInfos(channelInfos);
        }
    }

    public String buildContextRequest(String context) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "29");
            addCommonParams(json);
            json.put("context", context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Decrypts a server response and dispatches it by funcID. Returns the parsed
     * object, "true" when nothing is parsed, the result code on failure, or "false"
     * when the response can't be handled.
     */
    public Object handleResponse(String response) throws JSONException {
        try {
            String basicResponse = decryptResponse(response);
            JSONObject result = new JSONObject(basicResponse);
            // result arrives as text; a non-numeric value throws NumberFormatException, which the
            // outer catch turns into "false".
            int intResult = Integer.valueOf(result.getString("result"));
            if (intResult == DataResult.RESULT_SUCCESS) {
                int intFuncId = Integer.valueOf(result.getString("funcID"));
                // alertTips is required whenever checkStatus is present, whatever its value; only
                // 0 shows it as a toast, posted to the UI thread, and the reply is dispatched
                // either way.
                if (result.has("checkStatus")) {
                    int checkStatus = result.getInt("checkStatus");
                    final String alertTips = result.getString("alertTips");
                    if (checkStatus == 0) {
                        Application.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtils.showShortToast(Application.getInstance(), alertTips);
                            }
                        });
                    }
                }

                // Cases that break (1, 5, 20800 and 21800) run their side effect and end in "true"
                // below, as do funcIDs with no case; the returnResult cases hand the whole
                // JSONObject back for the caller to read.
                switch (intFuncId) {
                    case 1:
                    case 5:
                        saveLoginState(result);
                        break;
                    case 9:
                        return parseUserInfoMap(result);
                    case 12:
                        return parseUserList(result);
                    case 15:
                        return returnResult(result);
                    case 16:
                        return parseNearbyUsers(result);
                    case 17:
                        return result;
                    case 21:
                        return parseImageDataRaw(result);
                    case 28:
                        return parseDataItemsWithTags(result);
                    case 35:
                        return parseQAList(result);
                    case 36:
                        return getFirstPicId(result);
                    case 37:
                        return returnResult(result);
                    case 40:
                        return returnResult(result);
                    case 42:
                        return parseUserDetail(result);
                    case 43:
                        return parseUserNum(result);
                    case 45:
                        return returnResult(result);
                    case 48:
                        return parseUserTagItem(result);
                    case 51:
                        return returnResult(result);
                    case 54:
                        return parseVersion(result);
                    case 20100:
                        return parsePostedSetId(result);
                    case 20120:
                        return returnResult(result);
                    case 20130:
                        return returnResult(result);
                    case 20140:
                        return returnResult(result);
                    case 20150:
                        return saveLoginStateReturn(result);
                    case 20160:
                        return returnResult(result);
                    case 20170:
                        return returnResult(result);
                    case 20200:
                        return returnStringTrue(result);
                    case 20220:
                        return returnResult(result);
                    case 20230:
                        return returnResult(result);
                    case 20240:
                        return returnStringTrue(result);
                    case 20250:
                        return returnResult(result);
                    case 20300:
                        return parseTotal(result);
                    case 20320:
                        return returnStringTrue(result);
                    case 20330:
                        return returnResult(result);
                    case 20360:
                        return returnResult(result);
                    case 20400:
                        return returnStringTrue(result);
                    case 20420:
                        return parsePostedSetList(result);
                    case 20460:
                        return returnResult(result);
                    case 20500:
                        return returnStringTrue(result);
                    case 20520:
                        return returnStringTrue(result);
                    case 20600:
                        return returnStringTrue(result);
                    case 20620:
                        return returnStringTrue(result);
                    case 20630:
                        return returnResult(result);
                    case 20660:
                        return returnResult(result);
                    case 20700:
                        return returnStringTrue(result);
                    case 20720:
                        return returnStringTrue(result);
                    case 20740:
                        return returnResult(result);
                    case 20800:
                        parseChannelList(result);
                        break;
                    case 20840:
                        return returnResult(result);
                    case 20860:
                        return returnResult(result);
                    case 20900:
                        return parsePostedList(result);
                    case 21000:
                        return returnResult(result);
                    case 21100:
                        return parseDynamicList(result);
                    case 21200:
                        return returnResult(result);
                    case 21240:
                        return returnResult(result);
                    case 21300:
                        return returnResult(result);
                    case 21400:
                        return returnResult(result);
                    case 21500:
                        return returnResult(result);
                    case 21600:
                        return returnResult(result);
                    case 21700:
                        return parseImageData(result);
                    case 21800:
                        handleNotifyBroadcast(result);
                        break;
                    case 21900:
                        return parsePostedSetUsers(result);
                    case 22000:
                        return returnStringTrue(result);
                    case 22100:
                        return parseSimpleDynamic(result);
                    case 30110:
                        return returnResult(result);
                    case 30310:
                        return returnResult(result);
                    case 30410:
                        return returnResult(result);
                    case 30510:
                        return returnResult(result);
                    default:
                        break;
                }
                return "true";
            }
            // reason defaults to "" and feeds the error handlers below.
            String reason = "";
            if (result.has("reason")) {
                reason = result.getString("reason");
            }
            // Codes 5 and 10 get no handling here and only come back as text; 10 returns "10".
            if (intResult != 5 && intResult != 10) {
                // Code 15 opens the ban screen for the reply's userID when given, else for the
                // signed-in user; nothing is shown when no activity is being watched.
                if (intResult == 15) {
                    String banUserId = UserSession.getInstance(null).userId;
                    if (result.has("userID")) {
                        banUserId = result.getString("userID");
                    }
                    Activity activity = WatchState.getInstance().getActivity();
                    if (activity != null) {
                        DialogUtils.startBanUser(activity, banUserId, reason);
                    }
                } else if (intResult == 110) {
                    // Code 110 passes reason to the data error handler with 0 as its first
                    // argument.
                    DataErrorHandler.getInstance().handleDataErrorMessage(0, reason);
                } else if (intResult > 199) {
                    // From 50001 up the whole decrypted reply is mapped to DataNetError and posted
                    // to NetErrorHandler; 200 to 50000 shows reason as a toast. 203 toasts, 60001
                    // posts.
                    if (intResult > 50000) {
                        DataNetError dataNetError = GsonUtils.getGson().fromJson(basicResponse, DataNetError.class);
                        NetErrorHandler.INSTANCE.postError(dataNetError);
                    } else {
                        DataErrorHandler.getInstance().handleDataErrorMessage(DataResult.RESULT_FAILURE_DATA_TOAST, reason);
                    }
                } else {
                    // Remaining codes below 200, other than the success code and 5, 10, 15 and
                    // 110, go to the dialog path together with the code itself.
                    DataErrorHandler.getInstance().handleDataErrorMessage(DataResult.RESULT_FAILURE_DATA_DIALOG, intResult, reason);
                }
            }
            // A non-success reply returns its code as decimal text after the handling above, for
            // example "15" after the ban screen.
            return String.valueOf(intResult);
        } catch (Exception e) {
            // Any exception ends here as "false", including a failed decryption whose null text
            // cannot be parsed into a JSONObject.
            e.printStackTrace();
            return "false";
        }
    }

    /**
     * Parses a funcID 20420 reply into cards that keep the server's type, each paired with
     * userPicIds by position.
     */
    public ArrayList<CommonCardItem> parsePostedSetList(JSONObject result) throws JSONException {
        JSONArray postedsets = new JSONArray(result.getString("postedSetList"));
        JSONArray userPicIds = getPicIdArray(result, "userPicIds");
        ArrayList<CommonCardItem> cardItems = new ArrayList<CommonCardItem>();
        appendPostedCardsWithUsers(cardItems, postedsets, userPicIds);
        return cardItems;
    }

    /**
     * funcID 38 body with coordinates from LocationUtil and the given error code.
     */
    public String buildErrorReport(String errorCode) {
        JSONObject json = new JSONObject();
        try {
            addCommonParams(json);
            json.put("funcID", "38");
            json.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            json.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
            json.put("errorCode", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds comment cards, pairing card i with picture i of userPicIds; see parseCommentCardItem
     * for the type relabelling.
     */
    public ArrayList<CommonCardItem> appendCommentCards(ArrayList<CommonCardItem> cardItems,
                                                        JSONArray postedsets, JSONArray userPicIds) throws JSONException {
        int len = postedsets.length();
        for (int i = 0; i < len; i++) {
            JSONObject postedset = postedsets.getJSONObject(i);
            CommonUser user = parseCommonUserAt(i, userPicIds, postedset);
            cardItems.add(parseCommentCardItem(getPicIdArray(postedset, "picIds"), user, postedset));
        }
        return cardItems;
    }

    /**
     * Tabs map to types: 0 to "1", 1 to "2", 6 to "6", and any other tab to "". firstQueryTime
     * goes as a JSON number; handleResponse returns a funcID 21000 reply whole.
     */
    public String buildRecommendRequest(int tab, int offset, int count, boolean filterAge, boolean filterCity,
                                        long firstQueryTime) {
        JSONObject json = new JSONObject();
        String type = tab == 0 ? "1" : tab == 1 ? "2" : tab == 6 ? "6" : "";
        try {
            json.put("funcID", "21000");
            addCommonParams(json);
            json.put("type", type);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
            json.put("firstQueryTime", firstQueryTime);
            if (filterAge) {
                json.put("age", "1");
            }
            if (filterCity) {
                json.put("cityCode", "1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * getInt also accepts numeric text such as "12"; the Integer.valueOf boxing is undone by the
     * int return.
     */
    public int parseTotal(JSONObject result) throws JSONException {
        return Integer.valueOf(result.getInt("total"));
    }

    /**
     * optString writes "" for a missing key, so a reply without token clears the session token
     * rather than keeping the old one.
     */
    public void saveLoginState(JSONObject result) throws JSONException {
        UserSession.getInstance(null).userId = result.optString("userID");
        UserSession.getInstance(null).deviceId = result.optString("deviceID");
        UserSession.getInstance(null).token = result.optString("token");
        UserSession.getInstance(null).setUserPwdCipher(result.optString("userPwdCipher"));
    }

    /**
     * Appends every dynamic without the visibility filter that appendVisibleDynamicCards applies.
     */
    public ArrayList<DynamicCard> appendDynamicCards(ArrayList<DynamicCard> cards, JSONArray dynamics)
            throws JSONException {
        int length = dynamics.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = dynamics.getJSONObject(i);
            cards.add(parseDynamicCardFull(getPicIdArray(jsonObject, "picIds"), jsonObject));
        }
        return cards;
    }

    public String buildLastTimeRequest(int offset, int count) {
        JSONObject json = new JSONObject();
        try {
            // -1 in the session means no earlier notice time and is sent as ""; any other value is
            // sent as its decimal text.
            String strTime = UserSession.getInstance(null).lastNoticeTime == -1L ? ""
                    : String.valueOf(UserSession.getInstance(null).lastNoticeTime);
            json.put("funcID", "21300");
            addCommonParams(json);
            json.put("lastTime", strTime);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Used for funcID 20100, returning the id of the card just posted.
     */
    public String parsePostedSetId(JSONObject result) throws JSONException {
        return result.getString("postedSetId");
    }

    /**
     * Same session writes as saveLoginState, and the reply is returned for the caller; used for
     * funcID 20150.
     */
    public JSONObject saveLoginStateReturn(JSONObject result) throws JSONException {
        UserSession.getInstance(null).userId = result.optString("userID");
        UserSession.getInstance(null).deviceId = result.optString("deviceID");
        UserSession.getInstance(null).token = result.optString("token");
        UserSession.getInstance(null).setUserPwdCipher(result.optString("userPwdCipher"));
        return result;
    }

    /**
     * funcID 21 body; handleResponse returns the reply's imageData text.
     */
    public String buildPicInfoRequest(String picId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "21");
            addCommonParams(json);
            json.put("picID", picId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Replaces ServerConfig.userIds with this page's ids in order, which parseUserPicMap later
     * uses as keys. Only userID, sexual, online and distance are read from each entry.
     */
    public List<DataItem> parseNearbyUsers(JSONObject result) throws JSONException {
        List<DataItem> dataItems = new ArrayList<>();
        JSONArray users = new JSONArray(result.getString("list"));
        int length = users.length();
        ServerConfig.userIds = new String[length];
        for (int i = 0; i < length; i++) {
            JSONObject baseJSONObj = users.getJSONObject(i);
            DataItem dataItem = new DataItem();
            String userId = baseJSONObj.getString("userID");
            ServerConfig.userIds[i] = userId;
            dataItem.mBaseInfo = dataItem.new BaseUserInfo(userId, null, null, null, null,
                    baseJSONObj.getString("sexual"), null, null, null, null, null, null);
            dataItem.mSocialInfo = dataItem.new SocialInfo(baseJSONObj.getString("online"),
                    baseJSONObj.getString("distance"), null, null, null, null, null, null, null, null, null, null);
            dataItems.add(dataItem);
        }
        return dataItems;
    }

    /**
     * funcID 20560 body carrying the user ids as a JSON array; the Exception catch also takes
     * runtime failures.
     */
    public String buildActUserIdsRequest(ArrayList<String> actUserIds) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(20560));
            addCommonParams(json);
            json.put("actUserIds", new JSONArray(actUserIds));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 51 body: one {userID} object per id, length set to the id count, and size fixed at
     * "160". handleResponse returns the reply whole.
     */
    public String buildUserPicsRequest(String[] userIds) {
        JSONObject json = new JSONObject();
        JSONArray users = new JSONArray();
        try {
            json.put("funcID", "51");
            addCommonParams(json);
            json.put("length", String.valueOf(userIds.length));
            for (int i = 0; i < userIds.length; i++) {
                JSONObject user = new JSONObject();
                user.put("userID", userIds[i]);
                users.put(user);
            }
            json.put("list", users);
            json.put("size", "160");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same result as parseDynamicCards: hidden and visible dynamics alike.
     */
    public ArrayList<DynamicCard> parseDynamicCardList(JSONObject result) throws JSONException {
        JSONArray dynamics = new JSONArray(result.getString("dynamicList"));
        ArrayList<DynamicCard> cards = new ArrayList<>();
        appendDynamicCards(cards, dynamics);
        return cards;
    }

    /**
     * funcID 18 body that adds only the user id and token, without the device id or language that
     * addCommonParams would add.
     */
    public String buildImageAuthRequest(String imageAuthType, String picId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "18");
            json.put("userID", UserSession.getInstance(null).userId);
            json.put("token", UserSession.getInstance(null).token);
            json.put("picID", picId);
            json.put("imageAuthType", imageAuthType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Cards are built through parseResponseCard, which requires every field and attaches the user
     * parsed at the same index.
     */
    public void appendResponseCards(ArrayList<ResponseCard> cards, JSONArray responses, JSONArray userPicIds)
            throws JSONException {
        int length = responses.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = responses.getJSONObject(i);
            cards.add(parseResponseCard(jsonObject,
                    parseCommonUserAtWithFlags(i, userPicIds, jsonObject, false, false), false));
        }
    }

    /**
     * Decrypts with CipherUtil under a key assembled at call time from CommonUtils parts, and
     * turns the bytes into text in the platform default charset. Any failure is printed and gives
     * null, which handleResponse ends as "false".
     */
    public String decryptResponse(String response) {
        String decrypted;
        try {
            decrypted = new String(CipherUtil.decrypt(response,
                    CommonUtils.getKeyPart(1) + "a" + CommonUtils.getKeyPart(2) + "k" + CommonUtils.getKeyPart(3)));
        } catch (Exception e) {
            e.printStackTrace();
            decrypted = null;
        }
        return decrypted;
    }

    /**
     * Keeps only dynamics whose isHide was 0.
     */
    public ArrayList<DynamicCard> parseVisibleDynamicList(JSONObject result) throws JSONException {
        JSONArray dynamics = new JSONArray(result.getString("dynamicList"));
        ArrayList<DynamicCard> cards = new ArrayList<>();
        appendVisibleDynamicCards(cards, dynamics);
        return cards;
    }

    /**
     * funcID 19 body that, like buildImageAuthRequest, sends only the user id, token and picture
     * id.
     */
    public String buildPicDeleteRequest(String picId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "19");
            json.put("userID", UserSession.getInstance(null).userId);
            json.put("token", UserSession.getInstance(null).token);
            json.put("picID", picId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds cards from postedsets, forcing type 6 and pairing card i with picture i of
     * userPicIds.
     */
    public ArrayList<CommonCardItem> appendType6Cards(ArrayList<CommonCardItem> cardItems,
                                                      JSONArray postedsets, JSONArray userPicIds) throws JSONException {
        int len = postedsets.length();

        for (int i = 0; i < len; i++) {
            JSONObject postedset = postedsets.getJSONObject(i);
            CommonUser user = parseCommonUserAt(i, userPicIds, postedset);
            CommonCardItem item = parseCardItemBase(getPicIdArray(postedset, "picIds"), user, postedset);
            item.setType(6);
            cardItems.add(item);
        }

        return cardItems;
    }

    /**
     * funcID 35 body; handleResponse filters the reply's questions with parseQAList.
     */
    public String buildQARequest(String findUid) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "35");
            addCommonParams(json);
            json.put("findUID", findUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns an empty list when length or list is missing. The walk stops at the smaller of
     * "length" and the list size, so length 20 with 12 entries yields 12; listPic must still hold
     * a picture for each walked entry, and a missing key throws.
     */
    public List<DataItem> parsePostedSetUsers(JSONObject result) throws JSONException {
        List<DataItem> dataItems = new ArrayList<>();
        if (result.has("length") && result.has("list")) {
            int length = Integer.valueOf(result.getString("length"));
            JSONArray userBaseList = new JSONArray(result.getString("list"));
            JSONArray userPicIds = getPicIdArray(result, "listPic");
            if (userBaseList.length() < length) {
                length = userBaseList.length();
            }
            for (int i = 0; i < length; i++) {
                JSONObject baseJSONObj = userBaseList.getJSONObject(i);
                DataItem dataItem = new DataItem();
                DataItem.BaseUserInfo newBase = dataItem.new BaseUserInfo(baseJSONObj.getString("userID"),
                        baseJSONObj.getString("status"), null, baseJSONObj.getString("userName"), null,
                        baseJSONObj.getString("sexual"), baseJSONObj.getString("age"), baseJSONObj.optString("birthday"),
                        baseJSONObj.getString("constellation"), null, null, baseJSONObj.getString("sign"));
                dataItem.mBaseInfo = newBase;
                newBase.setUserPid(userPicIds.getString(i));
                dataItem.mSocialInfo = dataItem.new SocialInfo("", baseJSONObj.getString("distanceDesc"),
                        baseJSONObj.getString("latestTime"), baseJSONObj.getString("focusNum"), null, null, null, null,
                        null, null, null, baseJSONObj.getString("commonFlagCount"));
                // followNum is required as an integer; the membership flags below default through
                // optInt.
                dataItem.mBaseInfo.followNum = baseJSONObj.getInt("followNum");
                if (baseJSONObj.optInt("isMember") == 1) {
                    dataItem.mBaseInfo.setIsMember(true);
                } else {
                    dataItem.mBaseInfo.setIsMember(false);
                }
                dataItem.mBaseInfo.isMaxVip = baseJSONObj.optInt("isMaxVip");
                dataItem.mBaseInfo.memberLevel = baseJSONObj.optInt("memberLevel");
                dataItems.add(dataItem);
            }
        }
        return dataItems;
    }

    /**
     * funcID 32 body; the array must hold at least five entries, since a shorter one throws
     * ArrayIndexOutOfBoundsException, which the JSONException catch does not take.
     */
    public String buildMessageRequest(String[] messageCountTxts) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "32");
            addCommonParams(json);
            json.put("messageInfo", messageCountTxts[0]);
            json.put("helloInfo", messageCountTxts[1]);
            json.put("followInfo", messageCountTxts[2]);
            json.put("communityInfo", messageCountTxts[3]);
            json.put("communityEnjoy", messageCountTxts[4]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Each card supplies its own user picture from userPicId and userPicIdMD5; the cards are
     * forced to type 6.
     */
    public ArrayList<CommonCardItem> appendCardsByUserPic(ArrayList<CommonCardItem> commonCardItems,
                                                          JSONArray cards) throws JSONException {
        int length = cards.length();
        for (int index = 0; index < length; index++) {
            JSONObject jsonObject = cards.getJSONObject(index);
            CommonUser commonUser = parseCommonUserFromPic(getPicIdWithMd5(jsonObject, "userPicId"), jsonObject);
            commonCardItems.add(parseType6Card(getPicIdArray(jsonObject, "picIds"), commonUser, jsonObject));
        }
        return commonCardItems;
    }

    /**
     * funcID 20460 body with only the shared keys; handleResponse returns the reply whole.
     */
    public String buildNoParamRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(funcId20460));
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * hasDynamic is added to the running unread count while remindNum replaces the community
     * count: unread 2 with hasDynamic 1 becomes 3. The session is written before the local
     * broadcast, so receivers of the tab action read the new values.
     */
    public void handleNotifyBroadcast(JSONObject result) throws JSONException {
        UserSession.getInstance(null).unReadFriendDynamic = UserSession.getInstance(null).unReadFriendDynamic
                + result.getInt("hasDynamic");
        UserSession.getInstance(null).unReadCommunityNotice = result.getInt("remindNum");
        if (result.has("liveProgramRemindTime")) {
            UserSession.getInstance(null).liveProgramRemindTime = result.getLong("liveProgramRemindTime");
        }
        UserSession.getInstance(null).addUnreadNotice(7, 0);
        LocalBroadcastManager.getInstance(Application.getInstance())
                .sendBroadcast(new Intent("TabMain.ACTION_NOTIFY_TAB_COMMUNITY"));
    }

    /**
     * mine's ask setting: a suggested ask (question/random.do). No caller names a funcID
     * for it; 20261 sits beside the ask's own 20260.
     */
    public String buildRandomAsk() {
        JSONObject json = new JSONObject();
        try {
            // handleResponse has no case for this funcID, so a success reply comes back as "true".
            json.put("funcID", String.valueOf(20261));
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20260 body with the question text; success comes back from handleResponse as the raw
     * reply.
     */
    public String buildQuestionRequest(String question) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(20260));
            addCommonParams(json);
            json.put("question", question);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Type-6 cards whose user fields come from the card itself and whose picture comes from
     * userPicIds by position.
     */
    public ArrayList<CommonCardItem> appendCardsFromUsers(ArrayList<CommonCardItem> cardItems,
                                                          JSONArray users, JSONArray userPicIds) throws JSONException {
        int len = users.length();

        for (int i = 0; i < len; i++) {
            JSONObject card = users.getJSONObject(i);
            CommonUser user = parseCommonUserFromPic(userPicIds.getString(i), card);
            CommonCardItem item = parseType6Card(getPicIdArray(card, "picIds"), user, card);
            cardItems.add(item);
        }

        return cardItems;
    }

    /**
     * Uses searchFuncId (20170) with paging and the keyword; handleResponse returns the reply
     * whole.
     */
    public String buildKeywordSearchRequest(String limitWord, int offset, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(searchFuncId));
            addCommonParams(json);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
            json.put("keyword", limitWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns the first entry's imageData; an empty list throws JSONException.
     */
    public String parseImageData(JSONObject result) throws JSONException {
        JSONArray imageList = new JSONArray(result.getString("list"));
        return imageList.getJSONObject(0).getString("imageData");
    }

    /**
     * funcID 20440 body with the response id; a success reply is returned whole.
     */
    public String buildResponseRequest(String responseId, String unused) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(20440));
            addCommonParams(json);
            json.put("responseId", responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Passes withUser true, so distanceDesc and isFollow are required on every response.
     */
    public void appendResponseCardsWithUser(ArrayList<ResponseCard> cards, JSONArray responses,
                                            JSONArray userPicIds) throws JSONException {
        appendResponseCardsDetail(cards, responses, userPicIds, true);
    }

    /**
     * flag chooses between searching by id and by name. lang is overwritten with "china" after
     * addCommonParams, and flat is fixed at "2"; handleResponse returns a funcID 40 reply whole.
     */
    public String buildSearchUserRequest(boolean flag, String userId, String userName, String type,
                                        String unused1, String unused2, String offset, String number) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "40");
            addCommonParams(json);
            if (flag) {
                json.put("findUserID", userId);
            } else {
                json.put("findUserName", userName);
            }
            json.put("latitude", String.valueOf(LocationUtil.getInstance().getLatitude()));
            json.put("longitude", String.valueOf(LocationUtil.getInstance().getLongitude()));
            json.put("lang", "china");
            json.put("flat", "2");
            json.put("type", type);
            json.put("offset", offset);
            json.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String parseImageDataRaw(JSONObject result) throws JSONException {
        return result.getString("imageData");
    }

    /**
     * funcID 2301 body. Choice indexes are sent one higher as text, so sexualIndex 0 becomes "1",
     * while constellation goes unchanged. A null array throws inside its for-each, and the
     * Exception catch then returns the body without the remaining array keys.
     */
    public String buildProfileRequest(String userName, String birthday, String province, String city,
                                      int sexualIndex, int statusIndex, int findTypeIndex, String height,
                                      String weight, int bloodStyleIndex, int professionIndex,
                                      int educationIndex, int constellation, String[] findAttributes,
                                      String[] friendUses, int outStatusIndex, String[] sexTrends) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "2301");
            addCommonParams(json);
            json.put("userName", userName);
            json.put("birthday", birthday);
            json.put("county", "\u4e2d\u56fd");
            json.put("province", province);
            json.put("city", city);
            json.put("sexual", "" + (sexualIndex + 1));
            json.put("status", "" + (statusIndex + 1));
            json.put("height", height);
            json.put("weight", weight);
            json.put("findType", "" + (findTypeIndex + 1));
            json.put("bloodStyle", "" + (bloodStyleIndex + 1));
            json.put("profession", "" + (professionIndex + 1));
            json.put("eduction", "" + (educationIndex + 1));
            json.put("constellation", "" + constellation);
            json.put("outStatus", "" + (outStatusIndex + 1));
            JSONArray findAttributeArray = new JSONArray();
            for (String value : findAttributes) {
                findAttributeArray.put(value);
            }
            json.put("findAttribute", findAttributeArray);
            JSONArray friendUseArray = new JSONArray();
            for (String value : friendUses) {
                friendUseArray.put(value);
            }
            json.put("friendUse", friendUseArray);
            JSONArray sexTrendArray = new JSONArray();
            for (String value : sexTrends) {
                sexTrendArray.put(value);
            }
            json.put("sexTrend", sexTrendArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Cards carry their users and need distanceDesc and isFollow, since withUser is true; isMember
     * is forwarded to the user parse.
     */
    public void appendResponseCardsDetail(ArrayList<ResponseCard> cards, JSONArray responses,
                                          JSONArray userPicIds, boolean isMember) throws JSONException {
        int length = responses.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = responses.getJSONObject(i);
            cards.add(parseResponseCardDetail(jsonObject,
                    parseCommonUserAtWithFlags(i, userPicIds, jsonObject, false, isMember), true));
        }
    }

    /**
     * funcID 12 body; the reply is parsed by parseUserList, which reads listType back from it.
     */
    public String buildListTypeRequest(String listType, String userId, String offset, String number) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "12");
            addCommonParams(json);
            json.put("findUID", userId);
            json.put("listType", listType);
            json.put("offset", offset);
            json.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same result as parseDynamicCardList.
     */
    public ArrayList<DynamicCard> parseDynamicCards(JSONObject result) throws JSONException {
        JSONArray dynamics = new JSONArray(result.getString("dynamicList"));
        ArrayList<DynamicCard> cards = new ArrayList<>();
        appendDynamicCards(cards, dynamics);
        return cards;
    }

    /**
     * funcID 2 body; addCommonParams runs before funcID is set, and handleResponse has no case for
     * 2, so success comes back as "true".
     */
    public String buildRegisterProfileRequest(String sexual, String userName, String province,
                                              String city, String birthday, String state, String find, String inviteUserId) {
        JSONObject json = new JSONObject();
        try {
            addCommonParams(json);
            json.put("funcID", "2");
            json.put("birthday", birthday);
            json.put("sexual", sexual);
            json.put("province", province);
            json.put("city", city);
            json.put("state", state);
            json.put("find", find);
            json.put("userName", userName);
            json.put("inviteUserId", inviteUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends isStat "1" and no isRecommend.
     */
    public String buildPagedRequest(int offset, int count) {
        return buildPagedRequestFlag(offset, count, true);
    }

    /**
     * Used for funcID 22100; title and postedPicId are required, and the id is left as "".
     */
    public SimpleDynamic parseSimpleDynamic(JSONObject result) throws JSONException {
        SimpleDynamic dynamic = new SimpleDynamic("", result.getString("title"), result.getString("postedPicId"));
        if (result.has("videoPicUrl")) {
            dynamic.setVideoPicUrl(result.getString("videoPicUrl"));
        }
        return dynamic;
    }

    /**
     * mine's old profile editors (InfoEditActivity, InfoEditAdvancedActivity): the whole profile
     * for getUserInFormation.do. The choices come as 0-based indexes and go as the server's 1-based
     * codes; the birthday as yyyyMMdd. No caller names a funcID for it; 3 sits between
     * registerInfo's 2 and sign-in's 5.
     */
    public String buildUserInfoJson(String userName, String birthday, String province, String city, int sexual,
                                    int status, int findType, String height, String weight, int bloodStyle,
                                    int profession, int education, int constellation, String[] findAttribute,
                                    String[] friendUse, int outStatus, String[] sexualOrientation) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "3");
            addCommonParams(json);
            json.put("userName", userName);
            json.put("birthday", birthday);
            json.put("province", province);
            json.put("city", city);
            json.put("sexual", String.valueOf(sexual + 1));
            json.put("status", String.valueOf(status + 1));
            json.put("findType", String.valueOf(findType + 1));
            json.put("height", height);
            json.put("weight", weight);
            json.put("bloodStyle", String.valueOf(bloodStyle + 1));
            json.put("profession", String.valueOf(profession + 1));
            json.put("eduction", String.valueOf(education + 1));
            json.put("constellation", String.valueOf(constellation));
            json.put("outStatus", String.valueOf(outStatus + 1));
            // Null arrays are left out instead of ending the body early, unlike in
            // buildProfileRequest.
            if (findAttribute != null) json.put("findAttribute", new JSONArray(java.util.Arrays.asList(findAttribute)));
            if (friendUse != null) json.put("friendUse", new JSONArray(java.util.Arrays.asList(friendUse)));
            if (sexualOrientation != null) json.put("sexTrend", new JSONArray(java.util.Arrays.asList(sexualOrientation)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * mine's AdviseActivity: a feedback text for advise.do. No caller names a funcID for
     * it; 2403 sits beside setUserAssign's 2401 and setUserF's 2402.
     */
    public String buildAdviseRequest(String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "2403");
            addCommonParams(json);
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 2401 body carrying the signature text.
     */
    public String buildSignRequest(String sign) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "2401");
            addCommonParams(json);
            json.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends no isRecommend key.
     */
    public String buildPagedRequestFlag(int offset, int count, boolean flag) {
        return buildPagedRequestFull(offset, count, flag, false);
    }

    /**
     * Common tags and tags arrive 1-based and are stored 0-based: ["3","7"] becomes ["2","6"].
     * Each count is clipped to its list size, and a missing pair leaves that array null. Used for
     * funcID 48.
     */
    public DataItem parseUserTagItem(JSONObject result) throws JSONException {
        String[] commonTags;
        if (result.has("comlength") && result.has("comList")) {
            int length = Integer.valueOf(result.getString("comlength"));
            JSONArray comList = new JSONArray(result.getString("comList"));
            if (comList.length() < length) {
                length = comList.length();
            }
            commonTags = new String[length];
            for (int i = 0; i < length; i++) {
                commonTags[i] = String.valueOf(Integer.valueOf(comList.getString(i)).intValue() - 1);
            }
        } else {
            commonTags = null;
        }
        String[] tags;
        if (result.has("length") && result.has("list")) {
            int length = Integer.valueOf(result.getString("length"));
            JSONArray tagList = new JSONArray(result.getString("list"));
            if (tagList.length() < length) {
                length = tagList.length();
            }
            tags = new String[length];
            for (int i = 0; i < length; i++) {
                tags[i] = String.valueOf(Integer.valueOf(tagList.getString(i)).intValue() - 1);
            }
        } else {
            tags = null;
        }
        DataItem item = new DataItem();
        item.mBaseInfo = item.new BaseUserInfo(result.getString("findUserID"), result.getString("status"),
                null, result.getString("userName"), null, result.getString("sexual"), result.getString("age"),
                result.optString("birthday"), result.getString("constellation"), result.getString("province"),
                result.getString("city"), result.getString("sign"));
        // The last SocialInfo argument is the common-tag count as text, "0" when there are none.
        item.mSocialInfo = item.new SocialInfo(null, null, null, result.getString("focusNum"), null,
                result.getString("hadFocusToday"), null, null, null, null, null,
                String.valueOf(commonTags == null ? 0 : commonTags.length));
        item.mTagInfo = item.new TagInfo(commonTags, tags, null);
        return item;
    }

    /**
     * Sends the new password with an empty cipher.
     */
    public String buildPasswordRequest(String newPassword) {
        return buildPasswordChangeRequest(newPassword, "");
    }

    /**
     * funcID 20130 body; isStat is "1" or "0", and isRecommend is added as the number 1 only when
     * true. handleResponse returns the reply whole.
     */
    public String buildPagedRequestFull(int offset, int count, boolean flag, boolean isRecommend) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20130");
            addCommonParams(json);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
            json.put("isStat", flag ? "1" : "0");
            if (isRecommend) {
                json.put("isRecommend", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Newcomers come from newcomerList and are parsed in order with Gson.
     */
    public ArrayList<NewRecommendUser> parseNewRecommendUsers(JSONObject result) throws JSONException {
        JSONArray newcomers = new JSONArray(result.getString("newcomerList"));
        JSONArray userPicIds = getPicIdArray(result, "vipUserPicList");
        ArrayList<NewRecommendUser> users = new ArrayList<>();
        appendNewRecommendUsers(users, newcomers, userPicIds);
        return users;
    }

    /**
     * funcID 11 body carrying the new password text together with its cipher.
     */
    public String buildPasswordChangeRequest(String changeWord,
                                             String newUserPwdCipher) {

        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "11");
            addCommonParams(json);
            json.put("newUserPwd", changeWord);
            json.put("userPwd", changeWord);
            json.put("newUserPwdCipher", newUserPwdCipher);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Each banner goes through the strict parseBanner, so one incomplete banner aborts the whole
     * list.
     */
    public void appendBanners(ArrayList<BannerInfo> banners, JSONArray jsonBanners) throws JSONException {
        int length = jsonBanners.length();
        for (int i = 0; i < length; i++) {
            banners.add(parseBanner(jsonBanners.getJSONObject(i)));
        }
    }

    /**
     * funcID 20230 body; age and cityCode are sent as "1" when set and left out otherwise, and
     * comeFrom tags the caller.
     */
    public String buildTopicRequest(String topicId, boolean age, boolean cityCode, int offset, int count, String comeFrom) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20230");
            addCommonParams(json);
            json.put("topicId", topicId);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
            if (age) {
                json.put("age", "1");
            }
            if (cityCode) {
                json.put("cityCode", "1");
            }
            json.put("comeFrom", comeFrom);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 26 body with one {id, value} object under list and length "1"; the id is sent as
     * text.
     */
    public String buildSettingRequest(int id, String value) {
        JSONObject json = new JSONObject();
        JSONArray settings = new JSONArray();
        try {
            json.put("funcID", "26");
            addCommonParams(json);
            json.put("length", String.valueOf(1));
            JSONObject setting = new JSONObject();
            setting.put("id", String.valueOf(id));
            setting.put("value", value);
            settings.put(setting);
            json.put("list", settings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Each card supplies its own user picture and keeps the type the server sent, unlike
     * appendCardsByUserPic, which forces type 6.
     */
    public ArrayList<CommonCardItem> appendCommonCards(
            ArrayList<CommonCardItem> commonCardItems, JSONArray result)
            throws JSONException {
        int length = result.length();

        for (int index = 0; index < length; index++) {
            JSONObject jsonObject = result.getJSONObject(index);
            CommonUser commonUser = parseCommonUserFromPic(getPicIdWithMd5(jsonObject, "userPicId"), jsonObject);
            CommonCardItem item = parseCardItemBase(
                    getPicIdArray(jsonObject, "picIds"), commonUser, jsonObject);
            commonCardItems.add(item);
        }
        return commonCardItems;
    }

    /**
     * funcID 20360 body; handleResponse returns the reply whole.
     */
    public String buildQueryUserRequest(String queryUserId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20360");
            addCommonParams(json);
            json.put("queryUserId", queryUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns null, not an empty list, when postedSetList is missing or empty text;
     * parseCombinedCards turns that null into an empty list. recommendList is optional and its
     * cards come first.
     */
    public ArrayList<CommonCardItem> parseOptionalCards(JSONObject result)
            throws JSONException {
        String postedSetList = result.optString("postedSetList");
        if (TextUtils.isEmpty(postedSetList)) {
            return null;
        }
        ArrayList<CommonCardItem> commonCardItems = new ArrayList<CommonCardItem>();
        String recommendList = result.optString("recommendList");
        if (!TextUtils.isEmpty(recommendList)) {
            appendCardsFromUsers(commonCardItems, new JSONArray(recommendList),
                    getPicIdArray(result, "recommendPicIds"));
        }

        appendPostedCardsWithUsers(commonCardItems, new JSONArray(postedSetList), getPicIdArray(result, "userPicIds"));
        return commonCardItems;
    }

    /**
     * funcID 20430 body; isAdd sends type "1", otherwise "0". handleResponse has no case for it,
     * so success comes back as "true".
     */
    public String buildTypeFlagRequest(String postedSetId, boolean isAdd) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20430");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            if (isAdd) {
                json.put("type", "1");
            } else {
                json.put("type", "0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Cards keep the server's type; user i takes picture i of userPicIds.
     */
    public ArrayList<CommonCardItem> appendPostedCardsWithUsers(ArrayList<CommonCardItem> cardItems,
                                                                JSONArray postedsets, JSONArray userPicIds) throws JSONException {
        int len = postedsets.length();

        for (int i = 0; i < len; i++) {
            JSONObject card = postedsets.getJSONObject(i);
            CommonUser user = parseCommonUserAt(i, userPicIds, card);
            CommonCardItem item = parseCardItemBase(getPicIdArray(card, "picIds"), user, card);
            cardItems.add(item);
        }

        return cardItems;
    }

    /**
     * funcID 30110 body with only the shared keys; the reply is returned whole.
     */
    public String buildFuncRequest30110() {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "30110");
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Builds full user items with pictures from listPic by position; status, userName, sexual,
     * age, constellation, sign, distanceDesc, latestTime, focusNum, commonFlagCount and followNum
     * are required. A fresh ServerConfig.userIds array sized to the list is allocated first.
     */
    public ArrayList<DataItem> parseUserListWithPics(JSONObject result) throws JSONException {
        ArrayList<DataItem> dataItems = new ArrayList<>();
        JSONArray users = new JSONArray(result.getString("list"));
        JSONArray userPicIds = getPicIdArray(result, "listPic");
        int length = users.length();
        ServerConfig.userIds = new String[length];
        for (int i = 0; i < length; i++) {
            JSONObject baseJSONObj = users.getJSONObject(i);
            DataItem dataItem = new DataItem();
            baseJSONObj.getString("userID");
            dataItem.mBaseInfo = dataItem.new BaseUserInfo(baseJSONObj.getString("userID"), baseJSONObj.getString("status"), null,
                    baseJSONObj.getString("userName"), null, baseJSONObj.getString("sexual"), baseJSONObj.getString("age"),
                    baseJSONObj.optString("birthday"), baseJSONObj.getString("constellation"), null, null,
                    baseJSONObj.getString("sign"));
            dataItem.mSocialInfo = dataItem.new SocialInfo("", baseJSONObj.getString("distanceDesc"),
                    baseJSONObj.getString("latestTime"), baseJSONObj.getString("focusNum"), null, null, null, null, null,
                    null, null, baseJSONObj.getString("commonFlagCount"));
            dataItem.mBaseInfo.followNum = baseJSONObj.getInt("followNum");
            dataItem.mBaseInfo.setUserPid(userPicIds.getString(i));
            if (baseJSONObj.optInt("isMember") == 1) {
                dataItem.mBaseInfo.setIsMember(true);
            } else {
                dataItem.mBaseInfo.setIsMember(false);
            }
            dataItem.mBaseInfo.isMaxVip = baseJSONObj.optInt("isMaxVip");
            dataItem.mBaseInfo.memberLevel = baseJSONObj.optInt("memberLevel");
            dataItems.add(dataItem);
        }
        return dataItems;
    }

    /**
     * funcID 20530 body; isAdd sends type "1", otherwise "0". A success reply is returned whole.
     */
    public String buildDynamicTypeRequest(String dynamicId, boolean isAdd) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20530");
            addCommonParams(json);
            json.put("dynamicId", dynamicId);
            if (isAdd) {
                json.put("type", "1");
            } else {
                json.put("type", "0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 9 body; handleResponse turns the reply into a map with parseUserInfoMap.
     */
    public String buildUserInfoRequest(String findUid) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "9");
            addCommonParams(json);
            json.put("findUID", findUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Returns null when excellentPostedSetList is missing or empty text; otherwise cards paired
     * with excellentUserPicIds by position.
     */
    public ArrayList<CommonCardItem> parseRecoAndExcellentForPanel(JSONObject result)
            throws JSONException {
        String excellentPostedSetList = result.optString("excellentPostedSetList");
        if (TextUtils.isEmpty(excellentPostedSetList)) {
            return null;
        }
        ArrayList<CommonCardItem> commonCardItems = new ArrayList<CommonCardItem>();
        appendPostedCardsWithUsers(commonCardItems, new JSONArray(excellentPostedSetList),
                getPicIdArray(result, "excellentUserPicIds"));
        return commonCardItems;
    }

    /**
     * funcID 20720 body; handleResponse answers a success with "true".
     */
    public String buildPostedSetIdRequest(String postedSetId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20720");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20250 body with the shared keys. JSONObject.put with a null value removes the key, so
     * a null unionid is left out while "" is sent.
     */
    public String buildThirdPartyLoginRequest(int loginOrRegisterEnum, String token, String openID, String unionid) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20250");
            addCommonParams(json);
            json.put("authPlatForm", loginOrRegisterEnum);
            json.put("accessToken", token);
            json.put("thirdPartyUID", openID);
            json.put("wxunionid", unionid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 43 body with only the shared keys; handleResponse parses the reply with parseUserNum.
     */
    public String buildGetUserNumRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "43");
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String parseShareUrl(JSONObject result) throws JSONException {
        return result.getString("shareURL");
    }

    public String buildFuncRequest31020() {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "31020");
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20600 body; handleResponse answers a success with "true".
     */
    public String buildTopicPostedSetRequest(String postedSetId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20600");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Same funcID as buildGetUserNumRequest, with findUID added and the session keys written by
     * hand, so no lang is sent.
     */
    public String buildFindUidRequest(String findUid) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "43");
            json.put("findUID", findUid);
            json.put("userID", UserSession.getInstance(null).userId);
            json.put("deviceID", UserSession.getInstance(null).deviceId);
            json.put("token", UserSession.getInstance(null).token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String parseSharePicUrl(JSONObject result) throws JSONException {
        return result.getString("sharePicURL");
    }

    /**
     * funcID 30610 body with only the shared keys; handleResponse has no case for it, so success
     * comes back as "true".
     */
    public String buildFuncRequest30610() {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "30610");
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20320 body with the card id and type as text; handleResponse answers a success with
     * "true".
     */
    public String buildPostedTypeRequest(String postedSetId, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20320");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("type", String.valueOf(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 21240 body; handleResponse returns the reply whole.
     */
    public String buildFindUserPostedRequest(String findUserId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(21240));
            addCommonParams(json);
            json.put("findUserId", findUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 12 reply. ServerConfig.userIds is refilled with the ids in order. For listType "5"
     * only id and name are read; otherwise many keys are required, focusType among them. In both
     * branches listPic must supply a picture per entry.
     */
    public List<DataItem> parseUserList(JSONObject result) throws JSONException {
        List<DataItem> dataItems = new ArrayList<>();
        JSONArray users = new JSONArray(result.getString("list"));
        JSONArray userPicIds = getPicIdArray(result, "listPic");
        int length = users.length();
        ServerConfig.userIds = new String[length];
        for (int i = 0; i < length; i++) {
            JSONObject baseJSONObj = users.getJSONObject(i);
            DataItem dataItem = new DataItem();
            String userId = baseJSONObj.getString("userID");
            ServerConfig.userIds[i] = userId;
            // List type 5 only carries id and name
            if (TextUtils.equals(result.has("listType") ? result.getString("listType") : "", "5")) {
                dataItem.mBaseInfo = dataItem.new BaseUserInfo(baseJSONObj.getString("userID"), null, null,
                        baseJSONObj.getString("userName"), null, null, null, null, null, null, null, null);
            } else {
                DataItem.BaseUserInfo newBase = dataItem.new BaseUserInfo(baseJSONObj.getString("userID"),
                        baseJSONObj.getString("status"), null, baseJSONObj.getString("userName"), null,
                        baseJSONObj.getString("sexual"), baseJSONObj.getString("age"), baseJSONObj.optString("birthday"),
                        baseJSONObj.getString("constellation"), null, null, baseJSONObj.getString("sign"),
                        baseJSONObj.getInt("focusType"));
                dataItem.mBaseInfo = newBase;
                newBase.setIsVip(baseJSONObj.optString("isVip"));
                dataItem.mBaseInfo.setVipUserTypeName(baseJSONObj.optString("vipUserTypeName"));
                dataItem.mBaseInfo.setIsVivipTypePicId(baseJSONObj.optString("vipTypePicId"));
                dataItem.mBaseInfo.setVipTypePicIdMD5(baseJSONObj.optString("vipTypePicIdMD5"));
                dataItem.mBaseInfo.onLineStatus = baseJSONObj.optInt("onLineStatus");
                dataItem.mBaseInfo.latestTime = baseJSONObj.optString("latestTime");
                if (baseJSONObj.has("onLineStr")) {
                    dataItem.mBaseInfo.onLineStr = baseJSONObj.optString("onLineStr");
                }
                dataItem.mSocialInfo = dataItem.new SocialInfo("", baseJSONObj.getString("distanceDesc"),
                        baseJSONObj.getString("latestTime"), baseJSONObj.getString("focusNum"), null, null, null, null,
                        null, null, null, baseJSONObj.getString("commonFlagCount"));
                dataItem.mBaseInfo.followNum = baseJSONObj.getInt("followNum");
            }
            // Set to false here whichever branch ran.
            dataItem.mBaseInfo.setHasCommunityNum(false);
            dataItem.mBaseInfo.setUserPid(userPicIds.getString(i));
            if (baseJSONObj.optInt("isMember") == 1) {
                dataItem.mBaseInfo.setIsMember(true);
            } else {
                dataItem.mBaseInfo.setIsMember(false);
            }
            dataItem.mBaseInfo.isMaxVip = baseJSONObj.optInt("isMaxVip");
            dataItem.mBaseInfo.memberLevel = baseJSONObj.optInt("memberLevel");
            dataItems.add(dataItem);
        }
        return dataItems;
    }

    /**
     * funcID 20340 body with the response id; a success reply is returned whole.
     */
    public String buildResponseIdRequest(String responseId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(20340));
            addCommonParams(json);
            json.put("responseId", responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20300 body; handleResponse answers it with the reply's total. picIds must be
     * non-null, since size() would throw a NullPointerException the catch does not take. A null or
     * empty MD5 list is sent as [].
     */
    public String buildCommentRequest(String postedSetId, String commentId, String commentUserName, String content,
                                      String picLength, ArrayList<String> picIds, ArrayList<String> picIdsMD5,
                                      int isAnonymous) {
        JSONObject json = new JSONObject();
        JSONArray picIdArray = new JSONArray();
        try {
            json.put("funcID", "20300");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("commentId", commentId);
            json.put("commentUserName", commentUserName);
            json.put("content", content);
            json.put("picLength", picLength);
            for (int i = 0; i < picIds.size(); i++) {
                picIdArray.put(picIds.get(i));
            }
            json.put("picIds", picIdArray);
            JSONArray emptyMd5Array = new JSONArray();
            json.put("picIdsMD5", picIdsMD5 != null && picIdsMD5.size() > 0 ? new JSONArray(picIdsMD5) : emptyMd5Array);
            json.put("isAnonymous", isAnonymous);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 30410 body with only the shared keys; the reply is returned whole.
     */
    public String buildFuncRequest30410() {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "30410");
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Parses the full funcID 42 profile into a DataItem; most keys are read with getString and
     * throw when absent.
     */
    public DataItem parseUserDetail(JSONObject result) throws JSONException {
        String[] commonTags;
        // Common tags are shifted to 0-based, and the count is clipped to the list size as in
        // parseUserTagItem.
        if (result.has("comlength") && result.has("comList")) {
            int length = Integer.valueOf(result.getString("comlength"));
            JSONArray comList = new JSONArray(result.getString("comList"));
            if (comList.length() < length) {
                length = comList.length();
            }
            commonTags = new String[length];
            for (int i = 0; i < length; i++) {
                commonTags[i] = String.valueOf(Integer.valueOf(comList.getString(i)).intValue() - 1);
            }
        } else {
            commonTags = null;
        }
        String[] newTags;
        // newTags are not shifted: Integer.valueOf only normalizes the text, so "07" becomes "7",
        // and a non-numeric tag throws NumberFormatException.
        if (result.has("newTagList")) {
            JSONArray tagList = new JSONArray(result.getString("newTagList"));
            int length = tagList.length();
            newTags = new String[length];
            for (int i = 0; i < length; i++) {
                newTags[i] = String.valueOf(Integer.valueOf(tagList.getString(i)));
            }
        } else {
            newTags = null;
        }
        // status round-trips through parseInt, so "02" is stored as "2"; non-numeric text throws
        // NumberFormatException.
        int status = Integer.parseInt(result.getString("status"));
        DataItem item = new DataItem();
        item.mBaseInfo = item.new BaseUserInfo(result.getString("userID"), String.valueOf(status),
                result.getString("findType"), result.getString("userName"), null, result.getString("sexual"),
                result.getString("age"), result.optString("birthday"), result.getString("constellation"),
                result.getString("province"), result.getString("city"), result.getString("sign"));
        // The listed characters are removed from province and city, which are then joined with no
        // separator.
        String location = result.getString("province").replace("\u7701", "").replace("\u5e02", "")
                + result.getString("city").replace("\u5e02", "").replace("\u53bf", "").replace("\u533a", "");
        String[] findAttributes;
        // findAttribute, friendUse and sexTrend are each optional; when present each entry is
        // normalized through Integer.valueOf, so every entry must be numeric text.
        if (result.has("findAttribute")) {
            JSONArray array = new JSONArray(result.getString("findAttribute"));
            int length = array.length();
            findAttributes = new String[length];
            for (int i = 0; i < length; i++) {
                findAttributes[i] = String.valueOf(Integer.valueOf(array.getString(i)));
            }
        } else {
            findAttributes = null;
        }
        String[] friendUses;
        if (result.has("friendUse")) {
            JSONArray array = new JSONArray(result.getString("friendUse"));
            int length = array.length();
            friendUses = new String[length];
            for (int i = 0; i < length; i++) {
                friendUses[i] = String.valueOf(Integer.valueOf(array.getString(i)));
            }
        } else {
            friendUses = null;
        }
        String[] sexTrends;
        if (result.has("sexTrend")) {
            JSONArray array = new JSONArray(result.getString("sexTrend"));
            int length = array.length();
            sexTrends = new String[length];
            for (int i = 0; i < length; i++) {
                sexTrends[i] = String.valueOf(Integer.valueOf(array.getString(i)));
            }
        } else {
            sexTrends = null;
        }
        item.mMoreInfo = item.new MoreUserInfo(result.getString("height"), result.getString("weight"),
                result.getString("bloodStyle"), location, result.getString("profession"), result.getString("eduction"),
                findAttributes, friendUses, result.getString("outStatus"), sexTrends);
        // SocialInfo needs eleven keys, from distanceDesc to commonFlagCount, and onLineStatus
        // must be an integer.
        item.mSocialInfo = item.new SocialInfo(null, result.getString("distanceDesc"), result.getString("latestTime"),
                result.getString("focusNum"), null, result.getString("hadFocusToday"), result.getString("followNum"),
                result.getString("beFollowNum"), result.getString("hadFollow"), result.getString("systemNum"),
                result.getString("hadFriend"), result.getString("commonFlagCount"));
        item.mSocialInfo.setOnLineStatus(result.getInt("onLineStatus"));
        item.mTagInfo = item.new TagInfo(commonTags, newTags, null);
        item.mBaseInfo.findUID = result.getString("findUID");
        item.mBaseInfo.version = result.getString("version");
        // online 0 selects the first of the two fixed labels, and any other integer the second.
        if (result.has("online")) {
            item.mSocialInfo.online = result.getInt("online") == 0 ? "\u5728\u7ebf" : "\u79bb\u7ebf";
        }
        if (result.has("isToBlack")) {
            item.mSocialInfo.isToBlack = result.getBoolean("isToBlack");
        } else {
            DebugLog.e(logTag, "beBlackList IS NOT ");
        }
        // When the profile is the signed-in user's own, it replaces UserSession's cached dataItem.
        if (TextUtils.equals(UserSession.getInstance(null).userId, item.mBaseInfo.findUID)) {
            UserSession.getInstance(null).dataItem = item;
        }
        // An absent memberInfo or findMemberInfo object gives a default MemberInfo, so both fields
        // are set on every successful parse.
        JSONObject memberInfo = result.optJSONObject("memberInfo");
        if (memberInfo != null) {
            item.mMemberInfo = item.new MemberInfo(memberInfo.getInt("isMember"), memberInfo.getInt("memberType"),
                    memberInfo.getInt("days"), memberInfo.getInt("hide"), memberInfo.getInt("clearVisit"),
                    memberInfo.getInt("anonymousComment"), memberInfo.getInt("topPosted"), memberInfo.getInt("superVip1"),
                    memberInfo.getInt("superVip2"));
        } else {
            item.mMemberInfo = item.new MemberInfo();
        }
        JSONObject findMemberInfo = result.optJSONObject("findMemberInfo");
        if (findMemberInfo != null) {
            item.findMemberInfo = item.new MemberInfo(findMemberInfo.getInt("isMember"), findMemberInfo.getInt("memberType"),
                    findMemberInfo.getInt("days"), findMemberInfo.getInt("hide"), findMemberInfo.getInt("clearVisit"),
                    findMemberInfo.getInt("anonymousComment"), findMemberInfo.getInt("topPosted"),
                    findMemberInfo.getInt("superVip1"), findMemberInfo.getInt("superVip2"));
        } else {
            item.findMemberInfo = item.new MemberInfo();
        }
        // clearVisitStatus defaults to 0 through optInt; isNeedAlert is set only when present.
        item.setClearVisitStatus(result.optInt("clearVisitStatus"));
        if (result.has("isNeedAlert")) {
            item.setIsNeedAlert(result.getInt("isNeedAlert"));
        }
        return item;
    }

    /**
     * funcID 20520 body with the card id and type as text; handleResponse answers a success with
     * "true".
     */
    public String buildCollectRequest(String postedSetId, int type) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "20520");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("type", String.valueOf(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20200 body: goalNum goes as postedSetId, bodyString as content and authCode as
     * picLength. Null or empty picture lists are sent as []; handleResponse answers a success with
     * "true".
     */
    public String buildPostRequest(String goalNum, String mailNum, String mailTitle,
                                   String bodyString, String authCode, ArrayList<String> filtFilePath, ArrayList<String> fileName) {
        JSONObject json = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        JSONArray jsonArrFileName = new JSONArray();
        try {
            json.put("funcID", String.valueOf(dynamicPostFuncId));
            addCommonParams(json);
            json.put("postedSetId", goalNum);
            json.put("content", bodyString);
            json.put("picLength", authCode);
            if (filtFilePath != null && filtFilePath.size() > 0) {
                for (int i = 0; i < filtFilePath.size(); i++) {
                    jsonArr.put(filtFilePath.get(i));
                }
            }
            json.put("picIds", jsonArr);
            json.put("picIdsMD5", fileName != null && fileName.size() > 0 ? new JSONArray(fileName) : jsonArrFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 20160 body with only the shared keys; the reply is returned whole.
     */
    public String buildFuncRequest20160() {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", String.valueOf(funcId20160));
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Top cards, type 7 with pictures from topUserPicIds, come first, then the regular cards with
     * userPicIds; all four keys are required.
     */
    public ArrayList<CommonCardItem> parseTopPostedList(JSONObject result) throws JSONException {
        JSONArray postedsets = new JSONArray(result.getString("postedSetList"));
        JSONArray topPostedsets = new JSONArray(result.getString("topPostedSetList"));
        JSONArray userPicIds = getPicIdArray(result, "userPicIds");
        JSONArray topUserPicIds = getPicIdArray(result, "topUserPicIds");
        ArrayList<CommonCardItem> cardItems = new ArrayList<>();
        appendTopPostedCards(cardItems, topPostedsets, topUserPicIds);
        appendPostedCardsWithUsers(cardItems, postedsets, userPicIds);
        return cardItems;
    }

    /**
     * Uses postFuncId (20100); handleResponse returns the new card id. mailNum becomes channelId
     * and goalNum postedId. filtFilePath and topics must be non-null, as the loops would throw a
     * NullPointerException the JSONException catch does not take.
     */
    public String buildPostRequestFull(String goalNum, String mailNum, String mailTitle,
                                       String bodyString, String authCode, ArrayList<String> filtFilePath, ArrayList<String> fileName, boolean status, ArrayList<Topic> topics, VideoInfo videoInfo) {
        JSONObject json = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        JSONArray topicIdsJson = new JSONArray();
        try {
            json.put("funcID", String.valueOf(postFuncId));
            addCommonParams(json);
            json.put("postedId", goalNum);
            json.put("title", mailTitle);
            json.put("content", bodyString);
            json.put("picLength", authCode);
            json.put("channelId", mailNum);
            json.put("shareAuth", status ? "1" : "0");
            for (int i = 0; i < filtFilePath.size(); i++) {
                jsonArr.put(filtFilePath.get(i));
            }
            json.put("picIds", jsonArr);
            JSONArray jsonArrFileName = new JSONArray();
            json.put("picIdsMD5", fileName != null && fileName.size() > 0 ? new JSONArray(fileName) : jsonArrFileName);

            // Topic ids go out as text; the video keys are sent only when videoInfo is given.
            for (Topic t : topics) {
                topicIdsJson.put(String.valueOf(t.get_id()));
            }
            json.put("topicIds", topicIdsJson);

            if (videoInfo != null) {
                json.put("videoPicUrl", videoInfo.getThumbnail());
                json.put("videoId", videoInfo.getId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * funcID 21 body like buildPicInfoRequest, plus size "-100".
     */
    public String buildPicSizeRequest(String picId) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "21");
            addCommonParams(json);
            json.put("picID", picId);
            json.put("size", "-100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads the relations block but not postedTitle or userName.
     */
    public Topic parseTopicSimple(JSONObject topicObject) throws JSONException {
        return parseTopicFields(topicObject, true, false);
    }

    /**
     * funcID 15 upload body without bizCode; otherwise the same keys as the five-argument
     * overload.
     */
    public String buildUploadPicRequest(String length, String imageBase64Str, String authType, String md5) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "15");
            addCommonParams(json);
            json.put("length", length);
            json.put("loadTime", String.valueOf(Calendar.getInstance().getTimeInMillis()));
            json.put("authType", authType);
            json.put("picType", "jpg");
            json.put("MD5", md5);
            json.put("picFileByte", imageBase64Str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void fillTopicList(ArrayList<Topic> mainList, ArrayList<Topic> extraList) {
    }

    public int identity(int n) {
        return n;
    }

    /**
     * Lets a switch case in handleResponse hand back the reply unchanged.
     */
    public JSONObject returnResult(JSONObject result) {
        return result;
    }

    /**
     * Lets a switch case answer with the marker "true" whatever the reply holds.
     */
    public String returnStringTrue(JSONObject result) throws JSONException {
        return "true";
    }

    /**
     * An answer to one profile question (QAEditActivity, posted to setUserF.do): the question's
     * number and the answer, as the profile's visitInfoList holds them (index, value). The first
     * commit names no funcID for setUserF; 2402 sits beside setUserAssign's 2401.
     */
    public String buildPostAttributeRequest(int questionType, String answer) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcID", "2402");
            addCommonParams(json);
            // The question number is sent as text under index, with the answer under value.
            json.put("index", String.valueOf(questionType));
            json.put("value", answer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The binding state (bindAccount, platform 0; BindChoiceActivity): which third-party accounts
     * and whether a phone are bound, each flag "1" when bound. Missing flags count as not bound.
     */
    public HashMap<String, Boolean> parseBindStatus(JSONObject json) {
        HashMap<String, Boolean> map = new HashMap<>();
        String[][] keys = {{"hasWeibo", "bindWeibo"}, {"hasWeChat", "bindWeChat"}, {"hasQQ", "bindQQ"},
                {"hasPhone", "bindPhone"}, {"hasFaceBook", "bindFacebook"}};
        // optString turns a number 1 into "1" as well, so {"bindQQ":1} sets hasQQ true, while a
        // missing key reads as "" and gives false.
        for (String[] k : keys) map.put(k[0], "1".equals(json.optString(k[1])));
        return map;
    }

    /** A topic's cards (query/postedForTopic): the recommended ones, then the posted ones; none when the list is empty. */
    public ArrayList<CommonCardItem> parseCombinedCards(JSONObject result) throws JSONException {
        ArrayList<CommonCardItem> cards = parseOptionalCards(result);
        return cards == null ? new ArrayList<CommonCardItem>() : cards;
    }

    /**
     * One page of the community notices (query/remind): the comments, likes and replies left on the
     * user's cards. The funcID the list sends is not in the tree: it takes funcId21400, the one no
     * builder sends whose reply handleResponse hands back whole (remindList, userPicIdsMD5).
     */
    public String buildNoticeListRequest(int offset, int count) {
        JSONObject json = new JSONObject();
        try {
            // funcID21400 is 21400; handleResponse returns the reply for it whole.
            json.put("funcID", String.valueOf(funcId21400));
            addCommonParams(json);
            json.put("offset", String.valueOf(offset));
            json.put("count", String.valueOf(count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** The array under key, given as an array or as its JSON text. */
    public JSONArray getJsonArray(JSONObject json, String key) throws JSONException {
        Object value = json.get(key);
        // get throws when key is missing; a text value is parsed, so malformed text throws
        // JSONException too.
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray(String.valueOf(value));
    }

    /** The picture ids under key (each "md5,picId" where an MD5 list sits beside it, see getPicIdArray). */
    public ArrayList<String> getPicIdList(JSONObject json, String key) throws JSONException {
        ArrayList<String> ids = new ArrayList<String>();
        // A missing key gives an empty list rather than an error; a present key goes through
        // getPicIdArray, which rewrites the array inside json.
        if (!json.has(key)) {
            return ids;
        }
        JSONArray array = getPicIdArray(json, key);
        for (int i = 0; i < array.length(); i++) {
            ids.add(array.getString(i));
        }
        return ids;
    }

    /** Deletes a card's continuation (posted/delete): the card and the continuation's id. */
    public String buildDeleteRequest(String postedSetId, String postedId) {
        JSONObject json = new JSONObject();
        try {
            // Shares deleteFuncId (20400) with buildPostedSetRequest; handleResponse answers a
            // success with "true".
            json.put("funcID", String.valueOf(deleteFuncId));
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("postedId", postedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reports a comment of a card (comment/accuse). The funcID is not in the tree: it sends 20310 beside
     * the comment's 20300, as a card's report (ImageUploadHelper, posted/accuse) sends 20410 beside 20400.
     */
    public String buildCommentReportRequest(String postedSetId, String commentId) {
        JSONObject json = new JSONObject();
        try {
            // handleResponse has no case for this funcID, so a success reply comes back as "true".
            json.put("funcID", "20310");
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("commentId", commentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Counts a view of a card (posted/browse); it sends the card detail's funcID (21500), the tree names no other. */
    public String buildPostedSetBrowseRequest(String postedSetId) {
        JSONObject json = new JSONObject();
        try {
            // Shares pageFuncId with buildPostedSetListRequest but sends no paging keys.
            json.put("funcID", String.valueOf(pageFuncId));
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** One page of the users who liked a card (query/enjoyUser, funcID 21900). */
    public String buildPostedPageRequest(String postedSetId, String offset, String count) {
        JSONObject json = new JSONObject();
        try {
            // dynamicListFuncId holds 21900, so handleResponse parses the reply with
            // parsePostedSetUsers.
            json.put("funcID", String.valueOf(dynamicListFuncId));
            addCommonParams(json);
            json.put("postedSetId", postedSetId);
            json.put("offset", offset);
            json.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** The key a user's picture URL is made from (CommonUtils.getImageUrl): its MD5, or its id when no MD5 is known. */
    public String getUserPicKey(String picId, String picMD5) {
        // An empty or null MD5 falls back to picId; otherwise the MD5 alone is returned and picId
        // is not used.
        return TextUtils.isEmpty(picMD5) ? picId : picMD5;
    }
}

/*
 * Maps in-app jump links to app screens and adds session parameters to web URLs.
 * buildIntentFromUri accepts only the exact path /jump and passes its type query parameter to
 * buildJumpIntent. buildJumpIntent picks the target activity, reads the other query values that
 * the type needs, and nearly always stores the type as an extra. appendUserParams and appendParam
 * change a URL only when its host is one of the three listed domains or a subdomain of one. URLs
 * on other hosts come back unchanged. The caller must start the returned Intent; unknown types and
 * other paths give an intent with no target.
 */
package com.android.braberio.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.lesdo.activity.CardInfoSupportEmojiActivity;
import com.android.lesdo.activity.CardNoticeListActivity;
import com.android.braberio.activity.CreateCardActivity;
import com.android.braberio.activity.HotTopicActivity;
import com.android.lesdo.activity.BrabeRioTabActivity;
import com.android.lesdo.activity.SingleWebActivity;
import com.android.braberio.domain.label.Topic;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.live.StartLiveActivity;
import com.android.braberio.social.activity.NewSocialDetailActivity;
import com.android.lesdo.update.UpdateChecker;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.DebugLog;
import com.android.lesdo.util.UserSession;
import com.braberio.cert.IDCertActivity;
import com.braberio.chat.ChatActivity2;
import com.braberio.chat.GroupActivity;
import com.braberio.community.PublishSocialActivity;
import com.braberio.mine.ProfileIntents;
import com.braberio.utils.UrlUtils;
import com.braberio.utils.UserInfoManager;

import java.util.Locale;

/**
 * 处理h5之间,h5和客户端之间的跳转关系
 */

public class UriJumpHelper {

    public static final String DOMAIN_BRABERIO_CN = "braberio.cn";
    public static final String DOMAIN_BRABERIO_TV = "braberio.tv";
    public static final String DOMAIN_LESDOAPP_COM = "lesdoapp.com";

    public static final String SCHEME_BRABERIO = "braberio";
    public static final String SCHEME_BRABERIO_WEB_ALT = "lesdoweb";
    public static final String SCHEME_BRABERIO_WEB = "lesdoweb";
    private static final String JUMP_PATH = "/jump";

    public static final String TYPE_KEY = "type";

    public static final String PROFILE_TYPE = "profile";

    public static final String CHAT_TYPE = "chat";

    public static final String POSTS_FOR_TOPIC_TYPE = "postsForTopic";
    public static final String POST_DETAIL_TYPE = "postDetail";
    public static final String START_LIVE_TYPE = "startLive";
    public static final String MAIN_TYPE = "main";
    public static final String HTML_SHARE_TYPE = "htmlShare";
    public static final String H5_WEB_TYPE = "h5Web";
    public static final String NEW_VERSION_TYPE = "newVersion";
    public static final String POSTED_CREATE_TYPE = "postedCreate";
    public static final String DYNAMIC_CREATED_TYPE = "dynamicCreated";
    public static final String DYNAMIC_TYPE = "dynamic";
    public static final String JOIN_GROUP_CHAT_TYPE = "joinGroupChat";

    public static final String REMIND_TYPE = "remind";

    public static final String LIVE_TYPE = "live";
    public static final String LIVE_USER_ID_KEY = "liveUserID";

    public static final String TOPIC_ID_KEY = "topicID";
    public static final String USER_ID_KEY = "userID";

    public static final String CHAT_USER_ID_KEY = "chatUserId";
    public static final String LIVE_ID_KEY = "liveId";
    /**
     * This key holds the same string as CHAT_USER_ID_KEY, so both names read the same query
     * parameter.
     */
    public static final String CHAT_USER_ID_ALT_KEY = "chatUserId";

    public static final String URL_KEY = "url";

    public static final String POSTED_SET_ID_KEY = "postedSetID";

    public static final String TAB_INDEX_KEY = "tabIndex";

    public static final String IS_SHARE_KEY = "isShare";
    public static final String ITEM_NAME_KEY = "itemName";
    public static final String PRICE_KEY = "price";
    public static final String IAPPPAY_ID_KEY = "iapppayId";
    public static final String TAB_KEY = "tab";
    public static final String GROUP_ID_KEY = "groupId";
    public static final String CHAT_ROOM_TITLE_KEY = "chatRoomTitle";
    public static final String DESC_KEY = "desc";
    
    public static boolean sFlagOne;
    public static boolean sFlagTwo;

    /**
     * Produces one of three shapes. A URL that already has a query gets the values joined with
     * '&'. A membercenter page without a query gets only userId and env. Any other page gets a new
     * query. For example, a plain page with user 42 ends with
     * ?userID=42&os=android&version=6.9.0&env=… followed by &userId=42.
     */
    public static String appendUserParams(String url) {
        if (isBraberioHost(url)){//使用这个拼接userId和env环境
            if (url.contains("?")) {
                // Intimacy pages get only the lowercase userId key and skip the userID one.
                if (url.contains("Intimacy")){
                    url += "&userId=" + UserSession.getInstance().userId
                            + "&os=android&version=6.9.0&env="
                            +  CommonUtils.getEnvironment();
                    return url;
                }

                url += "&userID=" + UserSession.getInstance().userId
                        + "&os=android&version=6.9.0&env="
                        +  CommonUtils.getEnvironment();

                // contains is case-sensitive, so the userID just added doesn't count. A lowercase
                // userId is appended too, unless the URL already held one.
                if (!url.contains("userId")){
                    url += "&userId=" + UserSession.getInstance().userId;
                }

            } else if(url.contains("membercenter")){
                url += "?userId=" + UserSession.getInstance().userId + "&env="+CommonUtils.getEnvironment();
            } else {
                url += "?userID=" + UserSession.getInstance().userId
                        + "&os=android&version=6.9.0&env="
                        +  CommonUtils.getEnvironment();
                if (!url.contains("userId")){
                    url += "&userId=" + UserSession.getInstance().userId ;
                }
            }

        }
        return url;
    }

    public static String appendParam(String url, String key, Object value){
        if (isBraberioHost(url)){
            // The pair is always joined with '&', so the URL must already have a query, for
            // example after appendUserParams.
            url += "&" + key + "=" + value;
        }
        return url;
    }

    public static String getTypeParam(Uri inputUri){
        return inputUri.getQueryParameter(TYPE_KEY);
    }

    public static boolean isBraberioHost(String url){
        // A string without a scheme parses with a null host, so a relative or scheme-less URL is
        // treated as not belonging to these domains.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return matchesDomain(host, DOMAIN_BRABERIO_TV) || matchesDomain(host, DOMAIN_BRABERIO_CN)
                || matchesDomain(host, DOMAIN_LESDOAPP_COM);
    }

    private static boolean matchesDomain(String host, String domain){
        // The dot prefix stops a look-alike host such as xbraberio.cn from matching, while a
        // subdomain such as m.braberio.cn does match.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public static Intent buildProfileIntent(Context context, Uri inputUri){
        // Only the userID query value is read, and the launch source is tagged "H52APP".
        return ProfileIntents.profileIntentFrom(context, inputUri.getQueryParameter(USER_ID_KEY), "H52APP");
    }

    private static Intent buildJumpIntent(Context context, String typeValue ,Uri inputUri){
        // The intent starts empty. Branches that don't replace it, such as htmlShare, newVersion,
        // unknown types, or dynamic and joinGroupChat without an id, return it with only extras
        // and no target activity.
        Intent intent = new Intent();

        if (TextUtils.equals(typeValue, PROFILE_TYPE)){
            return buildProfileIntent(context, inputUri);
        } else if (TextUtils.equals(typeValue, POSTS_FOR_TOPIC_TYPE)) {
            try {
                String topicIDValue = inputUri.getQueryParameter(TOPIC_ID_KEY);
                // A missing or non-numeric topicID makes parseLong throw. In that case the empty
                // intent returns at once, without even the type extra.
                intent = HotTopicActivity.companion.getTopicPostsIntent(context, Long.parseLong(topicIDValue));
            } catch (Exception e) {
                return intent;
            }
        } else if (TextUtils.equals(typeValue, POST_DETAIL_TYPE)) {
            String postedSetIDValue = inputUri.getQueryParameter(POSTED_SET_ID_KEY);
            // postedSetID is passed as it is and may be null when the query lacks it.
            intent = CardInfoSupportEmojiActivity.buildPostIntent(context,postedSetIDValue, "H52APP");
        } else if (TextUtils.equals(typeValue, START_LIVE_TYPE)) {
            // 未实名认证时先进入认证页
            if (UserInfoManager.Companion.getInstance().isVerified()) {
                intent = StartLiveActivity.startLiveActivityOfType(context, 0);
            } else {
                intent = new Intent(context, IDCertActivity.class);
            }
        } else if (TextUtils.equals(typeValue, MAIN_TYPE)) {
            int targetIndex = 0;
            int targetTab = 0;
            // Both values default to 0. If parsing fails, anything parsed before the failure is
            // kept: tabIndex=2&tab=x gives index 2 and tab 0.
            try {
                String tabIndex = inputUri.getQueryParameter(TAB_INDEX_KEY);
                if (!TextUtils.isEmpty(tabIndex)){
                    targetIndex = Integer.parseInt(tabIndex);
                }
                String tab = inputUri.getQueryParameter(TAB_KEY);
                if (!TextUtils.isEmpty(tab)){
                    targetTab = Integer.parseInt(tab);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLog.logMile("jump to main tab=" + targetTab + ",index=" + targetIndex);
            intent = BrabeRioTabActivity.createTabIntent(context, targetTab, targetIndex);
        } else if (TextUtils.equals(typeValue, HTML_SHARE_TYPE)) {
            // htmlShare only sets isShare on the intent, which has no target; the caller decides
            // where to send it.
            intent.putExtra(IS_SHARE_KEY, true);
        } else if (TextUtils.equals(typeValue, NEW_VERSION_TYPE)) {
            if(context instanceof FragmentActivity) {
                // The update check runs here as a side effect, and the returned intent has no
                // target. A context that is not a FragmentActivity skips the check entirely.
                UpdateChecker.checkAndShow((FragmentActivity) context, "");
            }
        } else if (TextUtils.equals(typeValue, H5_WEB_TYPE)) {
            String httpUrl = inputUri.toString();
            // The target address is read from the raw URI text with UrlUtils, not with
            // getQueryParameter, and is then decoded once with Uri.decode.
            httpUrl = UrlUtils.getParam(httpUrl, URL_KEY);
            httpUrl = Uri.decode(httpUrl);
            DebugLog.logLong("HttpJumpUtil", "type = h5web url = " + httpUrl);
            intent = new Intent(context, SingleWebActivity.class);
            intent.putExtra(URL_KEY, httpUrl);
            try {
                // Only the exact value "1" turns sharing on; a missing value or any other value
                // gives false.
                boolean isShare = TextUtils.equals("1", inputUri.getQueryParameter(IS_SHARE_KEY));
                intent.putExtra(IS_SHARE_KEY, isShare);
            } catch (Exception e) {
                e.printStackTrace();
                intent.putExtra(IS_SHARE_KEY, false);
            }
        } else if(TextUtils.equals(POSTED_CREATE_TYPE, typeValue)) {
            String autoTopicIdValue = inputUri.getQueryParameter("autoTopicId");
            String autoTopicName = inputUri.getQueryParameter("autoTopicName");
            Topic topic = new Topic();
            try {
                // parseLong throws NumberFormatException for a null or non-numeric autoTopicId.
                // The topic then becomes null, and the create screen opens without a preset topic.
                topic.set_id(Long.parseLong(autoTopicIdValue));
                topic.setTopicName(autoTopicName);
                topic.setPostedTitle("");
                topic.setTopicIntro("");
            } catch (NumberFormatException e) {
                topic = null;
            }
            intent = CreateCardActivity.createIntent(context, topic, 10);
        } else if(TextUtils.equals(LIVE_TYPE, typeValue)) {
            String liveIdValue = inputUri.getQueryParameter(LIVE_ID_KEY);
            // This branch reads the liveId key, not liveUserID.
            intent = AudienceActivity2.startIntent(context,liveIdValue, "banner_h5_avatar");
        } else if (TextUtils.equals(REMIND_TYPE, typeValue)) {
            intent = new Intent(context, CardNoticeListActivity.class);
        } else if (TextUtils.equals(CHAT_TYPE, typeValue)) {
            String chatUserIdValue = inputUri.getQueryParameter(CHAT_USER_ID_KEY);
            intent = ChatActivity2.Companion.getChatIntent(context, chatUserIdValue, "");
        } else if (TextUtils.equals(DYNAMIC_CREATED_TYPE, typeValue)) {
            intent = PublishSocialActivity.getPublishIntent(context);
        } else if (TextUtils.equals(DYNAMIC_TYPE, typeValue)) {
            String dongtai = inputUri.getQueryParameter("id");
            // Without an id, the intent stays empty and opens no detail screen.
            if (!TextUtils.isEmpty(dongtai)) {
                intent = NewSocialDetailActivity.Companion.getLaunchIntent(context, dongtai);
            }
        } else if (TextUtils.equals(JOIN_GROUP_CHAT_TYPE, typeValue)) {
            String groupId = inputUri.getQueryParameter(GROUP_ID_KEY);
            String chatRoomTitle = inputUri.getQueryParameter("chatRoomTitle");
            if (!TextUtils.isEmpty(groupId)) {
                // The group id gets the "@TGS#" prefix before the chat intent is built, so groupId
                // 123 becomes @TGS#123.
                String group = "@TGS#" + groupId;
                intent = GroupActivity.Companion.getGroupChatIntent(context, group, chatRoomTitle);
            }
        }

        // The type is added last to whichever intent was chosen, so the opened screen can tell
        // which link type launched it.
        intent.putExtra(TYPE_KEY, typeValue);
        return intent;
    }

    public static Intent buildIntentFromUri(Context context, Uri inputUri){
        String path = inputUri.getPath();
        DebugLog.logMile("startAppActivityByUri path 2 = " + path);
        // The path must match /jump exactly. A trailing slash or any other path is rejected.
        if (TextUtils.equals(path, JUMP_PATH)) {
            String typeValue = inputUri.getQueryParameter(TYPE_KEY);//从type来决定找谁
            return buildJumpIntent(context, typeValue, inputUri);
        }

        // Any other path returns an empty intent with no extras, not even the type.
        return new Intent();
    }

    /** mine: read and cleared by the member page on resume; nothing sets it. */
    public static boolean sResumeFlag;
}

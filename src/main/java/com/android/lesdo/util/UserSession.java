/*
 * Keeps one process-wide copy of the signed-in user's identity, profile fields, unread counts and
 * search filter choices. The constructor fills identity and the community count from preferences.
 * saveToLocal, saveLastNoticeTime and saveCommunityNotice each write back their own keys. logout
 * blanks those keys and drops the instance, so the next getInstance builds a new one from the
 * cleared file. setType and updateUserName notify observers. A first non-empty name, or a server
 * name or avatar change, is pushed to the IM profile through BraberioImManager.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.lesdo.R;
import com.android.braberio.customerservice.SobotManager;
import com.android.lesdo.net2x.response.UserBaseInfo;
import com.android.lesdo.response.ThirdLoginResponse;
import com.android.braberio.util.image.ImageUrlUtil;
import com.android.lesdo.view.DataItem;
import com.braberio.libim.BraberioImManager;
import com.braberio.libim.copy.ImUserWithUri;
import com.braberio.utils.UserInfoManager;
import com.xabber.android.data.Application;
import model.SenderInfo;

import java.util.Locale;
import java.util.Observable;

/**
 * Session state for the signed-in user, loaded from the "braberio" preferences file. Observers are
 * notified when the unread community notice type is set.
 */
public class UserSession extends Observable {
    /**
     * The community tab's internal notice type. updateNoticeType maps incoming type 7 to it, and
     * addUnreadNotice counts only this type.
     */
    public static final int COMMUNITY_TAB = 0x07;
    public static final String[] zodiacSigns;
    public static final String[] userTags;
    public static final String[] infoQuestions;

    public static final String[] infoQuestionsHint;

    static {
        // The arrays are read when the class initializes, so Application.getInstance() must
        // already return a live instance the first time this class is touched.
        zodiacSigns = new String[]{"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        userTags = Application.getInstance().getResources().getStringArray(R.array.user_tags);
        infoQuestions = Application.getInstance().getResources().getStringArray(R.array.info_questions);
        infoQuestionsHint =  Application.getInstance().getResources().getStringArray(R.array.info_questions_hint);
    }
    public boolean hasDeleteCard;
    public int type;
    public int unReadCommunityNotice;
    public int unReadFriendDynamic;
    public int unreadPushCount;
    public long unReadLiveNotice = 0L;
    /**
     * Stored under the key userId + "lastnoticetime", so each user has their own entry. It is -1
     * when nothing is stored, and a null userId makes the key begin with "null".
     */
    public long lastNoticeTime;
    public String registerName;
    public int sexual;
    public String birthday;
    public String birthdayDesc;
    public long liveProgramRemindTime;
    public String province;
    public String city;
    public String userId;
    public String deviceId;
    public String token;
    public String userPid;
    public String userPidMD5;
    public String email;
    private String userPwdCipher;
    public String name;
    public String platform = "1";
    public String mac;
    public String imei;
    public String imsi;
    public String mnc;
    public String mcc;
    public String cellId = "0";
    public String lac = "0";
    public String sign;
    public String phoneNum;
    public String provinceCity;
    public int ageRange;
    public String language;
    public DataItem dataItem;
    /** The users' search filter (QuickSearchActivity): -1 (or "") is no filter. */
    public int searchOnline = -1;
    public int searchSexual = -1;
    public int searchFindType = -1;
    public int searchAgeRange = -1;
    public int searchProfession = -1;
    public int searchConstellation = -1;
    public String searchCityCodeName = "";
    public String searchCityCode = "";
    /** mine's SearchUserActivity, the quick filters of the nearby users: the one chosen (its result code, -1 none), the one before, the age it applies, the new-users flag (1 on) and what clearing resets too. */
    public int filterType = -1;
    public int lastFilterType = -1;
    public int ageValue = -1;
    public int newFilterFlag = -1;
    public int incomeFilter = -1;
    public int educationFilter = -1;
    public int marriageFilter = -1;
    public String keyword = "";
    public int age;
    /**
     * Stays -2 until updateFromServer receives a non-null state.
     */
    public int state = -2;
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully loaded object.
     */
    private static volatile UserSession instance;
    /**
     * 1 means the city code exists (see isCityCodeExist). It stays 1 until the server reports
     * otherwise.
     */
    public int existCityCode = 1;

    private UserSession() {
        loadFromLocal();
    }

    public static UserSession getInstance() {
        return getInstance(null);
    }

    public static UserSession getInstance(Context mContext) {
        if (null == instance) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a session.
            synchronized (Application.getInstance()) {
                if (null == instance) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private void loadFromLocal() {
        SharedPreferences pref = Application.getInstance().getSharedPreferences("braberio", Context.MODE_PRIVATE);
        userId = pref.getString("userID", null);
        AppLog.logError("userid" + userId);
        deviceId = pref.getString("deviceID", null);
        token = pref.getString("token", null);
        email = pref.getString("email", null);
        String pwd = pref.getString("password", null);
        userPwdCipher = pref.getString("userPwdCipher", null);
        // When only the old "password" key is stored, the cipher is derived from it in memory. It
        // reaches the file only when saveToLocal runs.
        if(TextUtils.isEmpty(userPwdCipher) && !TextUtils.isEmpty(pwd)){
            userPwdCipher = CipherUtil.encrypt(pwd);
        }
        // name is still null during construction, so any non-empty stored name makes setUserName
        // push the profile to IM on each fresh load.
        setUserName(pref.getString("name", null), "userUtil init read from local");
        lastNoticeTime = pref.getLong(userId + "lastnoticetime", -1);
        birthday = pref.getString("birthday", null);
        provinceCity = pref.getString("provinceCity", null);
        if (!TextUtils.isEmpty(birthday)) {
            ageRange = CommonUtils.computeAge(birthday);
        } else {
            ageRange = 0;
        }
        userPid = pref.getString("userpid", null);
        userPidMD5 = pref.getString("userpidMD5",null);
        loadCommunityNotice();
    }

    /** A sign-in or sign-up reply's identity (userID, token, deviceID, cipher, name), stored. */
    public void saveSignIn(org.json.JSONObject reply, String email, String source) throws org.json.JSONException {
        // userID and token use getString, which throws JSONException when either is absent, and
        // userId is assigned before token is read. The other keys use optString. Nothing is saved
        // when it throws.
        userId = reply.getString("userID");
        token = reply.getString("token");
        deviceId = reply.optString("deviceID");
        this.email = email;
        setUserPwdCipher(reply.optString("userPwdCipher"));
        setUserName(reply.optString("userName"), source);
        saveToLocal();
    }

    /**
     * Writes only identity and profile keys. The community count and last notice time have their
     * own save methods. apply updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    public void saveToLocal() {
        SharedPreferences pref = Application.getInstance().getSharedPreferences("braberio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("userID", userId);
        editor.putString("deviceID", deviceId);
        editor.putString("token", token);
        editor.putString("userpid", userPid);
        editor.putString("userpidMD5", userPidMD5);
        editor.putString("email", email);
        editor.putString("userPwdCipher", userPwdCipher);
        editor.putString("name", name);
        editor.putString("birthday", birthday);
        editor.putString("provinceCity", provinceCity);
        editor.apply();
    }

    /**
     * Only type 7 has an effect after the mapping. It zeroes the community count, tells the tab by
     * local broadcast, and then addUnreadNotice(7, 0) saves the zero and notifies observers. Every
     * other mapped type returns from addUnreadNotice without any change.
     */
    public void updateNoticeType(int mType) {
        // 将通知类型映射为内部类型
        switch (mType) {
            case 2:
                mType = 4;
                break;
            case 4:
                mType = 3;
                break;
            case 6:
                mType = 6;
                break;
            case 7:
                mType = 7;
                unReadCommunityNotice = 0;
                LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(new Intent("TabMain.ACTION_NOTIFY_TAB_COMMUNITY"));
                break;
            default:
                mType = 0;
                break;
        }
        addUnreadNotice(mType, 0);
    }

    public String getHeadPicUrl() {
        // Returns an empty string when no avatar id is stored, otherwise the 160-size thumbnail
        // URL.
        if (TextUtils.isEmpty(userPidMD5)) {
            return "";
        }
        return ImageUrlUtil.thumb160(userPidMD5);
    }


    public ImUserWithUri getImUserWithUri()
    {
        if(!TextUtils.isEmpty(userPidMD5)) {
            // The URI is only built when an avatar exists. Otherwise the IM user carries an empty
            // URI (the rooms print and load it, as getImUser's empty head).
            return new ImUserWithUri(userId, name, Uri.parse(getHeadPicUrl()));
        } else {
            return new ImUserWithUri(userId, name, Uri.EMPTY);
        }
    }

    public boolean isLogin() {
        // Both userId and token must be non-empty. logout blanks both in the file, so a session
        // loaded after logout reads as signed out.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    public void loadCommunityNotice() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("braberio", 0);
        unReadCommunityNotice = sp.getInt("communityNotice", 0);
    }

    public SenderInfo getImUser() {
        return new SenderInfo(userId, name, getHeadPicUrl());
    }

    public void initPhoneInfo() {
        try {
            platform = "1";
            language = Locale.getDefault().toString();
            // An imsi longer than 4 characters gives mcc from its first 3 characters and mnc from
            // the next 2. For example, "12345678" gives mcc "123" and mnc "45". An imsi of 1 to 4
            // characters leaves both unchanged, and an empty or null one gets the defaults below.
            if (!TextUtils.isEmpty(imsi)) {
                if (imsi.length() > 4) {
                    mcc = imsi.substring(0, 3);
                    mnc = imsi.substring(3, 5);
                }
            } else {
                mcc = "460";
                mnc = "01";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCurrentUser(String id) {
        return TextUtils.equals(id, userId);
    }

    /**
     * Blanks the stored session and resets the filter and counter keys in the file, but in memory
     * it clears only unReadFriendDynamic. Setting instance to null leaves callers that still hold
     * this object with its old fields, while the next getInstance reloads from the cleared file.
     */
    public void logout() {
        SharedPreferences pref = Application.getInstance().getSharedPreferences("braberio",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("userID", "");
        editor.putString("deviceID", "");
        editor.putString("token", "");
        editor.putString("name", "");
        editor.putString("userpid", "");
        editor.putString("userpidMD5", "");
        editor.putString("email", "");
        editor.putString("password", "");
        editor.putString("userPwdCipher", "");
        editor.putBoolean("setlocation", true);
        editor.putInt("like", 0);
        editor.putInt("attention", 0);
        editor.putInt("unread", 0);
        editor.putInt("vistor", 0);
        editor.putInt("unFb", 0);
        editor.putInt("online", -1);
        editor.putInt("sexual", -1);
        editor.putInt("age", -1);
        editor.putInt("status", -1);
        editor.putInt("findType", -1);
        editor.putInt("constellation", -1);
        editor.putLong("lastnoticetime", -1);
        editor.putString("title", "交友");
        editor.putInt("communityNotice", 0);
        unReadFriendDynamic = 0;
        editor.apply();
        instance = null;
        SobotManager.refreshUserInfo(Application.getInstance().getApplicationContext());
        UserInfoManager.Companion.getInstance().onDestroy();
    }

    /**
     * Notifies with no argument. The overridden setChanged reloads the community count first.
     */
    public void setType(int type) {
        this.type = type;
        setChanged();
        notifyObservers();
    }

    /**
     * Updates memory only; saveToLocal is what writes these fields to the file.
     */
    public void onThirdLogin(final ThirdLoginResponse response) {
        if(response == null) {
            return;
        }
        userId = response.getUserID();
        token = response.getToken();
        setUserName(response.getUserName(),"third login");
    }

    public void updateFromServer(final UserBaseInfo userBaseInfo) {
        if (userBaseInfo == null) return;
        // Adds 1 for a name change and 2 for an avatar change, so 3 means both. Any change sends a
        // single IM profile update.
        int hasModify = 0;//0 no //1 nick//2 pic //3 all
        // The name follows the server even when the server's name is empty or null.
        if (!TextUtils.equals(name,userBaseInfo.getUserName())) {
            hasModify += 1;
            DebugLog.log("onUpdateAfterRefresh name = " + this.name + ", update to " + userBaseInfo.getUserName());
            this.name = userBaseInfo.getUserName();
        }

        // An empty server avatar id never clears the local one.
        if (!TextUtils.isEmpty(userBaseInfo.getHeadPicMD5()) && !TextUtils.equals(this.userPidMD5,userBaseInfo.getHeadPicMD5())) {
            hasModify += 2;
            DebugLog.log("onUpdateAfterRefresh userpidMD5 = " + this.userPidMD5 + ", update to " + userBaseInfo.getHeadPicMD5());
            this.userPidMD5 = userBaseInfo.getHeadPicMD5();
        }

        if (hasModify > 0) {
            DebugLog.log("update to tencent hasModify = " + hasModify);
            BraberioImManager.INSTANCE.updateUserProfile(getImUser());
        }

        // These fields are always overwritten; state is set only when the server sends one.
        this.province = userBaseInfo.getProvince();
        this.city = userBaseInfo.getCity();
        this.existCityCode = userBaseInfo.isExistCityCode();
        this.age = userBaseInfo.getAge();
        if (userBaseInfo.getState() != null)
            this.state = userBaseInfo.getState();
    }

    public void saveLastNoticeTime() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("braberio", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Uses the same per-user key that loadFromLocal reads.
        editor.putLong(userId + "lastnoticetime", lastNoticeTime);
        editor.apply();
    }

    /**
     * 保存未读的社区通知数量
     */
    public void saveCommunityNotice() {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("braberio", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("communityNotice", unReadCommunityNotice);
        editor.apply();
    }

    /**
     * The second argument is added to the count despite its name. Other types return true without
     * touching anything. For the community type, a stored 2 plus 3 gives 5, which is saved; then
     * setType(7) reloads that 5 and notifies observers. Always returns true.
     */
    public boolean addUnreadNotice(int type, int nodeId) {
        SharedPreferences sp = Application.getInstance().getSharedPreferences("braberio", 0);
        SharedPreferences.Editor editor = sp.edit();
        if (type != COMMUNITY_TAB) {
            return true;
        }
        unReadCommunityNotice += nodeId;
        editor.putInt("communityNotice", unReadCommunityNotice);
        editor.apply();
        setType(COMMUNITY_TAB);
        return true;
    }

    /** The IM receiver's name for {@link #addUnreadNotice}. */
    public boolean addBadgeCount(int type, int count) {
        return addUnreadNotice(type, count);
    }

    /**
     * Reloads the community count from preferences before marking the change, so observers see the
     * stored value. An in-memory count that was never saved is replaced here.
     */
    @Override
    public void setChanged() {
        loadCommunityNotice();
        super.setChanged();
    }

    /**
     * Pushes to IM only on the first non-empty name. Going from null to "A" pushes, but going from
     * "A" to "B" does not; updateFromServer pushes later renames.
     */
    public void setUserName(final String nick, final String from) {
        DebugLog.log("setUserName from " + from + ",name = " + this.name + ",change to nick = " + nick);
        //仅在原名字为空时同步到IM资料
        boolean wasEmpty = TextUtils.isEmpty(this.name);
        this.name = nick;
        if (wasEmpty && !TextUtils.isEmpty(nick)) {
            DebugLog.log("update to tencent");
            BraberioImManager.INSTANCE.updateUserProfile(getImUser());
        }
    }

    @Override
    public String toString() {
        return "UserUtil{" +
                "registername='" + registerName + '\'' +
                ", sexual=" + sexual +
                ", birthday='" + birthday + '\'' +
                ", unReadLiveNotice=" + unReadLiveNotice +
                ", userID='" + userId + '\'' +
                ", deviceID='" + deviceId + '\'' +
                ", token='" + token + '\'' +
                ", userpid='" + userPid + '\'' +
                ", userpidMD5='" + userPidMD5 + '\'' +
                ", email='" + email + '\'' +
                ", userPwdCipher='" + userPwdCipher + '\'' +
                ", name='" + name + '\'' +
                ", platform='" + platform + '\'' +
                ", mac='" + mac + '\'' +
                ", imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", mnc='" + mnc + '\'' +
                ", mcc='" + mcc + '\'' +
                ", cellId='" + cellId + '\'' +
                ", lac='" + lac + '\'' +
                ", sign='" + sign + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", provinceCity='" + provinceCity + '\'' +
                ", ageAange=" + ageRange +
                ", language='" + language + '\'' +
                ", dataItem=" + dataItem +
                ", type=" + type +
                ", unReadCommunityNotice=" + unReadCommunityNotice +
                ", unReadFriendDymnic=" + unReadFriendDynamic +
                ", lastNoticeTime=" + lastNoticeTime +
                ", hasDeleteCard=" + hasDeleteCard +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                '}';
    }

    public void setUserPwdCipher(String passwordCipher) {
        userPwdCipher = passwordCipher;
    }

    public boolean isCityCodeExist() {
        // True only for 1, which is also the field's starting value.
        return existCityCode == 1;
    }

    /** The signed-in user's profile, which observers follow for changes. */
    public static UserSession getProfile() {
        return getInstance(null);
    }

    /**
     * Unlike setUserName, this never pushes to IM. It passes from to observers as the notify
     * argument.
     */
    public void updateUserName(String userName, String from) {
        name = userName;
        setChanged();
        notifyObservers(from);
    }

    /** The avatar's picture id under the name the profile editor reads (userPidMd5). */
    public String getUserPidMd5() {
        return userPidMD5;
    }

    /** Set when the card just shown was deleted, so the card lists drop it. */
    public boolean deleteCard;

    /** The push token of this device, as the third-party bind and sign-up screens make sure of before they sign in. */
    public String deviceToken;

    public void initDeviceToken() {
        // deviceToken stays null until this runs.
        deviceToken = CommonUtils.getUmengToken();
    }

    /** mine's old profile editor: the birthday it saved, as the server writes it (yyyy-MM-dd). */
    public String birthdayTime;

    /** mine's AccountActivity: the profile's status as the server sends it (funcID 9), and the birthday and area. */
    public String status;

    /**
     * Joins the non-empty values of birthdayDesc and provinceCity with one space. "A" and "B" give
     * "A B", a single value comes back alone, and none gives an empty string.
     */
    public String getDetail() {
        StringBuilder detail = new StringBuilder();
        for (String part : new String[]{birthdayDesc, provinceCity}) {
            if (!android.text.TextUtils.isEmpty(part)) detail.append(detail.length() > 0 ? " " : "").append(part);
        }
        return detail.toString();
    }
}

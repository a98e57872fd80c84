/*
 * User profile response used for another user's card: identity, follow counts, tags, relationship
 * flags, membership details, distance, and a live-room card. The membership details are held in
 * MemberInfoBean and the live-room details in LiveCardBean. isLiving treats the user as live only
 * when a live card with a chat room id is present.
 */
package com.android.braberio.data;

import android.text.TextUtils;

import com.android.braberio.live.model.ReusltInfo;

import java.util.List;

public class UserBaseInfo extends ReusltInfo {
    public String userId;
    public MemberInfoBean memberInfo;
    public String funcID;
    public String deviceID;
    public String headImgMD5;
    public String userName;
    public String age;
    public int userLevel;
    public int sexual;
    public int hadFocusToday;
    public String focusNum;
    public String beFollowNum;
    public String followNum;
    public String sign;
    public List<String> tagMD5s;
    public MemberInfoBean findMemberInfo;
    public String findUID;
    public int isFoucus;//是否关注了对方
    public int isBan;
    public int isToBlack;
    public int focusType;

    public int isMaxVip;
    public int distance;
    public String distanceDesc;
    public String latestTime;
    public int role;
    public int constellation;
    public int bloodStyle;
    public int bloodType;
    public LiveCardBean liveCard;
    public int userLiveLevel;

    public String clearVisitMsg;
    public int isClearVisitorStaus;

    /**
     * Raw response status, the kind of value DataErrorHandler's three-argument method checks.
     */
    public int responseStatus;


    /**
     * Membership flags and counters, used for both memberInfo and findMemberInfo.
     */
    public static class MemberInfoBean {
        public int isMember;
        public int hide;
        public int anonymousComment;
        public int days;
        public int topPosted;
        public int clearVisit;
        public int memberLevel;
        public int memberType;
    }

    /**
     * Live-room summary; isLiving looks only at chatRoomId.
     */
    public static class LiveCardBean {
        public String userId;
        public String userName;
        public String userPicIdMD5;
        public String userPicId;
        public String topic;
        public String liveNum;
        public String livecid;
        public String chatRoomId;
    }

    public boolean isLiving(){
        // A null liveCard, a null chatRoomId or an empty chatRoomId all give false; "r1" gives
        // true.
        if (liveCard == null || TextUtils.isEmpty(liveCard.chatRoomId)) {
            return false;
        }
        return true;
    }
}

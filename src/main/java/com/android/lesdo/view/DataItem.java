/*
 * Holds one user's profile as a group of inner data classes plus two int flags, filled by callers
 * through public fields, constructors and setters. The inner classes are non-static, so each must
 * be created through an existing DataItem instance, and SocialInfo relies on that link to call the
 * outer string2Boolean when turning flag strings into booleans. MemberInfo serves two separate
 * fields. TagInfo builds a combined tag list when none is supplied. Apart from that merge and the
 * flag conversion, the classes only store what they are given.
 */
package com.android.lesdo.view;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class DataItem {
    /*
    * 基本信息*/
    public BaseUserInfo mBaseInfo;
    //社交分析信息
    public SocialInfo mSocialInfo;
    //基本资料及Q&A
    public MoreUserInfo mMoreInfo;
    //标签
    public TagInfo mTagInfo;
    /**
     * Entries for questions and answers; like the other references here it stays null until a
     * caller assigns it.
     */
    public List<QAInfo> mQAInfos;
    /*寻找会员相关信息*/
    public MemberInfo findMemberInfo;
    /*隐身会员相关信息*/
    public MemberInfo mMemberInfo;
    /**
     * Plain int flags with no conversion or range check; both start at 0.
     */
    private int clearVisitStatus;
    private int isNeedAlert;


    public int getClearVisitStatus() {
        return clearVisitStatus;
    }

    public int getIsNeedAlert() {
        return isNeedAlert;
    }

    public void setClearVisitStatus(int clearVisitStatus) {
        this.clearVisitStatus = clearVisitStatus;
    }

    public void setIsNeedAlert(int isNeedAlert) {
        this.isNeedAlert = isNeedAlert;
    }

    /**
     * Strict mapping used by SocialInfo: only "1" gives true, while "0", null, empty and any other
     * text such as "true" or "2" give false. TextUtils.equals accepts null without throwing.
     */
    private boolean string2Boolean(String str) {
        if (TextUtils.equals(str, "0")) {
            return false;
        } else if (TextUtils.equals(str, "1")) {
            return true;
        }
        return false;
    }
    /**
     * Inner rather than static, so creating one needs an outer instance, as in item.new
     * BaseUserInfo(). Most fields are public and kept as text, age and birthday included, so any
     * number parsing is left to the caller.
     */
    public class BaseUserInfo {
        /**
         * Covers most fields but leaves out onLineStatus, onLineStr and latestTime; unset
         * reference fields print as null.
         */
        @Override
        public String toString() {
            return "BaseUserInfo{" +
                    "userID='" + userID + '\'' +
                    ", name='" + name + '\'' +
                    ", iconName='" + iconName + '\'' +
                    ", sexual='" + sexual + '\'' +
                    ", age='" + age + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", constellation='" + constellation + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", status='" + status + '\'' +
                    ", findType='" + findType + '\'' +
                    ", sign='" + sign + '\'' +
                    ", findUID='" + findUID + '\'' +
                    ", focusType=" + focusType +
                    ", followNum=" + followNum +
                    ", userPid='" + userPid + '\'' +
                    ", version='" + version + '\'' +
                    ", hasCommunityNum=" + hasCommunityNum +
                    ", hasResponse=" + hasResponse +
                    ", isVip='" + isVip + '\'' +
                    ", vipUserTypeName='" + vipUserTypeName + '\'' +
                    ", isVivipTypePicId='" + isVivipTypePicId + '\'' +
                    ", vipTypePicIdMD5='" + vipTypePicIdMD5 + '\'' +
                    ", isMember=" + isMember +
                    ", isMaxVip=" + isMaxVip +
                    ", memberLevel=" + memberLevel +
                    '}';
        }
        public String userID;
         public String name;
         public String iconName;
         public String sexual;
         public String age;
         public String birthday;
         public String constellation;
         public String province;
         public String city;
         public String status;
         public String findType;
         public String sign;
         public String findUID;
         /**
          * Ints stay 0 when a constructor does not set them.
          */
         public int focusType;
         public int followNum;
         public int onLineStatus;
         public String onLineStr;
         public String version;
         public String latestTime;
        /**
         * These fields are reachable only through the getters and setters in this class.
         */
        private boolean hasCommunityNum;
        private boolean hasResponse;
        private String isVip;
        private String vipUserTypeName;
        private String isVivipTypePicId;
        private String vipTypePicIdMD5;
        public int isMaxVip;
        public int memberLevel;

        /**
         * Leaves every field at its Java default: null strings, 0 ints and false booleans.
         */
        public BaseUserInfo() {
        }

        public String getVipTypePicIdMD5() {
            return vipTypePicIdMD5;
        }

        public void setVipTypePicIdMD5(String vipTypePicIdMD5) {
            this.vipTypePicIdMD5 = vipTypePicIdMD5;
        }

        public String getUserPid() {
            return userPid;
        }

        public void setUserPid(String userPid) {
            this.userPid = userPid;
        }

        public void setHasCommunityNum(boolean hasCommunityNum) {
            this.hasCommunityNum = hasCommunityNum;
        }

        public void setHasResponse(boolean hasResponse) {
            this.hasResponse = hasResponse;
        }

        public boolean isMember() {
            return isMember;
        }

        public void setIsMember(boolean isMember) {
            this.isMember = isMember;
        }

        /**
         * Declared between methods; it starts false and changes only through setIsMember.
         */
        private boolean isMember;
        public String userPid;

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public void setVipUserTypeName(String vipUserTypeName) {
            this.vipUserTypeName = vipUserTypeName;
        }

        public void setIsVivipTypePicId(String isVivipTypePicId) {
            this.isVivipTypePicId = isVivipTypePicId;
        }

        public String getIsVip() {
            return isVip;
        }

        public String getVipUserTypeName() {
            return vipUserTypeName;
        }

        public String getIsVivipTypePicId() {
            return isVivipTypePicId;
        }
        public boolean isHasCommunityNum() {
            return hasCommunityNum;
        }

        public boolean isHasResponse() {
            return hasResponse;
        }



        /**
         * Parameter order differs from field order: status and findType come right after userID,
         * before name. Fields not listed here, such as the VIP and online fields, keep their
         * defaults.
         */
        public BaseUserInfo(String userID, String status, String findType, String name, String iconName, String sexual, String age, String birthday, String constellation, String province, String city, String sign, int focusType) {
            this.userID = userID;
            this.status = status;
            this.findType = findType;
            this.name = name;
            this.iconName = iconName;
            this.sexual = sexual;
            this.age = age;
            this.birthday = birthday;
            this.constellation = constellation;
            this.province = province;
            this.city = city;
            this.sign = sign;
            this.focusType = focusType;
        }

        /**
         * Same as the constructor above except that focusType stays 0.
         */
        public BaseUserInfo(String userID, String status, String findType, String name, String iconName, String sexual, String age, String birthday, String constellation, String province, String city, String sign) {
            this.userID = userID;
            this.status = status;
            this.findType = findType;
            this.name = name;
            this.iconName = iconName;
            this.sexual = sexual;
            this.age = age;
            this.birthday = birthday;
            this.constellation = constellation;
            this.province = province;
            this.city = city;
            this.sign = sign;
        }
    }

    //基本资料及Q&A
    public class MoreUserInfo{
        /**
         * Arrays.toString prints each array's items, or null for a null array, so unset arrays do
         * not make this throw.
         */
        @Override
        public String toString() {
            return "MoreUserInfo{" +
                    "height='" + height + '\'' +
                    ", weight='" + weight + '\'' +
                    ", bloodStyle='" + bloodStyle + '\'' +
                    ", hometown='" + hometown + '\'' +
                    ", profession='" + profession + '\'' +
                    ", eduction='" + eduction + '\'' +
                    ", findAttribute=" + Arrays.toString(findAttribute) +
                    ", friendUse=" + Arrays.toString(friendUse) +
                    ", outStatus='" + outStatus + '\'' +
                    ", sexualOrientation=" + Arrays.toString(sexualOrientation) +
                    '}';
        }

        public String height;
        public String weight;
        public String bloodStyle;
        public String hometown;
        public String profession;
        public String eduction;
        /**
         * The three arrays are stored as the caller's own references, so later changes to those
         * arrays show up here.
         */
        public String[]findAttribute;
        public String[] friendUse;
        public String outStatus;
        public String[] sexualOrientation;

        public MoreUserInfo(String height, String weight, String bloodStyle, String hometown, String profession, String eduction, String[] findAttribute, String[] friendUse, String outStatus, String[] sexualOrientation) {
            this.height = height;
            this.weight = weight;
            this.bloodStyle = bloodStyle;
            this.hometown = hometown;
            this.profession = profession;
            this.eduction = eduction;
            this.findAttribute = findAttribute;
            this.friendUse = friendUse;
            this.outStatus = outStatus;
            this.sexualOrientation = sexualOrientation;
        }
    }
    /**
     * Groups three tag lists; allTags is either supplied or built from the other two.
     */
    public class TagInfo{
        public String[] sameTags;

        public String[] otherTags;

        public String[] allTags;

        /**
         * When allTags is null it is built as sameTags followed by otherTags, treating a null list
         * as empty. For example sameTags [a, b] and otherTags [c] give [a, b, c], and both null
         * give an empty array rather than null. A non-null allTags is kept as given, with no check
         * against the other two.
         */
        public TagInfo(String[] sameTags, String[] otherTags, String[] allTags) {
            this.sameTags = sameTags;
            this.otherTags = otherTags;
            if (null == allTags) {
                int sameTagsCount = sameTags != null ? sameTags.length : 0;
                int otherTagsCount = otherTags != null ? otherTags.length : 0;
                this.allTags = new String[sameTagsCount + otherTagsCount];
                for (int i1 = 0; i1 < sameTagsCount; i1++) {
                    this.allTags[i1] = sameTags[i1];
                }
                for (int i1 = 0; i1 < otherTagsCount; i1++) {
                    // Offsetting by sameTagsCount places otherTags right after the first list, so
                    // in the example above index 2 holds c.
                    this.allTags[i1 + sameTagsCount] = otherTags[i1];
                }
            } else {
                this.allTags = allTags;
            }
        }
    }
    /**
     * Counts and distance are kept as strings exactly as received; only the four has-flags passed
     * as strings are converted.
     */
    public class SocialInfo{
        public String online;
         public String distance;
         public String latestTime;
         public String followNum;
         public String beFollowNum;
         public String focusNum;
         public boolean hasFocus;
         public boolean hasFocusToday;
         public boolean hasFollow;
         public boolean hasFriend;
         public String systemNum;
         public String sameTagNum;
        /**
         * Neither constructor sets this, so it stays false until assigned.
         */
        public boolean isToBlack;

        public SocialInfo() {
        }

        public int getOnLineStatus() {
            return onLineStatus;
        }

        public void setOnLineStatus(int onLineStatus) {
            this.onLineStatus = onLineStatus;
        }

        /**
         * Kept apart from the string online field and set only through setOnLineStatus.
         */
        private int onLineStatus;

        /**
         * Parameter order does not follow field order: focusNum comes before the two focus flags
         * and followNum after them, so callers must match positions with care. Each flag string
         * goes through string2Boolean, so "1" becomes true and anything else, null included,
         * becomes false.
         */
        public SocialInfo(String online, String distance, String latestTime, String focusNum, String hasFocusStr, String hasFocusTodayStr, String followNum, String beFollowNum, String hasFollowStr, String systemNum, String hasFriendStr, String sameTagNum) {
            this.online = online;
            this.distance = distance;
            this.latestTime = latestTime;
            this.followNum = followNum;
            this.beFollowNum = beFollowNum;
            this.focusNum = focusNum;
            this.hasFocus = string2Boolean(hasFocusStr);
            this.hasFollow = string2Boolean(hasFollowStr);
            this.hasFriend = string2Boolean(hasFriendStr);
            this.hasFocusToday = string2Boolean(hasFocusTodayStr);
            this.systemNum = systemNum;
            this.sameTagNum = sameTagNum;
        }
    }
    /**
     * Nine int values with no validation or derived logic; DataItem holds two independent
     * instances of it.
     */
    public class MemberInfo{
        /**
         * Arguments map one to one onto the fields in the same order.
         */
        public MemberInfo(int isMember, int memberType, int days, int hide, int clearVisit, int anonymousComment, int topPosted, int superVip1, int superVip2) {
            this.isMember = isMember;
            this.memberType = memberType;
            this.days = days;
            this.hide = hide;
            this.clearVisit = clearVisit;
            this.anonymousComment = anonymousComment;
            this.topPosted = topPosted;
            this.superVip1 = superVip1;
            this.superVip2 = superVip2;
        }

        public    int getIsMember() {
            return isMember;
        }

        public    void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public    int getMemberType() {
            return memberType;
        }

        public    void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public    int getDays() {
            return days;
        }

        public    void setDays(int days) {
            this.days = days;
        }

        public    int getHide() {
            return hide;
        }

        public    void setHide(int hide) {
            this.hide = hide;
        }

        public    int getClearVisit() {
            return clearVisit;
        }

        public    void setClearVisit(int clearVisit) {
            this.clearVisit = clearVisit;
        }

        public    int getAnonymousComment() {
            return anonymousComment;
        }

        public    void setAnonymousComment(int anonymousComment) {
            this.anonymousComment = anonymousComment;
        }

        public    int getTopPosted() {
            return topPosted;
        }

        public    void setTopPosted(int topPosted) {
            this.topPosted = topPosted;
        }

        public    int getSuperVip1() {
            return superVip1;
        }

        public    void setSuperVip1(int superVip1) {
            this.superVip1 = superVip1;
        }

        public    int getSuperVip2() {
            return superVip2;
        }

        public    void setSuperVip2(int superVip2) {
            this.superVip2 = superVip2;
        }

        private  int isMember;
        private  int memberType;
        private  int days;
        private  int hide;
        private  int clearVisit;
        private  int anonymousComment;
        private  int topPosted;
        private  int superVip1;
        private  int superVip2;


        /**
         * Leaves all nine values at 0.
         */
        public MemberInfo() {
        }
    }
}

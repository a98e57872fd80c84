/*
 * Holds a user's profile read from the JSON reply. Apart from setBeFollowGuestId and
 * refreshVerified there are no setters, so the private fields are filled by reflection and
 * afterwards only read. The fields are grouped by the screens that read them: the profile page,
 * the profile editor and the detail page, whose text fields give the server's wording for the
 * editor's codes. Boxed Integer and Long fields stay null when the reply omits them, and int and
 * long fields read 0, except existCityCode, whose initializer keeps 1.
 */
package com.android.lesdo.net2x.response;

import com.android.lesdo.login.ConstellationModel;
import com.braberio.bean.profile.UserMemberInfo;
import com.braberio.bean.user.UserAlbumBean;

import java.util.List;

/** The signed-in user's profile summary as the facade's getUserInfo returns it. */
public class UserBaseInfo {
    private String userId;
    private String userName;
    private String headPicMD5;
    private String province;
    private String city;
    /**
     * Stays 1 when the reply leaves it out; isExistCityCode returns this int as it is.
     */
    private int existCityCode = 1;
    private int age;
    private int sexual;
    /**
     * Boxed, so a missing state stays null and callers must check it before unboxing.
     */
    private Integer state;
    private int informationWholeValue;
    /** 1 once the user passed the real-name certification. */
    private int verified;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPicMD5() {
        return headPicMD5;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int isExistCityCode() {
        return existCityCode;
    }

    public int getAge() {
        return age;
    }

    public int getSexual() {
        return sexual;
    }

    public Integer getState() {
        return state;
    }

    /** How complete the profile is, 0..100. */
    public int getInformationWholeValue() {
        return informationWholeValue;
    }

    public boolean hasVerified() {
        // Only exactly 1 counts; 0, any other number or a missing field reads as not certified.
        return verified == 1;
    }

    /** After a passed face verification (FaceCertActivity): certified until the profile is loaded again. */
    public void refreshVerified() {
        // Only this object changes; nothing here tells the server.
        verified = 1;
    }

    // What a profile page shows of a user (mine's UserProfileFragment and its rows)
    private String sign;
    /**
     * The counts are kept as the server's text and are never parsed here.
     */
    private String followNum;
    private String beFollowNum;
    private String focusNum;
    /** 1 when the viewer follows this user. */
    private int beFollowGuestId;
    /** 1 when this user follows the viewer. */
    private int followGuestId;
    private boolean isLiving;
    private UserMemberInfo userMemberInfo;
    private int unionFlag;
    private String unionImg;
    private int unionAdminFlag;
    private String unionAdminImg;
    private String activityAward;
    private ConstellationModel constellationName;
    private String statusDesc;
    private String distanceStr;
    private String onLineStr;
    private String coverMD5;
    private Integer coverContainsFaces;
    private List<UserAlbumBean> photoInfoList;

    public String getSign() { return sign; }
    public String getFollowNum() { return followNum; }
    public String getBeFollowNum() { return beFollowNum; }
    public String getFocusNum() { return focusNum; }
    public int isBeFollowGuestId() { return beFollowGuestId; }
    /**
     * The one profile field callers can change in place, for example to 1 after following this
     * user.
     */
    public void setBeFollowGuestId(int beFollowGuestId) { this.beFollowGuestId = beFollowGuestId; }
    public int isFollowGuestId() { return followGuestId; }
    public boolean isLiving() { return isLiving; }
    public UserMemberInfo getUserMemberInfo() { return userMemberInfo; }
    public int getUnionFlag() { return unionFlag; }
    public String getUnionImg() { return unionImg; }
    public int getUnionAdminFlag() { return unionAdminFlag; }
    public String getUnionAdminImg() { return unionAdminImg; }
    public String getActivityAward() { return activityAward; }
    public ConstellationModel getConstellationName() { return constellationName; }
    public String getStatusDesc() { return statusDesc; }
    public String getDistanceStr() { return distanceStr; }
    public String getOnLineStr() { return onLineStr; }
    public String getCoverMD5() { return coverMD5; }
    public Integer getCoverContainsFaces() { return coverContainsFaces; }
    public List<UserAlbumBean> getPhotoInfoList() { return photoInfoList; }

    // What the profile editor (mine's InfoEditAdvancedNewActivity) reads and edits
    private long birthday;
    private int constellation;
    /**
     * The editor can tell an unset outStatus, bloodStyle or profession (null) from code 0, which
     * height and weight cannot.
     */
    private Integer outStatus;
    private Integer bloodStyle;
    private Integer profession;
    private int height;
    private int weight;
    /**
     * These are read as text lists, but UpdateFriendsTypeReq and UpdateFindAttributeReq send
     * List<Int>, so edited values need converting, for example "3" to 3.
     */
    private java.util.ArrayList<String> friendUse;
    private java.util.ArrayList<String> findAttribute;
    /**
     * These are Integer ids, the same type UpdateTagReq sends; tagListInfo holds UserTag entries,
     * which carry a name and a description beside the id.
     */
    private java.util.ArrayList<Integer> tagList;
    private java.util.ArrayList<UserTag> tagListInfo;
    /**
     * Same types as UpdateAskReq's id and AddAskReq's crushIceQuestion; the id is boxed and stays
     * null when absent.
     */
    private Long crushIceQuestionId;
    private String crushIceQuestion;
    private List<VisitInfo> visitInfoList;

    public long getBirthday() { return birthday; }
    public int getConstellation() { return constellation; }
    public Integer getOutStatus() { return outStatus; }
    public Integer getBloodStyle() { return bloodStyle; }
    public Integer getProfession() { return profession; }
    public int getHeight() { return height; }
    public int getWeight() { return weight; }
    /**
     * The getters hand out the stored lists themselves, so a caller's changes show in this object.
     */
    public java.util.ArrayList<String> getFriendUse() { return friendUse; }
    public java.util.ArrayList<String> getFindAttribute() { return findAttribute; }
    public java.util.ArrayList<Integer> getTagList() { return tagList; }
    public java.util.ArrayList<UserTag> getTagListInfo() { return tagListInfo; }
    public Long getCrushIceQuestionId() { return crushIceQuestionId; }
    public String getCrushIceQuestion() { return crushIceQuestion; }
    public List<VisitInfo> getVisitInfoList() { return visitInfoList; }

    /** One answered profile question: its question id and the answer. */
    public static class VisitInfo {
        private String index;
        private String value;

        public String getIndex() { return index; }
        public String getValue() { return value; }
    }

    // What the profile's detail page (mine's BraberioProfileDetailActivity) shows: the server's words for the codes above
    private String address;
    /**
     * Display text only; the code fields above remain the values the editor reads.
     */
    private String outStatusDesc;
    private String heightWeightDesc;
    private String bloodStyleDesc;
    private String professionDesc;
    private List<String> findAttributeDesc;
    private List<String> friendUseDesc;

    public String getAddress() { return address; }
    public String getOutStatusDesc() { return outStatusDesc; }
    public String getHeightWeightDesc() { return heightWeightDesc; }
    public String getBloodStyleDesc() { return bloodStyleDesc; }
    public String getProfessionDesc() { return professionDesc; }
    public List<String> getFindAttributeDesc() { return findAttributeDesc; }
    public List<String> getFriendUseDesc() { return friendUseDesc; }

    @Override
    public String toString() {
        // Prints only the id and the name; the rest of the profile, lists included, stays out of
        // the text.
        return "UserBaseInfo{userId=" + userId + ", userName=" + userName + "}";
    }
}

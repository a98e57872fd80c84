/*
 * A response that adds a list of picture rows to the common status fields inherited from
 * ReusltInfo. toString joins the list's text with the parent's toString, which prints only funcId,
 * result and reason.
 */
package com.android.braberio.live.model;

import java.util.List;

public class LiveUserPics extends ReusltInfo{

    /**
     * The list is null until assigned, and toString then prints "picInfoList=null".
     */
    private List<PicInfoListBean> picInfoList;

    public List<PicInfoListBean> getPicInfoList() {
        return picInfoList;
    }

    public void setPicInfoList(List<PicInfoListBean> picInfoList) {
        this.picInfoList = picInfoList;
    }

    @Override
    public String toString() {
        // Each PicInfoListBean element prints through its own toString, so the output shows its
        // three fields rather than an object hash.
        return "LiveUserPics{" +
                "picInfoList=" + picInfoList +
                "} " + super.toString();
    }

    /**
     * One picture row: an owner id plus two picture keys, all kept as Strings, with no checks that
     * they belong together.
     */
    public static class PicInfoListBean {

        private String userId;
        private String userPicId;
        private String userPicIdMD5;

        public String getUserId() {
            return userId;
        }

        public String getUserPicId() {
            return userPicId;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserPicId(String userPicId) {
            this.userPicId = userPicId;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }

        @Override
        public String toString() {
            return "PicInfoListBean{" +
                    "userId='" + userId + '\'' +
                    ", userPicId='" + userPicId + '\'' +
                    ", userPicIdMD5='" + userPicIdMD5 + '\'' +
                    '}';
        }
    }
}

/*
 * Request carrying a chat message for a target user: a body with text and type, plus extension
 * data holding a head image ID and its MD5, a membership flag and a nickname, on top of
 * BaseRequest's common fields. Fields are public and also have getters and setters, so serialisers
 * that use either fields or accessors see the same values.
 */
package com.android.lesdo.protocal.request;

public class ImEaseCallBackRequest extends BaseRequest {

    public BodiesBean bodies;
    public ExtBean ext;
    public String toUserId;

    public BodiesBean getBodies() {
        return bodies;
    }

    public ExtBean getExt() {
        return ext;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setBodies(BodiesBean bodies) {
        this.bodies = bodies;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * Message body: text in msg and a type string, both null until set.
     */
    public static class BodiesBean {

        public String msg;
        public String type;

        public String getMsg() {
            return msg;
        }

        public String getType() {
            return type;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * isMember defaults to 0 when not set; the string fields default to null.
     */
    public static class ExtBean {

        public String headImageID;
        public String headImageIDMD5;
        public int isMember;
        public String nickName;

        public String getHeadImageID() {
            return headImageID;
        }

        public String getHeadImageIDMD5() {
            return headImageIDMD5;
        }

        public int getIsMember() {
            return isMember;
        }

        public String getNickName() {
            return nickName;
        }

        public void setHeadImageID(String headImageID) {
            this.headImageID = headImageID;
        }

        public void setHeadImageIDMD5(String headImageIDMD5) {
            this.headImageIDMD5 = headImageIDMD5;
        }

        public void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}

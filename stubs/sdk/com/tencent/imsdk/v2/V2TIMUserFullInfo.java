// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private String userID;
    private String nickname;
    private String faceUrl;

    public String getUserID() { return userID; }
    void setUserID(String userID) { this.userID = userID; }
    public String getNickName() { return nickname; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }

    @Override
    public String toString() {
        return "V2TIMUserFullInfo{" + userID + "," + nickname + "," + faceUrl + "}";
    }
}

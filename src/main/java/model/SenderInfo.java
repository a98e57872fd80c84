/*
 * Immutable once built: all three fields are final, each alias getter returns the same value as
 * its twin, and toString prints all three fields.
 */
package model;

/** Who sent an IM message: user id, nickname and avatar URL (the chat holders read them under several names). */
public class SenderInfo {
    private final String uid;
    private final String nickName;
    private final String faceUrl;

    public SenderInfo(String uid, String nickName, String faceUrl) {
        this.uid = uid;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUid() { return uid; }
    public String getUserId() { return uid; }
    public String getNickName() { return nickName; }
    public String getFaceUrl() { return faceUrl; }
    public String getHeadPicUrl() { return faceUrl; }
    public String getAvatarUrl() { return faceUrl; }

    @Override
    public String toString() {
        return "SenderInfo{uid=" + uid + ", nickName=" + nickName + ", faceUrl=" + faceUrl + "}";
    }
}

/*
 * Holds the app start picture response: a status code and reason, a jump url, a display time and
 * two pictures given as MD5 values. getStartPic and getStartPicX turn those MD5 values into image
 * URLs through ImageUrlUtil.original, and return an empty string when the MD5 is absent. Every
 * other accessor passes its field through unchanged.
 */
package com.braberio.bean.splash;

import android.text.TextUtils;

import com.android.braberio.util.image.ImageUrlUtil;

/*
 * 启动图
 */
public class RspAppStart {

    private String funcID;    //功能码.
    private int result;    //错误码.
    private String reason;    //错误信息/描述.
    // 跳转链接
    private String url;
    //启动图显示时间
    private int stayTime;
    //启动图id
    private String startPicId;
    //启动图MD5
    private String startPicIdMD5;
    //启动图MD5 - iphoneX版本
    private String iphoneXPicIdMD5;

    public String getFuncID() {
        return funcID;
    }

    public String getIphoneXPicIdMD5() {
        return iphoneXPicIdMD5;
    }

    public String getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either yields "" rather than a URL; otherwise
     * ImageUrlUtil.original builds the URL from the MD5.
     */
    public String getStartPic() {
        return TextUtils.isEmpty(startPicIdMD5) ?
                "" :
                ImageUrlUtil.original(startPicIdMD5);
    }

    /**
     * Returns the plain id; the picture URLs are built only from the MD5 fields, never from this
     * id.
     */
    public String getStartPicId() {
        return startPicId;
    }

    public String getStartPicIdMD5() {
        return startPicIdMD5;
    }

    /**
     * Same rule as getStartPic but for the alternate picture MD5; the two pictures are resolved
     * independently of each other.
     */
    public String getStartPicX() {
        return TextUtils.isEmpty(iphoneXPicIdMD5) ?
                "" :
                ImageUrlUtil.original(iphoneXPicIdMD5);
    }

    /**
     * Reads 0 when the response omits the display time.
     */
    public int getStayTime() {
        return stayTime;
    }

    public String getUrl() {
        return url;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setIphoneXPicIdMD5(String iphoneXPicIdMD5) {
        this.iphoneXPicIdMD5 = iphoneXPicIdMD5;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setStartPicId(String startPicId) {
        this.startPicId = startPicId;
    }

    public void setStartPicIdMD5(String startPicIdMD5) {
        this.startPicIdMD5 = startPicIdMD5;
    }

    public void setStayTime(int stayTime) {
        this.stayTime = stayTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints the raw MD5 values, not the URLs that the picture getters derive.
     */
    @Override
    public String toString() {
        return "RspAppStart{" +
                "funcID='" + funcID + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", url='" + url + '\'' +
                ", stayTime=" + stayTime +
                ", startPicId='" + startPicId + '\'' +
                ", startPicIdMD5='" + startPicIdMD5 + '\'' +
                ", iphoneXPicIdMD5='" + iphoneXPicIdMD5 + '\'' +
                '}';
    }
}

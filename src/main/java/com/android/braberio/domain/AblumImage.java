/*
 * Holds one album photo: its path, picture id, visibility code, cover flag and MD5. It can be
 * passed between Android components through Parcel. Only path, auth and cover are written to the
 * parcel and read back, so picId and imgMd5 are null in a copy made from a parcel. getOldPid
 * derives a value from path through UpYunImage.
 */
package com.android.braberio.domain;

import com.android.lesdo.domain.UpYunImage;
import android.os.Parcel;
import android.os.Parcelable;

public class AblumImage implements Parcelable {
    private String path;
    private String picId;
    private String auth;
    private boolean cover;
    private String imgMd5;

    /**
     * Visibility codes are kept as strings and are meant to be stored in the auth field.
     */
    public static final String AUTH_ALL = "2";//所有人可见
    public static final String AUTH_FRIEND = "3";//好友可见

    public AblumImage() {
    }

    public String getAuth() {
        return auth;
    }

    public String getImgMd5() {
        return imgMd5;
    }

    @Deprecated
    public String getOldPid() {
        // Passes the path with two empty strings; if pid2upYunImage returns null, the result is an
        // empty string rather than null.
        UpYunImage upYunImage = UpYunImage.pid2upYunImage(path, "", "");
        return upYunImage == null ? "" : upYunImage.getPidOld();
    }

    public String getPath() {
        return path;
    }

    public String getPicId() {
        return picId;
    }

    public boolean isCover() {
        return cover;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public void setImgMd5(String imgMd5) {
        this.imgMd5 = imgMd5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    @Override
    public String toString() {
        return "AblumImage{" +
                "path='" + path + '\'' +
                ", auth='" + auth + '\'' +
                ", cover=" + cover +
                ", imgMd5='" + imgMd5 + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is path, auth, cover, and the constructor below must read in that same
        // order.
        dest.writeString(this.path);
        dest.writeString(this.auth);
        // Cover is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.cover ? (byte) 1 : (byte) 0);
    }

    protected AblumImage(Parcel in) {
        this.path = in.readString();
        this.auth = in.readString();
        // Any nonzero byte reads as true.
        this.cover = in.readByte() != 0;
    }

    /**
     * Android's Parcelable contract uses CREATOR to rebuild single instances and arrays.
     */
    public static final Creator<AblumImage> CREATOR = new Creator<AblumImage>() {
        @Override
        public AblumImage createFromParcel(Parcel source) {
            return new AblumImage(source);
        }

        @Override
        public AblumImage[] newArray(int size) {
            return new AblumImage[size];
        }
    };
}

/*
 * A room member entry that Android can pass inside a Parcel. writeToParcel and the Parcel
 * constructor must handle the same three fields in the same order (the int level, then the two
 * strings), or every value after the mismatch shifts.
 */
package com.android.braberio.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveUserList implements Parcelable {
    public int userLevel;
    public String userId;
    public String uHeadMD5;

    /**
     * The Parcelable machinery uses this CREATOR to rebuild instances, and it delegates to the
     * Parcel constructor.
     */
    public static final Creator<LiveUserList> CREATOR = new Creator<LiveUserList>() {
        @Override
        public LiveUserList createFromParcel(Parcel in) {
            return new LiveUserList(in);
        }

        @Override
        public LiveUserList[] newArray(int size) {
            return new LiveUserList[size];
        }
    };

    public LiveUserList() {
    }

    public LiveUserList(Parcel in) {
        userLevel = in.readInt();
        userId = in.readString();
        uHeadMD5 = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userLevel);
        dest.writeString(userId);
        dest.writeString(uHeadMD5);
    }
}

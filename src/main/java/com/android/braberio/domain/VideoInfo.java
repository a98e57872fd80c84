/*
 * Makes the video record parcelable so it can travel in an intent extra. writeToParcel writes
 * seven fields, and CREATOR reads them back in the same order into a fresh instance.
 */
package com.android.braberio.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A found video as the video search (SearchVideoFragment) hands it to the composer
 * (CreateCardActivity reads "videoInfo" as com.android.lesdo.domain.VideoInfo): that class,
 * parcelable.
 */
public class VideoInfo extends com.android.lesdo.domain.VideoInfo implements Parcelable {
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            // Reads must follow writeToParcel's order exactly, strings and ints alike; a new field
            // has to be added to both at the same place.
            VideoInfo info = new VideoInfo();
            info.setId(in.readString());
            info.setTitle(in.readString());
            info.setThumbnail(in.readString());
            info.setDuration(in.readInt());
            info.setCategory(in.readString());
            info.setPublished(in.readString());
            info.setView_count(in.readInt());
            return info;
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getTitle());
        dest.writeString(getThumbnail());
        dest.writeInt(getDuration());
        dest.writeString(getCategory());
        dest.writeString(getPublished());
        dest.writeInt(getView_count());
    }
}

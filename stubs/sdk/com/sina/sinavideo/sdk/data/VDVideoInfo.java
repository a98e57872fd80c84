package com.sina.sinavideo.sdk.data;

/** Stand-in for the Sina player's video description: its title and the address it plays. */
public class VDVideoInfo {
    public String mTitle;
    public String mPlayUrl;
    private String videoId;

    public VDVideoInfo() {
    }

    public VDVideoInfo(String playUrl) {
        this.mPlayUrl = playUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}

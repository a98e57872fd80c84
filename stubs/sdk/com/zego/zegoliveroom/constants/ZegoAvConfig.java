// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: no video or audio,
// rooms, streams and join-live requests are kept in this process. Written from the app's callers.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    private int encodeWidth;
    private int encodeHeight;
    private int captureWidth;
    private int captureHeight;

    public ZegoAvConfig(int width, int height) {
        setVideoEncodeResolution(width, height);
        setVideoCaptureResolution(width, height);
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public int getVideoEncodeResolutionWidth() {
        return encodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return encodeHeight;
    }

}

package com.sina.sinavideo.sdk;

/** Stand-in for the Sina player's listener types: the one the app hands the controller. */
public final class VDVideoViewListeners {
    private VDVideoViewListeners() {
    }

    public interface OnFullScreenListener {
        void onFullScreen(boolean isFullScreen);
    }
}

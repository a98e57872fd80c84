package com.sina.sinavideo.sdk;

import android.content.Context;
import android.os.SystemClock;

import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sina player's controller: the video playing (opened list, index), its position
 * (the time played since play, from the given start) and full screen, told to the full screen
 * listeners. One controller for the app, as the SDK keeps one.
 */
public final class VDVideoViewController {
    private static VDVideoViewController instance;
    private final List<VDVideoViewListeners.OnFullScreenListener> fullScreenListeners = new ArrayList<>();
    private VDVideoListInfo listInfo;
    private int index = -1;
    private long startPosition;
    private long startedAt = -1;
    private boolean fullScreen;

    private VDVideoViewController() {
    }

    public static synchronized VDVideoViewController getInstance(Context context) {
        if (instance == null) instance = new VDVideoViewController();
        return instance;
    }

    public void addOnFullScreenListener(VDVideoViewListeners.OnFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    void open(VDVideoListInfo listInfo) {
        this.listInfo = listInfo;
        index = -1;
        startedAt = -1;
    }

    void play(int index, long position) {
        this.index = index;
        startPosition = position;
        startedAt = SystemClock.elapsedRealtime();
    }

    void pause() {
        startPosition = getCurrentPosition();
        startedAt = -1;
    }

    void release() {
        pause();
        listInfo = null;
        index = -1;
    }

    /** The video playing: null when none is. */
    public VDVideoInfo getCurrentVideo() {
        return listInfo == null || index < 0 || startedAt < 0 ? null : listInfo.getVideoInfo(index);
    }

    public long getCurrentPosition() {
        return startedAt < 0 ? startPosition : startPosition + SystemClock.elapsedRealtime() - startedAt;
    }

    public void setIsFullScreen(boolean full) {
        fullScreen = full;
        for (VDVideoViewListeners.OnFullScreenListener listener : new ArrayList<>(fullScreenListeners)) {
            listener.onFullScreen(full);
        }
    }

    public boolean getIsFullScreen() {
        return fullScreen;
    }
}

package com.sina.sinavideo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.sinavideo.sdk.data.VDVideoListInfo;

/**
 * Stand-in for the Sina video player SDK's player view (the SDK and its decoders can't be had
 * here): it keeps the list it was opened with and the play state and position the app asks
 * for, through VDVideoViewController; it decodes and draws nothing.
 */
public class VDVideoView extends FrameLayout {
    private VDVideoListInfo listInfo;

    public VDVideoView(Context context) {
        super(context);
    }

    public VDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVDVideoViewContainer(ViewGroup container) {
    }

    public void open(Context context, VDVideoListInfo listInfo) {
        this.listInfo = listInfo;
        VDVideoViewController.getInstance(context).open(listInfo);
    }

    public void play(int index) {
        play(index, 0);
    }

    public void play(int index, long position) {
        VDVideoViewController.getInstance(getContext()).play(index, position);
    }

    public VDVideoListInfo getListInfo() {
        return listInfo;
    }

    public void setIsFullScreen(boolean full) {
        VDVideoViewController.getInstance(getContext()).setIsFullScreen(full);
    }

    public void onResume() {
    }

    public void onPause() {
        VDVideoViewController.getInstance(getContext()).pause();
    }

    public void onStop() {
        VDVideoViewController.getInstance(getContext()).pause();
    }

    public void release(boolean isOnlyReleaseView) {
        VDVideoViewController.getInstance(getContext()).release();
    }
}

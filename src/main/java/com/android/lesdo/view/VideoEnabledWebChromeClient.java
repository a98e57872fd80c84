/*
 * Moves a web page's full-screen video in and out of the screen's layouts for the X5 web engine.
 * onShowCustomView keeps the engine's view and callback; isVideoFullscreen and onBackPressed read
 * that state. onHideCustomView undoes each step and clears both. Any layout or the loading view
 * may be null, and its step is then skipped.
 */
package com.android.lesdo.view;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The web screens' chrome client: a page's full-screen video moves into {@code videoLayout} while the
 * rest ({@code nonVideoLayout}) hides, and back; the screen hears of each change through
 * {@link ToggledFullscreenCallback}. {@code loadingView} shows while a video loads.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private final WebView webView;
    private View videoView;
    private IX5WebChromeClient.CustomViewCallback videoCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, WebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    public boolean isVideoFullscreen() {
        return videoView != null;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        videoView = view;
        videoCallback = callback;
        // INVISIBLE keeps the page layout's place while the video covers the screen.
        if (nonVideoLayout != null) nonVideoLayout.setVisibility(View.INVISIBLE);
        if (videoLayout != null) {
            videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            videoLayout.setVisibility(View.VISIBLE);
        }
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // Returns at once when no video is shown, so a second call from the engine or
        // onBackPressed changes nothing.
        if (videoView == null) return;
        if (videoLayout != null) {
            videoLayout.removeView(videoView);
            videoLayout.setVisibility(View.INVISIBLE);
        }
        if (nonVideoLayout != null) nonVideoLayout.setVisibility(View.VISIBLE);
        // The engine is told the view is gone before the fields clear; the screen's callback runs
        // last, when isVideoFullscreen already reads false.
        if (videoCallback != null) videoCallback.onCustomViewHidden();
        videoView = null;
        videoCallback = null;
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView != null) {
            // Made visible each time the engine asks; without a loading view the engine's default
            // is used.
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /** Leaves full-screen video (the back key while a video plays); false when none plays. */
    public boolean onBackPressed() {
        // True tells the caller the key was used to leave the video.
        if (videoView == null) return false;
        onHideCustomView();
        return true;
    }
}

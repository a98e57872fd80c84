/*
 * X5 WebView with no behaviour of its own; its constructors pass straight through, the
 * two-argument one serving layout inflation.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** The page of a web screen that plays video full screen through {@link VideoEnabledWebChromeClient}. */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * An HttpCallback that holds the feedback activity, which supplies the context for
 * ApiRequestHelper and also receives the parsed profile.
 */
package com.android.lesdo.feedback;

import android.content.Context;

import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;

import java.util.Map;

/** Answer of the user's profile (funcID 9) for the feedback screen: hands the profile to FeedBackActivity.setUserInfo. */
class UserInfoCallback extends HttpCallback {
    private final FeedBackActivity activity;

    UserInfoCallback(Context context, FeedBackActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String content) {
        try {
            Object info = ApiRequestHelper.getInstance(activity).handleResponse(content);
            // Any other parsed value, null included, is dropped without a call; the cast to a
            // String map is unchecked.
            if (info instanceof Map) {
                activity.setUserInfo((Map<String, String>) info);
            }
        } catch (Exception e) {
            // Parse errors, and exceptions thrown by setUserInfo, are only printed, so the screen
            // keeps whatever it showed before.
            e.printStackTrace();
        }
    }
}

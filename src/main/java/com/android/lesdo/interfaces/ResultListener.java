package com.android.lesdo.interfaces;

import android.content.Context;

/**
 * Callbacks a list adapter hands back to its screen: a tapped cell (onCodeChanged, the upload grid),
 * a comment to answer (onSubmit) and a comment to delete or report (onLogin).
 */
public interface ResultListener {
    default void onCodeChanged(int code) {
    }

    void onSubmit(int position, String userId, String userName, String commentId, boolean comment);

    void onLogin(Context context, boolean flag, int position, String id);
}

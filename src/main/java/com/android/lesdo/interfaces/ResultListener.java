/*
 * Two methods must be implemented; the other two have empty default bodies, so a screen ignores
 * them unless it overrides them.
 */
package com.android.lesdo.interfaces;

import android.content.Context;

/**
 * What a card or picture adapter hands back to its screen: a comment or reply asked for
 * (onSubmit), a comment or post to delete (onLogin), a picture slot changed (onCodeChanged) and a
 * row selected (onItemSelected); the last two are not asked of every screen.
 */
public interface ResultListener {
    void onSubmit(int position, String userId, String userName, String commentId, boolean comment);

    void onLogin(Context context, boolean flag, int position, String id);

    default void onCodeChanged(int code) {
    }

    default void onItemSelected(int position) {
    }
}

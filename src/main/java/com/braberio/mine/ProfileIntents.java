package com.braberio.mine;

import a3.d_2;
import a3.e_2;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.DebugLog;
import com.xabber.android.data.Application;

import g2.h_2;
import g2.k_2;


public final class ProfileIntents {
    @d_2
    public static final String ACTION_REFRESH_PICS = "ACTION_REFRESH_PICS";
    @d_2
    public static final String ACTION_REFRESH_ALBUM = "ACTION_REFRESH_ALBUM";
    @d_2
    public static final ProfileIntents INSTANCE = new ProfileIntents();

    private ProfileIntents() {
    }

    @k_2
    @d_2
    @h_2
    public static final Intent profileIntentFrom(@e_2 Context context, @e_2 String targetId, @e_2 String from) {
        return UserProfileActivity.Companion.newIntent(context, targetId);
    }

    // Default-argument bridge: bit 4 set means "from" defaults to null
    public static Intent profileIntentFrom$default(Context context, String targetId, String from, int mask, Object unused) {

        if ((mask & 4) != 0) {
            from = null;
        }

        return profileIntentFrom(context, targetId, from);
    }

    @k_2
    @h_2
    public static final void openProfile(@e_2 Context context, @e_2 String targetId, @e_2 String from) {
        if (context == null) {
            return;
        }
        if (targetId == null || targetId.length() == 0) {
            DebugLog.logLong("Profile", "jumpToProfile targetId == null return");
            return;
        }
        UserProfileActivity.Companion.launch(context, targetId);
    }

    // Default-argument bridge: bit 2 defaults targetId to the current user, bit 4 defaults "from" to null
    public static void openProfile$default(Context context, String targetId, String from, int mask, Object unused) {

        if ((mask & 2) != 0) {
            targetId = UserSession.getInstance().userId;
        }

        if ((mask & 4) != 0) {
            from = null;
        }

        openProfile(context, targetId, from);
    }

    // Default-argument bridge: bit 1 defaults isAlbum to false
    public static void sendRefreshBroadcast$default(ProfileIntents profileIntents, boolean isAlbum, int mask, Object unused) {

        if ((mask & 1) != 0) {
            isAlbum = false;
        }

        profileIntents.sendRefreshBroadcast(isAlbum);
    }

    public final void sendRefreshBroadcast(boolean isAlbum) {
        Intent intent = new Intent(isAlbum ? ACTION_REFRESH_ALBUM : ACTION_REFRESH_PICS);

        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
    }

    @k_2
    @d_2
    @h_2
    public static final Intent profileIntent(@e_2 Context context, @e_2 String targetId) {
        return profileIntentFrom$default(context, targetId, null, 4, null);
    }

    @k_2
    @h_2
    public static final void openOwnProfile(@e_2 Context context) {
        openProfile$default(context, null, null, 6, null);
    }

    @k_2
    @h_2
    public static final void openTargetProfile(@e_2 Context context, @e_2 String targetId) {
        openProfile$default(context, targetId, null, 4, null);
    }
}

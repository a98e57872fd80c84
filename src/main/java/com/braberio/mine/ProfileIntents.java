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


@Metadata(
        bv = {1, 0, 3},
        d1 = {"\u0000*\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000b\n\u0002\b\t\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0012\u0010\u0013J*\u0010\b\u001a\u00020\u00072\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0004H\u0007J(\u0010\n\u001a\u00020\t2\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0004H\u0007J\u0010\u0010\r\u001a\u00020\u00072\b\b\u0002\u0010\f\u001a\u00020\u000bR\u0016\u0010\u000f\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u000eR\u0016\u0010\u0011\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u000e\u00a8\u0006\u0014"},
        d2 = {"Lcom/braberio/mine/v;", "", "Landroid/content/Context;", "context", "", "targetId", "from", "Lkotlin/w1;", "f", "Landroid/content/Intent;", "b", "", "isAlbum", "h", "Ljava/lang/String;", "ACTION_REFRESH_PICS", "c", "ACTION_REFRESH_ALBUM", "<init>", "()V", "app_release"},
        k = 1,
        mv = {1, 5, 1}
)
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

/*
 * Singleton of helpers that build or open user profile screens and send in-process refresh
 * broadcasts for profile pictures or the album. The public overloads route through "$default"
 * bridges, whose mask bits choose which arguments fall back to defaults; for example,
 * openOwnProfile passes mask 6 so the target becomes the session's current user. The from argument
 * is accepted throughout but never changes the result. openProfile silently skips a null context
 * and logs then skips a missing target id.
 */
package com.braberio.mine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.DebugLog;
import com.xabber.android.data.Application;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.JvmStatic;


public final class ProfileIntents {
    @NotNull
    public static final String ACTION_REFRESH_PICS = "ACTION_REFRESH_PICS";
    @NotNull
    public static final String ACTION_REFRESH_ALBUM = "ACTION_REFRESH_ALBUM";
    @NotNull
    public static final ProfileIntents INSTANCE = new ProfileIntents();

    private ProfileIntents() {
    }

    @JvmStatic
    @NotNull
    @JvmOverloads
    public static final Intent profileIntentFrom(@Nullable Context context, @Nullable String targetId, @Nullable String from) {
        // The intent is built from the context and target id only; from is ignored.
        return UserProfileActivity.Companion.createIntent(context, targetId);
    }

    // Default-argument bridge: bit 4 set means "from" defaults to null
    public static Intent profileIntentFrom$default(Context context, String targetId, String from, int mask, Object unused) {

        if ((mask & 4) != 0) {
            from = null;
        }

        return profileIntentFrom(context, targetId, from);
    }

    @JvmStatic
    @JvmOverloads
    public static final void openProfile(@Nullable Context context, @Nullable String targetId, @Nullable String from) {
        if (context == null) {
            return;
        }
        // An empty string is treated like null, so a target must have at least one character to
        // open a profile.
        if (targetId == null || targetId.length() == 0) {
            DebugLog.logLong("Profile", "jumpToProfile targetId == null return");
            return;
        }
        UserProfileActivity.Companion.open(context, targetId);
    }

    // The two-argument form Kotlin callers use ("from" defaults to null)
    public static void openProfile(Context context, String targetId) {
        openProfile(context, targetId, null);
    }

    // Default-argument bridge: bit 2 defaults targetId to the current user, bit 4 defaults "from" to null
    public static void openProfile$default(Context context, String targetId, String from, int mask, Object unused) {

        if ((mask & 2) != 0) {
            // When bit 2 is set, the target is the id of the user in the current session, whatever
            // targetId was passed.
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
        // True selects the album action and false the pictures action, so receivers tell the two
        // refresh kinds apart by action name.
        Intent intent = new Intent(isAlbum ? ACTION_REFRESH_ALBUM : ACTION_REFRESH_PICS);

        // The broadcast goes through LocalBroadcastManager on the application context, so only
        // receivers registered with it in this process get it.
        LocalBroadcastManager.getInstance(Application.getInstance()).sendBroadcast(intent);
    }

    @JvmStatic
    @NotNull
    @JvmOverloads
    public static final Intent profileIntent(@Nullable Context context, @Nullable String targetId) {
        // Mask 4 sets only the from bit, so the given target id is kept and from becomes null.
        return profileIntentFrom$default(context, targetId, null, 4, null);
    }

    @JvmStatic
    @JvmOverloads
    public static final void openOwnProfile(@Nullable Context context) {
        // Mask 6 is 2 plus 4: the target falls back to the current session's user id and from to
        // null, which opens the user's own profile.
        openProfile$default(context, null, null, 6, null);
    }

    @JvmStatic
    @JvmOverloads
    public static final void openTargetProfile(@Nullable Context context, @Nullable String targetId) {
        // Mask 4 leaves the passed target id in place, so a null or empty id ends at the guard in
        // openProfile.
        openProfile$default(context, targetId, null, 4, null);
    }

    /** Opens the profile editor (the live room's and the profile's "edit" entries). */
    public static void openEditProfile(@Nullable Context context) {
        // A null context does nothing, with no log, unlike openProfile's missing-id case.
        if (context != null) com.android.lesdo.activity.InfoEditAdvancedNewActivity.launch(context);
    }
}

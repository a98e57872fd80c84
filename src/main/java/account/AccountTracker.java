/*
 * Signs the given account in to Umeng's MobclickAgent statistics, skipping a null or empty id.
 * Clearing or resetting a user only signs the profile off.
 */
package account;

import com.umeng.analytics.MobclickAgent;

/** Binds the statistics to the signed-in account (Umeng profile sign-in and sign-off). */
public class AccountTracker {
    public static void setUserId(String userId) {
        if (userId != null && !userId.isEmpty()) {
            MobclickAgent.onProfileSignIn(userId);
        }
    }

    public static void clearUser(String userId) {
        MobclickAgent.onProfileSignOff();
    }

    public static void reset(String userId) {
        clearUser(userId);
    }
}

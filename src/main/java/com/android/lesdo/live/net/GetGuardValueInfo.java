/*
 * Reply with private fields read through getters, the guardDobi price and the guarding user's id,
 * beside ReusltInfo's results.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * An anchor's guard price and the user guarding it.
 */
public class GetGuardValueInfo extends ReusltInfo {
    private int guardDobi;
    private String guardUserId;

    public int getGuardDobi() {
        return guardDobi;
    }

    public String getGuardUserId() {
        return guardUserId;
    }
}

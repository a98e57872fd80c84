/*
 * Maps a beauty level to a bit mask of Zego beauty features.
 */
package com.android.lesdo.live.zego.util;

/**
 * The Zego beauty features by level: 0 none, then polish, whiten, polish with whiten, and the two
 * with skin whitening.
 */
public class ZegoRoomUtil {
    private static final int POLISH = 1;
    private static final int WHITEN = 2;
    private static final int SKIN_WHITEN = 8;
    private static final int[] LEVELS = {0, POLISH, WHITEN, POLISH | WHITEN, POLISH | SKIN_WHITEN, POLISH | WHITEN | SKIN_WHITEN};

    public static int getZegoBeauty(int level) {
        // Out-of-range levels are clamped: -2 gives 0, and 9 gives entry 5, which is
        // POLISH|WHITEN|SKIN_WHITEN = 11.
        return LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))];
    }
}

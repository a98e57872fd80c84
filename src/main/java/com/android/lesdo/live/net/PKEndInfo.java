/*
 * Reply of live/pkEnd.do, parsed into private fields that only getters expose.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * The result of a PK: the winner and what each side got; isDraw is 1 for a draw.
 */
public class PKEndInfo extends ReusltInfo {
    private String pkWinUserId;
    private int pkWinUserGetDobi;
    private int pkLoseUserGetDobi;
    private int isDraw;
    /** What the PK's treasure chest gave, told after the result; empty without one. */
    private String treasureText;

    public String getPkWinUserId() {
        return pkWinUserId;
    }

    /**
     * Both coin counts are ints, so each side's share is a whole number.
     */
    public int getPkWinUserGetDobi() {
        return pkWinUserGetDobi;
    }

    public int getPkLoseUserGetDobi() {
        return pkLoseUserGetDobi;
    }

    public int isDraw() {
        return isDraw;
    }

    /**
     * May be null rather than empty if the reply had no treasureText, since nothing here sets a
     * default.
     */
    public String getTreasureText() {
        return treasureText;
    }
}

/*
 * One reply type serves two checks: the two icon flags and isExist, all ints where 1 means yes,
 * read by field name.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * Whether the live list shows the treasure-chest and topic red dots (1 shows), and whether a live room has red
 * envelopes to snatch (isExist 1; LiveFindTypeListFragment reads the reply as PacketIsExist).
 */
public class CheckBonusResultInfo extends ReusltInfo {
    public int isShowTreasureRedIcon;
    public int isShowTopicIcon;
    public int isExist;
}

package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * Whether the live list shows the treasure-chest and topic red dots (1 shows).
 */
public class CheckBonusResultInfo extends ReusltInfo {
    public int isShowTreasureRedIcon;
    public int isShowTopicIcon;
}

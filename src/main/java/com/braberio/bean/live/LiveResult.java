/*
 * Holds a broadcast summary and a contribution ranking list whose entries report their own follow
 * state.
 */
package com.braberio.bean.live;

import java.util.List;

public class LiveResult {

    public String  liveCoinNum; // 直播间收益
    public String  exceedLiveUserRate; // 超过其他主播百分比
    public List<Rank> liveContributionList;// 观众贡献排行榜
    public String  liveDays; // 直播天数
    public int     liveNum; // 直播场数

    public static class Rank {
        public int    isFoucus = 0; // 是否关注 1:关注  0:未关注
        public String ledou; // 送出乐豆
        public String userHeadPortraitMD5;
        public String userName;
        public String fromUid;

        /**
         * True only when isFoucus equals 1; the default 0 and any other value mean not followed.
         */
        public boolean hasFollow() {
            return 1 == isFoucus;
        }
    }
}

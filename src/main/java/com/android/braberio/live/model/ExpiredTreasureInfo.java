/*
 * Holds a result, reason and function id plus a list of treasure expiries, each with a time, a
 * description and a type.
 */
package com.android.braberio.live.model;

import java.util.List;

public class ExpiredTreasureInfo {
    public String funcId;
    public int result;
    public String reason;
    public List<ExpireTreasureListBean> expireTreasureList;

    public static class ExpireTreasureListBean {
        public long exPireTime;
        public String desc;
        public int expiresType;
    }
}

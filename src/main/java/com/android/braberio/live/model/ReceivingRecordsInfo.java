/*
 * Status fields plus a list of records. Each record pairs a long getTime with a description text,
 * and the unit of getTime is not defined here.
 */
package com.android.braberio.live.model;

import java.util.List;

public class ReceivingRecordsInfo {

    public String funcId;
    public int result;
    public String reason;
    public List<GetTreasureRecordListBean> getTreasureRecordList;

    public static class GetTreasureRecordListBean {

        public long getTime;
        public String desc;
    }
}

package com.android.braberio.lvb.model;

import java.util.List;

/**
 * 直播分类
 */
public class LiveTypeList {


    /**
     * funcId : F000000760
     * result : 0
     * reason : 成功
     * isLastPage : 0
     * liveInfoList : []
     */

    public String funcId;
    public int result;
    public String reason;
    /**
     * As in LVBBean, only 1 marks the last page.
     */
    public int isLastPage;
    public List<LiveInfoList> liveInfoList;
}

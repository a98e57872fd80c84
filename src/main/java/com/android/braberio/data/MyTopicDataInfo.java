/*
 * Response listing the user's topics, each with id, title, icon hash, browse count and red-dot
 * flag, plus a separate flag for a red dot on the title.
 */
package com.android.braberio.data;

import java.util.List;

public class MyTopicDataInfo extends BaseDataInfo {

    public int isShowTitleRedIcon;
    public List<DataBean> data;

    /**
     * Topic ids are kept as strings here.
     */
    public static class DataBean {

        public String topicId;
        public String title;
        public String iconMD5;
        public int browseCounts;
        public int isShowRedIcon;
    }
}

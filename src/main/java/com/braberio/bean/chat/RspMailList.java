/*
 * Holds one page of in-site mail items plus paging counters, all as public fields read and written
 * directly.
 */
package com.braberio.bean.chat;

import java.util.List;

/**
 * 站内信的数据结构
 */
public class RspMailList {

    public List<Item> list;
    public int pageNum;
    public int pageSize;
    public int pages;
    public int size;
    public int total;

    public static class Item {
        public String content;
        public String fromUser;
        public String id;
        private int isRead;
        public String noticeTime;
        public String title;
        public String userId;

        /**
         * True only when the raw flag is 1; zero, the default, or any other value reads as unread.
         */
        public boolean isRead() {
            return 1 == isRead;
        }
    }
}

/*
 * Holds one page of nearby users with paging fields; each user reports its online state through
 * isOnline.
 */
package com.braberio.bean.home;

import java.util.List;

public class MySideBean {
    public int             isLastPage;
    public List<SideUserBean>  nearUsers;
    public int             page;
    public Long            bucketTime;

    public static class SideUserBean {
        public String  distance;
        public String  headPicMd5;
        public Integer onlineStatus;
        public Long    updateTime;
        public String  userName;
        public Integer userId;

        /**
         * Counts status 1 or 2 as online; onlineStatus must be non-null, because unboxing null
         * throws NullPointerException.
         */
        public boolean isOnline() {
            return onlineStatus == 1 || onlineStatus == 2;
        }
    }
}

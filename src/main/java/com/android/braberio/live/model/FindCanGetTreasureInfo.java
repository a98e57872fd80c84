/*
 * Holds a result, reason and function id plus a list of treasures, each with a name, status, prize
 * URL, MD5, count and id.
 */
package com.android.braberio.live.model;

import java.util.List;

public class FindCanGetTreasureInfo {

        public String funcId;
        public int result;
        public String reason;
        public List<TreasuresBean> treasures;

        public static class TreasuresBean {

            public String treasureName;
            public int treasureStatus;
            public String prizeUrl;
            public String treasureMD5;
            public int treasureNum;
            public int treasureId;
        }
    }

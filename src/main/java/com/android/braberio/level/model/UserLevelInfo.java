/*
 * Holds the reply with a user's level details: the user's id, level and head picture, plus a list
 * of levels. Each level has a title and its privileges, and each privilege has an icon hash, a
 * text and an isSpecial flag. CustomTagsProvider draws one row per level and NametagProvider shows
 * uLevel.
 */
package com.android.braberio.level.model;

import java.util.List;

/**
 * @ClassName UserLevelInfo
 * @Description 用户详情信息
 */
public class UserLevelInfo {

    /**
     * Kept as the server sends it; no check of its value is made in this class.
     */
    public int result;
    public String uId;
    public int uLevel;
    public String uHeadPortraitMD5;
    public String funcID;
    /**
     * May hold several levels, each with its own list of privileges.
     */
    public List<DataBean> data;

    public static class DataBean {

        public String title;
        /**
         * One entry per level; levelPrivilegeData holds that level's icons and texts.
         */
        public int level;
        public List<LevelPrivilegeDataBean> levelPrivilegeData;

        public static class LevelPrivilegeDataBean {

            /**
             * Passed through CommonUtil.getImageUrl to form the icon address, as PopWealthSubView
             * does for its item type.
             */
            public String md5;
            public String text;
            /** 0: the privilege is shown; else it shows as a mystery (not yet reached). */
            public int isSpecial;
        }
    }

}

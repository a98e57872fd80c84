/*
 * Plain data for a user's live level as the server sends it. Both coin amounts are kept as
 * strings, not numbers. A nested privilege entry carries an icon hash, two texts, a claim flag and
 * a type.
 */
package com.android.braberio.level.model;

/**
 * An anchor's live (charm) level: the level, the coins received so far and those the next level
 * needs, the head picture (CharmHeadProvider); and one privilege of a level (CharmFranchiseProvider).
 */
public class UserLiveLevelDetailInfo {
    public int uLiveLevel;
    public String currentDobi;
    public String upLevelDobi;
    public String uHeadPortraitMD5;

    public static class LevelPrivilegeDataBean {
        public String iconMD5;
        public String text;
        public String bottomTxt;
        /** 1: the privilege can be claimed now (the claim button shows). */
        public int isGet;
        public int privilegeType;
    }
}

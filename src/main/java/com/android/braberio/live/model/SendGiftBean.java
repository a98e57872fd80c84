/*
 * The result of sending a gift: status, the sender's level, an alert flag with a list of
 * AlertContent rows, and the gift's entry reused from GiftInfo. toString prints alertContent and
 * giftInfo through their own toString methods.
 */
package com.android.braberio.live.model;

import java.util.List;

public class SendGiftBean {
    @Override
    public String toString() {
        // AlertContent does not override toString, so its rows print as default class-and-hash
        // text.
        return "SendGiftBean{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", userLevel=" + userLevel +
                ", isUpLevelAlert=" + isUpLevelAlert +
                ", alertContent=" + alertContent +
                ", giftInfo=" + giftInfo +
                '}';
    }

    public String funcId;
    public int result;
    public String reason;
    public int userLevel;
    public int isUpLevelAlert;
    public List<AlertContent> alertContent;
    public GiftInfo.GiftListBean giftInfo;

    /**
     * One alert row, pairing an icon string with a privilege text.
     */
    public static class AlertContent {
        public String privilegeIcon;
        public String levelPrivilege;
    }

}

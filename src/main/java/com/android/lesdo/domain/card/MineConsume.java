/*
 * Holds a result code and reason, several user and paging values, and a list of gift-sending
 * records in a nested bean. Each accessor is a plain field read or write with no checks. The
 * record list is stored as given.
 */
package com.android.lesdo.domain.card;

import java.util.List;

public class MineConsume {

    private int result;
    private String reason;
    private String searchUserId;
    private String userId;
    /**
     * Plain ints with no range checks, 0 until set.
     */
    private int offset;
    private int count;
    private String funcId;

    /**
     * Stored by reference and null until setSendGiftHistory runs, so callers should check for null
     * before iterating.
     */
    private List<SendGiftHistoryBean> sendGiftHistory;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSearchUserId() {
        return searchUserId;
    }

    public void setSearchUserId(String searchUserId) {
        this.searchUserId = searchUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public List<SendGiftHistoryBean> getSendGiftHistory() {
        return sendGiftHistory;
    }

    public void setSendGiftHistory(List<SendGiftHistoryBean> sendGiftHistory) {
        this.sendGiftHistory = sendGiftHistory;
    }

    /**
     * One gift record. Every field, including price and amount, is a String, so any arithmetic
     * needs parsing, and blank or non-numeric values are left for the caller to handle. The class
     * is static nested, so it can be created without an enclosing MineConsume.
     */
    public static class SendGiftHistoryBean {
        private String sendTime;
        private String giftId;
        private String receiveUserId;
        private String sendUserId;
        private String giftPrice;
        private String giftAmount;
        private String giftName;

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getReceiveUserId() {
            return receiveUserId;
        }

        public void setReceiveUserId(String receiveUserId) {
            this.receiveUserId = receiveUserId;
        }

        public String getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(String sendUserId) {
            this.sendUserId = sendUserId;
        }

        public String getGiftPrice() {
            return giftPrice;
        }

        public void setGiftPrice(String giftPrice) {
            this.giftPrice = giftPrice;
        }

        public String getGiftAmount() {
            return giftAmount;
        }

        public void setGiftAmount(String giftAmount) {
            this.giftAmount = giftAmount;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }
    }
}

/*
 * Holds one gift list reply as plain mutable state: header fields (funcId, result, reason, a coin
 * count kept as a String and two free-gift counts) and a list of GiftListBean entries. Each entry
 * carries a gift's price, image hashes, animation settings, multiplier type with its target gift
 * id, flip-card images and a nested list of NamingUserListBean users. Every accessor just reads or
 * writes its field with no checks or copies, so null lists and any int value pass straight
 * through. GiftListBean instances compare equal by giftId alone, and each can also hold two RxJava
 * Subscription handles that callers attach through its setters.
 */
package com.android.braberio.live.model;

import java.util.List;

import rx.Subscription;

/**
 * 礼物相关信息
 */

public class GiftInfo {


    /**
     * 无随机奖励
     */
    public static final int NO_RANDOM_TYPE = 0;
    /**
     * 10倍
     */
    public static final int RANDOM_10_TYPE = 1;
    /**
     * 100倍
     */
    public static final int RANDOM_100_TYPE = 2;
    /**
     * 1000倍
     */
    public static final int RANDOM_1000_TYPE = 3;
    /**
     * 10000倍
     */
    public static final int RANDOM_10000_TYPE = 4;


    /**
     * Count of free gifts in the reply, kept apart from sendFreeGiftNumByLiveUser; neither is
     * derived from the other or from giftList.
     */
    private int freeGiftNum;
    private String funcId;
    private String reason;
    /**
     * Status code of the reply; the class gives its values no meaning, so callers decide which
     * codes count as success.
     */
    private int result;
    /**
     * Coin balance kept as a String, so any arithmetic needs a parse by the caller, and a null or
     * non-numeric value must be handled there.
     */
    private String userCoinNum;
    /**
     * 主播赠送的免费礼物数量
     */
    private int sendFreeGiftNumByLiveUser;
    /**
     * Null until setGiftList is called; the getter hands back this same list object, so edits made
     * through it change this reply.
     */
    private List<GiftListBean> giftList;


    public int getFreeGiftNum() {
        return freeGiftNum;
    }

    public void setFreeGiftNum(int freeGiftNum) {
        this.freeGiftNum = freeGiftNum;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getUserCoinNum() {
        return userCoinNum;
    }

    public void setUserCoinNum(String userCoinNum) {
        this.userCoinNum = userCoinNum;
    }

    public int getSendFreeGiftNumByLiveUser() {
        return sendFreeGiftNumByLiveUser;
    }

    public void setSendFreeGiftNumByLiveUser(int sendFreeGiftNumByLiveUser) {
        this.sendFreeGiftNumByLiveUser = sendFreeGiftNumByLiveUser;
    }

    public List<GiftListBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftListBean> giftList) {
        this.giftList = giftList;
    }

    /**
     * One gift entry. Besides its data fields it holds two Subscription handles, and it overrides
     * equals to match on giftId, so List lookups such as contains, indexOf and remove find an
     * entry by id even when its other fields differ.
     */
    public static class GiftListBean {

        private String giftName;
        /**
         * Price as an int; no unit or range is enforced here, and a negative value is stored as
         * given.
         */
        private int giftPrice;
        /**
         * 礼物列表图片
         */
        private String giftPicIdMD5;
        /**
         * The only field equals compares, so two entries with the same giftId count as the same
         * gift.
         */
        private int giftId;
        /**
         * Flag-style ints such as this one are stored raw, so the bean keeps whatever number it is
         * given rather than a true or false.
         */
        private int isGif;
        private String giftUrl;
        private int isContinuity;    //是否连按

        /**
         * isAnimation 是否有动画（帧动画）
         * giftFileName 动画的文件名称
         * giftIntervalTimeAndroid 动画两次发送礼物的时间间隔android
         */
        private int isAnimation;
        private int isDiscount;
        private String giftFileName;
        private int giftIntervalTimeAndroid;

        /**
         * ios动画的规定时间差
         */
        private int giftIntervalTimeIos;
        /**
         * Holds an RxJava Subscription for the gift image; it lives on this entry object, so it is
         * shared by every holder of this instance but not by other entries that are equal by
         * giftId.
         */
        private Subscription imageSub;
        /**
         * Second Subscription slot, for the name; it is independent of imageSub, so each must be
         * managed on its own.
         */
        private Subscription nameSub;
        private int isVipGift;
        private int isFree;

        private String giftActivityIcon;

        /**
         * 帧动画帧数
         */
        private int giftAnimationNum;

        /**
         * Four fixed slots for animation frame image hashes; nothing here ties how many are filled
         * to giftAnimationNum, so readers must check each slot for null.
         */
        private String giftAnimationPicMd5One;
        private String giftAnimationPicMd5Two;
        private String giftAnimationPicMd5Three;
        private String giftAnimationPicMd5Four;

        private String giftTip;

        private int doOneTime;
        /**
         * 翻倍礼物类型
         * 说明：1-10倍，2-100倍，3-1000倍，4-10000倍
         */
        private int randomType;
        /**
         * 翻倍后礼物id
         */
        private int randomGiftId;

        /**
         * 翻牌礼物字段
         * 翻牌礼物图
         */
        private String bigDoCardPicIdMD5;
        /**
         * 翻牌礼物字段
         * 翻牌中奖后的礼物图
         */
        private String bigGiftPicIdMD5;

        /**
         * 是否是超级免费礼物
         */
        private int isSuperFree;

        /**
         * Returns the super-free flag as stored; it is not linked to isFree, so the two can hold
         * any mix of values.
         */
        public int getIsSuperFree() {
            return isSuperFree;
        }

        public void setIsSuperFree(int isSuperFree) {
            this.isSuperFree = isSuperFree;
        }

        /**
         * 超级免费礼物剩余次数
         */
        private int superFreeCount;

        /**
         * Remaining super-free count as stored; nothing here decrements it, and the setter accepts
         * zero or negative values without checks.
         */
        public int getSuperFreeCount() {
            return superFreeCount;
        }

        public void setSuperFreeCount(int superFreeCount) {
            this.superFreeCount = superFreeCount;
        }

        public String getBigDoCardPicIdMD5() {
            return bigDoCardPicIdMD5;
        }

        public void setBigDoCardPicIdMD5(String bigDoCardPicIdMD5) {
            this.bigDoCardPicIdMD5 = bigDoCardPicIdMD5;
        }

        public String getBigGiftPicIdMD5() {
            return bigGiftPicIdMD5;
        }

        public void setBigGiftPicIdMD5(String bigGiftPicIdMD5) {
            this.bigGiftPicIdMD5 = bigGiftPicIdMD5;
        }

        /**
         * Gift id paired with randomType; the bean does not check that it is set, that it is empty
         * when randomType is NO_RANDOM_TYPE, or that it differs from giftId.
         */
        public int getRandomGiftId() {
            return randomGiftId;
        }

        public void setRandomGiftId(int randomGiftId) {
            this.randomGiftId = randomGiftId;
        }

        /**
         * Returns the multiplier type as stored; 0 matches NO_RANDOM_TYPE, and the comment on the
         * field maps 1 to 4 onto RANDOM_10_TYPE through RANDOM_10000_TYPE, each step ten times the
         * last, so 3 pairs with 1000.
         */
        public int getRandomType() {
            return randomType;
        }

        public void setRandomType(int randomType) {
            this.randomType = randomType;
        }

        public int getDoOneTime() {
            return doOneTime;
        }

        public void setDoOneTime(int doOneTime) {
            this.doOneTime = doOneTime;
        }

        public String getGiftTip() {
            return giftTip;
        }

        public void setGiftTip(String giftTip) {
            this.giftTip = giftTip;
        }

        public String getGiftAnimationPicMd5One() {
            return giftAnimationPicMd5One;
        }

        public void setGiftAnimationPicMd5One(String giftAnimationPicMd5One) {
            this.giftAnimationPicMd5One = giftAnimationPicMd5One;
        }

        public String getGiftAnimationPicMd5Two() {
            return giftAnimationPicMd5Two;
        }

        public void setGiftAnimationPicMd5Two(String giftAnimationPicMd5Two) {
            this.giftAnimationPicMd5Two = giftAnimationPicMd5Two;
        }

        public String getGiftAnimationPicMd5Three() {
            return giftAnimationPicMd5Three;
        }

        public void setGiftAnimationPicMd5Three(String giftAnimationPicMd5Three) {
            this.giftAnimationPicMd5Three = giftAnimationPicMd5Three;
        }

        public String getGiftAnimationPicMd5Four() {
            return giftAnimationPicMd5Four;
        }

        public void setGiftAnimationPicMd5Four(String giftAnimationPicMd5Four) {
            this.giftAnimationPicMd5Four = giftAnimationPicMd5Four;
        }

        public int getGiftAnimationNum() {
            return giftAnimationNum;
        }

        public void setGiftAnimationNum(int giftAnimationNum) {
            this.giftAnimationNum = giftAnimationNum;
        }

        public String getGiftActivityIcon() {
            return giftActivityIcon;
        }

        public void setGiftActivityIcon(String giftActivityIcon) {
            this.giftActivityIcon = giftActivityIcon;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public int getIsVipGift() {
            return isVipGift;
        }

        public void setIsVipGift(int isVipGift) {
            this.isVipGift = isVipGift;
        }

        /**
         * Users attached to this gift; null until set, and its getter returns this same list
         * object.
         */
        private List<NamingUserListBean> namingUserList;

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public int getGiftPrice() {
            return giftPrice;
        }

        public void setGiftPrice(int giftPrice) {
            this.giftPrice = giftPrice;
        }

        public String getGiftPicIdMD5() {
            return giftPicIdMD5;
        }

        public void setGiftPicIdMD5(String giftPicIdMD5) {
            this.giftPicIdMD5 = giftPicIdMD5;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }


        public List<NamingUserListBean> getNamingUserList() {
            return namingUserList;
        }

        public void setNamingUserList(List<NamingUserListBean> namingUserList) {
            this.namingUserList = namingUserList;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        /**
         * Returns the stored handle, or null if none was set; callers can test it with
         * isUnsubscribed before relying on it.
         */
        public Subscription getImageSub() {
            return imageSub;
        }

        /**
         * Only replaces the reference: a Subscription already held is not unsubscribed here, so
         * the caller must unsubscribe it first if it should stop.
         */
        public void setImageSub(Subscription imageSub) {
            this.imageSub = imageSub;
        }

        public Subscription getNameSub() {
            return nameSub;
        }

        public void setNameSub(Subscription nameSub) {
            this.nameSub = nameSub;
        }

        public int getIsGif() {
            return isGif;
        }

        public void setIsGif(int isGif) {
            this.isGif = isGif;
        }

        public int getIsContinuity() {
            return isContinuity;
        }

        public void setIsContinuity(int isContinuity) {
            this.isContinuity = isContinuity;
        }

        public int getIsAnimation() {
            return isAnimation;
        }

        public void setIsAnimation(int isAnimation) {
            this.isAnimation = isAnimation;
        }

        public int getIsDiscount() {
            return isDiscount;
        }

        public void setIsDiscount(int isDiscount) {
            this.isDiscount = isDiscount;
        }

        public String getGiftFileName() {
            return giftFileName;
        }

        public void setGiftFileName(String giftFileName) {
            this.giftFileName = giftFileName;
        }

        public int getGiftIntervalTimeAndroid() {
            return giftIntervalTimeAndroid;
        }

        public void setGiftIntervalTimeAndroid(int giftIntervalTimeAndroid) {
            this.giftIntervalTimeAndroid = giftIntervalTimeAndroid;
        }

        public int getGiftIntervalTimeIos() {
            return giftIntervalTimeIos;
        }

        public void setGiftIntervalTimeIos(int giftIntervalTimeIos) {
            this.giftIntervalTimeIos = giftIntervalTimeIos;
        }

        @Override
        public String toString() {
            // Builds a one-line description, wrapping String values and isCelebration in single
            // quotes; reading isCelebration, declared further down, is legal because all instance
            // fields exist before any method runs.
            return "GiftListBean{" +
                    "giftName='" + giftName + '\'' +
                    ", giftPrice=" + giftPrice +
                    ", giftPicIdMD5='" + giftPicIdMD5 + '\'' +
                    ", giftId=" + giftId +
                    ", isGif=" + isGif +
                    ", giftUrl='" + giftUrl + '\'' +
                    ", isContinuity=" + isContinuity +
                    ", isAnimation=" + isAnimation +
                    ", isDiscount=" + isDiscount +
                    ", giftFileName='" + giftFileName + '\'' +
                    ", giftIntervalTimeAndroid=" + giftIntervalTimeAndroid +
                    ", giftIntervalTimeIos=" + giftIntervalTimeIos +
                    ", isVipGift=" + isVipGift +
                    ", isFree=" + isFree +
                    ", giftActivityIcon='" + giftActivityIcon + '\'' +
                    ", giftAnimationNum=" + giftAnimationNum +
                    ", giftAnimationPicMd5One='" + giftAnimationPicMd5One + '\'' +
                    ", giftAnimationPicMd5Two='" + giftAnimationPicMd5Two + '\'' +
                    ", giftAnimationPicMd5Three='" + giftAnimationPicMd5Three + '\'' +
                    ", giftAnimationPicMd5Four='" + giftAnimationPicMd5Four + '\'' +
                    ", giftTip='" + giftTip + '\'' +
                    ", doOneTime=" + doOneTime +
                    ", randomType=" + randomType +
                    ", randomGiftId=" + randomGiftId +
                    ", bigDoCardPicIdMD5='" + bigDoCardPicIdMD5 + '\'' +
                    ", bigGiftPicIdMD5='" + bigGiftPicIdMD5 + '\'' +
                    ", isCelebration='" + isCelebration + '\'' +
                    '}';
        }

        /**
         * 是否是庆典礼物
         */
        private int isCelebration;

        public int getIsCelebration() {
            return isCelebration;
        }

        public void setIsCelebration(int isCelebration) {
            this.isCelebration = isCelebration;
        }

        /**
         * A user attached to a gift. Each of its three values has a separate boolean set* flag
         * written by a different setter, so a flag changes only when its own setter is called.
         */
        public static class NamingUserListBean {

            /**
             * Flag whose name starts with set, which is why its accessors read isSetUserHeadPicMD5
             * and setSetUserHeadPicMD5.
             */
            private boolean setUserHeadPicMD5;
            private boolean setUserId;
            private boolean setUserName;
            private String userHeadPicMD5;
            private int userId;
            private String userName;

            public boolean isSetUserHeadPicMD5() {
                return setUserHeadPicMD5;
            }

            /**
             * Writes only the flag; the head picture value is changed through setUserHeadPicMD5
             * below, which leaves this flag untouched.
             */
            public void setSetUserHeadPicMD5(boolean setUserHeadPicMD5) {
                this.setUserHeadPicMD5 = setUserHeadPicMD5;
            }

            public boolean isSetUserId() {
                return setUserId;
            }

            public void setSetUserId(boolean setUserId) {
                this.setUserId = setUserId;
            }

            public boolean isSetUserName() {
                return setUserName;
            }

            public void setSetUserName(boolean setUserName) {
                this.setUserName = setUserName;
            }

            public String getUserHeadPicMD5() {
                return userHeadPicMD5;
            }

            public void setUserHeadPicMD5(String userHeadPicMD5) {
                this.userHeadPicMD5 = userHeadPicMD5;
            }

            public int getUserId() {
                return userId;
            }

            /**
             * Sets the id value without touching the setUserId flag, so callers that rely on the
             * flag must also call setSetUserId(true).
             */
            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }

        /**
         * Matches by giftId only: an entry with id 7 named A equals one with id 7 named B, while
         * null or any object that is not a GiftListBean gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GiftListBean) {
                GiftListBean giftListBean = (GiftListBean) obj;
                return giftListBean.giftId == this.giftId;
            }
            return false;
        }
    }


}

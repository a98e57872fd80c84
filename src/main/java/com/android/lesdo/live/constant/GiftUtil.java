/*
 * Keeps one process-wide cache of gift definitions as a list plus a map keyed by gift id. The add
 * and set methods fill the cache, and the id lookups read it. Each add appends to the list and
 * indexes every gift by id, and a later gift with the same id replaces the earlier map entry. The
 * set method swaps in the caller's list but leaves older map entries in place.
 */
package com.android.lesdo.live.constant;

import com.android.braberio.live.model.GiftInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftUtil {
    private static GiftUtil instance;
    private List<GiftInfo.GiftListBean> giftListBeanList = new ArrayList<>();
    private HashMap<Integer, GiftInfo.GiftListBean> gifts = new HashMap<>();

    private GiftUtil() {

    }


    /**
     * Created on the first call, and the same object is returned afterwards.
     */
    public static GiftUtil getInstance() {
        if (instance == null) {
            instance = new GiftUtil();
        }
        return instance;
    }
    public void addRandomGiftListBeanList(List<GiftInfo.GiftListBean> giftListBeanList) {
        this.giftListBeanList.addAll(giftListBeanList);
        for (GiftInfo.GiftListBean giftListBean:giftListBeanList ){
            gifts.put(giftListBean.getGiftId(),giftListBean);
        }
    }

    public void addRandomGiftResultListBeanList(List<GiftInfo.GiftListBean> giftListBeanList) {
        this.giftListBeanList.addAll(giftListBeanList);
        for (GiftInfo.GiftListBean giftListBean:giftListBeanList ){
            gifts.put(giftListBean.getGiftId(),giftListBean);
        }
    }


    public void setGiftListBeanList(List<GiftInfo.GiftListBean> giftListBeanList) {
        this.giftListBeanList = giftListBeanList;
        for (GiftInfo.GiftListBean giftListBean:giftListBeanList ){
            gifts.put(giftListBean.getGiftId(),giftListBean);
        }
    }

    public GiftInfo.GiftListBean getGiftByID(int id){
        return gifts.get(id);
    }

    /**
     * The id must already be indexed by an add or set call, because the map result is used without
     * a check. A flag of 1 means true; any other value means false.
     */
    public boolean isAnimationGift(int id){
        return gifts.get(id).getIsAnimation()==1?true:false;
    }

    public boolean isContinueGift(int id){
        return gifts.get(id).getIsContinuity()==1?true:false;
    }

    public boolean isInitGift(){
        return giftListBeanList.size()>0?true:false;
    }
    public boolean isWebGift(GiftInfo.GiftListBean giftListBean){
        return giftListBean.getIsGif()==1?true:false;
    }
}

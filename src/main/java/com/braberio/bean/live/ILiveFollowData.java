package com.braberio.bean.live;

/**
 * 直播数据的标签接口。
 */
public interface ILiveFollowData {}

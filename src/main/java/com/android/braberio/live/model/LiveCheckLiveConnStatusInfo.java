package com.android.braberio.live.model;

// 检测粉丝PK状态
public class LiveCheckLiveConnStatusInfo {

}

package com.android.braberio.live.model;

// 附近的人
public class FindNearPeopleInfo {
}

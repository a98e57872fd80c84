package com.android.braberio.level.model;

import com.android.braberio.live.model.ReusltInfo;

/** The reply to claiming a live-level privilege (`gradeAPI.getLivePrivilege`): result 0 when it was granted. */
public class LivePrivilegeInfo extends ReusltInfo {
}

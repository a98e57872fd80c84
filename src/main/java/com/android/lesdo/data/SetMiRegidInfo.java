package com.android.lesdo.data;

import com.android.braberio.live.model.ReusltInfo;

/** The reply of ChatAPI.setXiaoMiRegId: its result and reason. */
public class SetMiRegidInfo extends ReusltInfo {
}

package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * Reply to setting the anchor's cover.
 */
public class SetLiveUserCoverPicMD5Info extends ReusltInfo {
}

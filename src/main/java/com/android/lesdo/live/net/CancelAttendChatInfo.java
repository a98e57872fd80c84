package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/** Reply of live/cancelAttendChat (the secret chat ends its connection). */
public class CancelAttendChatInfo extends ReusltInfo {
}

/*
 * Adds the remaining minutes to ReusltInfo's common result fields.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/** Reply of live/consumChatTime (a minute of the secret chat used): the viewer's minutes left. */
public class ConsumeChatTimeInfo extends ReusltInfo {
    public int remainChatTime;
}

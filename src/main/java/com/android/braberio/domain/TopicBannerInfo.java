/*
 * Adds the banner list of the topic banner reply to the shared result fields of ReusltInfo.
 */
package com.android.braberio.domain;

import com.android.braberio.live.model.ReusltInfo;

import java.util.List;

/** Reply of live/getTopicBanner: the banners over the community's topics. */
public class TopicBannerInfo extends ReusltInfo {
    public List<BannerInfo> data;
}

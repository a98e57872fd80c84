package com.braberio.bean.profile;

import com.braberio.bean.community.ISocialFeedItem;

/**
 * 个人页条目的标签接口。
 */
public interface IProfileItem extends ISocialFeedItem {

}

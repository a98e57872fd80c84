package com.braberio.bean.community;

/**
 * 社区条目的标签接口。
 */
public interface ISocialFeedItem {
}

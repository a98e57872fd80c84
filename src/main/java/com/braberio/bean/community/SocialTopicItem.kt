package com.braberio.bean.community

/** The hot-topic rank card of the feed: the topics of CommunitySocialRes.moreHotTopics. */
class SocialTopicItem(val topics: List<TopicSubItem>) : ISocialFeedItem

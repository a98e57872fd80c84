package com.android.braberio.adapter.provider

import com.android.lesdo.domain.TopicItem

/** A section title row of the community lists (CommunityPostFragment's "热门"). */
class TabTitleItem(val title: String)

/** The recommended topic's title row: the section title and the topic, opened on a tap. */
class TopicTabTitleItem(val title: String, val topicId: String, val topicName: String)

/** The row of the community's more hot topics. */
class HotTopicsItem(val topics: List<TopicItem>)

/** A section header of the cinema list. */
class SectionHeaderItem(val title: String)

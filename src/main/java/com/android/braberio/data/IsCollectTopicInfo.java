/*
 * Response saying whether a topic is collected, on top of the shared result fields.
 */
package com.android.braberio.data;

public class IsCollectTopicInfo extends BaseDataInfo {

    public int isCollect;
}

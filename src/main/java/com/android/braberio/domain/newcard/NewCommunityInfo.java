/*
 * Holds three private lists that reuse CommunityInfo's nested beans and CardBean, with no
 * accessors.
 */
package com.android.braberio.domain.newcard;

import java.util.List;

public class NewCommunityInfo {

    private List<CommunityInfo.VipLiveListBean> vipLiveList;
    private List<CommunityInfo.MovieListBean> movieList;
    private List<CardBean> recommendList;

}

/*
 * Shows the community hot feed in a list, paging posts through a HotPresenter and topping them
 * with banners from a BannerPresenter. A refresh resets to page 0 and reloads both. onLoadStart
 * and onLoadFinished bracket each request through isLoading, so a call made while one is running
 * is dropped. On a refresh, onDataLoaded builds a new list from the posts plus inserted
 * recommendation, voting, topic and hot-post cards and a leading banner row; later pages only
 * append posts. Banners can arrive before or after the feed, so buildFeedList and showBanners both
 * put the banner row at index 0.
 */
package com.braberio.community

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.melnorio.client.community.CommunityProtos
import com.braberio.bean.community.CommunitySocialRes
import com.braberio.bean.community.ISocialFeedItem
import com.braberio.bean.community.PostItem
import com.braberio.bean.community.SocialQueryType
import com.android.braberio.domain.BannerInfo
import com.android.braberio.global.provider.BannerItem
import com.braberio.bean.community.BannerType
import com.braberio.community.mvp.hot.BannerContract
import com.braberio.community.mvp.hot.BannerPresenter
import com.braberio.community.mvp.hot.HotContract
import com.braberio.community.mvp.hot.HotPresenter
import com.braberio.statistics.event.EventTracker
import com.braberio.wedget.OnEventListener
import loadmore.OnLoadMoreListener as LoadMoreListener

class CommunityHotFragment : AbsSocialFragment(), HotContract.View, BannerContract.View, LoadMoreListener,
    OnEventListener<PostItem> {
    /**
     * Page that load-more asks for next: the last response's page plus one, reset to 0 by
     * onRefresh.
     */
    private var nextPage = 0
    /**
     * True while the current request is for page 0. It decides whether results replace or append,
     * and whether a failure clears the list.
     */
    private var isRefresh = false
    private var isLoading = false
    /**
     * Set when the response's isLastPage equals 1; onLoadMore then stops asking for pages.
     */
    private var isLastPage = false
    private val presenter: HotPresenter by lazy { HotPresenter() }
    private val bannerPresenter: BannerPresenter by lazy { BannerPresenter() }
    /** The community's banners (socials/getBanner), the feed's first row while there are any. */
    private var banners: List<BannerInfo> = emptyList()

    override fun getLayoutId() = R.layout.fragment_community_hot

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        bannerPresenter.attachView(this)
        cardItems.setPostItemEventListener(this)
    }

    /**
     * The topic card goes in only when the list already holds more than four items. With four or
     * fewer it is dropped, not appended.
     */
    private fun insertTopicItem(res: CommunitySocialRes?, list: MutableList<ISocialFeedItem>) {
        val item = res?.socialTopicItem
        if (res != null && item != null && list.size > 4) {
            list.add(4, item)
        }
    }

    /**
     * Runs after the topic insert, so the size check counts that card. A list of exactly six gets
     * no hot post.
     */
    private fun insertHotPost(res: CommunitySocialRes?, list: MutableList<ISocialFeedItem>) {
        val item = res?.hotPostItem
        if (res != null && item != null && list.size > 6) {
            list.add(6, item)
        }
    }

    private fun insertRecommendations(res: CommunitySocialRes?, list: MutableList<ISocialFeedItem>) {
        res ?: return
        val recommendList = res.recommendList
        if (recommendList.isNullOrEmpty()) {
            return
        }
        // Up to three recommendations, picked at random, go to the top of the feed
        val take = if (recommendList.size >= 3) {
            recommendList.shuffled().take(3)
        } else recommendList
        if (take.isNotEmpty()) {
            list.addAll(0, take)
        }
    }

    private fun addSocialData(res: CommunitySocialRes?, list: MutableList<ISocialFeedItem>) {
        if (res != null) {
            val socialData = res.socialData
            if (!socialData.isNullOrEmpty()) {
                list.addAll(socialData)
            }
        }
    }

    /**
     * Unlike the topic and hot-post cards, the voting card is never dropped. It goes at index 3,
     * or at the end when the list has three or fewer items.
     */
    private fun insertVotingData(res: CommunitySocialRes?, list: MutableList<ISocialFeedItem>) {
        val votingData = res?.votingData
        if (res != null && votingData != null) {
            if (list.size > 3) {
                list.add(3, votingData)
            } else {
                list.add(votingData)
            }
        }
    }

    private fun buildFeedList(res: CommunitySocialRes?): MutableList<ISocialFeedItem>? {
        if (res == null) {
            return null
        }
        // Order matters: indices 3, 4 and 6 count the recommendations already at the top, and the
        // banner is added last so it does not shift them. With 10 posts and 3 recommendations
        // (13), voting at 3 makes 14, topic at 4 makes 15, hot post at 6 makes 16, and the banner
        // row makes 17.
        val list: MutableList<ISocialFeedItem> = mutableListOf()
        addSocialData(res, list)
        insertRecommendations(res, list)
        insertVotingData(res, list)
        insertTopicItem(res, list)
        insertHotPost(res, list)
        if (banners.isNotEmpty()) list.add(0, BannerItem(banners, BANNER_HEIGHT))
        return list
    }

    private fun loadFeed(page: Int) {
        if (isLoading) {
            DebugLog.logSocial("正在加载中...")
            return
        }
        // Set before the request so the callbacks that follow read the right mode.
        isRefresh = page == 0
        presenter.loadData(page, SocialQueryType.COMMUNITY_HOT, isRefresh)
    }

    override fun onRefresh() {
        nextPage = 0
        loadFeed(nextPage)
        bannerPresenter.loadBanner(BannerType.COMMUNITY)
        // Clears the failure image a previous failed refresh left showing.
        view?.findViewById<ImageView>(R.id.iv_load_fail)?.visibility = View.GONE
    }

    override val recyclerView: RecyclerView?
        get() = view?.findViewById(R.id.rv_hot_social)

    /**
     * Only a failed refresh empties the list and shows the failure image. A failed later page
     * keeps what is already loaded.
     */
    override fun onLoadFailed() {
        if (isRefresh) {
            cardItems.clear()
            view?.findViewById<ImageView>(R.id.iv_load_fail)?.visibility = View.VISIBLE
        }
    }

    override fun onLoadFinished() {
        isLoading = false
        contentView?.finishRefresh()
        if (isRefresh) {
            onRefreshFinished()
        }
    }

    override fun onLoadStart() {
        isLoading = true
    }

    override val loadMoreListener: LoadMoreListener?
        get() = this

    override fun onLoadMore() {
        DebugLog.logSocial("${CommunityHotFragment::class.java.simpleName} onLoadMore")
        if (isLastPage) {
            DebugLog.logSocial("加载到底了...")
            return
        }
        loadFeed(nextPage)
    }

    override fun onEmptyAction() {}

    /** The banners replace those over the feed; none leaves no banner row. */
    override fun showBanners(banners: List<BannerInfo>?) {
        this.banners = banners ?: emptyList()
        val feed = cardItems.feedData
        // Removing the old banner row first stops it being doubled on repeat calls.
        if (feed.firstOrNull() is BannerItem) feed.removeAt(0)
        if (this.banners.isNotEmpty()) feed.add(0, BannerItem(this.banners, BANNER_HEIGHT))
        cardItems.adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {}
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        resetLoadingState()
    }

    override fun onDataLoaded(res: CommunitySocialRes?) {
        if (res != null) {
            // Page state is updated on every non-null response, for refreshes and appended pages
            // alike.
            isLastPage = res.isLastPage == 1
            nextPage = res.page + 1
            if (isRefresh) {
                val list = buildFeedList(res)
                // An empty built list leaves the current items on screen.
                if (!list.isNullOrEmpty()) {
                    cardItems.setItems(list)
                }
            } else {
                // Appended pages carry only posts, with no inserted cards or banner.
                cardItems.addItems(res.socialData)
            }
        }
    }

    override fun onEvent(position: Int, item: PostItem?) {
        EventTracker.trackPostClick(
            item?.userId?.toString(),
            item?.postedSetId,
            CommunityProtos.SourceType.FEED_HOT_NOTE
        )
    }

    override fun trackPageView() {
        EventTracker.trackExposure(CommunityProtos.SourceType.HOT)
    }

    companion object {
        private const val BANNER_HEIGHT = 150

        @JvmStatic
        fun newInstance(): CommunityHotFragment {
            return CommunityHotFragment()
        }
    }
}

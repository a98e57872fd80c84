/*
 * Builds and owns a multi-type RecyclerView adapter for a social feed, backed by one mutable list
 * whose entries are drawn by a provider chosen by item class. A caller creates it, attaches a
 * RecyclerView, then fills the list through setItems or addItems. Reaching the bottom calls the
 * caller's load-more listener, and each scroll posts its vertical delta to
 * CommunityTabFragment.scrollOffset. Once a non-null view is attached, comment and like counter
 * events from AttentionCounter, observed with the lifecycle owner, update matching SocialItem
 * entries in place and refresh their rows.
 */
package com.braberio.community.pro

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.lesdo.util.DebugLog
import com.braberio.bean.community.ISocialFeedItem
import com.braberio.bean.community.PostItem
import com.braberio.bean.community.SocialItem
import com.braberio.bean.community.SocialTopicItem
import com.braberio.bean.social.SocialVoteData
import com.braberio.community.CommunityTabFragment
import com.braberio.social.ad.provider.SocialVoteProvider
import com.braberio.wedget.LoadMoreListener
import com.braberio.wedget.OnEventListener
import callback.ClickEvent
import loadmore.OnLoadMoreListener
import callback.PostPresenter
import me.drakeet.multitype.MultiTypeAdapter
import com.android.braberio.global.provider.BannerItem
import com.android.braberio.global.provider.BannerViewProvider

class SocialAdapterProvider(private val mContext: Activity?, private val owner: LifecycleOwner,
                            private val clickEvent: ClickEvent?) {

    private val mFeedData: MutableList<ISocialFeedItem> = mutableListOf()
    /**
     * Lazy, so the two item providers declared below are only read on first access, after
     * construction has finished. Each change to mFeedData must be followed by a notify call so the
     * rows stay in step.
     */
    private val mSocialAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(mFeedData).apply {
            //register social & post item provider
            register(SocialItem::class.java, socialItemProvider)
            register(SocialVoteData::class.java, SocialVoteProvider(mContext))
            register(PostItem::class.java, postItemProvider)
            register(SocialTopicItem::class.java, SocialTopicRankCardProvider(mContext))
            // the banners over the hot feed (CommunityHotFragment)
            register(BannerItem::class.java, BannerViewProvider())
        }
    }
    /**
     * This same instance is registered in the adapter and also gets the listener from
     * setSocialItemEventListener, so that listener reaches the rendered rows.
     */
    private val socialItemProvider: SocialItemProvider by lazy {
        SocialItemProvider(SocialItemPresenter(mContext, clickEvent))
    }
    private val postItemProvider: SocialPostItemProvider by lazy {
        SocialPostItemProvider(PostPresenter(mContext))
    }
    /**
     * Stays null until setLoadMoreListener is called; until then, reaching the bottom only logs.
     */
    private var loadMoreListener: OnLoadMoreListener? = null

    val adapter: MultiTypeAdapter
        get() = mSocialAdapter

    val feedData: MutableList<ISocialFeedItem>
        get() = mFeedData

    /**
     * With a null view nothing is attached and no counter observers are registered. An existing
     * layout manager is kept. Each call adds another scroll listener. Returns this so calls can be
     * chained.
     */
    fun attachRecyclerView(view: RecyclerView?): SocialAdapterProvider {
        view?.run {
            if (null == this.layoutManager) {
                this.layoutManager = LinearLayoutManager(mContext)
            }
            this.adapter = mSocialAdapter
            //add load more listener
            this.addOnScrollListener(object : LoadMoreListener() {
                override fun onBottom() {
                    DebugLog.logSocial("on bottom to load more")
                    loadMoreListener?.onLoadMore()
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Positive dy means the list moved toward its end.
                    CommunityTabFragment.scrollOffset.postValue(dy)
                }
            })
            val bus = AttentionCounter.getInstance()
            bus.observeCommentCount(owner) { onCommentEvent(it) }
            bus.observeEnjoyCount(owner) { onLikeEvent(it) }
        }
        return this
    }

    /**
     * Adds event.offsetCount to commentNum of each SocialItem whose socialId matches, for example
     * 5 with an offset of -1 gives 4. Other item types are skipped, and each match refreshes its
     * own row.
     */
    private fun onCommentEvent(event: AttentionCounter.CounterEvent?) {
        event ?: return
        feedData.forEachIndexed { index, item ->
            if (item !is SocialItem) {
                return@forEachIndexed
            }
            if (item.socialId == event.id) {
                item.commentNum += event.offsetCount
                refreshItem(index)
            }
        }
    }

    private fun onLikeEvent(event: AttentionCounter.CounterEvent?) {
        event ?: return
        feedData.forEachIndexed { index, item ->
            if (item !is SocialItem) {
                return@forEachIndexed
            }
            if (item.socialId == event.id) {
                item.likeNum += event.offsetCount
                // Set to 1 on every matching like event, whatever the sign of offsetCount.
                item.todayIsEnjoy = 1
                refreshItem(index)
            }
        }
    }

    fun clear() {
        mFeedData.clear()
        mSocialAdapter.notifyDataSetChanged()
    }

    /**
     * Appends after the current items, so with 10 items present, adding 3 notifies an insert of 3
     * at position 10. A null or empty list changes nothing.
     */
    fun <T : ISocialFeedItem> addItems(itemList: List<T>?) {
        if (null == itemList || itemList.isEmpty()) {
            return
        }
        val posStart = mFeedData.size
        mFeedData.addAll(itemList)
        mSocialAdapter.notifyItemRangeInserted(posStart, itemList.size)
    }

    /**
     * Positions at or past the end of the list are ignored.
     */
    fun refreshItem(position: Int) {
        if (mFeedData.size > position) {
            mSocialAdapter.notifyItemChanged(position)
        }
    }

    /**
     * A null or empty list leaves the current items in place, so this cannot empty the feed;
     * clear() does that.
     */
    fun <T : ISocialFeedItem> setItems(itemList: List<T>?) {
        if (null == itemList || itemList.isEmpty()) {
            return
        }
        mFeedData.clear()
        mSocialAdapter.notifyDataSetChanged()
        addItems(itemList)
    }

    fun setLoadMoreListener(loadMoreListener: OnLoadMoreListener): SocialAdapterProvider {
        this.loadMoreListener = loadMoreListener
        return this
    }

    fun setSocialItemEventListener(listener: OnEventListener<SocialItem>?): com.braberio.community.pro.SocialAdapterProvider {
        socialItemProvider.setOnEventListener(listener)
        return this
    }

    fun setPostItemEventListener(listener: OnEventListener<PostItem>?): com.braberio.community.pro.SocialAdapterProvider {
        postItemProvider.setOnEventListener(listener)
        return this
    }

}

/*
 * Shows a pager of topic banners above a tabbed pager with one content fragment per topic, all
 * inside a swipe-to-refresh layout. After the view is created, init sets up the tab strip, the app
 * bar offset listener and the back-to-top button. initAdapter then builds both adapters, and
 * initData starts the banner request and the topic load. When topics arrive, initFragments fills
 * socialFragments and initListener attaches the adapters, indicators and listeners. The app bar
 * offset and the pager scroll state together decide whether swipe refresh is enabled.
 */
package com.android.braberio.activity.fragment.community

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.braberio.R
import com.android.braberio.activity.TopicActivity
import com.android.braberio.adapter.tab.LocationTabPagerAdapter
import com.android.braberio.data.chat.GetTopicBannerRequest
import com.android.braberio.domain.BannerInfo
import com.android.braberio.domain.label.Topic
import com.android.braberio.global.provider.BannerPagerAdapter
import com.android.lesdo.protocal.RetrofitService
import com.android.braberio.social.interfaces.OnSocialFragmentChangeListener
import com.android.lesdo.util.ImageUploadHelper
import com.android.lesdo.util.CommonUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_community_topic.*

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CommunityTopicFragment : Fragment() {
    private val banners: ArrayList<BannerInfo> = ArrayList()
    private val socialFragments: ArrayList<CommunityTopicContentFragment> = ArrayList()
    private val topics: ArrayList<Topic> = ArrayList()
    private val topicNames: ArrayList<String> = ArrayList()
    /**
     * Last offset reported by the app bar; 0 means fully expanded, and swipe refresh is allowed
     * only then.
     */
    private var appbarVerticalOffset = 0
    private var mOnFragmentSelectedListener: OnSocialFragmentChangeListener? = null
    private var bannerAdapter: BannerPagerAdapter? = null
    private var topicAdapter: LocationTabPagerAdapter? = null
    /**
     * Re-enables swipe refresh, still gated by the app bar offset, and then stops the spinner; the
     * safe call tolerates a missing view.
     */
    val refreshEnd: () -> Unit = { enableDisableSwipeRefresh().also { swipe_refresh?.isRefreshing = false } }
    /**
     * Disables swipe refresh while a load is running.
     */
    val refreshStart: () -> Unit = { enableDisableSwipeRefresh(false) }
    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // Keeps the refresh gesture off during a horizontal drag and restores it when the
            // pager is idle, provided the app bar is expanded.
            enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            mOnFragmentSelectedListener?.onPageSelected(position)
            // Reads currentItem rather than position and indexes socialFragments, which
            // initFragments fills before this listener is attached; the button shows when that
            // page is scrolled past its first item.
            ib_back_top.visibility = if (socialFragments[vp_topics.currentItem].firstVisiblePosition > 0) View.VISIBLE else View.GONE
        }

    }
    private val bannerPageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {}

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_community_topic, container, false)
    }

    /**
     * Adapters and loading start in onViewCreated, each time the view is created; views are wired
     * later in initListener, once the topic list has arrived.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        initAdapter()
        initData()
    }

    private fun enableDisableSwipeRefresh(enable: Boolean = true) {
        // Shared by every listener. enable is ANDed with the expanded check, so with an offset of
        // -40 the layout stays disabled even for true. The view!! throws if it runs after the view
        // is destroyed.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled = enable and (appbarVerticalOffset == 0)
    }

    private fun getTopicBanners() {
        // The request runs on the io scheduler and delivers on the main thread. The error and
        // completion handlers are empty, so a failed request leaves the current banners in place.
        RetrofitService.getInstance().liveAPI.getTopicBanner(GetTopicBannerRequest()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The list is refilled in place instead of being replaced, because this same list was
            // handed to the banner adapter in initAdapter.
            banners.clear()
            banners.addAll(it.data!!)

            bannerAdapter?.notifyDataSetChanged()
        }, {
        }, {
        })
    }

    private fun getTopicList() {
        ImageUploadHelper.getInstance().loadTopics(0, 5) {

            // Results that arrive after the view is gone are dropped, since the steps below touch
            // views.
            if (it.isPresent && view != null) {
                var data = it.get() as ArrayList<Topic>
                // Trims the fetched list itself before it is copied into topics and topicNames, so
                // both lists stay index-aligned with the fragments.
                removeExtraTopics(data)
                topics.clear()
                topicNames.clear()
                for (topic: Topic in data) {
                    topicNames.add(topic.topicName)
                    topics.add(topic)
                }
                // Fragments must exist before initListener attaches the pager, because the
                // listeners index socialFragments by currentItem.
                initFragments()
                initListener()
            }
        }
    }

    // Drops every topic after the fifth.
    private fun removeExtraTopics(topics: ArrayList<Topic>) {
        if (topics.size <= 5) {
            return
        }
        if (topics.size > 5) {
            // Removes index 5 once per call, so a list of 7 shrinks to 6 and then to 5 across two
            // recursive calls.
            topics.removeAt(5)
            removeExtraTopics(topics)
        }
    }

    private fun setScrollListener() {
        var visibility = false
        app_bar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            appbarVerticalOffset = verticalOffset
            // Before the topics arrive there is no page yet: nothing to go back to the top of.
            visibility = (socialFragments.getOrNull(vp_topics.currentItem)?.firstVisiblePosition ?: 0) > 0
            ib_back_top.visibility = if (visibility) View.VISIBLE else View.GONE
            // Refresh follows only the app bar here, so a full expand re-enables it regardless of
            // the pager's drag state.
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled = (verticalOffset == 0)
        }
    }

    private fun initAdapter() {
        // context!! requires the fragment to be attached, which holds during onViewCreated.
        bannerAdapter = BannerPagerAdapter(context!!, banners, false)
        topicAdapter = LocationTabPagerAdapter(childFragmentManager)
    }

    private fun initData() {
        getTopicBanners()
        getTopicList()
    }

    private fun initListener() {
        vp_topic_banner.adapter = bannerAdapter
        vp_topics.adapter = topicAdapter

        vp_topics.addOnPageChangeListener(pageListener)
        vp_topic_banner.addOnPageChangeListener(bannerPageListener)

        cicle_indicator.setViewPager(vp_topic_banner)

        // Registering the indicator as an observer lets its dots update when banners arrive after
        // it was bound.
        bannerAdapter?.registerDataSetObserver(cicle_indicator.dataSetObserver)

        psts_topics.setViewPager(vp_topics)
        // Marks tab 0 as the initial selection before any page event fires.
        psts_topics.onTabChanged(0)
        psts_topics.onAttentionChanged(false);
        psts_topics.onTabChanged(0, R.color.title)
        psts_topics.setOnPageChangeListener(pageListener)
        // Recolours the selected tab with R.color.title on each page selection.
        psts_topics.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                psts_topics.onTabChanged(position, R.color.title)
            }
        })
        tv_more_topic.setOnClickListener { jumpToTopicList() }
        // Refresh is delegated to whichever topic page is showing.
        swipe_refresh.setOnRefreshListener { socialFragments[vp_topics.currentItem].doRefresh() }
    }

    private fun init() {
        // 12sp converted to pixels and truncated; at a scaled density of 2.0 this gives 24.
        val textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics).toInt()
        psts_topics.setItemWidthAndInterWidth(CommonUtils.dip2px(context, 17f), CommonUtils.dip2px(context, 10f), CommonUtils.dip2px(context, 8f))
        psts_topics.setTextSize(textSize)
        psts_topics.getChildAt(0)
        setScrollListener()
        ib_back_top.setOnClickListener {
            // Scrolls the current page to the top and resets the offset ahead of the animated
            // expand, so swipe refresh is enabled at once instead of waiting for the offset
            // listener.
            socialFragments[vp_topics.currentItem].scrollToPosition(0)
            appbarVerticalOffset = 0
            enableDisableSwipeRefresh()
            app_bar.setExpanded(true, true);
        }
    }

    private fun initFragments() {
        // Clears the list before rebuilding it, so a repeated topic load does not duplicate the
        // pages.
        socialFragments?.clear()
        for (i in 0 until topics.size) {

            val newsItemFragment = CommunityTopicContentFragment.newInstance(topics[i])
            newsItemFragment.setScrollListener { rv, newState, dx, dy ->
                mOnFragmentSelectedListener?.onScrollChanged(dy, newState, dx, dy)
            }
            socialFragments.add(newsItemFragment)
        }
        topicAdapter?.appendList(socialFragments)
        topicAdapter?.appendTabList(topicNames)
        topicAdapter?.notifyDataSetChanged()
        // The listener receives the pager only once its fragments are in the adapter, so it must
        // be set before the topics arrive to get this call.
        mOnFragmentSelectedListener?.viewPagerInitialized(vp_topics)

    }

    /**
     * Stores the callback used for page selection, scroll forwarding and pager setup.
     */
    fun setOnSocialTabChangeListener(onFragmentSelectedListener: OnSocialFragmentChangeListener) {
        mOnFragmentSelectedListener = onFragmentSelectedListener
    }

    private fun jumpToTopicList() {
        // Opens the topic list screen with the FROM_MORE_TOPIC origin.
        startActivity(TopicActivity.startTopicActivity(activity, TopicActivity.FROM_MORE_TOPIC))
    }

    companion object {
        public var POST = 200;
        /**
         * Takes no arguments; all state is built after the view is created.
         */
        fun newInstance(): CommunityTopicFragment {
            return CommunityTopicFragment()
        }
    }


}

/*
 * Builds a community feed in a RecyclerView: a community request fills the list with a banner row,
 * recommended cards, an optional topic header with its posts, an optional hot-topics row and a
 * hot-section title. A paged card request then appends post cards beneath that title. Both
 * requests run on the io scheduler, deliver on the main thread, and share one subscription set.
 * Paging state (offset, pageSize, isLastData, isRunningGetData) is inherited, and the first page's
 * query time is saved to shared preferences so later pages reuse it. The scroll listener calls
 * loadData, while pull-to-refresh, the refresh button and the tab's scroll-top callback call
 * onRefresh.
 */
package com.android.braberio.activity.fragment.community

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.adapter.provider.HotTopicsItem
import com.android.braberio.adapter.provider.NormalCardProvider
import com.android.braberio.adapter.provider.RecommendCardProvider
import com.android.braberio.adapter.provider.TabTitleItem
import com.android.braberio.adapter.provider.TopicTabTitleItem
import com.android.braberio.domain.BannerInfo
import com.android.braberio.domain.BannerListBean
import com.android.lesdo.domain.card.CommonCardItem
import com.android.braberio.domain.newcard.CommunityInfo
import com.android.braberio.domain.newcard.PostCardInfo
import com.android.braberio.global.provider.BannerListItem
import com.android.braberio.global.provider.HoriListProvider
import com.android.braberio.global.provider.PostTopicsHoriViewProvider
import com.android.braberio.global.provider.TabTitleViewProvider
import com.android.braberio.global.provider.TopicTabTitleViewProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.CommunityRequest
import com.android.lesdo.protocal.request.GetTypeCardRequest
import com.android.lesdo.util.AppLog
import com.android.lesdo.util.DialogUtils
import com.braberio.tab.TabManager
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import me.drakeet.multitype.MultiTypeAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class CommunityPostFragment: BaseFragment(),TabManager.TabListener{

    /**
     * Empty and without a super call, so changes to the visibility hint start no loading here;
     * loading starts from onCreate and the listeners.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {

    }


    private var adapter: MultiTypeAdapter? = null
    /**
     * The adapter is built over this same list, so the view updates only by mutating it and then
     * notifying the adapter. bindCommunityInfo rebuilds it and appendPostCards extends it.
     */
    protected val items = ArrayList<Any?>()

    /**
     * Local banner entries, turned into the first row on each community bind.
     */
    private val bannerList = ArrayList<BannerListBean?>()

    /** The requests in flight, released at onDestroy so no answer reaches a fragment that is gone. */
    private val subscriptions = CompositeSubscription()

    override fun resetLoadingState() {
        super.resetLoadingState()
        // Shows the failure view only when nothing is listed, so an error after a successful bind
        // keeps the old content visible.
        loadFail?.visibility = if (null != items && items!!.isNotEmpty()) View.GONE else View.VISIBLE
    }


    private fun hideProgressBar() {
        progressBar?.visibility = View.GONE
    }

    /**
     * An isUp of 0 forces a community refresh. The scroll listener passes the advanced offset as
     * isUp, so while paging the refresh runs only when the first visible position is 0, or -1 when
     * nothing is visible.
     */
    override fun loadData(isUp: Int) {

        var firstVisibleItemPosition = 0
        if (null != listView) {
            val layoutManager = listView!!.layoutManager as LinearLayoutManager
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        }
        AppLog.logInfo("firstVisiblePosition$firstVisibleItemPosition")
        //列表不在顶部时,继续加载热门帖子
        if (firstVisibleItemPosition > 2) {
            // No hot card under the last title yet: the first page is asked for again.
            if (items.lastOrNull() is TabTitleItem) {

                offset = 0
            }
            // Example: with the first visible position at 5 and hot cards already listed, this
            // keeps the offset the scroll listener just advanced.
            loadPostedCards(offset)
        }
        //首次加载或列表在顶部时才刷新
        if (isUp == 0 || firstVisibleItemPosition == 0 || firstVisibleItemPosition == -1) {
            // The community answer drops the hot cards, so they are asked for from the first page.
            offset = 0
            //刷新 社区页
            requestCommunity(false)
        }

    }

    private fun requestCommunity(isFromRefresh: Boolean) {
        val request = CommunityRequest()

        // The hot-card page is requested only after the community answer is bound, so appended
        // cards land after the TabTitleItem that bindCommunityInfo puts last.
        subscriptions.add(RetrofitService.getInstance().api.queryCommunity(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ communityInfo ->
                    bindCommunityInfo(communityInfo, isFromRefresh)
                    //加载热门攻略
                    loadPostedCards(offset)

                },
                        { throwable ->
                            throwable.printStackTrace()
                            // Error and completion both reset the loading state, which decides
                            // whether to show the failure view from whatever items remain.
                            resetLoadingState()
                        },
                        {
                            // 完成
                            resetLoadingState()
                        }))

    }

    //首页请求时记录时间,翻页时沿用该时间
    private fun getFirstQueryTime(offset: Int): Long {
        // Stays 0 when no activity is attached.
        var firstQueryTime = 0L
        if (activity != null) {
            val preferences: SharedPreferences? = activity?.getSharedPreferences("braberio", Context.MODE_PRIVATE)
            // Example: a first page at time T stores T, and a later request at offset 20 reads T
            // back, so every later page refers to the same moment. If no first page was ever
            // saved, the read yields 0.
            if (offset == 0) {
                firstQueryTime = System.currentTimeMillis()
                // commit writes synchronously, so the value is stored before any next page reads
                // it.
                preferences!!.edit().putLong("firstQueryTime_hot", firstQueryTime).commit()
            } else {
                firstQueryTime = preferences!!.getLong("firstQueryTime_hot", 0L)
            }
        }
        return firstQueryTime
    }

    //显示热门和推荐的图
    private fun initBannerList() {
        // The two entries differ only in cover picture and type, and the order in which they are
        // added is their order in the banner row.
        val hotBanner = BannerListBean()
        hotBanner.setCoverPicIdMD5("ad317280f84bf8603d478cb28154ce2f_246_246")
        hotBanner.setIsShow("1")
        hotBanner.setType(15)
        val recommendBanner = BannerListBean()
        recommendBanner.setCoverPicIdMD5("1b53e13041f6022c73ca493f12cbd1cf_246_246")
        recommendBanner.setIsShow("1")
        recommendBanner.setType(9)
        bannerList.add(hotBanner)
        bannerList.add(recommendBanner)
    }


    /**
     * initBannerList appends rather than replaces, so each call of initData adds another pair to
     * bannerList.
     */
    override fun initData() {
        if (listView != null) {
            listView!!.adapter = adapter
        }
        //显示热门和推荐的图
        initBannerList()
    }


    override fun initParams() {
        from = getString(R.string.statistics_cardinfo_from_hot)
    }

    override fun initListeners() {


        btnListReflash = findViewById(R.id.btn_list_reflash)
        btnListReflash!!.setOnClickListener {
            scrollToTop()
            onRefresh()
        }

        ptrFrame!!.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }

            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // Pulling to refresh is allowed only while the list is at its top, so a downward
                // drag in mid-list scrolls instead.
                return isAtTop()
            }
        })

        listView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // Nothing more is fetched while a load is running or after the last page has
                // arrived.
                if (isRunningGetData) {
                    return
                }
                //如果最后了
                if (isLastData) {
                    return
                }
                //当剩余的数不够
                if (recyclerView.adapter != null && firstVisibleItemPosition >= recyclerView.adapter!!.itemCount - 7) {
                    // The next page loads once seven or fewer items remain past the first visible
                    // one. Example: with 30 items, this triggers when the first visible position
                    // reaches 23. The flag is set first so that later scroll events start no
                    // second load.
                    isRunningGetData = true
                    DialogUtils.noopMessage(activity!!.applicationContext,
                            "到了位置为：" + firstVisibleItemPosition + "后台加载数据")
                    // offset advances by one page before loadPostedCards reads it.
                    offset += pageSize
                    loadData(offset)
                }
                // Runs on every scroll event that gets past the early returns, keeping the tab's
                // up button in step.
                resumeUpState()
            }
        })
    }


    /**
     * Rewinds paging to the first page and allows loading past the previous end again.
     */
    override fun resetData() {
        offset = 0
        isLastData = false
        hideProgressBar()
    }


    fun loadPostedCards(offset: Int) {
        val request = GetTypeCardRequest()
        // Asks for one page of type "8" cards starting at offset, with the query time shared
        // across pages.
        request.type = "8"
        request.offset = offset
        request.count = pageSize
        request.firstQueryTime = getFirstQueryTime(offset)

        subscriptions.add(RetrofitService.getInstance().api.queryGetPostedSetForType(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({postCardInfo ->
                    appendPostCards(postCardInfo)
                },
                        { throwable ->
                            throwable.printStackTrace()
                            resetLoadingState()
                        },
                        {
                            // 完成
                            resetLoadingState()
                        }))

    }


    override fun initAdapter() {
        // The adapter holds items itself, so later changes to items appear after a notify.
        adapter = MultiTypeAdapter(items!!)
        // Lets the linker see a card's inner type class instead of CommonCardItem: RECOMMENDCard
        // picks index 0 (RecommendCardProvider), and every other class picks 1
        // (NormalCardProvider).
        val classResolver = ClassResolver()


        adapter!!.apply {
            register(TabTitleItem::class.java, TabTitleViewProvider())
            // a card's provider follows its type class (ClassResolver), one-to-many
            register(CommonCardItem::class.java).to(RecommendCardProvider(), NormalCardProvider())
                    .withLinker { _, item -> if (classResolver.onFlattenClass(item) == CommonCardItem.RECOMMENDCard::class.java) 0 else 1 }
            register(TopicTabTitleItem::class.java, TopicTabTitleViewProvider(context))
            register(HotTopicsItem::class.java, PostTopicsHoriViewProvider())
            register(BannerListItem::class.java, HoriListProvider(null, true))
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs before the fragment's view is created, so the placeholder image is shown
        // and the first refresh starts before any list is on screen.
        setBeforeImageResource(R.drawable.pic_before_post)
        beforeImage?.visibility = View.VISIBLE
        onRefresh()
    }

    override fun onDestroy() {
        // clear unsubscribes every pending request before the base teardown runs.
        subscriptions.clear()
        super.onDestroy()
    }


    override fun onScrollTop() {
        scrollToTop()
        onRefresh()
        // Hides the up button because the list is back at its top.
        TabManager.getInstance().setUpVisible(requireContext(), false)
    }


    override fun resumeUpState() {
        if (listView != null) {
            val layoutManager = listView!!.layoutManager as LinearLayoutManager
            // The up button shows only when the first visible position is above 4.
            TabManager.getInstance().setUpVisible(requireContext(), layoutManager.findFirstVisibleItemPosition() > 4)
        }
    }


    fun appendPostCards(postCardInfo: PostCardInfo) {
        // A non-zero result appends nothing. Cards go at the end, after the hot title or any
        // earlier pages.
        if (postCardInfo.result == 0) {
            items!!.addAll(CommonCardItem.parseCommonCards(postCardInfo.postedList))
            adapter?.notifyDataSetChanged()
        }
    }

    fun bindCommunityInfo(communityInfo: CommunityInfo,isFromRefresh:Boolean) {
        if (communityInfo.result == 0) {
            // Replaces the whole list, which drops any hot cards appended earlier; this is why
            // loadData resets offset to 0 before a community request.
            items.clear()

            //第一页 Banner
            val bannerInfos = BannerInfo.paserBannerInfos(bannerList)
            items.add(BannerListItem(bannerInfos,100, ptrFrame))

            //第二页 推荐
            items.addAll(CommonCardItem.parseRemCommonCards(communityInfo.recommendList))

            //第三页 主题
            val topicId = communityInfo.recommendTopic.topicId
            // The topic header is added only when there is a topicId, but its post list is added
            // either way.
            if (topicId != null) {
                val title = getString(R.string.planet_community_topictab_title)
                val topicName = "#" + communityInfo.recommendTopic.topicName + "#"
                items.add(TopicTabTitleItem(title, topicId, topicName ))

            }
            //主题之下的 帖子列表
            items.addAll(CommonCardItem.parseCommonCards(communityInfo.recommendTopic.topicPostedList))
            //第四页 热门主题
            val moreHotTopics = communityInfo.moreHotTopics
            if (null != moreHotTopics) {
                val hotTopicsItem = HotTopicsItem(moreHotTopics)
                items.add(hotTopicsItem)
            }
            //第五页 热门
            val title = getString(R.string.planet_community_title_hot)
            // The title goes last so that hot cards appended afterwards sit under it. loadData
            // treats it as the last item to tell that no hot card is listed yet.
            items.add(TabTitleItem(title))
            //数据添加完刷新
            adapter?.notifyDataSetChanged()
        }
    }

    class ClassResolver {
        /**
         * Unwraps a CommonCardItem to its typeClass; any other item yields its own runtime class.
         */
        fun onFlattenClass(item: Any): Class<*> {
            return if (item is CommonCardItem) {
                item.typeClass
            } else {
                item.javaClass
            }
        }
    }

    companion object {
        /**
         * A plain factory: no arguments bundle is set.
         */
        fun create(): CommunityPostFragment {
            val fragment = CommunityPostFragment()
            return fragment

        }

    }




}

/*
 * Shows live streams as a two-column grid with pull-to-refresh and paging as the user scrolls. The
 * first request starts in onCreateView. Each reply goes first through comLoadData, which resets
 * the loading UI, and then through loadData, which rebuilds the shared items list and notifies the
 * MultiTypeAdapter. Reaching the bottom moves offset forward by count and asks for the next page.
 * Pull-to-refresh and the retry button set offset back to 0. offset, items, isLoading4GetHotList
 * and isLast are shared by the scroll filter, the request and the list builder, and initView must
 * run before initAdapter because the adapter is attached to mListView.
 */
package com.android.lesdo.lvb.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import com.android.lesdo.R
import com.android.braberio.activity.MineAdvancedActivity
import com.android.braberio.rxBus.RxBus
import com.android.braberio.global.provider.BannerBinder
import com.android.lesdo.live.net.CheckBonusResultInfo
import com.android.lesdo.live.net.GetAllTypeLiveListRequest
import com.android.lesdo.live.net.GetLVBBeanRequest
import com.android.lesdo.lvb.list.binder.EmptyLiveCardBinder
import com.android.braberio.lvb.list.provider.LiveDayOrMonthRankProvider as LVBBinder
import com.android.lesdo.lvb.list.binder.LiveEmptyBinder
import com.android.braberio.lvb.list.provider.LiveFindViewProvider
import com.android.braberio.lvb.list.provider.LiveFindCardViewProvider
import com.android.lesdo.lvb.model.EmptyLiveCard
import com.android.braberio.lvb.model.LVBBean
import com.android.lesdo.lvb.model.LiveBanner
import com.android.lesdo.lvb.model.LiveEmpty
import com.android.braberio.lvb.model.LiveFindBean
import com.android.braberio.lvb.model.LiveInfoList
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.CommonUtils
import com.android.braberio.util.LocationUtil
import com.android.lesdo.util.LogUtil
import com.android.lesdo.view.LiveHotListItemDecoration
import com.android.lesdo.view.PTFHeaderView
import com.android.lesdo.view.VpPTFLayout
import com.jakewharton.rxbinding.view.RxView
import com.umeng.analytics.MobclickAgent
import com.xabber.android.data.Application
import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit
import me.drakeet.multitype.MultiTypeAdapter
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 直播列表fragment
 */
class LVBListFragment : Fragment() {
    private var mListView: RecyclerView? = null
    /**
     * Item offset of the newest page request, moving in steps of count; a failed later-page
     * request moves it back one step.
     */
    private var offset = 0
    private var mProgressBar: ProgressBar? = null
    private var loadfail: ImageView? = null
    private var bottomView: View? = null
    /**
     * Set when a hot-list request subscribes and cleared on error or completion, so only one page
     * request runs at a time from scrolling.
     */
    private var isLoading4GetHotList = false
    private var isAnchor = false
    /**
     * Once true, filterScrollEvent rejects every bottom-of-list event, which stops further paging.
     */
    internal var isLast = false
    /**
     * True from the start of a pull-to-refresh until dismissProgressBar, so the request hides the
     * footer instead of showing the spinner.
     */
    internal var isRersh = false
    /**
     * Host callback; loadData reports anchor and treasure state to it only for the first page.
     */
    private var updateAnchorIcon: UpdateAnchorIcon? = null

    fun setUpdateAnchorIcon(updateAnchorIcon: UpdateAnchorIcon) {
        this.updateAnchorIcon = updateAnchorIcon
    }


    /**
     * Kept so setItemDecoration can remove the previous decoration before adding another.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * 下拉刷新View
     */
    private var ptrFrame: PtrFrameLayout? = null

    /**
     * pageid
     * 0->热门
     * 1->发现
     */
    private var type = "0"

    /**
     * 分页数
     */
    private val count = 30

    /**
     * Wraps the items list itself, so every change to items needs a notify call before the grid
     * shows it.
     */
    private var adapter: MultiTypeAdapter? = null


    /**
     * Mixed list of banners, stream entries, placeholders and ranking rows; the class of each
     * element picks its binder.
     */
    private var items = ArrayList<Any>()

    /**
     * Assigned at the end of onCreateView.
     */
    lateinit var _rxBus: RxBus

    /**
     * Held so onDestroy can unsubscribe from the application-wide bus.
     */
    private var single: Subscription? = null

    private lateinit var liveFindViewProvider: LiveFindViewProvider

    /**
     * autoRefresh runs the header animation and then the PtrHandler's onRefreshBegin.
     */
    private fun autoRe() {
        ptrFrame?.autoRefresh()
    }

    /**
     * Given to the banners so that dragging a banner pager turns pull-to-refresh off until the
     * pager settles.
     */
    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {
            // Any state other than idle (dragging or settling) disables the refresh layout.
            enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
        }
    }

    private fun initView(view: View) {
        ptrFrame = view.findViewById(R.id.store_house_ptr_frame) as PtrFrameLayout
        // Stops sideways swipes, such as on a banner, from starting a refresh.
        ptrFrame!!.disableWhenHorizontalMove(true)
        initPtrView(ptrFrame!!)

        mListView = view.findViewById(R.id.rv_live) as RecyclerView
        mListView!!.clipToPadding = false
        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                //卡片类的item占据1个位置
                //其余的item占满一行(2个位置)
                return if (position < items.size) {
                    // Items whose view type equals one of these three TYPE_CODE constants take one
                    // of the two columns. Every other item, and any position past items.size,
                    // spans the full row.
                    if (adapter!!.getItemViewType(position) == LiveCard.TYPE_CODE || adapter!!.getItemViewType(position) == EmptyLiveCard.TYPE_CODE || adapter!!.getItemViewType(position) == LiveBanner.TYPE_CODE) {
                        1
                    } else 2
                } else {
                    2
                }
            }
        }
        mListView!!.layoutManager = gridLayoutManager

        mProgressBar = view.findViewById(R.id.progressBar) as ProgressBar
        loadfail = view.findViewById(R.id.loadfail) as ImageView
        // Footer shown while a later page loads.
        bottomView = view.findViewById(R.id.bottomView)

        // Load the next page only when the list is not pulled down at the top and the last item
        // is fully visible. It must also not be the last page, and no hot-list request may be
        // running. Bursts are limited to one trigger per second.
        RxRecyclerView.scrollEvents(mListView!!)
                .filter { recyclerViewScrollEvent -> !checkFragmentCanDoRefresh() }
                .filter { recyclerViewScrollEvent -> filterScrollEvent(mListView!!) }
                .filter { recyclerViewScrollEvent -> !isLoading4GetHotList }
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread(), 1)
                .subscribe({
                    // Moves offset forward and requests the next page.
                    handleScroll()
                }, {}) {}
    }

    /**
     * Reports true only when the last adapter position is fully visible and the server has not
     * marked the last page. For example, with 32 items, a last completely visible position of 31
     * passes.
     */
    private fun filterScrollEvent(listView: RecyclerView): Boolean {
        val layoutManager = listView.layoutManager as GridLayoutManager
        val visibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
        // 获取总的数量
        val itemCount = layoutManager.itemCount
        // 判断是否滚动到了底部
        return visibleItemPosition == itemCount - 1 && !isLast
    }

    /**
     * 渲染ItemDecoration
     */
    private fun setItemDecoration(isNeedItemDecoration: Boolean) {
        // Removes the old decoration first so that repeated calls never stack spacing.
        if (this.itemDecoration != null) {
            mListView!!.removeItemDecoration(itemDecoration!!)
        }
        if (!isNeedItemDecoration) {
            return
        }

        // Only the hot tab gets a decoration. Other types return with none attached.
        if (TextUtils.equals(type, TAB_HOT_TYPE)) {
            this.itemDecoration = LiveHotListItemDecoration(2, COMMON_ITEM_SIZE, CommonUtils.dpToPx(context, 1f), CommonUtils.dpToPx(context, 1f))
            mListView!!.addItemDecoration(this.itemDecoration!!)
        }
    }

    /**
     * Binders are keyed by item class. LVBBean is registered too, because loadData puts the whole
     * response object into items to render the ranking row.
     */
    private fun initAdapter() {
        adapter = MultiTypeAdapter(items)
        adapter!!.register(LiveBanner::class.java, BannerBinder(pageListener))
        adapter!!.register(LVBBean.TodayHotLiveBean::class.java, com.android.lesdo.adapter.provider.TodayHotLiveProvider())
        adapter!!.register(LVBBean::class.java, LVBBinder())
        adapter!!.register(LiveInfoList::class.java, LiveFindCardViewProvider())
        adapter!!.register(EmptyLiveCard::class.java, EmptyLiveCardBinder())
        adapter!!.register(LiveEmpty::class.java, LiveEmptyBinder())
        mListView!!.adapter = adapter
    }

    private fun handleScroll() {
        // Example: offset 30 becomes 60 and the request asks from 60. If it fails,
        // findLiveListInfoV5 puts offset back to 30.
        offset += count
        findLiveListInfoV5(offset)
    }

    /**
     * A flag value of 1 posts VISIBLE for its holder and any other value posts GONE, so both
     * indicators get an event on every call.
     */
    private fun loadDataCheckBonusResult(checkBonusResultInfo: CheckBonusResultInfo) {
         if (checkBonusResultInfo.isShowTreasureRedIcon == 1) {
            _rxBus.post(MineAdvancedActivity.CounterHolder(View.VISIBLE))
        } else {
            _rxBus.post(MineAdvancedActivity.CounterHolder(View.GONE))
        }
        if (checkBonusResultInfo.isShowTopicIcon == 1) {
            _rxBus.post(MineAdvancedActivity.LevelHolder(View.VISIBLE))
        } else {
            _rxBus.post(MineAdvancedActivity.LevelHolder(View.GONE))
        }
        _rxBus.toObservable().publish()
    }

    /**
     * 数据加载
     */
    private fun loadData(lvbBean: LVBBean?) {
        // A null reply or a nonzero result leaves items untouched. comLoadData has already ended
        // the loading UI.
        if (lvbBean != null && lvbBean.result == 0) {
            isAnchor = lvbBean.isLiveUser == 1
            if (offset == 0) {
                updateAnchorIcon?.updateAnchorIcon(isAnchor)
            }

            if (offset == 0) {
                updateAnchorIcon?.showTreasure(lvbBean.isHasTreasure==1)
            }


            // The first page replaces the whole list and puts the banner at index 0.
            if (offset == 0) {
                items.clear()
                mListView!!.smoothScrollToPosition(0)
                items.add(LiveBanner(lvbBean.liveBannerList, view!!.findViewById(R.id.store_house_ptr_frame) as VpPTFLayout, pageListener))
            }

            if (lvbBean.liveList.size > 0) {
                items.addAll(lvbBean.liveList)

                // Runs before de-duplication, so entries that are dropped afterwards still appear
                // in the page's ID map.
                this.addLiveIDListBean(lvbBean)

                val filter = HashSet<String>()
                val resultList = ArrayList<Any>()
                // Keeps the first LiveInfoList for each userId across all accumulated pages, so a
                // streamer who shows up again on a later page is dropped. The exact class
                // comparison puts every other item type through unchanged and in order.
                for (m in items) {

                    if (m::class.java != LiveInfoList::class.java) {
                        resultList.add(m)
                    } else {
                        if (filter.add((m as LiveInfoList).userId)) {
                            resultList.add(m)
                        }
                    }
                }
                items.clear()
                items.addAll(resultList)


            }
            // A size of one or less means only the banner is present, so the empty placeholder is
            // added.
            if (offset == 0 && items.size <= 1) {
                items.add(LiveEmpty())
            }
            // On the first page the second banner goes at index 5, which is after the first banner
            // and four cards (two full rows). A shorter list gets the banner item appended at the
            // end instead.
            if (offset == 0 && items.size >= 5) {
                items.add(5, LiveBanner(lvbBean.liveBannerListTwo, view!!.findViewById(R.id.store_house_ptr_frame) as VpPTFLayout, pageListener, 80f))
            } else if (offset == 0) {
                // An odd card count leaves a half row. Example: three cards plus the banner is
                // four items, under five, so a filler card completes the row before the full-width
                // ranking row.
                if (lvbBean.liveList != null && lvbBean.liveList.size % 2 != 0) {
                    items.add(EmptyLiveCard())
                }
                items.add(lvbBean)
            }

            // The ranking row goes at index 10 when the list is long enough and is otherwise
            // appended, padded the same way.
            if (offset == 0 && lvbBean.dayRankingList != null && lvbBean.dayRankingList.size > 0 || offset == 0 && lvbBean.monthRankingList != null && lvbBean.monthRankingList.size > 0) {
                if (items.size >= 10) {
                    items.add(10, lvbBean)
                } else {
                    if (lvbBean.liveList != null && lvbBean.liveList.size % 2 != 0) {
                        items.add(EmptyLiveCard())
                    }
                    items.add(lvbBean)
                }
            }

            // Today's hot entry is placed by the same rule at index 17, and only when it carries a
            // non-empty userId.
            if (offset == 0 && lvbBean.todayHotLive != null && !TextUtils.isEmpty(lvbBean.todayHotLive.userId)) {
                if (items.size >= 17) {
                    items.add(17, lvbBean.todayHotLive)
                } else {
                    if (lvbBean.liveList != null && lvbBean.liveList.size % 2 != 0) {
                        items.add(EmptyLiveCard())
                    }
                    items.add(lvbBean.todayHotLive)
                }
            }

            // Paging stops only when the server flags the last page and the list has more than
            // COMMON_ITEM_SIZE items.
            if (items.size > COMMON_ITEM_SIZE && lvbBean.isLastPage == 1) {
                isLast = true
            }


            // A full notify is used because the insertions above shift positions across the list.
            adapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Keeps the items at indices 0 to 2 and replaces everything after them with the all-type
     * results, clearing the provider's cache first.
     */
    private fun loadData4Find(bean: LiveFindBean?) {
        if (items.size < COMMON_ITEM_SIZE) {
            return
        }

        mListView!!.smoothScrollToPosition(0)

        val temp = ArrayList<Any>(COMMON_ITEM_SIZE)
        temp.add(items[0])
        temp.add(items[1])
        temp.add(items[2])
        items.clear()
        liveFindViewProvider.clearCache()
        items.addAll(temp)


        if (bean != null && bean.result == 0) {
            isAnchor = bean.isLiveUser == 1
            updateAnchorIcon?.updateAnchorIcon(isAnchor)
            if (bean.allTypeLiveInfo.size > 0) {
                items.addAll(bean.allTypeLiveInfo)
            }

            if (offset == 0 && items.size == COMMON_ITEM_SIZE) {
                items.add(LiveEmpty())
            }
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Runs on both success and failure. It hides the spinner, clears isRersh, shows the failure
     * image only on error and closes the refresh header.
     */
    private fun comLoadData(isError: Boolean) {
        dismissProgressBar()
        loadfail!!.visibility = if (isError) View.VISIBLE else View.GONE
        ptrFrame?.refreshComplete()
    }

    /**
     * Called without an argument, it re-enables pulling.
     */
    private fun enableDisableSwipeRefresh(enable: Boolean = true) {
        ptrFrame?.isEnabled = enable
    }

    private fun registerLiveNumChange() {

        // Lets through only RxEvent instances whose what matches the list-index event, delivered
        // on the main thread.
        single = Application.getInstance().rxBusSingleton.toObservable().filter { rxEvent -> rxEvent is RxEvent && rxEvent.what == RxEvent.EVENT_SELECT_LVB_LIST_INDEX }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Any>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {}

                    override fun onNext(rxEvent: Any) {}
                })
    }

    /**
     * Sets up the custom pull header with 15dp top and 10dp bottom padding.
     */
    private fun initPtrView(layout: PtrFrameLayout) {

        // header
        val header = PTFHeaderView(context)
        val lp = PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        header.layoutParams = lp
        header.setPadding(0, CommonUtils.dpToPx(context, 15f), 0, CommonUtils.dpToPx(context, 10f))

        // Keeps the header in its loading state for at least one second and closes it over 800 ms.
        layout.setLoadingMinTime(1000)
        layout.setDurationToCloseHeader(800)
        layout.headerView = header
        // Registering the header as a UI handler lets it follow pull progress and refresh state.
        layout.addPtrUIHandler(header)
        LogUtil.d("add new log for debug")
    }

    private fun setOnClickListener() {
        ptrFrame!!.setPtrHandler(object : PtrHandler {
            // A pull is accepted only when the list is empty or resting at the top (see
            // checkFragmentCanDoRefresh).
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return checkFragmentCanDoRefresh()
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Marks the refresh so findLiveListInfoV5 hides the footer instead of showing the
                // centre spinner.
                isRersh = true
                // The hot tab restarts paging from offset 0. Any other type runs the all-type
                // request.
                if (TextUtils.equals(type, TAB_HOT_TYPE)) {
                    offset = 0
                    findLiveListInfoV5(offset)
                } else {
                    findAllTypeLiveListInfo()
                }
            }

        })

        // The retry button shows the spinner itself and ignores extra taps within one second.
        RxView.clicks(view!!.findViewById(R.id.btn_load) as ImageButton).
                throttleFirst(1000, TimeUnit.MILLISECONDS).
                subscribe {
                    showProgressBar()
                    if (TextUtils.equals(type, TAB_HOT_TYPE)) {
                        offset = 0
                        findLiveListInfoV5(offset)
                    } else {
                        findAllTypeLiveListInfo()
                    }
                }
    }

    /**
     * Returns true when there is no list or it has no items. Otherwise it returns true only when
     * position 0 is the first visible item and its top edge sits at least 4dp down. Example: at
     * density 2, 4dp is 8px, so a top of 10px passes and a top of 0 fails. The scroll pipeline
     * uses the negation to block paging while the list is pulled.
     */
    private fun checkFragmentCanDoRefresh(): Boolean {
        if (mListView == null || mListView!!.layoutManager!!.itemCount == 0) {
            return true
        }
        var result = false

        if (mListView!!.getChildAt(0) != null) {
            val layoutManager = mListView!!.layoutManager as GridLayoutManager
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val top: Int
            if (firstVisibleItemPosition == 0) {
                val childAt = mListView!!.getChildAt(0)
                top = childAt.top
                if (top >= CommonUtils.dpToPx(context, 4f)) {
                    result = true
                }
            }
        }
        return result
    }

    private fun dismissProgressBar() {
        mProgressBar!!.visibility = View.GONE
        isRersh = false

    }

    private fun showProgressBar() {
        mProgressBar!!.visibility = View.VISIBLE
    }

    private fun findAllTypeLiveListInfo() {
        // Current coordinates are sent as their string forms.
        val lng = LocationUtil.getInstance().longitude.toString()
        val lat = LocationUtil.getInstance().latitude.toString()

        RetrofitService.getInstance().liveAPI
                .findAllTypeLiveListInfo(GetAllTypeLiveListRequest(lng, lat))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ comLoadData(false)
                }, {
                    comLoadData(true)
                }) {}

    }

    /**
     * The request uses the current type, the given offset and a page size of count.
     */
    private fun findLiveListInfoV5(offset: Int) {
       RetrofitService.getInstance().liveAPI
                .findLiveListInfoV5(GetLVBBeanRequest(type, offset, count))
                .subscribeOn(Schedulers.io())
               .doOnSubscribe({
                   isLoading4GetHotList = true
                   // A refresh hides the footer. A later page shows the footer. A first-page load
                   // without a refresh shows the centre spinner.
                   if (isRersh) {
                       bottomView!!.visibility = View.GONE
                   } else {
                       // Compares the field, not the parameter, although they match at every call
                       // site shown.
                       if (this.offset != 0) {
                           bottomView!!.visibility = View.VISIBLE

                       } else {
                           showProgressBar()
                       }
                   }
               })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { lvbBean ->
                            comLoadData(false)
                            // comLoadData runs first so that the UI state is reset before the list
                            // is rebuilt.
                            loadData(lvbBean)
                        },
                        {
                            isLoading4GetHotList = false
                            // Moves back one page only for later pages, and only if no other call
                            // has moved offset since. Example: with offset 60 and a failed request
                            // for 60, offset becomes 30 and the next scroll retries 60.
                            if (offset != 0 && this.offset == offset) this.offset = offset - count
                            comLoadData(true) },
                        {
                            // The busy flag is cleared in the completion and error callbacks.
                            isLoading4GetHotList = false
                        }
                )
    }

    private fun checkIsExistBonus() {
       // No observeOn is applied, so the result handler runs on the thread that emits the
       // response.
       RetrofitService.getInstance().liveAPI.checkIsExistBonus(BaseRequest())
               .subscribeOn(Schedulers.io())
               .subscribe({
            loadDataCheckBonusResult(it!!)
        }, {})
    }

    /**
     * Host-side callbacks. This fragment calls only updateAnchorIcon and showTreasure.
     */
    interface UpdateAnchorIcon {
        fun updateAnchorIcon(show: Boolean)

        fun showTreasure(show: Boolean)
        fun showTreasureRedIcon(show: Boolean)
        fun showRedPacket(show: Boolean)
        fun showCollectionRedIcon(show: Boolean)
    }

    private fun tabChange(tabIndex: Int) {
        // The index becomes the page type. 0 matches TAB_HOT_TYPE and runs the hot request on
        // refresh; any other value runs the all-type request.
        type = tabIndex.toString()
        ptrFrame?.autoRefresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initView runs before initAdapter because the adapter is attached to mListView. The first
        // page is then requested at offset 0 with the spinner visible.
        val view = View.inflate(context, R.layout.fragment_lvb_list, null)
        initView(view)
        initAdapter()
        showProgressBar()
        offset = 0
        findLiveListInfoV5(offset)
        registerLiveNumChange()
        checkIsExistBonus()
        _rxBus = RxBus.getInstance()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because setOnClickListener reads view!!, which is set only after onCreateView
        // returns.
        setOnClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (single != null) {
            // Releases the application-bus subscription so no events are delivered after the
            // fragment is destroyed.
            single!!.unsubscribe()
            single = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Analytics page tracking is paired with onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(TAG)
    }

    companion object {
        /**
         * 热门的tab名称
         */
        private const val TAB_HOT = "热门"
        /**
         * 发现的tab名称
         */
        private const val TAB_FIND = "发现"
        /**
         * Used as the item-count threshold for paging and the Find view, and passed to the
         * hot-list decoration.
         */
        private var COMMON_ITEM_SIZE = 2
        /**
         * Equal to the default type, so a fragment that has never had its tab changed takes the
         * hot-list paths.
         */
        private var TAB_HOT_TYPE = "0"
        private var TAB_FIND_TYPE = "1"

        private val TAG = LVBListFragment::class.java.simpleName

        /**
         * The arguments bundle is created empty.
         */
        fun newInstance(): LVBListFragment {
            val args = Bundle()

            val fragment = LVBListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Gives each entry of one page its index within that page plus a shared map from index to
     * userId. Every entry on the page holds the same map instance. Indices restart at 0 on each
     * page, so the first entry of page two also gets position 0.
     */
    private fun addLiveIDListBean(lvbBean: LVBBean) {
        val liveIDList = HashMap<Int, String>()

        if (lvbBean.liveList == null) {
            return
        }
        for (i in 0 until lvbBean.liveList.size) {
            (lvbBean.liveList[i] as LiveInfoList).position = i
            liveIDList[i] = lvbBean.liveList[i].userId
        }

        for (i in 0 until lvbBean.liveList.size) {
            (lvbBean.liveList[i] as LiveInfoList).liveIDList = liveIDList
        }

    }

}

/*
 * Shows a two-column grid of live rooms of one type, fetched 30 at a time by offset, followed by a
 * block of recommended anchors fetched 3 at a time. Network results, scroll events,
 * pull-to-refresh and clicks all reach the fragment through small inner callback classes. Each of
 * these holds the fragment through a WeakReference, so a pending request does not keep a destroyed
 * fragment alive. Two backing lists, liveCardItems and interestLiverItems, are kept separately.
 * Every response rebuilds the adapter's items from them in a fixed order: cards, an optional
 * filler card, then recommendations. Pull-to-refresh resets both offsets to 0, and reaching the
 * list's end requests the next page until the server reports the last one.
 */
package com.android.lesdo.lvb.list

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import com.android.lesdo.R
import com.android.lesdo.live.net.GetTypeLiveListRequest
import com.android.lesdo.live.net.InterestListInfo
import com.android.lesdo.live.net.InterestLiverInfo
import com.android.lesdo.live.net.InterestLiverRequest
import com.android.lesdo.live.net.CheckBonusResultInfo as PacketIsExist
import com.android.lesdo.lvb.list.binder.InterestListInfoBinder
import com.android.lesdo.lvb.list.binder.InterestLiverInfoBinder
import com.android.lesdo.lvb.list.binder.EmptyLiveCardBinder
import com.android.lesdo.lvb.list.binder.LiveEmptyBinder
import com.android.braberio.lvb.list.provider.LiveFindCardViewProvider
import com.android.lesdo.lvb.model.EmptyLiveCard
import com.android.lesdo.lvb.model.LiveEmpty
import com.android.braberio.lvb.model.LiveInfoList
import com.android.braberio.lvb.model.LiveTypeList
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.lesdo.util.LogUtil
import com.android.braberio.util.LocationUtil
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.view.PTFHeaderView

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import me.drakeet.multitype.MultiTypeAdapter

import com.jakewharton.rxbinding.view.RxView

import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class LiveFindTypeListFragment : Fragment() {
    /**
     * Read from the arguments in onCreateView and sent with every page request, so it must be set
     * before the first findLiveTypeList call.
     */
    private var queryType: Int = 0
    //单类型拉取的直播间列表
    private var mListView: RecyclerView? = null
    private var mProgressBar: ProgressBar? = null
    private var ptrFrame: PtrFrameLayout? = null
    private var loadfail: ImageView? = null//网络错误界面
    private var bottomView: View? = null      //到底了显示的布局

    //计算直播分类偏移量
    private val focusCount = 30
    /**
     * Page size for recommendations; recommendOffset advances by this amount after each non-empty
     * response.
     */
    private val recommendCount = 3
    /**
     * Set when a page request starts and cleared by the complete or error action; ScrollEndFilter
     * drops load-more events while it is true, so pages are never requested twice at once.
     */
    private var isLoadingFocus = false
    /**
     * Start index of the most recent page request. handleScroll adds 30, an error rolls it back by
     * 30 when it is above 0, and a refresh resets it to 0. Example: after two scroll loads it is
     * 60; if that request fails it returns to 30.
     */
    private var focusOffset = 0
    //计算推荐主播偏移量
    private var isLoadingRecommend = false
    private var recommendOffset = 0
    //加载到最后一页了，就不在加载数据
    internal var isLast = false
    //加载都是下拉刷新
    internal var isRersh = false

    /**
     * Built in initAdapter over the same items list that SpanSizeLookup reads, so both always see
     * the same positions.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * The list the adapter displays. It is never edited directly by paging; loadData and
     * loadRecommendData clear it and refill it from liveCardItems and interestLiverItems.
     */
    private var items = ArrayList<Any>()
    //直播间列表
    private var liveCardItems = ArrayList<Any>()
    //推荐主播列表
    private var interestLiverItems = ArrayList<Any>()

    /**
     * Supplied by the host through setUpdateRedPacketListener and driven by BonusCheckNextAction;
     * updateTreasureListener below is only stored.
     */
    private var updateRedPacketListener: LVBListFragment.UpdateAnchorIcon? = null
    private var updateTreasureListener: LVBListFragment.UpdateAnchorIcon? = null

    companion object {
        /**
         * The type travels in the arguments bundle under "queryType", which onCreateView reads
         * back.
         */
        fun newInstance(queryType : Int): LiveFindTypeListFragment {
            val args = Bundle()
            val fragment = LiveFindTypeListFragment()
            args.putInt("queryType", queryType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Order matters. initView must run before initAdapter because the adapter is attached to the
     * mListView found there. The first page is then requested at offset 0, and recommendations at
     * recommendOffset, which is 0 on a new instance.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = View.inflate(context, R.layout.fragment_lvb_list, null)
        initView(mView)
        initAdapter()
        showProgressBar()
        queryType = arguments?.getInt("queryType", 0) ?: 0
        focusOffset = 0
        findLiveTypeList(focusOffset)
        findRcommendListInfo(recommendOffset)
        return mView
    }

    /**
     * Handlers are attached here rather than in onCreateView because setOnClickListener looks up
     * the retry button through the fragment's view, which is only available after onCreateView has
     * returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListener()
    }

    /**
     * Each model class is mapped to its binder. The InterestListInfo header binder gets a click
     * listener that fetches the next batch of recommendations.
     */
    private fun initAdapter() {
        adapter = MultiTypeAdapter(items)
        adapter?.register(LiveInfoList::class.java, LiveFindCardViewProvider())
        adapter?.register(InterestListInfo::class.java, InterestListInfoBinder(InterestListClickListener(this)))
        adapter?.register(InterestLiverInfo::class.java, InterestLiverInfoBinder())
        adapter?.register(EmptyLiveCard::class.java, EmptyLiveCardBinder())
        adapter?.register(LiveEmpty::class.java, LiveEmptyBinder())
        mListView?.adapter = adapter
    }

    //初始化View
    private fun initView(view: View) {
        //初始化直播间列表
        ptrFrame = view.findViewById(R.id.store_house_ptr_frame)
        ptrFrame?.disableWhenHorizontalMove(true)
        ptrFrame?.let { initPtrView(it) }
        mListView = view.findViewById(R.id.rv_live)
        mListView?.setClipToPadding(false)
        // Pixel padding of 7.5dp on both sides, 10dp on top and 100dp at the bottom. With
        // clipToPadding off, items scroll into the padding instead of being cut at its edge.
        var cl = CommonUtils.dpToPx(resources, 7.5f).toInt()
        var cr = CommonUtils.dpToPx(resources, 100f).toInt()
        var ct = CommonUtils.dpToPx(resources, 10f).toInt()
        mListView?.setPadding(cl, ct, cl, cr)
        // A 6-span grid, so SpanSizeLookup's 3 puts two cards in a row and 6 fills a whole row.
        val layoutManager = GridLayoutManager(activity, 6)
        layoutManager.spanSizeLookup = SpanSizeLookup(this)
        mListView?.layoutManager = layoutManager
        mProgressBar = view.findViewById(R.id.progressBar)
        loadfail = view.findViewById(R.id.loadfail)
        bottomView = view.findViewById(R.id.bottomView)
        //滚动监听
        RxRecyclerView.scrollEvents(mListView)
                .filter(VisibleItemFilter(this))
                .filter(ScrollEndFilter(this))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread(), 1)
                .subscribe(ScrollLoadAction(this), ScrollErrorAction(), ScrollCompleteAction())
    }

    /**
     * The header view is also registered as a UI handler so it can follow the pull. The refresh
     * indicator stays at least 1000 ms and the header closes over 800 ms.
     */
    private fun initPtrView(ptrFrame: PtrFrameLayout) {
        val headerView = PTFHeaderView(context)
        headerView.layoutParams = PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        headerView.setPadding(0, CommonUtils.dpToPx(context, 15f), 0, CommonUtils.dpToPx(context, 10f))
        ptrFrame.setLoadingMinTime(1000)
        ptrFrame.setDurationToCloseHeader(800)
        ptrFrame.setHeaderView(headerView)
        ptrFrame.addPtrUIHandler(headerView)
        LogUtil.d("add new log for debug")
    }

    private fun showProgressBar() {
        mProgressBar?.visibility = View.VISIBLE
    }

    /**
     * Besides hiding the spinner, this also clears isRersh, so any finished page request,
     * successful or not, ends the refresh state.
     */
    private fun dismissProgressBar(): Unit {
        mProgressBar?.visibility = View.GONE
        isRersh = false;
    }

    /**
     * Runs in doOnSubscribe so the spinner appears when a page request starts; if the fragment is
     * already collected it does nothing.
     */
    private class ShowProgressOnSubscribe(fragment: LiveFindTypeListFragment) : Action0 {
        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        override fun call() {
            val liveFragment = fragment?.get()
            liveFragment?.showProgressBar()
        }
    }

    private class SpanSizeLookup(fragment: LiveFindTypeListFragment) : GridLayoutManager.SpanSizeLookup() {
        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        /**
         * Cards, recommendation header, recommended anchors and the no-rooms placeholder take half
         * a row; everything else, including EmptyLiveCard and positions past the end of items,
         * takes the full 6. Example: [card, card, card, EmptyLiveCard, InterestListInfo,
         * InterestLiverInfo] gives spans 3, 3, 3, 6, 3, 3.
         */
        override fun getSpanSize(position: Int): Int {
            val outer = fragment?.get()!!
            //直播间和推荐主播占半行
            if (position < outer.items.size && (outer.items[position] is LiveInfoList || outer.items[position] is InterestListInfo
                    || outer.items[position] is LiveEmpty || outer.items[position] is InterestLiverInfo)) {
                return 3
            } else {
                return 6
            }
        }
    }

    //加载直播间列表
    private fun findLiveTypeList(offset: Int): Unit {
        val longitude = LocationUtil.getInstance().longitude.toString()
        val latitude = LocationUtil.getInstance().latitude.toString()
        isLoadingFocus = true
        RetrofitService.getInstance().liveAPI
                .findLiveListInfoByType(GetTypeLiveListRequest(queryType, offset, focusCount, longitude, latitude))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(ShowProgressOnSubscribe(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(LiveTypeListNextAction(this), LiveTypeListErrorAction(this), LiveTypeListCompleteAction(this))
    }

    /**
     * Numbers each room by its index within this page and gives every room the same map of index
     * to userId. Example: a page of three rooms gets positions 0, 1, 2, and each holds {0, 1, 2 →
     * their userIds}. A null room list leaves the page unchanged.
     */
    private fun addLiveIDListBean(liveListBean: LiveTypeList) {
        val map = HashMap<Int, String>()
        if (liveListBean.liveInfoList == null) {
            return
        }
        val count = liveListBean.liveInfoList.size
        for (i in 0 until count) {
            liveListBean.liveInfoList[i].position = i
            val userId = liveListBean.liveInfoList[i].userId
            map.put(i, userId)
        }
        val list = liveListBean.liveInfoList.size
        for (i in 0 until list) {
            liveListBean.liveInfoList[i].liveIDList = map
        }
    }

    internal class LiveTypeListCompleteAction(fragment: LiveFindTypeListFragment) : Action0 {

        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        /**
         * Hides the spinner and failure image, allows the next scroll load and closes any
         * pull-to-refresh header.
         */
        override fun call() {
            val outer = fragment?.get()
            outer?.comLoadData(false)
            outer?.isLoadingFocus = false
            outer?.ptrFrame?.refreshComplete()
        }
    }

    internal class LiveTypeListErrorAction(fragment: LiveFindTypeListFragment) : Action1<Throwable> {
        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        /**
         * Rolling the offset back lets the next scroll load retry the same page: a failure at 60
         * returns to 30, while 0 stays 0. The failure image is shown and loading is released so
         * scrolling can trigger the retry.
         */
        override fun call(throwable: Throwable?) {
            LogUtil.d("LiveTypeListErrorAction, throwable is " + throwable?.message)
            val outer = fragment?.get()
            if (outer != null && outer.focusOffset > 0) {
                outer.focusOffset -= outer.focusCount
            }
            outer?.comLoadData(true)
            outer?.isLoadingFocus = false
        }
    }

    private class LiveTypeListNextAction constructor(fragment: LiveFindTypeListFragment) : Action1<LiveTypeList> {

        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        override fun call(liveTypeList: LiveTypeList?) {
            val outer = fragment?.get()
            outer?.loadData(liveTypeList)
        }
    }

    /**
     * Shared ending for page requests: netError true shows the failure image, false hides it, and
     * either way the refresh header closes.
     */
    private fun comLoadData(netError: Boolean) {
        dismissProgressBar()
        if (netError) {
            loadfail?.visibility = View.VISIBLE
        } else {
            loadfail?.visibility = View.GONE
        }
        ptrFrame?.refreshComplete()
    }

    //拉取主播推荐列表
    private fun findRcommendListInfo(offset: Int) {
        RetrofitService.getInstance().liveAPI
                .getInterestLive(InterestLiverRequest(offset, recommendCount))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(InterestListNextAction(this), InterestListErrorAction())
    }

    private class InterestListNextAction constructor(fragment: LiveFindTypeListFragment) : Action1<InterestListInfo> {

        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        override fun call(liveTypeList: InterestListInfo?) {
            val outer = fragment?.get()
            outer?.loadRecommendData(liveTypeList)
        }
    }

    private class ScrollCompleteAction : Action0 {
        override fun call() {
        }
    }

    private class ScrollLoadAction(fragment: LiveFindTypeListFragment) : Action1<Any?> {
        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        override fun call(t: Any?) {
            //加载更多
            LogUtil.d("doHandle load more!")
            fragment?.get()?.handleScroll()
        }
    }

    private class ScrollErrorAction : Action1<Throwable> {
        override fun call(t: Throwable?) {
        }
    }

    private class ScrollEndFilter(fragment: LiveFindTypeListFragment) : Func1<Any?, Boolean> {
        val fragment: WeakReference<LiveFindTypeListFragment>?

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        /**
         * Drops every event while a page request is in flight or the fragment or list is gone;
         * otherwise filterScrollEvent decides.
         */
        override fun call(event: Any?): Boolean {
            val outer = fragment?.get() ?: return false
            val listView = outer.mListView ?: return false
            return if (outer.isLoadingFocus) false else outer.filterScrollEvent(listView)
        }

    }

    /**
     * Passes only when the last item is fully on screen and the server has not marked the last
     * page. Example: with 31 items, a last completely visible position of 30 equals 31 - 1, so a
     * load starts. The cast relies on the GridLayoutManager set in initView.
     */
    private fun filterScrollEvent(view: RecyclerView): Boolean {
        val layoutManager = view.layoutManager as GridLayoutManager
        val end = layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
        if (end && !isLast) {
            return true
        }
        return false
    }

    private class VisibleItemFilter(fragment: LiveFindTypeListFragment) : Func1<Any?, Boolean> {
        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        /**
         * itemCount is never negative, so any event passes once the fragment and its layout
         * manager exist; without them the event is dropped.
         */
        override fun call(event: Any?): Boolean {
            val layoutManager = fragment?.get()?.mListView?.layoutManager
            val end = layoutManager?.itemCount ?: return false
            val positon = 0
            return end >= positon
        }
    }

    private class PtrRefreshHandler(fragment: LiveFindTypeListFragment) : PtrDefaultHandler() {
        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference(fragment)
        }

        /**
         * A pull only starts a refresh when checkFragmentCanDoRefresh agrees; a collected fragment
         * never refreshes.
         */
        override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
            val outer = fragment?.get()
                    ?: return false
            return outer.checkFragmentCanDoRefresh()
        }

        /**
         * Resets both offsets to 0 before requesting, so loadData treats the reply as a first page
         * and replaces the cards; isRersh stays true until dismissProgressBar runs.
         */
        override fun onRefreshBegin(frame: PtrFrameLayout) {
            val outer = fragment?.get() ?: return

            outer.isRersh = true
            outer.recommendOffset = 0
            outer.findRcommendListInfo(outer.recommendOffset)
            outer.focusOffset = 0
            outer.findLiveTypeList(outer.focusOffset)
        }
    }

    private class LoadButtonClickAction constructor(fragment: LiveFindTypeListFragment) : Action1<Any?> {
        internal var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        /**
         * Hides the failure image and starts an automatic refresh, which reaches onRefreshBegin in
         * PtrRefreshHandler and reloads both lists from offset 0.
         */
        override fun call(aVoid: Any?) {
            val outer = fragment?.get()
            outer?.loadfail?.visibility = View.GONE
            outer?.autoRe()
        }
    }

    private class BonusCheckNextAction constructor(fragment: LiveFindTypeListFragment) : Action1<PacketIsExist?> {
        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        /**
         * A result of 0 means the check succeeded: isExist 1 shows the red-packet icon and any
         * other value hides it. Any other result is only logged with its reason, and a null
         * response is ignored.
         */
        override fun call(result: PacketIsExist?) {
            if (result == null) {
                return
            }
            if (result.result == 0) {
                if (result.isExist == 1) {
                    //有红包，显示红包图标
                    val outer = fragment?.get()
                    outer?.updateRedPacketListener?.showRedPacket(true)
                } else {
                    val outer = fragment?.get()
                    outer?.updateRedPacketListener?.showRedPacket(false)
                }
            } else {
                LogUtil.d("result is " + result.result + ", error message is " + result.reason)
            }
        }
    }

    private class BonusCheckErrorAction : Action1<Throwable> {
        override fun call(t: Throwable?) {
            LogUtil.d("BonusCheckErrorAction, throwable is " + t?.message)
        }
    }

    private class InterestListErrorAction : Action1<Throwable> {
        override fun call(t: Throwable?) {
            LogUtil.d("InterestListErrorAction, throwable is " + t?.message)
        }
    }

    /**
     * A click anywhere in the recommendation header asks for the next batch at the current
     * recommendOffset.
     */
    internal class InterestListClickListener(fragment: LiveFindTypeListFragment) : InterestListInfoBinder.OnItemClick {
        private var fragment: WeakReference<LiveFindTypeListFragment>? = null

        init {
            this.fragment = WeakReference<LiveFindTypeListFragment>(fragment)
        }

        override fun onItemClick(position: Int) {
            val outer = fragment?.get()
            outer?.refreshCommendInfo()
        }
    }

    /**
     * The retry button accepts at most one click per second, so repeated taps do not stack
     * refreshes.
     */
    private fun setOnClickListener() {
        ptrFrame?.setPtrHandler(PtrRefreshHandler(this))
        val ibtn = view?.findViewById<ImageButton>(R.id.btn_load) as ImageButton
        RxView.clicks(ibtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(LoadButtonClickAction(this))
    }

    /**
     * Null or non-zero results are ignored. For offset 0 the collected cards are dropped, isLast
     * is reset and the list scrolls to the top; for later pages the new rooms are appended.
     * Example: 30 kept cards plus a page of 5 make 35, which is odd, so an EmptyLiveCard follows
     * them before the recommendations.
     */
    private fun loadData(liveListBean: LiveTypeList?) {
        if (liveListBean != null && liveListBean.result == 0) {
            items.clear()
            if (focusOffset == 0) {
                liveCardItems.clear()
                isLast = false
                mListView?.smoothScrollToPosition(0)
            }
            addLiveIDListBean(liveListBean!!)
            liveListBean.liveInfoList?.let { liveCardItems.addAll(it) }
            if (liveCardItems.size > 0) {
                items.addAll(liveCardItems)
                //单数时补一个空卡片占位
                if (liveCardItems.size % 2 != 0) {
                    items.add(EmptyLiveCard())
                }
            }else{
                items.add(LiveEmpty())
            }
            if (interestLiverItems.size > 0) {
                items.addAll(interestLiverItems)
            }
            // Once the server marks the last page, `filterScrollEvent` stops asking for more. A
            // reload from offset 0 resets the flag.
            if (liveListBean!!.isLastPage == 1) {//加载到最后一页了，就不在加载数据
                isLast = true
            }
            LogUtil.d("Item size is " + items.size)
            adapter?.notifyDataSetChanged()
        }
    }

    //加载推荐列表
    private fun loadRecommendData(recommandList: InterestListInfo?) {
        if (recommandList != null && recommandList.result == 0) {
            if (recommandList.data.size <= 0) {
                recommendOffset = 0
                return
            }
            interestLiverItems.clear()
            interestLiverItems.add(recommandList)
            interestLiverItems.addAll(recommandList.data)
            items.clear()
            if (liveCardItems != null && liveCardItems.size > 0) {
                items.addAll(liveCardItems)
                if (liveCardItems.size % 2 != 0) {
                    items.add(EmptyLiveCard())
                }
            } else {
                items.add(LiveEmpty())
            }
            if (interestLiverItems != null && interestLiverItems.size > 0) {
                items.addAll(interestLiverItems)
            }
            recommendOffset += recommendCount
            LogUtil.d("Item size is " + items.size)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called by InterestListClickListener; it uses the offset already advanced by the last
     * successful batch.
     */
    fun refreshCommendInfo() {
        findRcommendListInfo(recommendOffset)
    }

    fun setUpdateRedPacketListener(updateRedPacketListener: LVBListFragment.UpdateAnchorIcon) {
        this.updateRedPacketListener = updateRedPacketListener
    }

    fun setUpdateTreasureListener(updateTreasureListener: LVBListFragment.UpdateAnchorIcon) {
        this.updateTreasureListener = updateTreasureListener
    }

    /**
     * Asks the server whether a red packet exists, and BonusCheckNextAction shows or hides the
     * icon through updateRedPacketListener on the main thread.
     */
    fun updataRedPacket() {
        RetrofitService.getInstance().liveAPI
                .checkIsExistBonus(BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BonusCheckNextAction(this), BonusCheckErrorAction())
    }

    private fun autoRe() {
        ptrFrame?.autoRefresh()
    }

    /**
     * Advances before requesting, so a failed request must undo this step, as
     * LiveTypeListErrorAction does. Example: 0 becomes 30, and the request asks for 30 rooms
     * starting there.
     */
    private fun handleScroll() {
        focusOffset += focusCount
        findLiveTypeList(focusOffset)
    }

    /**
     * Returns true for an empty list. When the first visible position is 0 and a child exists, the
     * answer is replaced by whether that child's top equals 4dp in pixels; in every other case it
     * is false.
     */
    private fun checkFragmentCanDoRefresh(): Boolean {
        var v = false
        if (mListView != null) {
            val layoutManager = mListView?.getLayoutManager()
            if (layoutManager?.getItemCount() == 0) {
                v = true
            }
        }
        if (mListView?.getChildAt(0) != null && (mListView?.getLayoutManager() as GridLayoutManager).findFirstVisibleItemPosition() == 0) {
            val firstChild = mListView?.getChildAt(0)
            v = firstChild?.top == CommonUtils.dpToPx(context, 4f)
        }
        return v
    }

}

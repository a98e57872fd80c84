/*
 * Shows a card list in a RecyclerView, fed over Retrofit into a MultiTypeAdapter that wraps the
 * shared items list. loadData picks what to fetch from the first visible position: hot cards,
 * which loadHotData appends, or community data, which clears the list on success. Each request
 * runs on the IO scheduler and delivers on the main thread to action objects constructed with this
 * fragment. A scroll listener turns pull-to-refresh on only once the list is scrolled past its
 * third row. Subscriptions collected in _subscriptions are cleared in onPause.
 */
package com.android.braberio.activity.fragment.community

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.android.braberio.R
import com.android.lesdo.activity.SingleWebActivity
import com.android.lesdo.domain.card.CommonCardItem
import com.android.braberio.domain.newcard.CommunityInfo
import com.android.braberio.domain.newcard.PostCardInfo
import com.android.braberio.adapter.provider.NormalCardProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.CommunityRequest
import com.android.lesdo.protocal.request.GetTypeCardRequest
import com.android.lesdo.util.LogUtil
import com.umeng.analytics.MobclickAgent

import me.drakeet.multitype.MultiTypeAdapter

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class EssenceFragment : BaseFragment() {

    /**
     * Stays null until initAdapter runs; initData hands the current value to the list, so
     * initAdapter must come first or the list gets no adapter.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Backing list of the adapter; every change here is followed by notifyDataSetChanged so the
     * view matches it.
     */
    private val items = ArrayList<Any>()
    private var refreshListenerInfoSub: Subscription? = null
    /**
     * Holds the 30-second polling subscription; onPause clears it, which unsubscribes it.
     */
    private var _subscriptions = CompositeSubscription()

    companion object {
        private val TAG = EssenceFragment::class.java.simpleName
        // Read only through the getters below; nothing in this class changes either value.
        private var SLIDER_DELAY = 5000
        private var SLIDER_PERIOD = 5000

        fun getSliderDelay(): Int {
            return SLIDER_DELAY
        }

        fun getSliderPeriod(): Int {
            return SLIDER_PERIOD
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_essence
    }

    override fun initData() {
        listView?.setAdapter(adapter)
    }

    override fun initListeners() {
        super.initListeners()

        val onScrollListener = object : RecyclerView.OnScrollListener() {

            /**
             * Callback method to be invoked when RecyclerView's scroll state changes.
             * @param recyclerView The RecyclerView whose scroll state has changed.
             * @param newState     The updated scroll state. One of[RecyclerView.SCROLL_STATE_IDLE],[RecyclerView.SCROLL_STATE_DRAGGING] or[RecyclerView.SCROLL_STATE_SETTLING]
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                LogUtil.d("onScrollStateChanged" + newState)
                // Runs only when scrolling stops, so the refresh state is decided once per gesture
                // rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LogUtil.d("mPtrFrame.isEnabled()" + ptrFrame!!.isEnabled())
                    val firstVisiblePosition: Int
                    if (listView != null) {
                        // The cast assumes a LinearLayoutManager; with no rows,
                        // findFirstVisibleItemPosition returns -1, which lands in the disabled
                        // branch.
                        firstVisiblePosition = (listView!!.layoutManager as LinearLayoutManager)
                                .findFirstVisibleItemPosition()
                    } else {
                        firstVisiblePosition = 0
                    }
                    LogUtil.d("firstVisiblePosition" + firstVisiblePosition)
                    // Example: first visible row 3 turns pull-to-refresh on; rows 0 to 2, or -1,
                    // turn it off and make it ignore horizontal moves.
                    if (firstVisiblePosition > 2) {
                        ptrFrame!!.isEnabled = true
                        ptrFrame!!.disableWhenHorizontalMove(false)
                    } else {
                        ptrFrame!!.isEnabled = false
                        ptrFrame!!.disableWhenHorizontalMove(true)
                    }
                }
            }
        }
        listView!!.addOnScrollListener(onScrollListener)
    }

    override fun initParams() {
        from = getString(R.string.statistics_cardinfo_from_hot)
    }

    /**
     * 加载热门数据
     */
    fun fillHotDataByType(offset: Int) {
        var request: GetTypeCardRequest = GetTypeCardRequest()
        request.type = "8"
        request.offset = offset
        request.count = pageSize
        // Pages after the first reuse the time stamped when offset 0 was requested, so every page
        // of one listing shares a query time.
        request.firstQueryTime = getFirstQueryTime(offset)
        RetrofitService.getInstance().api
                .queryGetPostedSetForType(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HotNextAction(this),
                        HotErrorAction(this),
                        HotCompleteAction(this))
    }

    /**
     * Offset 0 stores the current time under "firstQueryTime_hot" with a synchronous commit; other
     * offsets read it back, giving 0 if nothing was stored. With no activity, the result is 0 and
     * nothing is stored.
     */
    private fun getFirstQueryTime(offset: Int): Long {
        var firstQueryTime: Long = 0
        if (activity != null) {
            val sharedPreferences = activity?.getSharedPreferences("braberio", Context.MODE_PRIVATE)
            if (0 == offset) {
                firstQueryTime = System.currentTimeMillis()
                sharedPreferences!!.edit().putLong("firstQueryTime_hot", firstQueryTime).commit()
            } else {
                firstQueryTime = sharedPreferences!!.getLong("firstQueryTime_hot", 0)
            }
        }
        return firstQueryTime
    }

    /**
     * Example: first visible row 5 with 12 items resets the offset to 0, empties the list and
     * fetches from 0; with 25 items, it fetches at the current offset. Row 0 or -1 loads community
     * data instead, and rows 1 and 2 load nothing.
     */
    override fun loadData(offset: Int) {
        val firstVisiblePosition: Int
        if (listView != null) {
            firstVisiblePosition = (listView!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        } else {
            firstVisiblePosition = 0
        }
        LogUtil.d("firstVisiblePosition" + firstVisiblePosition)
        if (firstVisiblePosition > 2) {
            if (items.size < 20) {
                this.offset = 0
                items.clear()
                adapter?.notifyDataSetChanged()
            }
            fillHotDataByType(this.offset)
        }
        if (firstVisiblePosition == 0 || firstVisiblePosition == -1) {
            //加载小区数据
            fillCommunityData(false)
        }
    }


    /**
     * 加载小区数据
     */
    public fun fillCommunityData(refreshListener: Boolean) {
        // The refreshListener flag is only passed to CommunityNextAction; this method itself does
        // not use it.
        RetrofitService.getInstance().api
                .queryCommunity(CommunityRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CommunityNextAction(this, refreshListener),
                        CommunityErrorAction(this),
                        CommunityCompleteAction(this))
    }


    public fun loadCommunityData(communityInfo: CommunityInfo, refreshListener: Boolean) {
        // A result of 0 empties the list; refreshListener is not read here, and other results
        // leave items unchanged.
        if (communityInfo.getResult() == 0) {
            items.clear()
            adapter?.notifyDataSetChanged()
        }
    }

    fun loadHotData(postCardInfo: PostCardInfo) {

        // Appends without removing, so successive pages accumulate; a non-zero result adds
        // nothing.
        if (postCardInfo.getResult() == 0) {
            items.addAll(CommonCardItem.parseCommonCards(postCardInfo.getPostedList()))
            adapter?.notifyDataSetChanged()
        }
    }

    override fun initAdapter() {
        adapter = MultiTypeAdapter(items)
        // CommonCardItem is the only type with a provider, which matches the only type loadHotData
        // adds.
        adapter!!.register(CommonCardItem::class.java, NormalCardProvider())

    }

    private fun isCard(position: Int): Boolean {
        if (position > 1) {
            return true
        } else {
            return false
        }
    }

    override fun initView() {
        super.initView()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(TAG)
        // Clearing stops the interval poll while paused; refreshListenerInfo has to be called
        // again to restart it.
        _subscriptions.clear()
    }

    /**
     * 刷新communityinfo详细的监听器
     */
    protected fun refreshListenerInfo() {
        // First tick comes 30 seconds after subscribing and repeats every 30 seconds, delivered on
        // the main thread.
        refreshListenerInfoSub = Observable.interval(30L,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshListenerAction(this))
        _subscriptions.add(refreshListenerInfoSub)
    }

    private fun onMotionEventSliderClick() {
        MobclickAgent.onEvent(activity, getString(R.string.statistics_community_banner))
    }

    override fun resetData() {
        LogUtil.d(TAG, "openProgress")
        // Resets paging so the next load starts from the top; clearContentView only shows the
        // progress bar and does not empty items.
        offset = 0
        isLastData = false
        clearContentView()
    }

    /**
     * Sends an implicit VIEW intent to whatever app handles the URI; any exception from parsing or
     * starting it, such as having no handler, is caught and printed.
     */
    private fun autoLinked(url: String) {
        try {
            LogUtil.d(TAG, "url" + url)
            //Uri来帮我们处理，此处就不能写String,而直接使用我们的url
            val uri = Uri.parse(url)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = uri
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun clearContentView() {
        if (progressBar != null) {
            progressBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * Called when a load finishes: hides progress, clears the running flags and ends any
     * pull-to-refresh. The last check decides the load-failure view from the adapter's count
     * alone, since it overrides the cardItems check before it.
     */
    public override fun resetLoadingState() {
        progressBar!!.visibility = View.GONE
        isChanged = false
        isRunningGetData = false
        isRunning = false
        if (ptrFrame != null) {
            ptrFrame!!.refreshComplete()
        }
        if (cardItems.size == 0) {
            loadFail!!.visibility = View.VISIBLE
        }
        if (adapter!!.itemCount == 0) {
            loadFail!!.visibility = View.VISIBLE
        } else {
            loadFail!!.visibility = View.GONE
        }
    }


    /**
     * Returns the live list rather than a copy, so changes made by callers affect the adapter's
     * data.
     */
    protected fun getItems(): ArrayList<Any> {
        return items
    }

    /**
     * Opens the URL inside the app through SingleWebActivity under the "url" extra, unlike
     * autoLinked, which hands it to an outside handler.
     */
    fun toLinkUrl(urlString: String) {
        val intent = Intent(activity, SingleWebActivity::class.java)
        intent.putExtra("url", urlString)
        startActivity(intent)
    }

}

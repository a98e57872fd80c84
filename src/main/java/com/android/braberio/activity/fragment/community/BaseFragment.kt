/*
 * Shared paging, pull-to-refresh and empty or failed state handling for card list screens;
 * fetching, adapter setup and data reset are left to subclasses. onCreate runs initAdapter and
 * then initParams. onCreateView inflates getLayoutId into contentView, then initView binds the
 * views, initListeners wires the refresh and scroll handling, and initData runs. A pull gesture,
 * or becoming visible with no cards or with changed filters, goes through onRefresh to resetData
 * and loadData, while scrolling near the end moves offset forward and loads the next page. The
 * isRunning and isRunningGetData flags block overlapping loads until resetLoadingState clears
 * them.
 */
package com.android.braberio.activity.fragment.community

import com.android.lesdo.activity.CardInfoSupportEmojiActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.activity.TopicActivity
import com.android.lesdo.domain.card.CommonCardItem
import com.android.lesdo.util.AppLog
import com.android.lesdo.util.CommonUtils
import com.android.lesdo.util.DebugLog
import com.android.lesdo.view.PTFHeaderView
import com.android.lesdo.view.VpPTFLayout
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView as SwipeMenuRecyclerView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

/**
 * Only resetLoadingState clears isRunning and isRunningGetData in this class, so subclasses have
 * to call it when a load ends; otherwise no later refresh or page load starts.
 */
abstract class BaseFragment : Fragment(), View.OnClickListener, AdapterView.OnItemClickListener {

    // 列表滚动回调
    private var onListScrollListener: OnListScrollListener? = null
    /**
     * Bound in initView. isAtTop and scrollToTop treat a null value as nothing to scroll.
     */
    protected var listView: SwipeMenuRecyclerView? = null
    protected var ptrFrame: VpPTFLayout? = null
    protected var contentView: View? = null
    protected var progressBar: ProgressBar? = null
    protected var nullLayout: LinearLayout? = null
    protected var tvLookTopic: TextView? = null

    /**
     * 请求失败标识
     */
    protected var loadFail: ImageView? = null

    /**
     * 刷新按钮
     */
    var btnListReflash: View? = null

    protected var beforeImage: ImageView? = null

    /**
     * 标示是否正在获取数据
     */
    protected var isRunningGetData = false

    /**
     * 是否是最后一页数据
     */
    protected var isLastData = false

    // offset
    protected var offset = 0

    /**
     * 是否相同年龄
     */
    protected var isSameAge = false

    /**
     * 是否相同城市
     */
    protected var isSameCity = false

    /**
     * 是否过滤选项有改变,需要重新加载信息
     */
    protected var isChanged = false

    /**
     * 标识是否正在刷新数据
     */
    protected var isRunning = false

    /**
     * 该Fragment的来源标识
     */
    protected var from: String? = null

    /**
     * 是否已上报选项统计事件
     */
    protected var hasOption = false

    /**
     * 当前页
     */
    var currentPage = 1
    /**
     * 显示分页数量
     */
    protected var pageSize = 20
    /**
     * Subclasses fill this list. Its size alone decides whether the spinner or the failure icon
     * shows, and whether becoming visible triggers a full refresh.
     */
    protected val cardItems: ArrayList<CommonCardItem> = ArrayList()

    /**
     * 刷新卡片的位置
     */
    protected var refreshPosition = 1

    fun setOnListScrollListener(onListScrollListener: OnListScrollListener) {
        this.onListScrollListener = onListScrollListener
    }

    /**
     * 更新进度条
     */
    protected open fun updateProgressBar() {
        // The spinner shows only while no card has loaded, so later page loads never bring it
        // back.
        if (cardItems.size == 0) {
            progressBar!!.visibility = View.VISIBLE
        } else {
            progressBar!!.visibility = View.GONE
        }
    }

    /**
     * Returns true for a missing or empty list. Otherwise it returns true only when item 0 is the
     * first visible item and its top edge sits at 0. Example: first visible position 0 with top
     * -12 gives false, so a pull does not start a refresh.
     */
    fun isAtTop(): Boolean {
        if (listView == null || listView!!.layoutManager!!.itemCount == 0) {
            return true
        }
        var canScroll = false
        // 判断listview是否滚动顶部
        if (listView!!.getChildAt(0) != null) {
            // Any layout manager other than LinearLayoutManager makes this false.
            canScroll = listView!!.layoutManager is LinearLayoutManager && (listView!!.layoutManager as LinearLayoutManager?)!!
                    .findFirstVisibleItemPosition() == 0 && listView!!.getChildAt(0).top == 0
        }

        return canScroll
    }

    /**
     * 重置loading状态
     */
    protected open fun resetLoadingState() {
        if (beforeImage != null) {
            beforeImage!!.visibility = View.GONE
        }
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
        // Clearing isChanged here means a filter change forces only one refresh on the next
        // visibility.
        isChanged = false
        isRunningGetData = false
        isRunning = false
        if (ptrFrame != null) {
            ptrFrame!!.refreshComplete()
        }
        // The failure icon appears whenever the list is still empty once loading ends, whatever
        // the reason.
        if (cardItems.size == 0) {
            loadFail!!.visibility = View.VISIBLE
        }
    }

    /**
     * 该fragment的findViewById
     */
    fun findViewById(id: Int): View? {
        // Returns null before onCreateView has inflated the layout.
        if (contentView == null) {
            return null
        }
        return contentView!!.findViewById(id)
    }

    /**
     * 设置beforeImage的图片资源
     */
    protected fun setBeforeImageResource(resId: Int) {
        if (beforeImage != null) {
            beforeImage!!.setImageResource(resId)
        }
    }

    protected open fun initListeners() {
        btnListReflash = findViewById(R.id.btn_list_reflash)
        btnListReflash!!.setOnClickListener(this)
        // checkCanDoRefresh gates the pull on isAtTop, so dragging down mid-list scrolls instead
        // of refreshing.
        ptrFrame!!.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                onRefresh()
            }

            override fun checkCanDoRefresh(frame : PtrFrameLayout,content: View,header: View): Boolean {
                return isAtTop()
            }
        })
        listView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Forwarded before the paging checks, so the outside listener sees every scroll
                // event, even while a load is running.
                onListScrollListener?.onListScrolled(recyclerView, dx, dy)
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val position = linearLayoutManager.findFirstVisibleItemPosition()
                val lastPosition = linearLayoutManager.findLastVisibleItemPosition()
                val itemCount = linearLayoutManager.itemCount
                // The statistics event is tied to the first visible position being exactly 5.
                // reportOptionClick's hasOption flag limits it to once per visible period.
                if (position == 5) {
                    reportOptionClick()
                }
                // Scroll events during a page load are ignored, so repeated onScrolled calls near
                // the end cannot stack requests.
                if (isRunningGetData)
                    return
                // Paging fires on a downward scroll once the last visible position reaches
                // itemCount - refreshPosition. With 40 items and refreshPosition 1, it fires when
                // position 39 is visible, including after a fling past it.
                if (dy > 0 && lastPosition >= itemCount - refreshPosition) {
                    // Set before loadData so the callbacks that follow during the fetch hit the
                    // guard above.
                    isRunningGetData = true
                    AppLog.logError("到了位置为：$lastPosition" + "后台加载数据")

                    // With pageSize 20, successive page loads request offset 20, 40, 60 and so on.
                    offset += pageSize
                    AppLog.logError("offset$offset")
                    loadData(offset)
                }
            }

        })
    }

    /**
     * The header is padded 15dp top and 10dp bottom and stays at least 1000 ms. It also closes
     * over 800 ms. Registering it as a UI handler lets it follow pull progress.
     */
    protected fun initHeaderView(mPtrFrameLayout: PtrFrameLayout) {
        val header = PTFHeaderView(context)
        header.layoutParams = PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        header.setPadding(
                0, CommonUtils.dp2px(context, 15f), 0,
                CommonUtils.dp2px(context, 10f))
        mPtrFrameLayout.setLoadingMinTime(1000)
        mPtrFrameLayout.setDurationToCloseHeader(800)
        mPtrFrameLayout.setHeaderView(header)
        mPtrFrameLayout.addPtrUIHandler(header)
    }

    protected open fun initView() {
        DebugLog.logLong(TAG, "initView")
        // disableWhenHorizontalMove stops horizontal drags from starting a pull-to-refresh.
        ptrFrame = findViewById(R.id.store_house_ptr_frame) as VpPTFLayout?
        ptrFrame!!.disableWhenHorizontalMove(true)
        initHeaderView(ptrFrame!!)
        listView = findViewById(R.id.lv_cards) as SwipeMenuRecyclerView?
        if (listView != null) {
            listView!!.layoutManager = LinearLayoutManager(context)
        }
        progressBar = findViewById(R.id.progressBar) as ProgressBar?
        loadFail = findViewById(R.id.loadfail) as ImageView?
        nullLayout = findViewById(R.id.ll_null_layout) as LinearLayout?
        tvLookTopic = findViewById(R.id.tv_look_topic) as TextView?
        beforeImage = findViewById(R.id.before_image) as ImageView?
        if (tvLookTopic != null) {
            tvLookTopic!!.setOnClickListener(this)
        }
        // Called last, after progressBar is bound, so the spinner reflects whether cardItems
        // already holds data.
        updateProgressBar()
    }

    /**
     * hasOption is reset only when the fragment becomes invisible, so the event fires at most once
     * per visible period.
     */
    protected fun reportOptionClick() {
        if (!hasOption) {
            hasOption = true
            MobclickAgent.onEvent(activity, getString(R.string.statistics_community_option), from)
        }
    }

    open fun getLayoutId(): Int {
        return R.layout.community_fragment_main
    }

    /**
     * 获取指定位置的卡片
     *
     * @return 卡片
     */
    protected fun getCardItem(position: Int): CommonCardItem {
        return cardItems[position]
    }


    /**
     * The isRunning guard drops a second refresh while one is in progress. resetData runs before
     * loadData, so loadData receives offset as resetData leaves it.
     */
    fun onRefresh() {
        if (isRunning) {
            return
        }
        isRunning = true
        if (loadFail != null) {
            loadFail!!.visibility = View.GONE
        }
        resetData()
        loadData(offset)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_list_reflash -> scrollToTop()
            R.id.tv_look_topic ->
                startActivity(TopicActivity.createIntent(activity, 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter and parameters are prepared before onCreateView, so initView and initData
        // can rely on them.
        initAdapter()
        initParams()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(getLayoutId(), null)
        initView()
        initListeners()
        initData()

        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLog.logError("onDestroyView")
    }

    /**
     * Any exception from the lookup in getCardItem or from building the intent is printed, and the
     * tap is ignored.
     */
    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        try {
            startActivity(CardInfoSupportEmojiActivity.buildIntentFromItem(activity, getCardItem(position), from))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 滚动到页面顶部
     */
    fun scrollToTop() {
        if (listView != null) {
            if (listView!!.layoutManager != null) {
                listView!!.layoutManager!!.scrollToPosition(0)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // On becoming visible, an empty list or pending filter change triggers a full refresh, and
        // anything else goes to lazyLoad. Going invisible re-arms the statistics event.
        if (isVisibleToUser) {// 加载数据
            if (cardItems.size == 0 || isChanged) {
                onRefresh()
            } else {
                lazyLoad()
            }
        } else {
            hasOption = false
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Default does nothing. It runs when the fragment becomes visible and already holds cards with
     * no filter change.
     */
    protected open fun lazyLoad() {

    }

    protected abstract fun loadData(offset: Int)
    protected abstract fun initData()
    protected abstract fun initAdapter()
    protected abstract fun resetData()
    protected abstract fun initParams()

    /**
     * 过滤请求数据
     */
    fun applyFilter(isSameAge: Boolean, isSameCity: Boolean) {
        // Only records the new filter and marks it pending; loading happens on the next visibility
        // through setUserVisibleHint.
        isChanged = true
        this.isSameAge = isSameAge
        this.isSameCity = isSameCity
    }

    companion object {
        private val TAG = BaseFragment::class.java.simpleName
    }

    /**
     * Receives every raw scroll delta from the list, for example so a host can react to list
     * movement.
     */
    interface OnListScrollListener {
        fun onListScrolled(recyclerView: RecyclerView, dx: Int, dy: Int)
    }

}

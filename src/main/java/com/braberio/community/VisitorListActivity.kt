/*
 * Shows a list of visitors loaded through CommunityListPresenter, which reports back through the
 * VisitorContract.View callbacks. The first load and every pull-to-refresh call loadData with
 * false and replace the list; reaching the bottom of the RecyclerView calls it with true and
 * appends. hideLoading and stopRefresh end the pull-to-refresh animation, and setEmptyVisible
 * toggles between the empty view and the tip text.
 */
package com.braberio.community

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.DataItem
import com.android.lesdo.view.VpPTFLayout
import com.gyf.immersionbar.ImmersionBar
import com.braberio.base.activity.BraberioBaseActivity
import com.braberio.base.extensions.setUpPtrLayout
import com.braberio.base.extensions.setUpRecyclerView
import com.braberio.community.mvp.CommunityListPresenter
import com.braberio.community.mvp.VisitorContract
import com.braberio.community.pro.VisitorListProvider
import com.braberio.utils.ToastUtil
import com.braberio.wedget.CommonEmptyView
import com.braberio.wedget.LoadMoreListener
import com.braberio.wedget.TitleBarView
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import me.drakeet.multitype.MultiTypeAdapter

/**
 * View visitors.
 */
class VisitorListActivity : BraberioBaseActivity(), VisitorContract.View, PtrHandler {
    private var items: MutableList<DataItem>? = mutableListOf()

    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            register(DataItem::class.java, VisitorListProvider(this@VisitorListActivity))
        }
    }

    /**
     * Created on first use and attached to this activity, so results arrive through the View
     * callbacks.
     */
    private val presenter: CommunityListPresenter by lazy {
        CommunityListPresenter().apply {
            attachView(this@VisitorListActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_visitor_list)
        // Fits the layout to the system windows and gives it a white status bar with dark icons.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.white).init()
        initViews()
        initData()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
        // Ending loading also ends any running pull-to-refresh animation.
        stopRefresh()
    }

    override fun showToast(s: String?) {
        s?.run { ToastUtil.showToast(this) }
    }

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
        fetchVisitors(false)
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
        // A pull can only start when the default check finds the content can be pulled down.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
    }

    override fun stopRefresh() {
        findViewById<VpPTFLayout>(R.id.ptr_frame)?.refreshComplete()
    }

    override fun onDataLoaded(data: MutableList<DataItem>?, loadMore: Boolean) {
        // A null result leaves the current list and adapter untouched.
        data?.run {
            if (loadMore.not()) {
                // On a refresh the received list becomes items itself and is handed to the
                // adapter, so later load-more pages appended to items extend that same list.
                items = this
                items?.run {
                    adapter.setItems(this)
                }
                // setItems only swaps the list: without this the rows showed only when a layout
                // happened to follow (the visitors' list could stay empty).
                adapter.notifyDataSetChanged()
            } else {
                items?.addAll(this)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun setEmptyVisible(isEmpty: Boolean) {
        // The empty view and the tip are shown in opposition: an empty result hides the tip and a
        // non-empty one hides the empty view.
        findViewById<CommonEmptyView>(R.id.viewEmpty)?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(R.id.tvTip)?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun initViews() {
        findViewById<TitleBarView>(R.id.titleBar)?.setOnBackListener { onBackPressed() }

        findViewById<RecyclerView>(R.id.rvVisitor)?.run {
            // The list is given a vertical linear layout and this activity's adapter before the
            // first fetch, so the first results have somewhere to go.
            setUpRecyclerView(LinearLayoutManager(this@VisitorListActivity))
            adapter = this@VisitorListActivity.adapter
            addOnScrollListener(object : LoadMoreListener() {
                override fun onBottom() {
                    // Reaching the bottom asks for the next page, which onDataLoaded appends.
                    fetchVisitors(true)
                }
            })
        }

        findViewById<VpPTFLayout>(R.id.ptr_frame)?.run {
            // The activity itself is the refresh handler, so a pull lands in onRefreshBegin.
            setUpPtrLayout(this@VisitorListActivity)
        }

        // Initial load; it is the first use of the lazy presenter, which creates it and attaches
        // this activity as its view.
        fetchVisitors(false)
    }

    private fun initData() {
        // Runs after initViews, so the first fetch has already been requested.
        UserSession.getInstance(this).updateNoticeType(6)
    }

    private fun fetchVisitors(ptrMore: Boolean) {
        presenter.loadData(ptrMore)
    }

    companion object {
        fun start(context: Context?) {
            // With a null context no intent is built and nothing is started.
            context ?: return
            Intent(context, VisitorListActivity::class.java).apply {
                context?.startActivity(this)
            }
        }
    }
}

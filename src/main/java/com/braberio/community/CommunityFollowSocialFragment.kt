/*
 * Shows a paged, pull-to-refresh list of social cards fetched through a HotPresenter, which
 * reports back via the HotContract.View callbacks. A pull-down or onRefresh loads from offset 0
 * and replaces the list, while onLoadMore continues from requestOffset. The shared flags
 * isLoading, isRefresh and isLast let onLoadStart and onLoadFinished bracket each request, and
 * decide whether results, failures and the empty view replace or keep the current cards.
 */
package com.braberio.community

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.ex.dp2px
import com.android.lesdo.view.PTFHeaderView
import com.melnorio.client.community.CommunityProtos
import com.braberio.bean.community.CommunitySocialRes
import com.braberio.community.mvp.hot.HotContract
import com.braberio.community.mvp.hot.HotPresenter
import com.braberio.statistics.event.EventTracker
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.fragment_community_follow_social.*
import loadmore.OnLoadMoreListener

class CommunityFollowSocialFragment : AbsSocialFragment(), HotContract.View, PtrHandler,
        OnLoadMoreListener {
    /**
     * Offset for the next load-more request, counting the items received since the last refresh.
     */
    private var requestOffset: Int = 0
    private var isRefresh: Boolean = false
    private var isLoading: Boolean = false
    private var isLast: Boolean = false
    private val mPresenter = HotPresenter()
    private fun loadData(offset: Int) {
        // Drops the call while a request is in flight; only onLoadStart sets isLoading, so the
        // guard holds only after the presenter has called it.
        if (isLoading) {
            DebugLog.logSocial("正在加载中...")
            return
        }
        // an offset of 0 starts a fresh load that replaces the list
        isRefresh = offset == 0
        mPresenter.loadData(offset, isRefresh)
    }

    override fun onRefresh() {
        DebugLog.logSocial("CommunityInstantFragment onRefreshData")
        requestOffset = 0
        loadData(requestOffset)
        iv_load_fail?.visibility = View.GONE
        iv_load_empty?.visibility = View.GONE
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        loadInitialData()
    }

    override fun onDataLoaded(res: CommunitySocialRes?) {
        res?.let {
            // When isLastPage is 1, later onLoadMore calls stop before requesting.
            isLast = (1 == it.isLastPage)
            // For example, a refresh returning 20 items sets the offset to 20, and a following
            // page of 15 moves it to 35.
            requestOffset += res.socialData?.size ?: 0
            if (isRefresh) {
                // A refresh that returns no items keeps the cards already shown rather than
                // clearing them.
                if (!res.socialData.isNullOrEmpty()) {
                    cardItems.setItems(res.socialData)
                }
            } else {
                cardItems.addItems(res.socialData)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_community_follow_social
    }

    override val loadMoreListener: OnLoadMoreListener?
        get() = this

    override val recyclerView: RecyclerView?
        get() = rv_follow_social

    override fun onLoadFailed() {
        // A failed load-more leaves the list untouched; only a failed refresh clears it and shows
        // the failure image.
        if (isRefresh) {
            cardItems.clear()
            iv_load_fail?.visibility = View.VISIBLE
        }
    }

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
        refreshData()
    }

    override fun onLoadFinished() {
        isLoading = false
        // Ends the pull-down animation only when one is running, since onRefresh can start a load
        // without a pull.
        if (ptr_frame?.isRefreshing == true) {
            ptr_frame?.refreshComplete()
        }
        if (isRefresh) {
            onRefreshFinished()
        }
    }

    override fun updateEmptyView() {
        // The empty image is shown only after a refresh, so an empty load-more page never hides
        // the existing list.
        iv_load_empty?.visibility = if (isRefresh) {
            DebugLog.logSocial("CommunityInstantFragment empty view show")
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
        // A pull-down is allowed only when the base class permits refresh and the content is
        // scrolled to its top.
        return isRefreshAllowed() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
    }

    override fun trackPageView() {
        EventTracker.trackSource(CommunityProtos.SourceType.FOLLOW_LIST)
    }

    override fun onLoadStart() {
        isLoading = true
    }

    override fun onLoadMore() {
        if (isLast) {
            DebugLog.logSocial("加载到底了...")
            return
        }
        loadData(requestOffset)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before the pull handler is set, so that the first refresh already has a view to
        // report to.
        mPresenter.attachView(this)
        ptr_frame?.apply {
            setPtrHandler(this@CommunityFollowSocialFragment)
            disableWhenHorizontalMove(true)
            val header = PTFHeaderView(this@CommunityFollowSocialFragment.context)
            header.layoutParams = PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            header.setPadding(0, 15.dp2px, 0, (10.dp2px))
            // Keeps the header in its loading state for at least 1000 ms, and takes 800 ms to
            // close it.
            setLoadingMinTime(1000)
            setDurationToCloseHeader(800)
            headerView = header
            addPtrUIHandler(header)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): CommunityFollowSocialFragment {
            return CommunityFollowSocialFragment()
        }
    }
}

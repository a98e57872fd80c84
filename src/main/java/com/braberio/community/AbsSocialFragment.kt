/*
 * Wires a subclass's list to a SocialAdapterProvider and a pull-to-refresh frame in onViewCreated,
 * and leaves the loading itself to the subclass's onRefresh. Visibility is caught two ways: by
 * onResume when the fragment is not hidden, and by onHiddenChanged when it is resumed. Both lead
 * to onFragmentVisible, which counts a page view every time but refreshes only the first time.
 */
package com.braberio.community

import android.os.Bundle
import android.view.View
import com.braberio.base.fragment.BraberioBaseFragment
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.braberio.community.pro.SocialAdapterProvider
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import loadmore.OnLoadMoreListener

/**
 * Base of the community feed pages: a pull-to-refresh list of social items whose rows come from
 * SocialAdapterProvider. The first time the page shows, it refreshes.
 */
abstract class AbsSocialFragment : BraberioBaseFragment() {
    /**
     * Set in onViewCreated; reading it earlier throws, as an uninitialized lateinit does.
     */
    protected lateinit var cardItems: SocialAdapterProvider
    protected var contentView: PtrFrameLayout? = null
    private var initialLoaded = false

    abstract val recyclerView: RecyclerView?
    open val loadMoreListener: OnLoadMoreListener? get() = null

    abstract fun onRefresh()
    open fun onEmptyAction() {}
    open fun trackPageView() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // recyclerView is read here, so the subclass's list must already be reachable when
        // super.onViewCreated runs.
        cardItems = SocialAdapterProvider(activity, viewLifecycleOwner, null).attachRecyclerView(recyclerView)
        loadMoreListener?.let { cardItems.setLoadMoreListener(it) }
        contentView = view.findViewById(R.id.ptr_frame)
        contentView?.setPtrHandler(object : PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout?) = onRefresh()
            // A pull starts only while the fragment is visible and the list is scrolled to its
            // top, as checkContentCanBePulledDown tests.
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?) =
                isRefreshAllowed() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
        })
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) onFragmentVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed) onFragmentVisible()
    }

    open fun onFragmentVisible() {
        trackPageView()
        loadInitialData()
    }

    /** A pull on the list: loads the first page again. */
    protected fun refreshData() = onRefresh()

    /** Refreshes once, the first time the page shows. */
    protected fun loadInitialData() {
        // The flag lives on the fragment, not on its view, so a recreated view does not refresh
        // again.
        if (initialLoaded) return
        initialLoaded = true
        onRefresh()
    }

    protected fun isRefreshAllowed() = isVisible

    protected fun resetLoadingState() {
        contentView?.finishRefresh()
    }

    /** A refresh shows the new first page from its top. */
    protected fun onRefreshFinished() {
        recyclerView?.scrollToPosition(0)
    }

    protected fun PtrFrameLayout.finishRefresh() {
        if (isRefreshing) refreshComplete()
    }
}

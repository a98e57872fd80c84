/*
 * Pages through the live list with LiveListPresenter. The first load asks from offset 0, and later
 * loads ask from the number already received whenever the grid can scroll no further down. A fresh
 * load rebuilds the list with its first live wrapped in LiveListTop, which spans both columns;
 * lives loaded later are added plain. The loading flag keeps one request at a time, isLastPage
 * stops paging, and each scroll reports its offset to the OffsetCallback.
 */
package com.braberio.live.fragments

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.lvb.model.LVBBean
import com.android.braberio.lvb.model.LiveListTop
import com.android.lesdo.R
import com.android.braberio.lvb.model.LiveInfoList
import com.braberio.base.fragment.BraberioBaseFragment
import com.braberio.live.mvp.LiveListContract
import com.braberio.live.mvp.LiveListPresenter
import com.braberio.live.providers.LiveNormalItemBinder
import com.braberio.live.providers.LiveTopItemBinder
import com.braberio.live.providers.OffsetCallback
import error.RequestError
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The live page of the live tab: the first live of the list as a full-width card, the others in
 * two columns; more pages load when the list is scrolled to its end.
 */
class LiveRecommendFragment : BraberioBaseFragment(), LiveListContract.View2 {
    private val presenter = LiveListPresenter()
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)
    private var offsetCallback: OffsetCallback? = null
    /**
     * Lives received since the last fresh load, used as the next page's offset: 20 after one full
     * page, 40 after two.
     */
    private var offset = 0
    private var isLastPage = false
    /**
     * True from load until the presenter answers with data or an error; it stops repeated scroll
     * events from sending more requests.
     */
    private var loading = false

    fun setOffsetCallback(callback: OffsetCallback) {
        offsetCallback = callback
    }

    override fun getLayoutId(): Int = R.layout.fragment_live_recommend

    override fun initView(view: View) {
        super.initView(view)
        adapter.register(LiveListTop::class.java, LiveTopItemBinder(viewLifecycleOwner))
        adapter.register(LiveInfoList::class.java, LiveNormalItemBinder())
        val list = view.findViewById<RecyclerView>(R.id.rv_live_list)
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The top card takes both spans and other lives one each, so positions 1 and 2 share a
            // row.
            override fun getSpanSize(position: Int): Int = if (items[position] is LiveListTop) 2 else 1
        }
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                offsetCallback?.setOffset(recyclerView.computeVerticalScrollOffset())
                // When canScrollVertically(1) is false, the list is at its bottom.
                if (!recyclerView.canScrollVertically(1) && !loading && !isLastPage) load(true)
            }
        })
        presenter.attachView(this)
        load(false)
    }

    private fun load(isLoadMore: Boolean) {
        loading = true
        // A fresh load always asks from 0, whatever offset holds.
        presenter.loadLiveList(isLoadMore, if (isLoadMore) offset else 0, PAGE_SIZE)
    }

    override fun onLiveListLoaded(isLoadMore: Boolean, bean: LVBBean) {
        loading = false
        val lives = bean.liveList ?: emptyList()
        if (!isLoadMore) {
            items.clear()
            offset = 0
        }
        // Only index 0 of a fresh load becomes the top card, so a page of 20 gives 1 top card and
        // 19 normal items.
        lives.forEachIndexed { i, live -> items.add(if (!isLoadMore && i == 0) LiveListTop(live) else live) }
        offset += lives.size
        // Only the value 1 marks the last page; any other value lets paging go on.
        isLastPage = bean.isLastPage == 1
        adapter.notifyDataSetChanged()
    }

    override fun showError(error: RequestError) {
        // Clearing loading lets the next scroll to the end try again.
        loading = false
        context?.let { Toast.makeText(it, error.msg, Toast.LENGTH_SHORT).show() }
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}

/*
 * Pages a social list from the server into a RecyclerView that sits inside a NestedScrollView. The
 * view asks for the first page once it is created, and each scroll to the bottom asks for the next
 * one. The offset, loading and last-page flags are shared by the scroll listener, the refresh
 * methods and the response handler, so no scroll starts a load while one runs and paging stops
 * after the last page. Each response either replaces the list (offset 0) or appends to it, then
 * shows or hides the empty picture and, for a first page, calls onFirstPageLoaded for subclasses.
 */
package com.android.braberio.social.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.braberio.R
import com.android.braberio.util.LocationUtil
import com.android.lesdo.callback.ScrollCallBack
import com.android.lesdo.data.GetSocialsBaseRequest
import com.android.lesdo.domain.social.NewSocials
import com.android.lesdo.domain.social.Social
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.social.adapter.CharmSocialListProvider
import me.drakeet.multitype.MultiTypeAdapter
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * One page of the social lists (socialAPI.getSocials of a query type: 0 hot, 1 or 2 nearby, 3 now),
 * 20 a page, more when the list is scrolled to its end; a row is CharmSocialListProvider's. The
 * nearby pages take a filter (refresh4Filter: the request's nearType).
 */
open class OtherSocialListFragment : Fragment() {
    /**
     * Read from the arguments in onCreate; stays 0 when none were given.
     */
    protected var queryType = 0
    /**
     * Sent as the request's nearType on every page; only refresh4Filter changes it.
     */
    private var nearType = 1
    /**
     * Offset of the next page, which is the number of rows already loaded: 0, then 20 after a full
     * first page, then 35 after a second page of 15.
     */
    private var nextOffset = 0
    /**
     * Set before each request and cleared on completion or error; the scroll listener starts no
     * load while it is set.
     */
    private var isLoading = false
    private var isLastPage = false
    /**
     * The adapter shows this very list, so rows change only by editing it and then notifying the
     * adapter.
     */
    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)
    /**
     * Both listeners may be set at once; every scroll calls each of them.
     */
    private var scrollCallBack: ScrollCallBack? = null
    private var nestedScrollListener: NestedScrollView.OnScrollChangeListener? = null
    private var scrollView: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null

    fun setScrollListener(callBack: ScrollCallBack) {
        scrollCallBack = callBack
    }

    fun setScrollListener(listener: NestedScrollView.OnScrollChangeListener) {
        nestedScrollListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments or the key, the type keeps its default 0.
        queryType = arguments?.getInt(ARG_TYPE, queryType) ?: queryType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_other_social_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before any page is requested, so Social rows have their provider by the time
        // they arrive.
        adapter.register(Social::class.java, CharmSocialListProvider(requireActivity()))
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        scrollView = view.findViewById<NestedScrollView>(R.id.scroll_view).also {
            it.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                nestedScrollListener?.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY)
                scrollCallBack?.onScrollCallBack(findFirstVisibleItemPosition())
                // canScrollVertically(1) is false once the scroll view is at its bottom; only
                // then, with no load running and the last page not yet reached, is the next page
                // asked for.
                if (!v.canScrollVertically(1) && !isLoading && !isLastPage) loadPage({}, {})
            })
        }
        getSocials4FirstPage({}, {})
    }

    /** The row at the top of the scrolled page, 0 at the top. */
    fun findFirstVisibleItemPosition(): Int {
        val list = recyclerView ?: return 0
        // How far the scroll view has scrolled past the list's top, in the list's coordinates:
        // scrollY 500 with the list at top 200 gives 300.
        val y = (scrollView?.scrollY ?: 0) - list.top
        // At or above the list's top, the first row counts as visible.
        if (y <= 0) return 0
        // No child under that point also answers 0.
        val child = list.findChildViewUnder(0f, y.toFloat()) ?: return 0
        return list.getChildAdapterPosition(child)
    }

    fun scrollToStart() {
        scrollView?.scrollTo(0, 0)
    }

    fun scroll2Top() = scrollToStart()

    /** Loads the first page again; start and end run around the request. */
    fun getSocials4FirstPage(refreshStart: () -> Unit, refreshEnd: () -> Unit) {
        // Resetting the offset makes the response replace the list instead of appending to it;
        // clearing the flag lets paging resume after a previous last page.
        nextOffset = 0
        isLastPage = false
        loadPage(refreshStart, refreshEnd)
    }

    /** The nearby filter (1: everybody, 2: the second item), then the first page again. */
    fun refresh4Filter(filter: Int, refreshStart: () -> Unit, refreshEnd: () -> Unit) {
        // Kept for every later page too, not only for this refresh.
        nearType = filter
        getSocials4FirstPage(refreshStart, refreshEnd)
    }

    /** Runs after a first page arrived. */
    protected open fun onFirstPageLoaded() {}

    private fun loadPage(refreshStart: () -> Unit, refreshEnd: () -> Unit) {
        val location = LocationUtil.getInstance()
        // Captured now so the response is placed by the offset it asked for, even if a refresh
        // resets nextOffset in the meantime.
        val offset = nextOffset
        isLoading = true
        refreshStart()
        // Unknown coordinates go out as "0". The request runs on the io scheduler and its result
        // comes back on the main thread, where items and the adapter are touched.
        RetrofitService.getInstance().socialAPI
            .getSocials(GetSocialsBaseRequest(queryType, nearType, location.longitude?.toString() ?: "0",
                location.latitude?.toString() ?: "0", offset, PAGE_SIZE))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<NewSocials>() {
                override fun onCompleted() {
                    // Reached after onNext, so isLoading stays set until the whole response has
                    // been handled.
                    isLoading = false
                    refreshEnd()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    isLoading = false
                    refreshEnd()
                }

                override fun onNext(socials: NewSocials) {
                    // A nonzero result leaves the list, the offset and the flags as they were.
                    if (socials.result != 0) return
                    val page = socials.socialData ?: emptyList()
                    if (offset == 0) items.clear()
                    items.addAll(page)
                    // Advanced by the rows received rather than by PAGE_SIZE, so a short page
                    // still gives the right next offset.
                    nextOffset = offset + page.size
                    // Even without the server's flag, paging ends once a page comes back empty.
                    isLastPage = socials.islastPage == 1 || page.isEmpty()
                    adapter.notifyDataSetChanged()
                    view?.findViewById<ImageView>(R.id.iv_empty_socials)?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                    // Only pages requested at offset 0 and answered with result 0 reach the hook.
                    if (offset == 0) onFirstPageLoaded()
                }
            })
    }

    companion object {
        const val PAGE_SIZE = 20
        const val ARG_TYPE = "type"

        fun newInstance(type: Int): OtherSocialListFragment = OtherSocialListFragment().apply {
            arguments = Bundle().apply { putInt(ARG_TYPE, type) }
        }
    }
}

/*
 * Shows a cinema list loaded over Retrofit and RxJava in a multi-type RecyclerView-style list.
 * loadData(offset2) sends a paged request on the io scheduler and hands the main-thread results to
 * the success, error and complete action objects. loadData(cinemaInfo) turns an accepted response
 * into a banner, a section header, the movies and a footer, all appended to items. The items list
 * backs the adapter, and mCinemaInfo's movie list decides whether the progress bar and failure
 * view are shown. resetData clears both items and movie list and rewinds offset before a fresh
 * load.
 */
package com.android.braberio.cimema

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.android.braberio.R
import com.android.braberio.activity.fragment.community.BaseFragment
import com.android.braberio.adapter.provider.SectionHeaderItem
import com.android.braberio.cimema.model.CinemaInfo
import com.android.braberio.cimema.model.CinemaViewProvider
import com.android.braberio.global.provider.BannerItem
import com.android.braberio.global.provider.FooterItem
import com.android.braberio.global.provider.SectionHeaderViewProvider
import com.android.braberio.global.provider.BannerViewProvider
import com.android.braberio.global.provider.FooterViewProvider
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.CinemaRequest
import com.android.lesdo.util.LogUtil
import com.braberio.utils.ToastUtil
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.MultiTypeAdapter
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CinemaFragment : BaseFragment() {

    private var mCinemaInfo: CinemaInfo? = null
    private var mCinemaListAdapter: MultiTypeAdapter? = null

    /**
     * The adapter reads this list directly, so every mutation must be followed by a notify call
     * for the screen to match.
     */
    private val items = ArrayList<Any>()

    override fun initParams() {

    }

    override fun initAdapter() {
        // The adapter chooses a view provider by item class, so any new class added to items needs
        // a registration here.
        mCinemaListAdapter = MultiTypeAdapter(items)
        mCinemaListAdapter?.register(BannerItem::class.java, BannerViewProvider())
        mCinemaListAdapter?.register(FooterItem::class.java, FooterViewProvider())
        mCinemaListAdapter?.register(CinemaInfo.MovieListBean::class.java, CinemaViewProvider())
        mCinemaListAdapter!!.register(SectionHeaderItem::class.java, SectionHeaderViewProvider())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so any use of pageSize during the base onCreate already
        // sees 100.
        pageSize = 100
        super.onCreate(savedInstanceState)
    }


    override fun initData() {
        // let items scroll into the padding area
        listView!!.clipToPadding = false

        // Relies on initAdapter having run first; otherwise a null adapter is assigned.
        listView!!.adapter = mCinemaListAdapter

    }

    override fun initView() {
        super.initView()
        listView!!.setBackgroundColor(resources.getColor(R.color.white))
        onRefresh()
    }

    override fun initListeners() {
        super.initListeners()

        // 去除默认的滚动监听
        listView!!.clearOnScrollListeners()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // A redraw alone is done only when movies are cached and isChanged is set. With no
            // data, an empty list or isChanged false, onRefresh runs instead.
            if (mCinemaInfo != null && mCinemaInfo!!.movieList.size != 0 && isChanged) {
                mCinemaListAdapter?.notifyDataSetChanged()
            } else {
                onRefresh()
            }
        } else {
            hasOption = false
        }
    }

    // 清空列表并重置分页
    override fun resetData() {
        LogUtil.log(TAG, "openProgress")
        offset = 0
        isLastData = false
        if (items.size > 0) {
            items.clear()
        }
        // The movie list is cleared too, so resetLoadingState and updateProgressBar treat the page
        // as empty until new data arrives.
        mCinemaInfo?.movieList?.clear()
        mCinemaListAdapter?.notifyDataSetChanged()


    }

    override fun loadData(offset2: Int) {
        RetrofitService.getInstance()
                .api
                .queryCinema(CinemaRequest.getRequest(offset2, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CinemaSuccessAction(this), CinemaErrorAction(this), CinemaCompleteAction(this))
    }

    fun loadData(cinemaInfo: CinemaInfo?) {
        // Only result 0 is accepted. A null cinemaInfo makes the safe call yield null, which is
        // not 0, so nothing is added.
        if (cinemaInfo?.result == 0) {

            mCinemaInfo = cinemaInfo
            // Items are appended, not replaced, so a second accepted response without resetData
            // adds a second banner, header and footer.
            items.add(BannerItem(mCinemaInfo!!.bannerList, 150))

            items.add(SectionHeaderItem("\u70ed\u95e8\u5f71\u7247"))
            items.addAll(mCinemaInfo!!.movieList)
            items.add(FooterItem(R.drawable.movie_footer, "\u66f4\u591a\u4f5c\u54c1\uff0c\u9646\u7eed\u767b\u9646..."))

            mCinemaListAdapter?.notifyDataSetChanged()
        }
    }

    public override fun resetLoadingState() {
        progressBar!!.visibility = View.GONE
        isChanged = false
        isRunningGetData = false
        isRunning = false
        ptrFrame?.refreshComplete()
        // A null or empty movie list shows the failure view and a toast. Otherwise the failure
        // view is hidden.
        if (mCinemaInfo == null || mCinemaInfo!!.movieList.size == 0) {
            loadFail!!.visibility = View.VISIBLE
            ToastUtil.showToast(activity!!.applicationContext, "\u554a\u54e6\uff0c\u8fd9\u91cc\u6682\u65f6\u6ca1\u6709\u52a8\u9759")
        } else {
            loadFail!!.visibility = View.GONE
        }
    }


    override fun updateProgressBar() {
        super.updateProgressBar()
        // The progress bar stays visible only while no movies are loaded.
        if (mCinemaInfo == null || mCinemaInfo!!.movieList.size == 0) {
            progressBar!!.visibility = View.VISIBLE
        } else {
            progressBar!!.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // onPageStart here is paired with onPageEnd in onPause, both keyed by TAG.
        MobclickAgent.onPageStart(TAG)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(TAG)
    }

    companion object {

        private val TAG = CinemaFragment::class.java.simpleName

        var SLIDER_DELAY = 5000
            private set
        var SLIDER_PERIOD = 5000
            private set

        fun newInstance(): CinemaFragment {
            val fragment = CinemaFragment()
            return fragment
        }

    }

    override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
    }
}

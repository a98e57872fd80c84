/*
 * Shows the treasure chest screen: a pager of TreasureChestFragment pages with a circle indicator,
 * plus links to receiving records and expired treasure. Construction starts a findCanGetTreasure
 * request on an io thread, and onCreate then inflates the layout and builds the adapter with zero
 * pages. When a successful reply arrives on the main thread, loadData sets the page count from the
 * number of treasures and notifies the adapter, whose registered observer keeps the indicator in
 * step. Back returns RESULT_CODE to the caller.
 */
package com.android.lesdo.live

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.appcompat.app.AppCompatActivity
import android.view.ViewGroup
import com.android.lesdo.R
import com.android.lesdo.data.FindCanGetTreasureRequest
import com.android.braberio.rxBus.RxBus
import com.android.braberio.live.fragment.TreasureChestFragment
import com.android.braberio.live.model.FindCanGetTreasureInfo
import com.android.lesdo.protocal.RetrofitService
import com.android.braberio.util.TopicNavigator
import com.android.lesdo.view.CircleIndicator
import kotlinx.android.synthetic.main.activity_treasure_chest.*
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("Registered")
/**
 * @des 财富-宝箱界面
 */
class TreasureChestActivity : AppCompatActivity() {


    companion object {
        /** MineAdvancedActivity.TREASURE_CHEST_REUSTL, the result its treasure chest entry waits for. */
        const val RESULT_CODE = 32
    }

    private var treasureChestPagerAdapter: TreasureChestPagerAdapter? = null
    /**
     * Passed to the adapter once in initViews and never changed here, so the pager starts with
     * zero pages until loadData sets the adapter's own count.
     */
    private var treasuresInt: Int = 0//宝箱页数
    private var findCanGetTreasureInfo: FindCanGetTreasureInfo? = null
    private lateinit var instance: RxBus

    /**
     * Runs during construction, before onCreate, so the request is already in flight before any
     * view exists.
     */
    init {
        initWealthData()
    }

    private fun initViews() {
        iv_back.setOnClickListener {
            // Returns the activity's own launching intent as the result data.
            setResult(RESULT_CODE, intent)
            finish()
        }

        tv_receiving_records.setOnClickListener {
            TopicNavigator.startReceivingRecords(this)
        }

        tv_expired_treasure.setOnClickListener {
            TopicNavigator.startExpiredTreasure(this)
        }

        treasureChestPagerAdapter = TreasureChestPagerAdapter(supportFragmentManager,
                treasuresInt)
        view_pager.adapter = treasureChestPagerAdapter
        // Keeps two pages on each side of the current one alive.
        view_pager.offscreenPageLimit = 2
        //设置指示器
        cicle_indicator.setViewPager(view_pager)
        // Lets the indicator redraw its dots whenever loadData calls notifyDataSetChanged.
        treasureChestPagerAdapter?.registerDataSetObserver(
                cicle_indicator.dataSetObserver)
    }

    @SuppressLint("CheckResult")
    private fun initWealthData() {
        RetrofitService.getInstance()
                .gradeAPI
                .findCanGetTreasure(FindCanGetTreasureRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<FindCanGetTreasureInfo>() {
                    override fun onCompleted() {

                    }

                    // Errors are only printed, so the pager keeps its earlier page count.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(findCanGetTreasureInfo: FindCanGetTreasureInfo) {
                        loadData(findCanGetTreasureInfo)
                    }
                })
    }

    private fun loadData(findCanGetTreasureInfo: FindCanGetTreasureInfo) {
        // Only a result of 0 updates the pages; any other reply is ignored.
        if (findCanGetTreasureInfo.result == 0) {
            this.findCanGetTreasureInfo = findCanGetTreasureInfo
            // Six treasures per page with integer division: 13 treasures give 2 pages, and fewer
            // than 6 give 0. The null-safe call does nothing if initViews has not yet created the
            // adapter.
            treasureChestPagerAdapter?.setTreasuresInt(findCanGetTreasureInfo.treasures.size.div(6))
            treasureChestPagerAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_treasure_chest)
        initViews()
    }

    class TreasureChestPagerAdapter : FragmentPagerAdapter {

        /**
         * Defaults to 1 for the one-argument constructor; the activity always uses the
         * two-argument one and passes its own value.
         */
        private var treasuresInt = 1

        constructor(fm: FragmentManager) : super(fm)

        constructor(fm: FragmentManager, treasuresInt: Int) : this(fm) {
            this.treasuresInt = treasuresInt
        }

        /**
         * Return the number of views available.
         */
        override fun getCount(): Int {
            return treasuresInt
        }

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            // Each page is a fragment built from its index alone; the treasures data is not passed
            // in.
            return TreasureChestFragment.newInstance(position)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            super.setPrimaryItem(container, position, `object`)
        }

        /**
         * Callers must follow with notifyDataSetChanged for the pager to pick up the new count.
         */
        fun setTreasuresInt(treasuresInt: Int) {
            this.treasuresInt = treasuresInt
        }
    }

}

/*
 * Shows one group of six treasure chests in a three-column grid, picking the group by a tab index
 * passed in the fragment's arguments. newInstance stores that index in the bundle, and
 * onActivityCreated reads it, builds the adapter, attaches it to the RecyclerView, then requests
 * the chest list. A successful reply is stored, and refreshAdapter copies that tab's slice into
 * the shared items list, which both the adapter and the span lookup read.
 */
package com.android.braberio.live.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.braberio.R
import com.android.lesdo.data.FindCanGetTreasureRequest
import com.android.braberio.live.model.FindCanGetTreasureInfo
import com.android.braberio.live.provider.TreasureProvider
import com.android.lesdo.protocal.RetrofitService

import me.drakeet.multitype.MultiTypeAdapter

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class  TreasureChestFragment:Fragment() {

    private var tabId :Int = 0

    companion object {

        val TAB_ID :String = "tab_id"

        /**
         * Stores the index under TAB_ID so onActivityCreated can read it later; for example
         * newInstance(2) ends up showing treasures 12 to 17.
         */
        fun newInstance(treasuresInt:Int):TreasureChestFragment{
            val fragment = TreasureChestFragment()
            val arg = Bundle()
            arg.putInt(TAB_ID,treasuresInt)
            fragment.arguments = arg
            return fragment
        }
    }

    private var contentView: View? = null

    /**
     * Assigned only in loadData, and read by refreshAdapter only after that assignment.
     */
    private lateinit var findCanGetTreasureInfo: FindCanGetTreasureInfo
    /**
     * 当前标签页显示的宝箱分组（每组 6 个）
     */
    private var treasuresInt = 0
    private lateinit var gAdapter: MultiTypeAdapter
    /**
     * The adapter is built over this very list, so filling it in place and notifying is how the
     * grid changes.
     */
    private val items = ArrayList<Any>()

    private fun getAdapter(items: List<Any>): MultiTypeAdapter {
        return MultiTypeAdapter(items)
    }

    /**
     * 获取 GridLayoutManager
     */
    private val gridLayoutManager: GridLayoutManager
        get() = GridLayoutManager(activity, 3)

    /**
     * 初始化 Adapter
     */
    private fun initAdapter() {
        // Chest taps reach this listener, whose body does nothing.
        val itemClickListener = object : TreasureProvider.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

            }
        }

        gAdapter = getAdapter(items)
        // TreasuresBean entries are bound by TreasureProvider, the only type registered here.
        gAdapter.register(FindCanGetTreasureInfo.TreasuresBean::class.java, TreasureProvider(itemClickListener))
    }

    /**
     * 初始化 View
     */
    private fun initView() {
        val layoutManager = gridLayoutManager
        // A chest takes one of three columns, so three fit per row; any other item, and the empty
        // case, spans the full row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (items.size == 0) 3 else if (isWealthBean(position)) 1 else 3
            }
        }
        // view is non-null here because onCreateView has already returned the inflated layout.
        val rvTreasureChest = view!!.findViewById<RecyclerView>(R.id.rv_treasure_chest)
        if (rvTreasureChest != null) {
            // With animations off, the full notifyDataSetChanged refresh redraws without
            // transitions.
            rvTreasureChest.setItemAnimator(null)
            rvTreasureChest.setHasFixedSize(true)
            rvTreasureChest.setLayoutManager(layoutManager)
            rvTreasureChest.setAdapter(gAdapter)
        }
    }

    private fun initWealthData() {
        // The request runs on the IO scheduler and its reply is delivered on the main thread, so
        // loadData can touch items and the adapter directly; an error only prints its stack trace
        // and leaves the grid as it was.
        RetrofitService.getInstance().gradeAPI
                .findCanGetTreasure(FindCanGetTreasureRequest())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Subscriber<FindCanGetTreasureInfo>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onNext(findCanGetTreasureInfo: FindCanGetTreasureInfo) {
                        loadData(findCanGetTreasureInfo)
                    }
                })
    }

    private fun isWealthBean(position: Int): Boolean {
        return items[position] is FindCanGetTreasureInfo.TreasuresBean
    }

    /**
     * 装载宝箱数据
     *
     * @param findCanGetTreasureInfo FindCanGetTreasureInfo
     */
    private fun loadData(findCanGetTreasureInfo: FindCanGetTreasureInfo) {
        // Only a result of 0 is loaded; any other value leaves the current items untouched.
        if (findCanGetTreasureInfo.result == 0) {
            this.findCanGetTreasureInfo = findCanGetTreasureInfo
            refreshAdapter()
        }
    }

    /**
     * 刷新 Adapter
     */
    private fun refreshAdapter() {
        // Because items is cleared first, a tab whose whole group is missing shows nothing: with
        // 10 treasures, tab 0 shows indices 0 to 5 while tab 1 needs at least 12 and stays empty.
        items.clear()
        val info = findCanGetTreasureInfo
        // Tab n takes subList(6n, 6n + 6); an index outside 0 to 3 adds nothing.
        when (treasuresInt) {
            0 -> if (info.treasures.size >= 6) {
                items.addAll(info.treasures.subList(0, 6))
            }
            1 -> if (info.treasures.size >= 6 * 2) {
                items.addAll(info.treasures.subList(6, 6 * 2))
            }
            2 -> if (info.treasures.size >= 6 * 3) {
                items.addAll(info.treasures.subList(6 * 2, 6 * 3))
            }
            3 -> if (info.treasures.size >= 6 * 4) {
                items.addAll(info.treasures.subList(6 * 3, 6 * 4))
            }
        }
        gAdapter.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments =  getArguments()
        // Falls back to tab 1 when TAB_ID is absent. The chests are asked for only once the tab is
        // read and the adapter exists, so their response always finds both.
        treasuresInt = arguments!!.getInt(TAB_ID,1)
        initAdapter()
        initView()
        initWealthData()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        contentView = inflater?.inflate(R.layout.fragment_treasure_chest,container,false)
        return contentView

    }


}

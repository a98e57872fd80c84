/*
 * Paging runs through a loading flag. load sets it and calls the subclass's getData, which must
 * finish by calling refreshEnd, or no further page will load. Subclasses append rows to data,
 * advance pageOffset and set lastData themselves.
 */
package com.android.braberio.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.braberio.R
import me.drakeet.multitype.MultiTypeAdapter

/**
 * A titled list screen: subclasses register their item binders and load pages into data;
 * pulling down reloads from offset 0, reaching the end loads the next page until lastData.
 */
abstract class BaseListActivity : BaseActivity() {
    /**
     * The adapter wraps this same list, so subclasses change it in place and notify myAdapter.
     */
    protected val data = ArrayList<Any>()
    protected var myAdapter: MultiTypeAdapter? = null
    protected var pageOffset = 0
    protected var lastData = false
    private var refresh: SwipeRefreshLayout? = null
    private var loading = false

    abstract fun getData()

    abstract fun registerAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_list)
        initView()
    }

    open fun initView() {
        findViewById<android.view.View>(R.id.title_back)?.setOnClickListener { finish() }
        myAdapter = MultiTypeAdapter(data)
        // registerAdapter runs after the adapter exists and before it is attached, so every binder
        // is registered before the first bind.
        registerAdapter()
        val list: RecyclerView = findViewById(R.id.rv_base_list)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = myAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) returning false means the bottom is reached; a load in
                // flight or lastData blocks the next page.
                if (!recyclerView.canScrollVertically(1) && !loading && !lastData) load()
            }
        })
        refresh = findViewById(R.id.srl_base_list)
        refresh?.setOnRefreshListener {
            // Only the offset is reset; replacing the old rows in data is left to getData.
            pageOffset = 0
            load()
        }
        load()
    }

    private fun load() {
        loading = true
        getData()
    }

    /** Ends a load: the spinner stops and the next page may load. */
    fun refreshEnd() {
        // Clearing loading here is what unblocks the scroll listener for the next page.
        loading = false
        refresh?.isRefreshing = false
    }
}

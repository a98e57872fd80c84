/*
 * Shows the user's recommendation push tags in a vertical list fetched from the server. onCreate
 * builds the list first, with a MultiTypeAdapter over the shared items list, then getData requests
 * the push control settings. The request runs on the io scheduler, and its results go on the main
 * thread to PushControlSubscriber, which is handed this activity.
 */
package com.android.braberio.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.android.braberio.R
import com.android.braberio.global.provider.PushTagViewBinder
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.protocal.request.BaseRequest
import com.android.braberio.response.PushTag

import me.drakeet.multitype.MultiTypeAdapter

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

open class RecommendPushSettingActivity : BaseActivity() {
    protected val items: ArrayList<Any> = ArrayList<Any>()
    var adapter: MultiTypeAdapter? = null
    private fun getData() {
        val userRetrofit = RetrofitService.getInstance().getApi()
        val baseRequest = BaseRequest()
        // The request runs on io while the handlers run on the main thread.
        userRetrofit.getPushControl(baseRequest).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(PushControlSubscriber(this), ErrorHandler, CompleteHandler)
    }


    private fun initView() {
        findViewById<TextView>(R.id.title_text).text = "我的推荐推送"
        findViewById<ImageButton>(R.id.title_right_btn).visibility = View.INVISIBLE
        adapter = MultiTypeAdapter(items)
        adapter!!.notifyDataSetChanged()
        // PushTag is the only item type with a binder registered here.
        adapter!!.register(PushTag::class.java, PushTagViewBinder())
        findViewById<RecyclerView>(R.id.rv_recommends).adapter = adapter
        val recyclerView = findViewById<RecyclerView>(R.id.rv_recommends)
        recyclerView.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recommend_push_setting)
        // initView must run before getData so the adapter exists before any result can arrive.
        initView()
        getData()
    }


}

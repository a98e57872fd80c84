/*
 * Country phone-code picker. readCountries builds the full list in datas from the "country" asset,
 * one JSON object per line, on an io thread. The list starts with a search row and a "常用地区" title
 * and adds a letter title whenever the first letter of the English name advances. showDatas is the
 * list the adapter wraps; loading and searching refill it in place and then refresh the adapter.
 * Tapping a country returns its code under CODE_KEY and finishes. initAdapter must run before
 * loadCountries, because the refresh reads rv_county.adapter with !!.
 */
package com.android.lesdo.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.lesdo.R
import com.android.lesdo.login.CountryIndexTitle
import com.android.lesdo.login.CountryPhoneCode
import com.android.lesdo.login.CountrySearch
import com.android.lesdo.login.provider.CountryProvider
import com.android.lesdo.login.provider.CountrySearchProvider
import com.android.lesdo.login.provider.CountryTitleProvider
import com.android.lesdo.util.AppLog as Logger3
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_phone.*
import me.drakeet.multitype.MultiTypeAdapter
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.BufferedReader
import java.io.InputStreamReader
import java.text.Collator

class PhoneActivity : BaseActivity() {

    /**
     * Full list, built once; searches always filter from here, so narrowing and then widening a
     * search works.
     */
    val datas = ArrayList<Any>()
    /**
     * Backing list of the adapter; it is cleared and refilled rather than replaced, so the adapter
     * keeps seeing it.
     */
    val showDatas = ArrayList<Any>()

    private fun initView() {
        iv_left_back.setOnClickListener { onBackPressed() }
    }

    /**
     * 匹配是否搜索
     * @param it 判断该对象是哪种类型 决定搜索时调用的方法
     */
    fun matchesSearch(it: Any, search: String) = when (it) {
        is CountryPhoneCode -> {
            // 中文名或英文名包含搜索内容
            it.name.contains(search) || it.ename.contains(search)
        }
        is CountryIndexTitle -> {
            // 默认不处理
            false
        }
        is CountrySearch -> {
            // The search row always matches, so the search box stays on screen while filtering.
            true
        }
        else -> {
            // 默认不处理
            false
        }
    }

    /**
     * 按条件筛选
     */
    fun filterCountries(search: String) {
        Logger3.logInfo("开始筛选 $search")
        // 进行过滤
        val list = datas.filterTo(ArrayList(), { matchesSearch(it, search) })
        Logger3.logInfo("大小是 ${list.size}")

        // With no matches the previous list stays on screen; searching "zzz" leaves the last
        // results unchanged.
        if (list.isEmpty()) {
            return
        } else {
            // 更新集合
            showDatas.clear()
            showDatas.addAll(list)
            // 通知刷新Adapter
            notifyAdapterChanged()
        }
    }

    /**
     * 刷新Adapter数据
     */
    private fun notifyAdapterChanged() {
        runOnUiThread {
            // The !! assumes initAdapter has already set the adapter.
            rv_county.adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 加载所有的国家展示数据
     */
    fun loadCountries() {
        try {
            // The asset is read on the io scheduler, and completion is observed on the main
            // thread. The datas list is filled off the main thread; showDatas, which the adapter
            // holds, is filled on it.
            Observable.create<String> {
                readCountries(it)
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // onNext fires once, after the whole asset is read, so the full list is
                        // shown in one refresh.
                        showDatas.clear()
                        showDatas.addAll(datas)
                        notifyAdapterChanged()
                    }, {
                        it.printStackTrace()
                    }, {
                        // This total includes the search row and title entries, not only
                        // countries.
                        Logger3.logInfo("国家总数 ${datas.size}")
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 读取所有的国家,存入集合中
     */
    fun readCountries(subscriber: Subscriber<in String>) {
        subscriber.onStart()
        val gson = Gson()
        // Each line of the asset must parse as a CountryPhoneCode with a non-empty ename, since
        // ename[0] is read.
        val open = assets.open("country")
        val bufferedReader = BufferedReader(InputStreamReader(open))

        // 添加搜索框位置
        datas.add(CountrySearch())
        // 添加常用地区标题
        datas.add(CountryIndexTitle("常用地区"))

        // pre holds the previous country, so the first country gets no letter title and sits under
        // "常用地区". After that, Albania followed by Bahrain compares "B" > "A" and adds a "B" title.
        // A same or earlier first letter adds none.
        var pre: CountryPhoneCode? = null
        while (true) {
            val line = bufferedReader.readLine()
            // TextUtils.isEmpty is true for null as well, so both end of stream and the first
            // blank line stop reading.
            if (TextUtils.isEmpty(line))
                break
            val countryPhoneCode = gson.fromJson(line, CountryPhoneCode::class.java)

            // 排序字母
            if (pre != null && Collator.getInstance().compare(countryPhoneCode.ename[0].toString(), pre.ename[0].toString()) > 0) {
                // 按不同排序添加标题,显示对应的字母
                datas.add(CountryIndexTitle(countryPhoneCode.ename[0].toString()))
            }
            datas.add(countryPhoneCode)
            pre = countryPhoneCode
        }
        // The emitted count is ignored by the subscriber in loadCountries.
        subscriber.onNext(datas.size.toString())
        subscriber.onCompleted()
    }

    fun initAdapter() {
        val multiTypeAdapter = MultiTypeAdapter(showDatas)
        multiTypeAdapter.register(CountryPhoneCode::class.java, CountryProvider { selectCountry(it) })
        multiTypeAdapter.register(CountryIndexTitle::class.java, CountryTitleProvider())
        multiTypeAdapter.register(CountrySearch::class.java, CountrySearchProvider {
            // Each search text change is trimmed and filters the list again.
            filterCountries(it.trim().toString())
        })
        rv_county.adapter = multiTypeAdapter
        rv_county.layoutManager = LinearLayoutManager(this)
    }

    /**
     * 选择一个国家回调
     * @param it 当前被选中的国家
     */
    private fun selectCountry(it: CountryPhoneCode) {
        // The code is put on the launching intent itself, which is returned as the result.
        intent.putExtra(CODE_KEY, it.code)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone)
        statusBarVisi()
        initView()
        initAdapter()
        // Order matters: the adapter must exist before the async load calls notifyAdapterChanged.
        loadCountries()
    }

    companion object {
        // 返回结果中国家代码的键
        const val CODE_KEY = "code"
    }

    public override fun onPause() {
        super.onPause()
        // Analytics pause and resume are paired with the activity lifecycle.
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}

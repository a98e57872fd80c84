/*
 * Shows a paged list of expired treasures. getData requests one page from the grade API at
 * pageOffset. loadData then resets the inherited list on the first page, appends the rows,
 * advances pageOffset by the count received and sets lastData when a page comes back short.
 */
package com.android.braberio.live

import android.view.View
import android.widget.TextView

import com.android.braberio.R
import com.android.braberio.activity.BaseListActivity
import com.android.lesdo.data.GetExpireTreasureListRequest
import com.android.braberio.live.model.ExpiredTreasureInfo
import com.android.braberio.live.provider.ExpiredTreasureProvider
import com.android.lesdo.protocal.RetrofitService

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
<p>
func:过期宝藏列表页
</p>
 */
class ExpiredTreasureActivity : BaseListActivity() {
	
	companion object {
		const val PAGE_SIZE_COUNT = 20
	}
	
	override fun getData() {
		// The call runs on an IO thread and results arrive on the main thread, where loadData
		// updates the adapter. refreshEnd runs on error and on completion, as well as inside
		// loadData.
		RetrofitService.getInstance().gradeAPI.getExpireTreasureList(GetExpireTreasureListRequest(pageOffset, PAGE_SIZE_COUNT))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe({ loadData(it) }, {
					refreshEnd()
				}, {
					refreshEnd()
				})
	}
	
	override fun initView() {
		val title = findViewById<TextView>(R.id.title_tv)
		title.text = getString(R.string.string_expired_treasure)
		title.visibility = View.VISIBLE
		val title_line = findViewById<View>(R.id.title_line)
		title_line.visibility = View.VISIBLE
		super.initView()
	}
	
	fun loadData(it: ExpiredTreasureInfo) {
		// 已经点来多少条
		if (pageOffset == 0) {
			data.clear()
			lastData = false
		}
		data.addAll(it.expireTreasureList)
		pageOffset += it.expireTreasureList.size
		myAdapter?.notifyDataSetChanged()
		
		// Example: a reply of 20 rows keeps lastData false, while a reply of 7 rows moves
		// pageOffset from 20 to 27 and sets it.
		if (it.expireTreasureList.size < PAGE_SIZE_COUNT) { // 去掉加入满数据时还有下拉加载
			lastData = true
		}
		refreshEnd()
	}
	
	override fun registerAdapter() {
		myAdapter?.register(ExpiredTreasureInfo.ExpireTreasureListBean::class.java, ExpiredTreasureProvider())
	}
	
	// 不使用指针捕获
	override fun onPointerCaptureChanged(hasCapture: Boolean) {}
}

/*
 * Shows a paged list of treasure receiving records, using the same fetch-and-append cycle as the
 * expired treasure list. getData requests a page from the grade API at the current pageOffset, and
 * onNext hands it to loadData. loadData resets the inherited list on the first page, appends the
 * rows, advances pageOffset by the rows received and marks lastData on a short page.
 */
package com.android.braberio.live

import android.view.View
import android.widget.TextView

import com.android.braberio.R
import com.android.braberio.activity.BaseListActivity
import com.android.lesdo.data.FindTreasureGetListRequest
import com.android.braberio.live.model.ReceivingRecordsInfo
import com.android.braberio.live.provider.ReceivingRecordsProvider
import com.android.lesdo.protocal.RetrofitService

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
<p>
func:领取记录列表页
</p>
 */
class ReceivingRecordsActivity : BaseListActivity() {
	
	companion object {
		const val PAGE_SIZE_COUNT = 20
	}
	
	override fun getData() {
		RetrofitService.getInstance().gradeAPI.findTreasureGetList(FindTreasureGetListRequest(pageOffset, PAGE_SIZE_COUNT))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(object : Subscriber<ReceivingRecordsInfo>() {
					// Completion does nothing here, because on success refreshEnd is already
					// called inside loadData.
					override fun onCompleted() {}
					// Errors are printed and refreshEnd() is called, so the refresh indicator
					// does not stay on after a failed load.
					override fun onError(e: Throwable) {
						e.printStackTrace()
						refreshEnd()
					}
					
					override fun onNext(receivingRecordsInfo: ReceivingRecordsInfo) {
						loadData(receivingRecordsInfo)
					}
				})
	}
	
	override fun initView() {
		val title = findViewById<TextView>(R.id.title_tv)
		title.text = getString(R.string.string_receiving_records)
		title.visibility = View.VISIBLE
		val title_line = findViewById<View>(R.id.title_line)
		title_line.visibility = View.VISIBLE
		super.initView()
	}
	
	fun loadData(it: ReceivingRecordsInfo) {
		// 已经点来多少条
		if (pageOffset == 0) {
			data.clear()
			lastData = false
		}
		data.addAll(it.getTreasureRecordList)
		pageOffset += it.getTreasureRecordList.size
		myAdapter?.notifyDataSetChanged()
		
		// With PAGE_SIZE_COUNT at 20, a reply of 20 rows leaves lastData false, while 12 rows
		// moves pageOffset from 20 to 32 and sets lastData.
		if (it.getTreasureRecordList.size < PAGE_SIZE_COUNT) { // 去掉加入满数据时还有下拉加载
			lastData = true
		}
		refreshEnd()
	}
	
	override fun registerAdapter() {
		myAdapter?.register(ReceivingRecordsInfo.GetTreasureRecordListBean::class.java, ReceivingRecordsProvider())
	}
	
	// 不使用指针捕获
	override fun onPointerCaptureChanged(hasCapture: Boolean) {}
}

/*
 * A two-button popup that confirms buying the anchor's super guard at info.guardDobi. Confirming
 * disables the button and sends BuyGuardRequest on the io scheduler, and the answer is handled on
 * the main thread. A network error or a non-zero result re-enables the button and shows a toast.
 * Result 0 closes the popup and passes the price to onBought.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import com.android.braberio.live.model.ReusltInfo
import com.android.lesdo.live.net.BuyGuardRequest
import com.android.lesdo.live.net.GetGuardValueInfo
import com.android.lesdo.protocal.RetrofitService
import com.braberio.utils.ToastUtil
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Confirms opening the super guard of the room's anchor (the room's EXTRA_USERID) for its price;
 * paid with the viewer's coins, the new guard is handed to onBought.
 */
class BuyGuardPop(activity: Activity, private val info: GetGuardValueInfo, private val onBought: (Int) -> Unit) :
    LiveLinkPopupWindow(activity) {

    init {
        tvTitle.text = "花费 ${info.guardDobi} 乐豆成为主播的超级守护？"
        showButtons("取消", "确定")
        tvLeft.setOnClickListener { dismiss() }
        tvRight.setOnClickListener { buy() }
        root.setOnClickListener { dismiss() }
    }

    private fun buy() {
        // Disabled while the request is out, so a second tap can't send a second purchase.
        tvRight.isEnabled = false
        // The anchor's id is read from the activity's intent extra EXTRA_USERID; a missing extra
        // gives null here.
        RetrofitService.getInstance().liveAPI.buyGuard(BuyGuardRequest(activity.intent.getStringExtra("EXTRA_USERID"), info.guardDobi))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ReusltInfo>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    tvRight.isEnabled = true
                    ToastUtil.showShort("网络异常，请稍后再试")
                }

                override fun onNext(result: ReusltInfo) {
                    tvRight.isEnabled = true
                    // Any non-zero result is a refusal: its reason is shown and the popup stays
                    // open for another try.
                    if (result.result != 0) {
                        ToastUtil.showShort(result.reason)
                        return
                    }
                    dismiss()
                    // Called after dismiss, with the price that was paid.
                    onBought(info.guardDobi)
                }
            })
    }
}

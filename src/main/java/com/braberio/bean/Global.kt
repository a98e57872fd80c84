/*
 * Keeps the latest GlobalData from the user API in one process-wide LiveData. The getters read
 * fields of its current value and return null until the first value arrives. requestGlobal fetches
 * on IO, delivers on the main thread and passes a success to updateGlobalData, which posts
 * non-null data to observers. LocationServer is a lazily created singleton that keeps a Boolean in
 * its own LiveData, with the same post, observe and read pattern.
 */
package com.braberio.bean

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.android.lesdo.net2x.ApiManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.util.DebugLog
import com.android.lesdo.util.RxTransformers

object Global {

    private var globalData = MutableLiveData<GlobalData>()

    fun getGlobalData() : GlobalData? {
        DebugLog.logDebugTag("global", "Global getGlobalData")
        // postValue is asynchronous, so right after updateGlobalData this can still return the
        // previous value.
        return globalData.value
    }

    val rainbowTopicIds : List<String>?
        get() = globalData.value?.rainbowTopicIds

    val praiseIconUrlList : List<String>?
        get() = globalData.value?.praiseIconUrlList

    val voteData: VoteData?
        get() = globalData.value?.voteData

    fun observer(owner: LifecycleOwner?, observer: Observer<GlobalData>){
        DebugLog.logDebugTag("global", "Global observer")
        // A null owner is ignored silently, and the observer is never registered.
        if (owner == null) return
        DebugLog.logDebugTag("global", "Global observer to global")
        globalData.observe(owner, observer)
    }

    fun requestGlobal() {
        // retry(2L) resubscribes up to twice, so up to three requests are made before the error
        // reaches the callback adapter.
        ApiManager.instance.userApi.getGlobalDta(GlobalDataReq())
                .compose(RxTransformers.ioToMainTransformer())
                .retry(2L)
                .subscribe(object : NetCallbackAdapter<GlobalData>() {
                    override fun doOnSuccess(data: GlobalData?, errMsg: String?) {
                        DebugLog.logDebugTag("global", "Global getGlobalData success")
                        updateGlobalData(data)
                    }
                })
    }

    fun updateGlobalData(data: GlobalData?) {
        DebugLog.logDebugTag("global", "Global updateGlobalData")
        // A null result leaves the stored value unchanged.
        if (data == null) return
        globalData.postValue(data)
    }

    class LocationServer private constructor(): ILiveDataObservable<Boolean> {

        companion object{
            /**
             * SYNCHRONIZED lazy creates one instance even if several threads ask at once.
             */
            val instance : LocationServer by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
                LocationServer()
            }
        }
        private val liveData: MutableLiveData<Boolean> = MutableLiveData()


        override fun notifyData(data: Boolean) {
            // If several values are posted before the main thread runs, observers receive only the
            // last one.
            liveData.postValue(data)
        }

        override fun observer(owner: LifecycleOwner?, observer: Observer<Boolean>) {
            if (owner == null) return
            liveData.observe(owner, observer)
        }

        override fun getData(): Boolean? {
            return liveData.value
        }
    }

}

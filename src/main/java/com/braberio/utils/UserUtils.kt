/*
 * Static helpers for user checks and display. checkLiving asks the user API about a uid and routes
 * the answer to one of two runnables through CatchUserCallback. formatCount shortens large counts
 * with the 万 unit.
 */
package com.braberio.utils

import android.text.TextUtils
import com.android.lesdo.net2x.ApiManager as ServiceManager
import com.android.lesdo.net2x.protocal.NetCallbackAdapter
import com.android.lesdo.net2x.request.GetUserInfoDataReq
import com.android.lesdo.net2x.response.IsCatchUserRes
import com.android.lesdo.util.RxTransformers.ioToMainTransformer
import java.math.BigDecimal
import java.math.RoundingMode

class UserUtils {

    companion object {

        fun checkLiving(uid: String?, success: Runnable?, fail: Runnable?) {
            // A null or empty uid runs fail at once without any request; otherwise
            // CatchUserCallback handles the response on the main thread.
            if (TextUtils.isEmpty(uid)) {
                fail?.run()
                return
            }
            var req = GetUserInfoDataReq(uid!!)
            var callback = CatchUserCallback(success, fail)
            ServiceManager.instance
                .userApi
                .isLiving(req)
                .compose(ioToMainTransformer())
                .subscribe(callback)
        }

        /**
         * 对超过1W的数字用W为单位
         */
        fun formatCount(num: Int): String {
            val str = if (num >= 11000) {
                // Truncates rather than rounds: 12345 becomes 1.2345, then 1.2, giving "1.2万",
                // while 20000 gives "2.0万". Counts from 10000 to 10999 take the branch below and
                // show "1万".
                var dou = BigDecimal(num.toDouble().toString()).divide(BigDecimal(10000.0.toString()), 10, RoundingMode.DOWN).toDouble()
                var dd = BigDecimal.valueOf(dou).setScale(1, RoundingMode.DOWN)
                dd.toString() + "万"
            } else if (num >= 10000) {
                "1万"
            } else {
                num.toString()
            }
            return str
        }

        class CatchUserCallback(private val success: Runnable?, private val fail: Runnable?) : NetCallbackAdapter<IsCatchUserRes>() {

            /**
             * Errors run fail after the adapter's default handling.
             */
            override fun doOnError(data: IsCatchUserRes?, code: Int, msg: String?, data_status: String?) {
                super.doOnError(data, code, msg, data_status)
                fail?.run()
            }

            /**
             * Success runs success only when isInitiative is true; a null body runs neither
             * runnable.
             */
            override fun doOnSuccess(responseBody: IsCatchUserRes?, status: String?) {
                responseBody?.apply {
                    if (isInitiative) {
                        success?.run()
                    } else {
                        fail?.run()
                    }
                }
            }
        }
    }


}

/*
 * Subscriber for DialogBlockUser's block request; all three callbacks are empty, so results and
 * errors are ignored.
 */
package com.braberio.base.dialogs

import com.android.braberio.live.model.ReusltInfo
import rx.Subscriber

class BlockRequestSubscriber : Subscriber<ReusltInfo>() {

    override fun onCompleted() {

    }

    override fun onError(e: Throwable?) {

    }

    override fun onNext(info: ReusltInfo?) {

    }
}

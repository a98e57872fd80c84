/*
 * R types the observed result, and Q the kind of order the strategy accepts.
 */
package pay;

import android.app.Activity;

import rx.Observable;

/**
 * One way of paying (Alipay, WeChat Pay): either as an Observable of the result, or with a callback.
 * Each implementation supports one of the two forms. Also named {@code m.PayProvider}.
 */
public interface PayStrategy<R, Q extends PayRequest> {

    Observable<R> payAndObserve(Activity activity, Q payRequest);

    /**
     * The callback form reports through PayContract.PayResultCallback.
     */
    void pay(Activity activity, Q payRequest, PayContract.PayResultCallback callback);
}

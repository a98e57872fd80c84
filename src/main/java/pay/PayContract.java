/*
 * Every method is a default, so a callback overrides only the link it needs. onSuccess forwards to
 * onPaySuccess, and onError forwards to onFailure, which forwards to onPayError. Example: an
 * object overriding just onPayError hears a failure whether the payer calls onError, onFailure or
 * onPayError, while one overriding onFailure stops the chain there.
 */
package pay;

import com.android.lesdo.paynew.protocol.LesDoPayError;

/**
 * The payment result callback. The callers name it {@code pay.PayContract}, {@code m.PayCallbacks},
 * {@code payment.PayContract} (with {@code onFailure}) and {@code payment.PayProtocol} (with
 * {@code onPaySuccess}/{@code onPayError}): one callback, so each name falls through to the next.
 */
public interface PayContract {

    interface PayResultCallback {
        default void onSuccess() {
            onPaySuccess();
        }

        default void onError(LesDoPayError error) {
            onFailure(error);
        }

        default void onFailure(LesDoPayError error) {
            onPayError(error);
        }

        default void onPaySuccess() {
        }

        default void onPayError(LesDoPayError error) {
        }
    }
}

/*
 * Implementers must handle start, success and failure; the last three methods default to empty
 * bodies, so overriding them is optional.
 */
package com.android.lesdo.listener;

/**
 * Hears a pay screen's purchase steps; the store's updates and the pay dialog's clicks are optional.
 */
public interface PayClickListener {
    void onPayStart();

    void onPaySuccess();

    void onPayFailure();

    default void onPurchaseUpdated() {
    }

    default void onDialogClick() {
    }

    default void onPayClick() {
    }
}

/*
 * Implemented by the send dialog; RedEnvelopeMoneyOrCountAdapter calls it only in its amount
 * state.
 */
package com.android.braberio.live.ui;

/** The amount grid of the send dialog tells it that the "custom" tile was tapped. */
public interface RedEnvelopeAdapterListener {
    void onCustomClick();
}

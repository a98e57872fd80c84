package com.android.braberio.live.ui;

/** A listener the count dialog of a red envelope can be handed (it holds it only). */
public interface RedEnvelopeDialogListener {
}

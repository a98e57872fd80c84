/*
 * Forwards every broadcast it receives to one listener without reading the intent; which broadcast
 * it hears depends on how it is registered.
 */
package com.android.braberio.googleplay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's purchases-updated broadcast and tells its listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener the broadcast is ignored.
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}

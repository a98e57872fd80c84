/*
 * Single shared Observable that parts of the app use to broadcast data changes.
 */
package com.android.lesdo.util;

import java.util.Observable;

public class DataObservable extends Observable {
    private static DataObservable instance;

    private DataObservable() {
    }

    public static DataObservable getInstance() {
        if (instance == null)
            instance = new DataObservable();
        return instance;
    }

    @Override
    public void setChanged() {
        super.setChanged();
    }
}

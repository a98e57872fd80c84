package com.android.lesdo.live.net;

/**
 * The legacy live API (DES `cmd` protocol, `RetrofitService.getInstance().getLiveAPI()`); each part adds the methods its code calls.
 */
public interface LiveAPI {
}

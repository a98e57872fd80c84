/*
 * Fixes RxJava's Action1 to a ReusltInfo argument under a single interface type.
 */
package com.android.lesdo.protocal;

import com.android.braberio.live.model.ReusltInfo;


import rx.functions.Action1;

public interface OnDataErrorActions extends Action1<ReusltInfo> {

}

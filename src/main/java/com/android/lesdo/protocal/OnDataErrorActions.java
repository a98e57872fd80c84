package com.android.lesdo.protocal;

import com.android.braberio.live.model.ReusltInfo;

import kotlin.Metadata;

import rx.functions.Action1;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000\u000e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\bf\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001\u00a8\u0006\u0003", d2 = {"Lcom/android/lesdo/protocal/OnDataErrorActions;", "Lrx/functions/Action1;", "Lcom/android/lesdo/live/model/ReusltInfo;", "app_release"}, k = 1, mv = {1, 5, 1})
public interface OnDataErrorActions extends Action1<ReusltInfo> {

}

package com.android.lesdo.net2x;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002*(\u0010\u0003\u001a\u0004\b\u0000\u0010\u0000\"\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u00020\u00012\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u00000\u00020\u0001\u00a8\u0006\u0004", d2 = {"D", "Lrx/Observable;", "Lcom/android/lesdo/net2x/response/BaseResponse;", "Response", "app_release"}, k = 2, mv = {1, 5, 1})
public final class ResponseTypesKt
{
}

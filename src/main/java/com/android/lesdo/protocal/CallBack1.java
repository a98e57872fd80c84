/*
 * Adds a typed success callback to the error callback inherited from CallBack.
 */
package com.android.lesdo.protocal;

public interface CallBack1<T> extends CallBack {

    /**
     * 接口请求成功时的回调
     *
     * @param response
     */
    void onSuccess(T response);
}

/*
 * Receives the raw Throwable when a request's reactive pipeline fails.
 */
package com.android.lesdo.protocal;

public interface DataErrorCallBack {

    /**
     * 接口请求发生数据错误时回调
     *
     * @param throwable
     */
    void onError(Throwable throwable);

}

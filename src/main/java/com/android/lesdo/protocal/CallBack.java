package com.android.lesdo.protocal;

/**
 * 接口请求结果回调
 */

public interface CallBack {

    /**
     * 请求发生错误时的回调.如果处理则返回true,否则返回false
     *
     * @param errorCode
     * @param errorMessage
     * @return 如果处理则返回true，否则返回false
     **/
    boolean onError(int errorCode, String errorMessage);
}

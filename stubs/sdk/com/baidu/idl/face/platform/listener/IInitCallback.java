/* Stand-in for the Baidu FaceSDK initialisation callback (see FaceSDKManager). */
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}

/* Stand-in for the Baidu FaceSDK detection status (see FaceSDKManager). */
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    /**
     * Only three of the SDK's many status values are here.
     */
    OK, DetectRemindCodeTimeout, DetectRemindCodeNoFaceDetected
}

/* Stand-in for the Baidu FaceSDK liveness actions (see FaceSDKManager). */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight, HeadLeftOrRight
}

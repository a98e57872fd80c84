/* Stand-in for the Baidu FaceSDK liveness strategy (see FaceSDKManager). */
package com.baidu.idl.face.platform;

public interface ILivenessStrategy {
    /**
     * The SDK's strategy has more methods; only the sound switch is here.
     */
    void setLivenessStrategySoundEnable(boolean enable);
}

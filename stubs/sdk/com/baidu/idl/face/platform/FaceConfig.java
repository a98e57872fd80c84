/* Stand-in for the Baidu FaceSDK configuration (see FaceSDKManager): the thresholds and actions the app sets. */
package com.baidu.idl.face.platform;

import java.util.List;

public class FaceConfig {
    public float blurnessValue;
    public float brightnessValue;
    public int cacheImageNum;
    public int cropHeight;
    public float enlargeRatio;
    public float eyeClosedValue;
    public int headPitchValue;
    public int headYawValue;
    public boolean isOpenMask;
    public boolean isSound;
    public boolean livenessRandom;
    public List<LivenessTypeEnum> livenessTypeList;
    public float maskValue;
    public int minFaceSize;
    public float notFaceValue;
    public float occlusionValue;
    public float scale;
    public int secType;

}

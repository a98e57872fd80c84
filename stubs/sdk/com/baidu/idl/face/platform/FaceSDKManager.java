/*
 * Stand-in for the Baidu FaceSDK (face liveness) manager, which is a vendor SDK with native libraries that
 * can't be had here. It keeps the configuration it is given and checks that a licence file is there: the
 * app ships none, so initialize() reports a failure, as the real SDK does without its licence.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceConfig faceConfig = new FaceConfig();
    private boolean initialized;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public static String getVersion() {
        // A fixed value takes the place of the SDK's version string.
        return "stand-in";
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        boolean hasLicense;
        try {
            context.getAssets().open(licenseFileName).close();
            hasLicense = true;
        } catch (Exception e) {
            hasLicense = false;
        }
        initialized = hasLicense;
        if (callback == null) return;
        if (hasLicense) callback.initSuccess();
        else callback.initFailure(-1, "license file " + licenseFileName + " not found");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}

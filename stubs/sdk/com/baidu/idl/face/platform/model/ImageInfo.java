/* Stand-in for the Baidu FaceSDK captured image (see FaceSDKManager): a Base64 JPEG. */
package com.baidu.idl.face.platform.model;

public class ImageInfo {
    private final String base64;

    public ImageInfo(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }
}

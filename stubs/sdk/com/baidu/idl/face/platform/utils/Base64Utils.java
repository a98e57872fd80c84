/* Stand-in for the Baidu FaceSDK Base64 helper (see FaceSDKManager); hands on to android.util.Base64. */
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}

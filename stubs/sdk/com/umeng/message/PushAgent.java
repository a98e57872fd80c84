// Stand-in for Umeng Push (com.umeng.umsdk:push is served but loads native libraries and registers
// with Umeng's push servers, which can't be had): a device never registers here, so its registration
// id stays empty, as the real agent's is before registration.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public String getRegistrationId() {
        return "";
    }
}

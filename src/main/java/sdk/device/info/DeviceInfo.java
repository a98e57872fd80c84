/*
 * Cannot be instantiated; getDeviceType returns Application's stored random id, the same string on
 * every call once it has been made.
 */
package sdk.device.info;

import com.xabber.android.data.Application;

/** This device as the sign-in reports it to the server's risk check: the device id the app's Application keeps. */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceType() {
        return Application.getInstance().getShumeiID();
    }
}

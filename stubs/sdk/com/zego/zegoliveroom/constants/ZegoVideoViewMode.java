// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: no video or audio,
// rooms, streams and join-live requests are kept in this process. Written from the app's callers.
package com.zego.zegoliveroom.constants;

public final class ZegoVideoViewMode {
    public static final int ScaleAspectFit = 0;
    public static final int ScaleAspectFill = 1;
}

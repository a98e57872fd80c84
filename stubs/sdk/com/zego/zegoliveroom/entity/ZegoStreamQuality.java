// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: no video or audio,
// rooms, streams and join-live requests are kept in this process. Written from the app's callers.
package com.zego.zegoliveroom.entity;

public class ZegoStreamQuality {
    public int quality;
    public double videoFPS;
    public double videoBitrate;
    public double audioBitrate;
}

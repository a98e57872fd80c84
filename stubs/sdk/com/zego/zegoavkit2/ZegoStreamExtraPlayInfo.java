// Stand-in for the Zego SDK's extra play info (com.zego.zegoavkit2), not served. Written from the app's callers.
package com.zego.zegoavkit2;

public class ZegoStreamExtraPlayInfo {
    public String[] rtmpUrls;
}

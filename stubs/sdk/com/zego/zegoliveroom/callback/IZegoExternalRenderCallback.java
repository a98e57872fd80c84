// Stand-in for the Zego LiveRoom SDK (com.zego.zegoliveroom), which is not served: no video or audio,
// rooms, streams and join-live requests are kept in this process. Written from the app's callers.
package com.zego.zegoliveroom.callback;

public interface IZegoExternalRenderCallback {
    int dequeueInputBuffer(int width, int height, int stride);

    java.nio.ByteBuffer getInputBuffer(int index);

    void queueInputBuffer(int index, String streamID, int width, int height, int stride);
}

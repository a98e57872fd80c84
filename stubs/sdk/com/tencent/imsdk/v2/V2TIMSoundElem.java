// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageBaseElement;

/** An uploaded voice clip: its length in seconds, fetched to a local file on demand. */
public class V2TIMSoundElem extends V2TIMElem {
    V2TIMSoundElem(MessageBaseElement element) { super(element); }

    public String getPath() { return element.getPath(); }
    public int getDuration() { return element.getDuration(); }

    public void downloadSound(String path, V2TIMDownloadCallback callback) {
        ImCloud.INSTANCE.download(element.getUrl(), path, callback);
    }
}

// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageBaseElement;

/** A view over one element of the message under it. */
public class V2TIMElem {
    final MessageBaseElement element;

    V2TIMElem(MessageBaseElement element) {
        this.element = element;
    }

    public static class V2ProgressInfo {
        private final long current, total;

        V2ProgressInfo(long current, long total) {
            this.current = current;
            this.total = total;
        }

        public long getCurrentSize() { return current; }
        public long getTotalSize() { return total; }
    }
}

// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageBaseElement;

public class V2TIMCustomElem extends V2TIMElem {
    V2TIMCustomElem(MessageBaseElement element) { super(element); }

    public byte[] getData() { return element.getData(); }
    public String getDescription() { return element.getDescription(); }
}

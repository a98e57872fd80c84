// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageBaseElement;

public class V2TIMFaceElem extends V2TIMElem {
    V2TIMFaceElem(MessageBaseElement element) { super(element); }

    public int getIndex() { return element.getIndex(); }
    public byte[] getData() { return element.getData(); }
}

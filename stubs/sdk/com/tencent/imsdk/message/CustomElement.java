// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.message;

/** Free bytes with a description, the element room signals travel in. */
public class CustomElement extends MessageBaseElement {
    public CustomElement() {
        super(CUSTOM);
    }
}

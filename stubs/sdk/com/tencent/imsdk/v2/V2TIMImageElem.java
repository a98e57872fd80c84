// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.MessageBaseElement;

import java.util.ArrayList;
import java.util.List;

/** An uploaded picture: type 0 the original, 1 the thumbnail (here the same file). */
public class V2TIMImageElem extends V2TIMElem {
    V2TIMImageElem(MessageBaseElement element) { super(element); }

    public String getPath() { return element.getPath(); }

    public List<V2TIMImage> getImageList() {
        List<V2TIMImage> list = new ArrayList<>();
        if (element.getUrl() == null) return list;
        // Only types 0 and 1 come back, with the same URL and size; the Tencent SDK also lists a
        // large image (type 2).
        list.add(new V2TIMImage(0));
        list.add(new V2TIMImage(1));
        return list;
    }

    public class V2TIMImage {
        private final int type;

        V2TIMImage(int type) { this.type = type; }

        public int getType() { return type; }
        public String getUrl() { return element.getUrl(); }
        public int getWidth() { return element.getWidth(); }
        public int getHeight() { return element.getHeight(); }
    }
}

// Stand-in for RongCloud IMLib (io.rong.*), which is not served: the members the app calls, no cloud.
// The app only tells this type apart and reads its extra.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

@MessageTag(value = "RC:InfoNtf", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InformationNotificationMessage extends MessageContent {
    @Override
    public byte[] encode() {
        // Raw UTF-8 of the extra only; RongCloud's encode builds a JSON object.
        return getExtra() == null ? new byte[0] : getExtra().getBytes(StandardCharsets.UTF_8);
    }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getExtra());
    }
}

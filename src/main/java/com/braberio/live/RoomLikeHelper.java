/*
 * Sends each like two ways: the listener posts it to the room at once, and an API call counts it
 * on the server on an IO thread, with the reply on main. Nothing here reacts to that reply, so the
 * room message stands whatever the server answers.
 */
package com.braberio.live;

import android.text.TextUtils;

import com.android.lesdo.net2x.ApiManager;
import com.android.lesdo.net2x.protocal.NetCallbackAdapter;
import com.android.lesdo.util.RxTransformers;
import com.braberio.bean.live.BodyLivePraise;

/**
 * The like button of a room: each tap sends a like message to the room, shown here too, and counts the
 * like on the server (live/livePraise), whose count the room shows as its praiseNum.
 */
public class RoomLikeHelper {
    private final RoomActionListener listener;

    public RoomLikeHelper(RoomActionListener listener) {
        this.listener = listener;
    }

    public void clickLike(String chatRoomId) {
        // Without a room id nothing is sent, neither the room message nor the server call.
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        // Passing true shows the like's effect here right away, before the server call is made.
        listener.onSendRoomLike(true);
        ApiManager.getInstance().getUserApi().reqLivePraise(new BodyLivePraise(chatRoomId))
                .compose(RxTransformers.ioToMainTransformer())
                .subscribe(new NetCallbackAdapter<Object>());
    }
}

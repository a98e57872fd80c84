/*
 * Queues big-gift messages and shows them one at a time in a text card centred over the room.
 * startAnim drops null messages and any whose isAnimation is not 1, appends the rest to queue and
 * calls showNext. showNext shows the head of the queue and marks running, then posts a main-thread
 * callback that clears running and calls itself again after the gift's interval; it hides the
 * layout once the queue is empty. The anchor name in each text is the one set when that gift comes
 * up, and detaching drops the pending callback and the queue.
 */
package com.android.lesdo.live.view.animation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.braberio.im.message.done.RoomGiftMessage;

import java.util.LinkedList;

/**
 * The full-screen show of a big gift in a room (a gift with isAnimation 1): one at a time, each
 * for its interval (giftIntervalTimeAndroid, in ms, 3 s when not given), naming the sender, the gift
 * and the anchor it goes to. Other gifts only run in the lanes.
 */
public class GiftAnimLayout extends FrameLayout {
    /**
     * Used when a gift's giftIntervalTimeAndroid is zero or below.
     */
    private static final int DEFAULT_SHOW_MS = 3000;

    private final LinkedList<RoomGiftMessage> queue = new LinkedList<>();
    /**
     * Bound to the main looper so the end-of-show callback runs on the UI thread, where queue,
     * running and the views are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView textView;
    private String anchorName = "";
    /**
     * True from the moment a gift is shown until its delay ends; while set, showNext leaves new
     * arrivals waiting in queue.
     */
    private boolean running;

    public GiftAnimLayout(Context context) {
        this(context, null);
    }

    public GiftAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setBackgroundColor(0x99000000);
        textView.setPadding(24, 12, 24, 12);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden until the first gift is shown.
        setVisibility(GONE);
    }

    /** The anchor of the room, whom the gifts go to (its picture is not shown in this plain form). */
    public void setUserNameAndPicMd5(String name, String picMd5) {
        anchorName = name == null ? "" : name;
    }

    public void startAnim(RoomGiftMessage message) {
        if (message == null || message.getIsAnimation() != 1) {
            return;
        }
        // A gift arriving during a show is only queued here; the running check in showNext makes
        // it wait its turn.
        queue.add(message);
        showNext();
    }

    private void showNext() {
        if (running) {
            return;
        }
        // poll returns null on an empty queue, which ends the chain and hides the layout.
        RoomGiftMessage message = queue.poll();
        if (message == null) {
            setVisibility(GONE);
            return;
        }
        running = true;
        // A missing userInfo gives an empty sender.
        String sender = message.getUserInfo() == null ? "" : message.getUserInfo().getName();
        textView.setText(sender + " 送给 " + anchorName + " " + message.getGiftName());
        setVisibility(VISIBLE);
        // An interval of 5000 shows the gift for 5 s; 0 or -1 falls back to 3000.
        int showMs = message.getGiftIntervalTimeAndroid() > 0 ? message.getGiftIntervalTimeAndroid() : DEFAULT_SHOW_MS;
        handler.postDelayed(() -> {
            // Cleared before showNext so the next gift is not held back by the running check.
            running = false;
            showNext();
        }, showMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending end-of-show callback so it can't fire after detach; with running
        // reset, a later attach starts with an empty queue.
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        running = false;
    }
}

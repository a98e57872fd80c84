/*
 * Finds the character under a touch and hands the event to LinkMovementMethod only when a
 * ClickableSpan covers it. getInstance creates one shared instance on first use.
 */
package com.android.lesdo.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A link movement method that handles a touch only where it lands on a clickable span; elsewhere the
 * touch is left to the view, so a row's own click still works on the text around the links.
 */
public class LinkMovementClickMethod extends LinkMovementMethod {
    private static LinkMovementClickMethod instance;

    public static LinkMovementClickMethod getInstance() {
        if (instance == null) instance = new LinkMovementClickMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates. Total padding includes compound
        // drawables and scroll is added back: x 50 with padding 16 and no scroll gives 34.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // Before the first layout there is no text position, so the touch is left to the view.
        if (layout == null) return false;
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        if (buffer.getSpans(offset, offset, ClickableSpan.class).length == 0) return false;
        return super.onTouchEvent(widget, buffer, event);
    }
}

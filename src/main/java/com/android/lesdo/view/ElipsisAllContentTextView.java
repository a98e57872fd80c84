/*
 * Cuts overflowing text with a trailing ellipsis; END ellipsizing acts once the line count is
 * limited, as by maxLines in the view's attributes.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A card's text in a list: at most a few lines, the rest cut with an ellipsis at the end. */
public class ElipsisAllContentTextView extends AppCompatTextView {

    public ElipsisAllContentTextView(Context context) {
        this(context, null);
    }

    public ElipsisAllContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}

/*
 * A horizontal row of an icon and a text, both read from XML attributes, with two looks switched
 * by check and normal. It keeps no checked flag, so the caller tracks which choice is on.
 */
package com.android.braberio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.braberio.R;

/** A choice with its icon left of its text; checked, it shows its selected icon and the green text. */
public class LeftImageTextView extends LinearLayout {
    private final ImageView imageView;
    private final TextView textView;
    private final int normalRes;
    private final int selectRes;

    public LeftImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeftImageTextView);
        textView.setText(a.getString(R.styleable.LeftImageTextView_leftText));
        // A missing image attribute gives resource 0, so that state shows no icon.
        normalRes = a.getResourceId(R.styleable.LeftImageTextView_leftNormalImage, 0);
        selectRes = a.getResourceId(R.styleable.LeftImageTextView_leftSelectImage, 0);
        // Recycled only after every attribute has been read.
        a.recycle();
        // Every view starts with the unchecked look.
        normal();
    }

    /**
     * Repeated calls change nothing; each call just applies the checked look again.
     */
    public void check() {
        imageView.setImageResource(selectRes);
        textView.setTextColor(getResources().getColor(R.color.green));
    }

    public void normal() {
        imageView.setImageResource(normalRes);
        textView.setTextColor(getResources().getColor(R.color.title));
    }
}

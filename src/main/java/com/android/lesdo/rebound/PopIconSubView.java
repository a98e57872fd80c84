/*
 * Builds in code a vertical, centred cell with an icon above a single-line label, and fills it
 * from a PopItem through bind. All three constructors end in init, so the children exist however
 * the view is created, whether from code or from XML. Touches go to a PopIconTouchListener that
 * receives this view. animateScale sets both scale axes of a view over 80 ms.
 */
package com.android.lesdo.rebound;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;

public class PopIconSubView extends LinearLayout {
    private static final float PRESSED_SCALE = 1.2f;
    private ImageView iconView;
    private TextView labelView;

    public PopIconSubView(Context context) {
        this(context, null);
    }

    public PopIconSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopIconSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        iconView = new ImageView(context);
        // CENTER_INSIDE shrinks a large drawable to fit but never enlarges a small one.
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams iconViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(iconView, iconViewLp);
        labelView = new TextView(context);
        labelView.setTextColor(getResources().getColor(R.color.c_A7C1C6));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The label stays on one line however long the title is.
        labelView.setSingleLine(true);
        LayoutParams labelViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are raw pixels, so this 8 px gap looks smaller on denser screens.
        labelViewLp.topMargin = 8;
        addView(labelView, labelViewLp);
        setOnTouchListener(new PopIconTouchListener(this));
    }

    public void bind(PopItem item) {
        // A null item leaves the icon and label as they were.
        if (item == null) {
            return;
        }
        iconView.setImageDrawable(item.getIcon());
        labelView.setText(item.getTitle());
    }

    /**
     * The target scale is absolute, not relative: 1.2 makes the view a fifth larger and 1.0 brings
     * it back to normal size, whatever scale it had before.
     */
    private void animateScale(View view, float scale) {
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(80)
                .start();
    }
}

/*
 * Builds in code a vertical, centred cell with an icon above a label, and fills it from a PopItem
 * through bind. Unlike the icon variant, the label has a different colour, may wrap onto more
 * lines and sits 15 px below the icon. Touches go to a PopTouchListener that receives this view.
 * animateScale is package-private and final, so other classes in this package can call it but
 * subclasses cannot change it.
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

public class PopSubView extends LinearLayout {
    private static final float PRESSED_SCALE = 1.2f;
    private ImageView iconView;
    private TextView labelView;

    public PopSubView(Context context) {
        this(context, null);
    }

    public PopSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init builds the children once whichever constructor is used.
     */
    public PopSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams iconViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(iconView, iconViewLp);
        labelView = new TextView(context);
        labelView.setTextColor(getResources().getColor(R.color.c_8b999c));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams labelViewLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is in raw pixels, not dp.
        labelViewLp.topMargin = 15;
        addView(labelView, labelViewLp);
        setOnTouchListener(new PopTouchListener(this));
    }

    public void bind(PopItem item) {
        // A null item leaves the current icon and label unchanged.
        if (item == null) {
            return;
        }
        iconView.setImageDrawable(item.getIcon());
        labelView.setText(item.getTitle());
    }

    /**
     * Sets both axes to an absolute scale over 80 ms; 1.0 brings the view back to normal size.
     */
    final void animateScale(View view, float scale) {
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .setDuration(80)
                .start();
    }
}

/*
 * A FrameLayout that inflates layout_center_view_center in every constructor and centres it. It
 * keeps the inflated image and text views so onResetContent can later swap their content.
 */
package com.braberio.wedget;


import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.braberio.R;

public class CenterView extends FrameLayout {

    private ImageView imageView;
    private TextView textView;

    public CenterView(@NonNull Context context) {
        super(context);
        initChild();
    }

    public CenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initChild();
    }

    public CenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChild();
    }

    public CenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initChild();
    }

    private void initChild() {
        // The layout is inflated with a null parent, so its root layout params are dropped and
        // replaced by the centred WRAP_CONTENT params added below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_center_view_center, null);
        imageView = view.findViewById(R.id.img_center);
        textView = view.findViewById(R.id.text_center);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(view, layoutParams);
    }

    /**
     * Only positive resource IDs are applied. A value of 0 or below leaves the current image or
     * text unchanged, so either part can be updated alone.
     */
    public void onResetContent(int res, int titleId) {
        if (res > 0) {
            imageView.setImageResource(res);
        }
        if (titleId > 0) {
            textView.setText(titleId);
        }
    }
}

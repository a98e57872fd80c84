/*
 * Renders one level-privilege entry as a vertical, centred column: a network-loaded icon above a
 * single-line caption. The constructors chain into init, which builds both child views once.
 * setPopMenuItem then fills them from a privilege bean and can be called again to rebind.
 */
package com.android.braberio.level.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.level.model.UserLevelInfo;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderUtils;

/**
 * @ClassName PopWealthSubView
 * @Description 勋章
 */
public class PopWealthSubView extends LinearLayout {
    private static final float factor = 1.2f;
    private ImageView icon;
    private TextView textView;

    public PopWealthSubView(Context context) {
        this(context, null);
    }

    public PopWealthSubView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopWealthSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        icon = new ImageView(context);
        // CENTER_INSIDE shrinks a larger image to fit without cropping and leaves smaller ones at
        // their own size.
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        //样式
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(icon, lp);

        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.title));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
        textView.setSingleLine(true);

        lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is in raw pixels, not dp, so the gap between icon and caption differs with
        // screen density.
        lp.topMargin = 10;
        addView(textView, lp);
        //设置触摸事件
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                // Returning false leaves the touch unconsumed, so click handling on this view or
                // its parent still receives the event.
                return false;
            }
        });
    }

    private void scaleViewAnimation(View v, float scale) {
        // Animates both axes from the current scale to the given one over 80 ms; for example, 1.2
        // grows the view by a fifth.
        v.animate().scaleX(scale).scaleY(scale).setDuration(80).start();
    }

    public void setPopMenuItem(final UserLevelInfo.DataBean.LevelPrivilegeDataBean item) {
        // A null item leaves whatever icon and caption were shown before.
        if(item == null) return;
        //加载网络资源
        String url = CommonUtils.getImageUrl(item.md5);
        ImageLoaderUtils.INSTANCE.displayImage(url, icon);
        textView.setText(item.text);
    }
}

/*
 * Shows a full-screen, non-focusable popup with an icon, title, message, confirm button and close
 * button from the pw_common_base layout. The constructor inflates the layout, sizes the window and
 * then wires the views, and every setter relies on that having run. Most setters return the window
 * for chaining. show centres the popup and, after setConfirmButtonVisible(false), dismisses it
 * three seconds later.
 */
package com.android.braberio.pay;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.util.CommonUtils;

public class PayStatusPopupWindow extends PopupWindow {
    /**
     * False by default; only setConfirmButtonVisible changes it, turning it on exactly when the
     * confirm button is hidden.
     */
    private boolean autoDismiss;
    private ImageView closeButton;
    private Context context;
    private LinearLayout contentLayout;
    private ImageView iconView;
    private TextView messageView;
    private TextView titleView;
    private TextView confirmButton;

    public PayStatusPopupWindow(Context context) {
        this.context = context;
        View rootView = View.inflate(context, R.layout.pw_common_base, null);
        setContentView(rootView);
        configureWindow();
        // Runs after inflation because the view lookups search rootView.
        bindViews(rootView);
    }

    private void configureWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(false);
    }

    private void bindViews(View rootView) {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_confirm);
        // Both buttons start out just dismissing the window; a view holds one click listener, so
        // setConfirmClickListener replaces the confirm handler.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeButton = (ImageView) rootView.findViewById(R.id.iv_cancle);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setCloseButtonVisible(boolean visible) {
        if (visible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public PayStatusPopupWindow setConfirmButtonVisible(boolean visible) {
        if (visible) {
            autoDismiss = false;
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
            autoDismiss = true;
        }
        return this;
    }

    /**
     * Replaces the content layout's params outright with match-parent FrameLayout params: a 17dp
     * top margin, converted to pixels, when the icon shows, and none when it is hidden.
     */
    public PayStatusPopupWindow setIconVisible(boolean visible) {
        if (visible) {
            iconView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = CommonUtils.dp2px(context, 17);
            contentLayout.setLayoutParams(params);
        } else {
            iconView.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.topMargin = 0;
            contentLayout.setLayoutParams(params);
        }
        return this;
    }

    public PayStatusPopupWindow setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
        return this;
    }

    /**
     * Adds to the text already shown and keeps the SpannableString's spans; call setMessage first
     * to start from fresh text.
     */
    public PayStatusPopupWindow appendMessage(SpannableString message) {
        messageView.append(message);
        return this;
    }

    public PayStatusPopupWindow setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public PayStatusPopupWindow setIconResource(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    /**
     * The new listener drops the built-in dismiss, so a listener that should close the window has
     * to call dismiss itself.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public PayStatusPopupWindow setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public void show(View anchor) {
        if (autoDismiss) {
            // 17 is Gravity.CENTER. The Handler binds to the calling thread's Looper, so show must
            // run on a thread that has one, and dismiss runs 3000 ms later whether or not the
            // popup is still open.
            showAtLocation(anchor, 17, 0, 0);
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 3000L);
        } else {
            showAtLocation(anchor, 17, 0, 0);
        }
    }
}

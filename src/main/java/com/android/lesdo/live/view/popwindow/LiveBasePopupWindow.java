/*
 * Builds a full-screen, focusable popup with an optional icon, a title, content text, a confirm
 * button and a cancel image, configured through chained setters before display. The constructor
 * inflates the layout, applies the window settings, then binds the child views and wires both
 * buttons to dismiss. Whether the window closes itself depends on the confirm button's visibility:
 * hiding it makes showWindow schedule an automatic dismissal.
 */
package com.android.lesdo.live.view.popwindow;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;

/**
 * @Description: 直播中弹框基类
 */
public class LiveBasePopupWindow extends PopupWindow {
    private Context context;

    private ImageView iv_icon;
    private LinearLayout ll_content;
    private ImageView iv_cancle;

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_confirm;

    /**
     * False until isShowConfirmTV(false) is called, and read only by showWindow to decide on the
     * three-second auto dismissal.
     */
    private boolean isClosedAuto;

    /**
     * The content view must be set before initView, because the views are looked up in the
     * inflated tree. The context is kept for the dp conversion in isShowIcon.
     */
    public LiveBasePopupWindow(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.pw_live_common_base, null);
        setContentView(view);
        init();
        initView(view);
    }

    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void initView(View view) {
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        iv_icon = (ImageView) view.findViewById(R.id.iv_icon);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        // By default the confirm button just closes the window. setOnClickListener replaces this
        // listener, so a caller's listener must dismiss the window itself if that is wanted.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        iv_cancle = (ImageView) view.findViewById(R.id.iv_cancle);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void isShowCancleIV(boolean isShow){
        if(isShow){
            iv_cancle.setVisibility(View.VISIBLE);
        }else{
            iv_cancle.setVisibility(View.GONE);
        }
    }

    /**
     * Confirm visibility and auto closing are tied together. When confirm is visible, the user
     * closes the window; when it is gone, showWindow dismisses it after 3000 ms.
     */
    public LiveBasePopupWindow isShowConfirmTV(boolean isShow) {
        if (isShow) {
            isClosedAuto = false;
            tv_confirm.setVisibility(View.VISIBLE);
        } else {
            tv_confirm.setVisibility(View.GONE);
            isClosedAuto = true;
        }
        return this;
    }

    /**
     * 是否显示icon
     */
    public LiveBasePopupWindow isShowIcon(boolean isShow) {
        if (isShow) {
            iv_icon.setVisibility(View.VISIBLE);
            // Each call replaces the layout's own params with fresh MATCH_PARENT FrameLayout
            // params. Only the top margin differs between branches: 17dp with the icon, 0 without.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.topMargin = CommonUtils.dp2px(context, 17);
            ll_content.setLayoutParams(lp);
        } else {
            iv_icon.setVisibility(View.GONE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            lp.topMargin = 0;
            ll_content.setLayoutParams(lp);
        }
        return this;
    }

    public LiveBasePopupWindow setConfirmText(String text) {
        tv_confirm.setText(text);
        return this;
    }

    public LiveBasePopupWindow setContent(String text) {
        tv_content.setText(text);
        return this;
    }

    /**
     * Appends to the existing text rather than replacing it, so calling it after
     * setContent(String), or calling it twice, adds to what is already shown.
     */
    public LiveBasePopupWindow setContent(SpannableString content) {
        tv_content.append(content);
        return this;
    }

    public LiveBasePopupWindow setIconId(int iconId) {
        iv_icon.setImageResource(iconId);
        return this;
    }

    /**
     * Replaces the dismissing listener set in initView and returns void, so it ends a chain.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        tv_confirm.setOnClickListener(listener);
    }

    public LiveBasePopupWindow setTitle(String text) {
        tv_title.setText(text);
        return this;
    }

    public void showWindow(View rootView) {
        if (isClosedAuto) {
            showAtLocation(rootView, Gravity.CENTER, 0, 0);
            // new Handler() binds to the calling thread's Looper, so showWindow must run on a
            // thread that has one, normally the main thread. The dismissal fires 3000 ms after
            // showing even if the window was already closed by hand.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 3000);
        } else {
            showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

}

/*
 * Shows a full-screen, focusable popup with a spinner and a tip line. setTipMsg replaces the tip
 * text and returns the window for chaining.
 */
package com.android.braberio.live.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.braberio.R;

public class LoadingPopupWindow extends PopupWindow {

    private Context context;
    private TextView tvLoadingTip;
    private ProgressBar progressBar;



    /**
     * init only sets size and focus, and initView only looks up views. Both run once the content
     * view is set.
     */
    public LoadingPopupWindow(Context mContext) {
        this.context = mContext;
        View contentView = View.inflate(context, R.layout.pw_loading_common, null);
        setContentView(contentView);
        init();
        initView(contentView);
    }
    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // Because the window is focusable, it takes key input, so the back key goes to the popup
        // instead of the activity underneath.
        setFocusable(true);
    }

    private void initView(View contentView){
        tvLoadingTip = contentView.findViewById(R.id.tv_loading_tip);
        progressBar = contentView.findViewById(R.id.pb_spin_kit);

    }

    public LoadingPopupWindow setTipMsg(String msg){
        tvLoadingTip.setText(msg);
        return this;
    }

}

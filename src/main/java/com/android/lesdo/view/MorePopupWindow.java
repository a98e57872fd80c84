/*
 * A bottom popup menu with block, report and cancel items, found by id in the supplied content
 * view and all routed to one click handler. Block and report each call the OnAction callback,
 * record an analytics event and close the popup. Cancel only closes it.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lesdo.R;
import com.umeng.analytics.MobclickAgent;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView profile_black;
    private TextView profile_report;
    private TextView cancel;
    private OnAction onAction;
    private String targetID;
    private final Context context;

    public MorePopupWindow(Context context, View view, int width, int height) {
        super(view, width, height);
        this.context = context;
        init(view);
    }

    private void init(View view) {
        this.profile_black = view.findViewById(R.id.profile_black);
        this.profile_report = view.findViewById(R.id.profile_report);
        this.cancel = view.findViewById(R.id.cancel);
        this.profile_black.setOnClickListener(this);
        this.profile_report.setOnClickListener(this);
        this.cancel.setOnClickListener(this);
        // The width and height passed to the constructor are replaced here with full width and a
        // height that wraps the content.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input such as back.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
    }

    public interface OnAction {
        void onBlack();

        void onReport();
    }

    public void setOnAction(OnAction onAction) {
        this.onAction = onAction;
    }

    /**
     * setOnAction must be called before a block or report click, because onAction is used without
     * a null check.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.profile_black:
                onAction.onBlack();
                MobclickAgent.onEvent(context, "black");
                dismiss();
                break;
            case R.id.profile_report:
                onAction.onReport();
                MobclickAgent.onEvent(context, "report");
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    /**
     * true shows a fixed unblock label, and false shows the blocking label from the string
     * resources.
     */
    public void setBlackTextByAuth(boolean auth) {
        if (auth) {
            profile_black.setText("取消拉黑");
        } else {
            profile_black.setText(context.getResources().getString(R.string.pull_the_black));
        }
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }
}

/*
 * Shows a two-button dialog from a caller-supplied layout, which must contain submit and cancel
 * views; a xml_title view is optional and gets the content string when one is given. Views are
 * bound in onCreate, so setPositiveButton and setNegativeButton only take effect if called before
 * the dialog is first shown. Submit reports true to the listener and leaves the dialog open,
 * cancel reports false and then dismisses.
 */
package com.android.braberio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;

public class CommentDialog extends Dialog implements View.OnClickListener {
    public interface OnCloseListener {
        public void onClick(Dialog dialog, boolean confirm);
    }

    private Context mContext;
    private String title, positiveName, negativeName,content;

    private OnCloseListener listener;
    private TextView submitTxt, cancelTxt;
    private TextView titleTxt, contentTxt;
    protected int layoutResID;

    public CommentDialog(Context context, int layoutResID, int theme, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
        this.layoutResID = layoutResID;
    }

    public CommentDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommentDialog(Context context, int layoutResID, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.layoutResID = layoutResID;
    }

    protected CommentDialog(Context context, int layoutResID, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        this.layoutResID = layoutResID;
    }

    private void initView() {
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        titleTxt=(TextView)findViewById(R.id.xml_title);
        // Null check because not every layout passed in has xml_title; empty content keeps the
        // layout's own title text.
        if(!TextUtils.isEmpty(content)&&titleTxt!=null)
            titleTxt.setText(content);
        if (!TextUtils.isEmpty(positiveName))
            submitTxt.setText(positiveName);
        if (!TextUtils.isEmpty(negativeName))
            cancelTxt.setText(negativeName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog stays up after submit; the listener must dismiss it if needed.
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true);
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false);
                }
                // Dismiss happens even with no listener set.
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);

        setCanceledOnTouchOutside(false);
        // 按空白处不能取消
        initView();
    }


    /**
     * These setters return this for chaining and only store the text; initView applies it, so
     * empty or null labels keep the layout's text.
     */
    public CommentDialog setNegativeButton(String negativeName) {
        this.negativeName = negativeName;
        return this;
    }

    public CommentDialog setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public CommentDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

}

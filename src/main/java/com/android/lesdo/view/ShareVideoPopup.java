/*
 * A full-screen share popup whose three buttons each report a fixed share type (0, 1 or 2) to an
 * outside listener. Tapping the main area or anything else closes it. The listener has to be set
 * before a share button is tapped, because onClick calls it without a null check.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.adapter.ShareGridAdapter;

/**
 * Does not dismiss itself after a share button is tapped; closing it then is up to the listener.
 */
public class ShareVideoPopup  extends PopupWindow implements View.OnClickListener {
    private Context context;

    private ShareGridAdapter sharePlatGridAdapter;
    private OnSharePlatClickListner onItemClickListener;

    public ShareVideoPopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
        init(contentView);
    }

    private void init(View view) {
        view.findViewById(R.id.btn_wx).setOnClickListener(this);
        view.findViewById(R.id.btn_cicle).setOnClickListener(this);
        view.findViewById(R.id.btn_sn).setOnClickListener(this);
        view.findViewById(R.id.rel_main).setOnClickListener(this);
        // Replaces the width and height passed to the constructor, so the popup always fills the
        // screen.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置Pop背景,颜色可透明
        this.setBackgroundDrawable(new ColorDrawable(0x0BFFFFFF));

        // 点击外部区域时可关闭
        this.setOutsideTouchable(true);
    }

    /**
     * Share clicks do not dismiss the popup; only the main area and unmatched ids do.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wx:
                onItemClickListener.onShareClick(0);
                break;

            case R.id.btn_cicle:
                onItemClickListener.onShareClick(1);
                break;

            case R.id.btn_sn:
                onItemClickListener.onShareClick(2);
                break;

            case R.id.rel_main:
                dismiss();
                break;

            // Any other id closes the popup as well, so an unhandled clickable view never leaves
            // it open.
            default:

                dismiss();
                break;
        }
    }

    /**
     * 添加展示图片
     */
    public void setBackgroudImage(int resId) {
        // Needs the content view to contain iv_win_bg, since the result of findViewById is used
        // directly.
        ImageView imageView = (ImageView) getContentView().findViewById(R.id.iv_win_bg);
        imageView.setImageResource(resId);

    }


    /**
     * Replaces any earlier listener; only one receives the share type.
     */
    public void setOnSharePlatClickListner(OnSharePlatClickListner listener) {
        this.onItemClickListener = listener;
    }

    public interface OnSharePlatClickListner {
        /**
         * 点击item的回调
         */
        public void onShareClick(int shareType);
    }
}

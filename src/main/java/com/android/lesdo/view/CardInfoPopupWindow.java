/*
 * Bottom action sheet for a card, whose save, report, delete, hide, share-authorization and cancel
 * buttons come from the caller's content view. The constructor's isSlef flag picks the starting
 * set: owner actions on one's own page, and report and save otherwise. Later setters hide, show or
 * relabel single buttons, and the last call wins. setOnClickListener gives one listener to all six
 * buttons, so the caller tells them apart by the clicked view.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.android.lesdo.R;

public class CardInfoPopupWindow extends PopupWindow {

    private Button btn_cardinfo_save;//保存
    private Button btn_cardinfo_report;//举报
    private Button btn_cardinfo_delete;//删除
    private Button btn_cardinfo_visibile;//隐藏 OR 不隐藏
    private Button btn_cardinfo_shareauth;//授权分享
    private Button btn_cancel;

    private final Context context;
    private boolean isCardItem;//true:可以收藏
    /**
     * Fixed at construction; setCardSaveVisible also checks it to decide whether the save button
     * shows.
     */
    private final boolean isSlef;//true：自己个人主页

    private View.OnClickListener onClickListener;
    private final String TAG = "CardInfoPopupWindow";


    /**
     * contentView must contain all six button ids, because init calls methods on each lookup
     * result.
     */
    public CardInfoPopupWindow(Context mContext, View contentView, boolean isSlef,
                               int width, int height) {
        super(contentView, width, height);
        this.context = mContext;
        this.isSlef = isSlef;
        init(contentView);
    }


    private void init(View contentView) {
        btn_cardinfo_report = contentView.findViewById(R.id.btn_cardinfo_report);
        btn_cardinfo_delete = contentView.findViewById(R.id.btn_cardinfo_delete);
        btn_cardinfo_visibile = contentView.findViewById(R.id.btn_cardinfo_visibile);
        btn_cardinfo_save = contentView.findViewById(R.id.btn_cardinfo_save);
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        btn_cardinfo_shareauth = contentView.findViewById(R.id.btn_cardinfo_shareauth);
        // Own page shows delete, share authorization and hide; another user's page shows report
        // and save instead.
        if (isSlef) {
            //举报 --> 不可见
            btn_cardinfo_report.setVisibility(View.GONE);
            btn_cardinfo_delete.setVisibility(View.VISIBLE);
            btn_cardinfo_shareauth.setVisibility(View.VISIBLE);
            //收藏 --> 不可见
            btn_cardinfo_save.setVisibility(View.GONE);
            //隐藏 --> 可见
            btn_cardinfo_visibile.setVisibility(View.VISIBLE);
        } else {
            btn_cardinfo_report.setVisibility(View.VISIBLE);
            btn_cardinfo_delete.setVisibility(View.GONE);
            btn_cardinfo_shareauth.setVisibility(View.GONE);
            btn_cardinfo_save.setVisibility(View.VISIBLE);
            btn_cardinfo_visibile.setVisibility(View.GONE);
        }
        // These replace the width and height passed to the constructor with full width and content
        // height.
        setWidth(RadioGroup.LayoutParams.MATCH_PARENT);
        setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        //设置动画效果
        setAnimationStyle(R.style.AnimBottom);
        //半透明黑色背景
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
    }

    /**
     * 收藏按钮 仅在可收藏且非本人时显示
     *
     * @param isCardItem true：可收藏
     */
    public void setCardSaveVisible(boolean isCardItem) {
        this.isCardItem = isCardItem;
        // Save shows only when both conditions hold; for example, isCardItem true on one's own
        // page still hides it.
        if (isCardItem && !isSlef) {//收藏btn - 显示
            btn_cardinfo_save.setVisibility(View.VISIBLE);
        } else {
            btn_cardinfo_save.setVisibility(View.GONE);
        }
    }

    /**
     * 卡片详情 --> 隐藏/取消隐藏 按钮文字
     */
    public void setCardVisibile(boolean isHide) {
        // false labels the button with cardinfo_hide, and true labels it with
        // cardinfo_cancle_hide.
        if (!isHide) {
            btn_cardinfo_visibile.setText(context.getString(R.string.cardinfo_hide));
        } else {
            btn_cardinfo_visibile.setText(context.getString(R.string.cardinfo_cancle_hide));
        }
    }

    /**
     * 取消右键弹窗的 删除/分享 条目
     *
     * @param isComment 是否是评论
     */
    public void setIsComment(boolean isComment) {
        // For false, both buttons become visible without checking isSlef, so this also shows them
        // on another user's page.
        if (isComment) {
            btn_cardinfo_shareauth.setVisibility(View.GONE);
            btn_cardinfo_delete.setVisibility(View.GONE);
        } else {
            btn_cardinfo_shareauth.setVisibility(View.VISIBLE);
            btn_cardinfo_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same listener replaces any earlier one on all six buttons, including cancel; this class
     * does not dismiss on cancel, so the listener has to.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        btn_cardinfo_report.setOnClickListener(onClickListener);
        btn_cardinfo_delete.setOnClickListener(onClickListener);
        btn_cardinfo_visibile.setOnClickListener(onClickListener);
        btn_cancel.setOnClickListener(onClickListener);
        btn_cardinfo_shareauth.setOnClickListener(onClickListener);
        btn_cardinfo_save.setOnClickListener(onClickListener);
    }

    /**
     * 举报按钮 显示/隐藏
     *
     * @param isVisi true：显示
     */
    public void setReportVisi(boolean isVisi) {
        // This can re-show report on one's own page, overriding what init chose.
        if (isVisi) {
            btn_cardinfo_report.setVisibility(View.VISIBLE);
        } else {
            btn_cardinfo_report.setVisibility(View.GONE);
        }
    }


    /**
     * 卡片详情 --> 收藏/取消收藏
     *
     * @param isSave true：已收藏
     */
    public void setSaveCard(boolean isSave) {
        // The label names the action a tap will take: cancel-collect when the card is already
        // saved, collect when it is not.
        if (isSave) {
            //已收藏(点击=取消收藏)
            btn_cardinfo_save.setText(context.getString(R.string.statistics_cardinfo_from_collect_cancle));
        } else {
            //未收藏(点击=收藏)
            btn_cardinfo_save.setText(context.getString(R.string.statistics_cardinfo_from_collect));
        }
    }


    /**
     * 卡片详情 --> 分享授权 允许/关闭 按钮文字
     */
    public void setShareAuth(boolean isAllowShare) {
        // The label names the opposite of the current state: cardinfo_close_share when sharing is
        // allowed, cardinfo_allow_share when it is not.
        if (isAllowShare) {
            btn_cardinfo_shareauth.setText(context.getString(R.string.cardinfo_close_share));
        } else {
            btn_cardinfo_shareauth.setText(context.getString(R.string.cardinfo_allow_share));
        }
    }
}

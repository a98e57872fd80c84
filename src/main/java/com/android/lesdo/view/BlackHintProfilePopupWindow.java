/*
 * Full-screen popup that explains a blocking situation, choosing its icon, highlighted text and
 * second button from the from code given to the constructor. The constructor inflates
 * pw_black_profile and runs init, and every setter after that returns this same window so calls
 * can be chained. setBackgroundBlur fills the background image with a blurred capture of a given
 * root view. The other setters override the title, text, icon or button wiring that init chose.
 */
package com.android.lesdo.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.lesdo.R;

import jp.wasabeef.blurry.Blurry;

/**
 * 个人主页 对 会员界面
 */

public class BlackHintProfilePopupWindow extends PopupWindow {
    /**
     * Reference to this window, returned by every chained setter.
     */
    private BlackHintProfilePopupWindow memberPopupWindow = this;
    private View.OnClickListener onClickListener;
    private ImageView iv_des;
    private ImageView blur_bg;
    private TextView tv_title;
    private TextView tv_des;
    private TextView tv_confirm;
    private TextView tv_black_to;
    private Activity activity;
    private String from;


    /**
     * from must not be null, because init switches on it and a Java switch on a null String throws
     * NullPointerException.
     */
    public BlackHintProfilePopupWindow(Activity context, String from) {
        this.activity = context;
        this.from = from;
        View v = View.inflate(context, R.layout.pw_black_profile, null);
        setContentView(v);
        init(v);
    }


    @NonNull
    private SpannableString getSpannableString(int start, int end, int resId) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(activity,
                R.color.c_42E9B7));
        SpannableString spannableString = new SpannableString(activity.getResources()
                .getString(resId));
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //字符串
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void init(View v) {
        // Width and height are set to MATCH_PARENT so the popup covers the whole screen.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(false);
        iv_des = v.findViewById(R.id.iv_des);
        blur_bg = v.findViewById(R.id.blur_bg);
        tv_title = v.findViewById(R.id.tv_title);
        tv_des = v.findViewById(R.id.tv_des);
        tv_confirm = v.findViewById(R.id.tv_confirm);
        tv_black_to = v.findViewById(R.id.tv_black_to);
        // Each of the three known codes sets highlighted text and the ic_black_hint icon, and only
        // 1009 shows the second button. Any other code shows the black_hint image with empty text
        // and leaves tv_black_to as the layout declares it.
        switch (from) {
            case "1002_2"://拉黑对方 - 自己的主页 个人-对-个人
                tv_des.setText(getSpannableString(5, 7, R.string.enter_black_braberio_1002_2));
                iv_des.setImageResource(R.drawable.ic_black_hint);
                tv_black_to.setVisibility(View.GONE);
                break;
            case "1002_1"://被拉黑，无法查看对方的主页 - 对方的主页
                tv_des.setText(getSpannableString(11, 25, R.string.enter_black_braberio_1002_1));
                iv_des.setImageResource(R.drawable.ic_black_hint);
                tv_black_to.setVisibility(View.GONE);
                break;
            case "1009"://进入黑洞黑圈了 - 进入黑洞黑圈的弹窗
                tv_des.setText(getSpannableString(5, 7, R.string.enter_black_braberio_1009));
                iv_des.setImageResource(R.drawable.ic_black_hint);
                tv_black_to.setVisibility(View.VISIBLE);
                break;
            default:
                iv_des.setImageResource(R.drawable.black_hint);
                tv_des.setText("");
                break;
        }
    }


    public BlackHintProfilePopupWindow setMemberBtnContent(String content) {
        // Changes only the label; the click action comes from setOnConfirmClickListener.
        tv_confirm.setText(content);
        return memberPopupWindow;
    }


    public BlackHintProfilePopupWindow setOnConfirmClickListener(View.OnClickListener onClick) {
        tv_confirm.setOnClickListener(onClick);
        return memberPopupWindow;
    }


    public BlackHintProfilePopupWindow setDesIcon(@DrawableRes int icon) {
        iv_des.setImageResource(icon);
        return memberPopupWindow;
    }


    public BlackHintProfilePopupWindow setDesTitle(String title) {
        // A null or empty title hides the view; the text is still set in both cases.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
        }
        tv_title.setText(title);
        return memberPopupWindow;
    }


    public BlackHintProfilePopupWindow setDesContent(String content) {
        // A null or empty content hides the description, and this replaces the styled text init
        // set.
        if (TextUtils.isEmpty(content)) {
            tv_des.setVisibility(View.GONE);
        } else {
            tv_des.setVisibility(View.VISIBLE);
        }
        tv_des.setText(content);
        return memberPopupWindow;
    }


    public BlackHintProfilePopupWindow setBackgroundBlur(Activity context, ViewGroup rootView) {
        // Captures rootView, scales it down by a factor of 2 (sampling) and blurs it with radius
        // 25 into blur_bg.
        Blurry.with(context)
                .radius(25)
                .sampling(2)
                .capture(rootView)
                .into(blur_bg);
        return memberPopupWindow;
    }

    /**
     * 1009 弹窗 需要显示
     */
    public BlackHintProfilePopupWindow setOnBlackClickListener(View.OnClickListener onClick) {
        // The button only receives taps while visible, which init arranges for code 1009.
        tv_black_to.setOnClickListener(onClick);
        return memberPopupWindow;
    }


    public BlackHintProfilePopupWindow setOtherBtnGone() {
        // Hides the second button whatever from code init used.
        tv_black_to.setVisibility(View.GONE);
        return memberPopupWindow;
    }
}

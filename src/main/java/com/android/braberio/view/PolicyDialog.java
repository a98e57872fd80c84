/*
 * A modal dialog that asks the user to accept updated service and privacy terms. Its message
 * contains two tappable phrases, each opening the matching policy page. The dialog inflates its
 * own layout in onCreate and wires the views there, so the views exist only once the dialog is
 * created. Button taps are reported to the supplied CommentDialog.OnCloseListener: true for
 * confirm, false for cancel.
 */
package com.android.braberio.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.lesdo.activity.PrivateActivity;
import com.android.lesdo.view.NoUnderLineClickableSpan;

/**
 * 用户政策信息
 */
public class PolicyDialog extends Dialog implements View.OnClickListener{

    private TextView submitTxt;// 确定按钮
    private TextView cancelTxt;// 取消按钮
    private TextView contentTxt;// 消息内容
    private TextView titleTxt;// 标题
    private String title;

    private String content;// 消息框

    private String positiveName;
    private String negativeName;
    private Context mContext;
    private CommentDialog.OnCloseListener listener;
    protected int layoutResID;

    /**
     * defStyle is the dialog theme handed to Dialog. listener may be null, in which case confirm
     * does nothing and cancel only dismisses.
     */
    public PolicyDialog(Context context, int layoutResID,int defStyle, CommentDialog.OnCloseListener listener) {
        super(context, defStyle);
        this.mContext = context;
        this.listener = listener;
        this.layoutResID=layoutResID;
    }

    /**
     * The buttons and title are looked up through the dialog's content view, so this must run
     * after setContentView in onCreate.
     */
    private void initView(View convertView) {
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        titleTxt = (TextView) findViewById(R.id.xml_title);
        TextView con = convertView.findViewById(R.id.xml_des);
        String conStr = "随着LESDO新版本和功能的不断更新，为了保障您的权益及更好地为您提供服务，我们更新了《LESDO用户服务协议》和《个人信息保护政策》。您需阅读并同意以上政策条款后方可继续使用，感谢您的支持！";
        SpannableString spannableString = new SpannableString(conStr);
        // Both spans open PrivateActivity and differ only in the type extra (1 here, 2 in the
        // second) and in their range. The ranges 43–56 and 57–67 are end-exclusive character
        // offsets into conStr, so any rewording of the text shifts what each span covers and the
        // offsets must change with it.
        spannableString.setSpan(new NoUnderLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, PrivateActivity.class);
                intent.putExtra("type", 1);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Draws the link text in opaque colour 0x54D1BE, bold, with no underline.
                ds.setARGB(255, 0x54, 0xd1, 0xbe);
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }, 43, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new NoUnderLineClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, PrivateActivity.class);
                intent.putExtra("type", 2);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setARGB(255, 0x54, 0xd1, 0xbe);
                ds.setTypeface(Typeface.DEFAULT_BOLD);

            }
        }, 57, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The transparent highlight hides the colour block that LinkMovementMethod paints behind a
        // pressed link. The movement method itself is what makes the spans respond to taps.
        con.setHighlightColor(mContext.getResources().getColor(R.color.transparent));
        con.setMovementMethod(LinkMovementMethod.getInstance());
        con.setText(spannableString);
    }

    /**
     * Confirm reports true and leaves the dialog open. Cancel reports false and then dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit://确定
                if (listener != null) {
                    listener.onClick(PolicyDialog.this, true);
                }
                break;
            case R.id.cancel://取消
                if (listener != null) {
                    listener.onClick(PolicyDialog.this, false);

                }
                dismiss();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_agree_policy, null);
        setContentView(view);
        // Touches outside the dialog do not close it, so the user has to pick one of the buttons.
        setCanceledOnTouchOutside(false);
        initView(view);
    }

}

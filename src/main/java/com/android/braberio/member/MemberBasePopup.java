/*
 * Shows a full-screen, non-focusable popup holding one icon and one line of text, inflated from
 * the pw_member_base layout. The constructor inflates the layout and binds both views. The chained
 * setters then fill those views, and dismissDelayed schedules the popup to close itself. Each of
 * these calls returns the same instance, so they can be strung together after construction.
 */
package com.android.braberio.member;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.braberio.R;

/**
 * 会员状态提示的弹窗
 */

public class MemberBasePopup extends PopupWindow{
    private Context context;
    private ImageView icon;
    private TextView contentText;
    private MemberBasePopup self = this;
    public MemberBasePopup(Context context){
        super();
        this.context = context;
        View view = View.inflate(context, R.layout.pw_member_base, null);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view){
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches are delivered to the popup, while focus stays off so the window
        // underneath keeps receiving key events.
        setOutsideTouchable(true);
        setFocusable(false);

        // Both views must exist in pw_member_base, because setContent and setIcon use them without
        // a null check.
        icon = (ImageView)view.findViewById(R.id.iv_member_icon);
        contentText = (TextView)view.findViewById(R.id.tv_member_content);
}


    /**
     * Posts a dismiss after delay milliseconds on a Handler bound to the calling thread's Looper.
     * If the Handler cannot be built, for example on a thread with no Looper, the error is printed
     * and the popup stays open. Either way this popup is returned.
     */
    public MemberBasePopup dismissDelayed(long delay){
        try {
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    self.dismiss();
                }
            }, delay);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return self;
    }
    public   MemberBasePopup setContent(String text){
        contentText.setText(text);
        return self;
    }
    public   MemberBasePopup setIcon(int id){
        icon.setImageResource(id);
        return self;
    }
}

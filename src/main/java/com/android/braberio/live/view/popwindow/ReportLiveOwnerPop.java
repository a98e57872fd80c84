/*
 * Creates a full-screen, non-focusable popup from the same pw_live_user layout used by the live
 * user card. It keeps references to the avatar, sex icon, message, sign, title and confirm views,
 * and attaches a click listener to confirm.
 */
package com.android.braberio.live.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.live.model.LiveUserPics;

public class ReportLiveOwnerPop extends PopupWindow{

    /**
     * Holds a reference to this same window, assigned when the object is constructed.
     */
    private ReportLiveOwnerPop memberPopupWindow = this;
    private Context context;
    private ImageView iv_user_avater;
    private ImageView iv_live_user_sex;
    private TextView tv_live_msg;
    private TextView tv_live_user_sign;
    private TextView tv_confirm;
    private TextView tv_title;



    public ReportLiveOwnerPop(Context context, LiveUserPics.PicInfoListBean picInfoListBean) {
        this.context = context;

        // Reuses the live user card layout, so the view ids match those in LiveUserPopWindow.
        View contentView = View.inflate(context, R.layout.pw_live_user, null);
        setContentView(contentView);
        init(contentView);

    }


    private void init(View contentView) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        // As a non-focusable window, it does not take key input such as the back key.
        setFocusable(false);
        this.iv_user_avater=(ImageView)contentView.findViewById(R.id.iv_user_avater);
        this.iv_live_user_sex=(ImageView)contentView.findViewById(R.id.iv_live_user_sex);
        this.tv_live_msg=contentView.findViewById(R.id.tv_live_msg);
        this.tv_live_user_sign=contentView.findViewById(R.id.tv_live_user_sign);
        this.tv_confirm=contentView.findViewById(R.id.tv_confirm);
        this.tv_title=contentView.findViewById(R.id.tv_title);
        // Attaching a listener makes the button clickable. A tap on it is consumed there and does
        // not pass to an enclosing click handler.
        this.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

}

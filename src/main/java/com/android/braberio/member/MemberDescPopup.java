/*
 * Shows a full-screen membership introduction popup with an icon, a description and ok, cancel and
 * close buttons, inflated from pw_member_des. The source string given to the constructor chooses
 * which analytics event names the ok and close clicks report, and it is also passed to the member
 * detail screen. The chained setters fill the texts, the icon and the film id after construction.
 * filmId is read only inside the click handlers, so it should be set before the popup is shown.
 */
package com.android.braberio.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.member.model.MemberInfoUtil;
import com.android.lesdo.member.MemberDetailWebActivity;
import com.android.lesdo.util.AppLog;
import com.android.lesdo.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员介绍弹窗
 */

public class MemberDescPopup extends PopupWindow {
    private Context context;
    private ImageView closeButton;
    private ImageView icon;
    private TextView descriptionText;
    private TextView okButton;
    private TextView cancelButton;
    private MemberDescPopup self = this;
    /**
     * Compared against the exact string 顶贴特权弹窗. Any other value, including null, takes the
     * anonymous comment branch, because TextUtils.equals returns false for it.
     */
    private String source;
    /**
     * Prefixed to the last event name sent on each ok or close click. If it is never set, string
     * concatenation puts the text null in its place.
     */
    private String filmId;

    public MemberDescPopup(Context context, String source) {
        super();
        this.context = context;
        this.source = source;
        View view = View.inflate(context, R.layout.pw_member_des, null);
        setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(false);
        closeButton = (ImageView) view.findViewById(R.id.btn_close);
        icon = (ImageView) view.findViewById(R.id.iv_des);
        descriptionText = (TextView) view.findViewById(R.id.tv_member_des);
        okButton = (TextView) view.findViewById(R.id.btn_ok);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                self.dismiss();
            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the member detail screen first, then records one Umeng event and one
                // reportEvent call, both chosen by source.
                openMemberDetail(context);
                if (TextUtils.equals(source, "顶贴特权弹窗")) {
                    MobclickAgent.onEvent(context, "会员介绍页访问（顶贴特权引导）");
                    reportEvent("顶贴特权弹窗", "会员介绍页访问（顶贴特权引导）");
                } else {
                    MobclickAgent.onEvent(context, "会员介绍页访问（匿名评论引导）");
                    reportEvent("匿名评论弹窗", "会员介绍页访问（匿名特权引导）");
                }
                // The film id is logged and then joined to a string resource to make a per-film
                // event name. For example, id 42 yields 42 followed by the resource text.
                AppLog.logInfo("filmID" + filmId);
                MobclickAgent.onEvent(context, filmId + context.getString(R.string.com_video_be_member_pop_ok));
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close and cancel buttons dismiss; the ok button leaves the popup showing.
                self.dismiss();
                // Uses the same source test as the ok button, so each popup origin gets its own
                // close event name.
                if (TextUtils.equals(source, "顶贴特权弹窗")) {
                    MobclickAgent.onEvent(context, "顶贴弹窗关闭按钮");
                    reportEvent("顶贴特权弹窗", "顶贴弹窗关闭按钮");
                } else {
                    MobclickAgent.onEvent(context, "匿名评论弹窗关闭按钮");
                    reportEvent("匿名评论弹窗", "匿名评论弹窗关闭按钮");
                }
                MobclickAgent.onEvent(context, filmId + context.getString(R.string.com_video_be_member_pop_cancel));
            }
        });
    }

    /**
     * Type and vip days come from the shared MemberInfoUtil. When no info has been stored yet,
     * that getter returns a fresh MemberVipInfo, so both values arrive as 0.
     */
    private void openMemberDetail(Context context) {
        context.startActivity(MemberDetailWebActivity.createIntentWithDefaultUrl(context, true, MemberInfoUtil.getInstance().getMemberVipInfo().getType(), MemberInfoUtil.getInstance().getMemberVipInfo().getVipDays(), source));
    }

    /**
     * Collects the session user id, the user type turned into text by concatenation, and the
     * parameter label, each under a fixed key.
     */
    public void reportEvent(String eventName, String parameter) {
        Map<String, String> mapMemberEvent = new HashMap<>();
        mapMemberEvent.put("访问用户ID", UserSession.getInstance(null).userId);
        mapMemberEvent.put("访问用户类型", UserSession.getInstance(null).type + "");
        mapMemberEvent.put("操作", parameter);
    }

    public MemberDescPopup setIcon(int resid) {
        icon.setImageResource(resid);
        return self;
    }

    /**
     * Only stores the id. Nothing shows it until a button is tapped, when it prefixes the event
     * names.
     */
    public MemberDescPopup setFilmId(String id) {
        filmId = id;
        return self;
    }

    public MemberDescPopup setOkText(String text) {
        okButton.setText(text);
        return self;
    }

    public MemberDescPopup setDescription(String text) {
        descriptionText.setText(text);
        return self;
    }

    public MemberDescPopup setCancelText(String text) {
        cancelButton.setText(text);
        return self;
    }
}

/*
 * Shows one actor card with photo, name, job and a follow button. It can be bound from either of
 * two models: bindActor takes a film's ActorsInfoBean and bindActorItem takes an ActorItem. A tap
 * on the button first marks it as followed, logs an event and posts an attention request on the io
 * scheduler. AttentionSubscriber then handles the reply on the main thread and puts the "关注" look
 * back if the request fails. The pendingFocus flag is shared between the click handlers and that
 * subscriber, and it turns away repeat taps while a request is in flight.
 */
package com.android.braberio.video.videoitem;

import android.view.View;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.braberio.R;
import com.android.braberio.domain.ActorItem;
import com.android.lesdo.lvb.protocal.LVBAttentionProtocal;
import com.android.lesdo.protocal.RetrofitService;
import com.braberio.utils.EventTracker;
import com.android.lesdo.util.AppContext;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.braberio.utils.ToastUtil;
import com.android.braberio.video.model.VideoItem;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActorItemView extends FrameLayout {
    private ImageView photoView;
    private TextView nameView;
    private TextView jobView;
    /**
     * Package-visible so that the static click listeners can pass it back into the handlers.
     */
    TextView focusButton;
    /**
     * Set by the AttentionSubscriber constructor and cleared in its onCompleted or onError; while
     * it is true, a tap only shows a toast.
     */
    boolean pendingFocus = false;
    Context context;
    /**
     * Every constructor stores context through initView; updateFocusButton and the click handlers
     * use it.
     */
    public ActorItemView(Context context) {
        super(context);
        this.context = context;
        initView(context,null);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflates into this view as the parent, so the ids below are found among its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.show_actor_item,this);
        photoView = (ImageView) findViewById(R.id.iv_photo);
        nameView = (TextView) findViewById(R.id.tv_label);
        jobView = (TextView) findViewById(R.id.tv_job);
        focusButton = (TextView) findViewById(R.id.actor_focus_btn);
    }

    public ActorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ActorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public ActorItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context,attrs);
    }


    public void bindActor(final VideoItem.ActorsInfoBean actorsInfoBean) {
        // Parsed once per bind and captured by the click listener, so later taps restyle the
        // button with the colour in effect at bind time.
        int fbColor = Color.parseColor(actorsInfoBean.getFocusButtonColor());
        // The image key joins the MD5 and the id with a comma, e.g. "a1" and "7" give "a1,7" for
        // CommonUtils.getImageUrl.
        String actorPic = actorsInfoBean.getPicIdMD5() + "," + actorsInfoBean.getPicId();
        String actorPhotoUrl = CommonUtils.getImageUrl(actorPic);
        ImageLoaderManager.getInstance(getContext()).imageLoader.displayImage(actorPhotoUrl, photoView, ImageLoaderManager.getDefaultOptions());
        nameView.setText(actorsInfoBean.getName());
        jobView.setText(actorsInfoBean.getJob());
        // An actor without an id gets no follow button and no click listener.
        if(TextUtils.isEmpty(actorsInfoBean.getId())){
            focusButton.setVisibility(GONE);
        }else {
            updateFocusButton(actorsInfoBean, fbColor);
            focusButton.setOnClickListener(new ActorClickListener(this, actorsInfoBean, fbColor));
        }
    }

    /**
     * 更新关注按钮的状态
     */
    private void updateFocusButton(VideoItem.ActorsInfoBean actorsInfoBean, int fbColor) {
        // isFocus 1 draws "已关注" with text and background both in fbColor; any other value draws
        // "关注" in white on fbColor.
        if(actorsInfoBean.getIsFocus() == 1){
            styleButton(focusButton, "已关注", fbColor, fbColor);
        }else{
            styleButton(focusButton,"关注", context.getResources().getColor(R.color.white), fbColor);
        }
    }

    public void bindActorItem(final ActorItem actorItem) {
        int fbColor = Color.parseColor(actorItem.getFocusButtonColor());
        // Unlike bindActor, the picture key here is picId alone, with no MD5 part.
        String actorPhotoUrl = CommonUtils.getImageUrl(actorItem.getPicId());
        ImageLoaderManager.getInstance(getContext()).imageLoader.displayImage(actorPhotoUrl, photoView, ImageLoaderManager.getDefaultOptions());
        nameView.setText(actorItem.getName());
        jobView.setText(actorItem.getJob());
        if(TextUtils.isEmpty(actorItem.get_id())){
            focusButton.setVisibility(GONE);
        }else {
            if(actorItem.getIsFocus() == 1){
                // The followed label comes from a string resource here rather than the "已关注"
                // literal used by updateFocusButton.
                styleButton(focusButton, context.getString(R.string.planet_community_noattention_btn), fbColor, fbColor);
            }else{
                styleButton(focusButton,"关注", context.getResources().getColor(R.color.white), fbColor);
            }
            focusButton.setOnClickListener(new ActorItemClickListener(this, actorItem, fbColor));
        }
    }


    /**
     * 关注
     */
    private void handleFocusClickBean(VideoItem.ActorsInfoBean actorsInfoBean, TextView focusButton, int fbColor) {
        try {
            // Counts every tap, including taps that the guard below turns away.
            MobclickAgent.onEvent(context, "xxxx关注按钮");
            // Already followed, or a request still pending: show the followed label as a toast and
            // send nothing.
            if(actorsInfoBean.getIsFocus() == 1 || pendingFocus){
                ToastUtil.show(context, context.getString(R.string.planet_community_noattention_btn));
                return;
            }
            // The button is restyled before the request so the tap shows at once;
            // AttentionSubscriber reverts it on failure.
            styleButton(focusButton, context.getString(R.string.planet_community_noattention_btn), fbColor, fbColor);
            logAttention("attention", actorsInfoBean.getId());
            requestAttention(actorsInfoBean.getId(), focusButton, fbColor);
        } catch (Exception e) {
            ToastUtil.show(context,"嗯？好像网络不太好，请检查网络");
        }
    }


    private void handleFocusClick(ActorItem actorItem, TextView focusButton, int fbColor) {
        // Same flow as handleFocusClickBean, but for the ActorItem model and with no analytics
        // event.
        try {
            if(actorItem.getIsFocus() == 1 || pendingFocus){
                ToastUtil.show(context, context.getString(R.string.planet_community_noattention_btn));
                return;
            }
            styleButton(focusButton, context.getString(R.string.planet_community_noattention_btn), fbColor, fbColor);
            logAttention("attention", actorItem.get_id());
            requestAttention(actorItem.get_id(), focusButton, fbColor);
        } catch (Exception e) {
            ToastUtil.show(context,"嗯？好像网络不太好，请检查网络");
        }
    }

    final void styleButton(TextView button, String value, int txColor, int bgColor) {
        button.setText(value);
        button.setTextColor(txColor);
        // The background is picked by the label text: only an exact "关注" gets the follow
        // background, and any other label gets the followed one, so changing that literal changes
        // which background is drawn.
        if ("关注".equals(value)) {
            button.setBackground(AppContext.getFollowBackground(bgColor));
        } else {
            button.setBackground(AppContext.getFollowedBackground(bgColor));
        }
    }


    void logAttention(String preset_id, String uid) {
        // Null or empty ids are not logged; otherwise the event carries one "uid" entry.
        if(TextUtils.isEmpty(uid)){
            return;
        }
        EventTracker.EventLogger.logEvent(preset_id, java.util.Collections.singletonMap("uid", uid));
    }


    private void requestAttention(String aid, final TextView blackBottomButton, final int fbColor) {
        // LVBAttentionProtocal builds the request body from the actor id.
        JsonObject params = new LVBAttentionProtocal()
                .setActUserID(aid)
                .generateParams();
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the subscriber can restyle the button directly.
        RetrofitService.Companion.getInstance().getRetrofit().create(LVBAttentionProtocal.API.class)
                .doAttention(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AttentionSubscriber(this, blackBottomButton, fbColor, aid));
    }


    /** The follow button of an actor of the film's list. */
    static class ActorClickListener implements OnClickListener {
        private final ActorItemView view;
        private final VideoItem.ActorsInfoBean actor;
        private final int color;

        ActorClickListener(ActorItemView view, VideoItem.ActorsInfoBean actor, int color) {
            this.view = view;
            this.actor = actor;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            // Goes through view.focusButton rather than the clicked view; both are the same
            // button, because this listener is set only on focusButton.
            view.handleFocusClickBean(actor, view.focusButton, color);
        }
    }

    /** The follow button of an actor of the legacy film page. */
    static class ActorItemClickListener implements OnClickListener {
        private final ActorItemView view;
        private final ActorItem actor;
        private final int color;

        ActorItemClickListener(ActorItemView view, ActorItem actor, int color) {
            this.view = view;
            this.actor = actor;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            view.handleFocusClick(actor, view.focusButton, color);
        }
    }

    /** The follow's answer: followed, or the button back as it was with the reason. */
    static class AttentionSubscriber extends rx.Subscriber<com.android.braberio.lvb.model.AttentionBean> {
        private final ActorItemView view;
        private final TextView button;
        private final int color;

        AttentionSubscriber(ActorItemView view, TextView button, int color, String actorId) {
            this.view = view;
            this.button = button;
            this.color = color;
            // Set when the subscriber is constructed, which happens before subscribe starts the
            // request, so a second tap during the request is already blocked.
            view.pendingFocus = true;
        }

        @Override
        public void onNext(com.android.braberio.lvb.model.AttentionBean bean) {
            // Result 0 keeps the optimistic followed state; a null bean or any other result
            // restores "关注" in white on the theme colour.
            if (bean == null || bean.getResult() != 0) {
                view.styleButton(button, "关注", view.getResources().getColor(R.color.white), color);
                // The toast text is the server's reason, or null when no bean arrived.
                ToastUtil.show(view.context, bean == null ? null : bean.getReason());
            }
        }

        @Override
        public void onCompleted() {
            // Clears the flag after success or a handled refusal, so later taps are checked
            // against isFocus again.
            view.pendingFocus = false;
        }

        @Override
        public void onError(Throwable e) {
            // A transport error clears the flag and restores the unfollowed look without a toast.
            view.pendingFocus = false;
            view.styleButton(button, "关注", view.getResources().getColor(R.color.white), color);
        }
    }
}

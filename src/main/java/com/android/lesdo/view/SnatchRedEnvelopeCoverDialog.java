/*
 * Shows the cover of a live-room red envelope and lets the viewer snatch it. When the envelope is
 * not yet allowed, the button is locked and counts down to its start time, after which it becomes
 * tappable. A throttled tap either opens the result list, if this viewer already snatched, or
 * sends a snatch request. The reply then leads to a toast, the "too late" dialog, or the result
 * dialog. On success the hosting live activity is told to post its messages. initViews runs from
 * onCreateView and binds the views that countDown and the click handlers later change.
 */
package com.android.lesdo.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.data.DataNetError;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.LiveRedEnvelopeListInfo;
import com.android.braberio.live.model.SnatchBonusResultListInfo;
import com.android.lesdo.live.net.SnatchBonusRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.AuthDialogManager;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.utilcode.util.TimeFormatter;
import com.braberio.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import de.hdodenhof.circleimageview.CircleImageView;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开始抢时的红包封面
 */
public class SnatchRedEnvelopeCoverDialog extends BaseRedEnvelopeDialog {
    /**
     * The envelope shown; its bonus id, start time, snatch and allow flags drive every branch
     * below.
     */
    protected LiveRedEnvelopeListInfo.DataBean redDateBean;
    /**
     * Read and written only through isShowMoneyIgot and setShowMoneyIgot; the snatch paths pass
     * their own flag to goToSnatchList instead.
     */
    private boolean showMoneyIgot;
    protected CircleImageView civHead;
    protected TextView ibSnatch;
    protected TextView tvGoToList;
    protected ImageButton ibGoToList;
    /**
     * Kept so the callbacks can check whether the dialog was opened from LivePlayerBaseActivity2
     * and call into it.
     */
    private Context context;
    /**
     * Holds the running countdown subscription.
     */
    private Subscription codeCountDownSub;

    public SnatchRedEnvelopeCoverDialog(@NonNull Context context, LiveRedEnvelopeListInfo.DataBean redDateBean, EnterLiveInfo enterLiveInfo) {
        super(context, enterLiveInfo);
        this.context = context;
        this.redDateBean = redDateBean;
    }

    /**
     * 抢红包后发送关注房主消息
     */
    private void attentionLiver() {
        // Any other host context skips the follow message silently.
        if (context instanceof LivePlayerBaseActivity2)
            ((LivePlayerBaseActivity2) context).sendAttentionAfterSnatch();
    }

    /**
     * 抢红包成功发送消息
     */
    private void sendMeg(SnatchBonusResultListInfo infoListList) {
        // Passes the amount snatched, as reported by the server, to the host activity.
        if (context instanceof LivePlayerBaseActivity2)
            ((LivePlayerBaseActivity2) context).sendSnatchSucceedMsg(infoListList.getGetDobi());
    }

    /**
     * 去绑定手机号
     */
    private void showAuthenticateDialog(SnatchBonusResultListInfo snatchBonusResultListInfo) {//result没有绑定手机号
        // Builds the phone-binding prompt from the alert texts and bind URL in the snatch reply,
        // marked as type 3, and hands it to the shared AuthDialogManager.
        DataNetError error = new DataNetError();
        error.type = 3;
        error.title = snatchBonusResultListInfo.getAlertTitle();
        error.reason = snatchBonusResultListInfo.getAlertContext();
        error.url = snatchBonusResultListInfo.getBindPhoneUrl();
        error.buttonText = snatchBonusResultListInfo.getAlertBtnText();
        AuthDialogManager.INSTANCE.show(error);
    }

    /**
     * 抢红包倒计时
     */
    protected void countDown(int countDownTime, final long finalStartTime, final long remainderTime) {
        // interval emits 0 at once and then one value per second, and take(countDownTime + 1)
        // stops it after the tick at countDownTime seconds. For countDownTime 3, ticks come at 0,
        // 1, 2 and 3 s, then onCompleted unlocks the button.
        codeCountDownSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(countDownTime + 1)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        //倒计时结束，恢复可抢状态
                        ibSnatch.setText("");
                        ibSnatch.setClickable(true);
                        ibSnatch.setBackgroundResource(R.drawable.icon_snatch);
                        tvGoToList.setText("查看大家的手气");
                        ibGoToList.setVisibility(View.VISIBLE);
                        tvGoToList.setClickable(true);
                        ibGoToList.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The label is recomputed from the wall clock on each tick rather than
                        // from the tick count.
                        ibSnatch.setText(getCountDownTime(finalStartTime - System.currentTimeMillis()));
                    }
                });
    }

    protected String getCountDownTime(long time) {
        return TimeFormatter.format(time, "mm:ss");
    }


    protected void goToSnatchList(LiveRedEnvelopeListInfo.DataBean dataBean, boolean showMoneyIgot) {
        // The result dialog is shown before this one is dismissed, so the two briefly overlap.
        SnatchRedEnvelopeResultDialog snatchRedEnvelopeResultDialog = new SnatchRedEnvelopeResultDialog(context, dataBean, enterLiveInfo);
        snatchRedEnvelopeResultDialog.setShowMoneyIgot(showMoneyIgot);
        snatchRedEnvelopeResultDialog.show();
        dismiss();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        civHead = (CircleImageView) findViewById(R.id.civ_snatch_red_head);
        ibSnatch = (TextView) findViewById(R.id.ib_snatch_red_envelope);
        tvGoToList = (TextView) findViewById(R.id.tv_go_to_snatch_list);
        ibGoToList = (ImageButton) findViewById(R.id.ib_go_to_snatch_list);
        // The same view also gets an RxView click stream below, which is the path that starts a
        // snatch.
        ibSnatch.setOnClickListener(this);
        //使用RxBinding防抖
        RxView.clicks(ibSnatch)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (redDateBean.getBonusId() == null || redDateBean.getBonusId().length() < 0) {
                            ToastUtil.show("抢红包失败，请稍后重试");
                        } else if (redDateBean.getIsSnatch() == 1) {
                            goToSnatchList(redDateBean, true);
                        } else {
                            // The chat room id is part of the snatch request, so without it no
                            // request is sent.
                            if (enterLiveInfo.getRongChatRoomId() != null) {
                                snatch(true);
                            } else {
                                ToastUtil.show("请稍后重试！");
                            }
                        }
                    }
                });
        tvGoToList.setOnClickListener(this);
        ibGoToList.setOnClickListener(this);
        ImageLoaderManager.getInstance(mContext).imageLoader.displayImage(CommonUtils.getUserPicUrl(redDateBean.getUserPicIdMD5()), civHead, ImageLoaderManager.getDefaultOptions());
        tvSendTitle.setText(redDateBean.getTitle());
        // 0 means the envelope cannot be snatched yet. The button is made unclickable and restyled
        // as a countdown, and the link to the list is disabled until countDown completes.
        if (redDateBean.getIsAllow() == 0) {//不可以抢,图片显示倒计时
            ibSnatch.setClickable(false);
            ibSnatch.setBackgroundResource(R.drawable.bg_red_envelope_count_down);
            ibSnatch.setTextSize(25);
            ibSnatch.setTextColor(context.getResources().getColor(R.color.C_824C0C));
            tvGoToList.setText("还未开始哦");
            ibGoToList.setVisibility(View.GONE);
            tvGoToList.setClickable(false);
            ibGoToList.setClickable(false);
            long startTime = redDateBean.getStartTime();
            // If the start time has already passed, no countdown runs and the button stays in the
            // locked state set above.
            if (startTime > System.currentTimeMillis()) {
                // With the start 5,500 ms ahead, remainderTime is 500 and countDownTime is 5, so
                // six ticks run.
                long remainderTime = (startTime - System.currentTimeMillis()) % 1000;
                int countDownTime = (int) (startTime - System.currentTimeMillis()) / 1000;
                ibSnatch.setText(getCountDownTime(countDownTime));
                countDown(countDownTime, startTime, remainderTime);
            }
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_snatch_red_cover;
    }

    public boolean isShowMoneyIgot() {
        return showMoneyIgot;
    }

    public void setShowMoneyIgot(boolean showMoneyIgot) {
        this.showMoneyIgot = showMoneyIgot;
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; only the ids below are handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ib_go_to_snatch_list:
            case R.id.tv_go_to_snatch_list:
                // Opened from the link, the list is shown without the viewer's own amount.
                goToSnatchList(redDateBean, false);
                break;
            case R.id.iv_red_envelope_close:
                // Closing the cover opens the send-envelope dialog in its envelope-list mode, then
                // dismisses this one.
                SendRedEnvelopeSetMoneyDialog sendRedEnvelopeSetMoneyDialog = new SendRedEnvelopeSetMoneyDialog(mContext, enterLiveInfo);
                sendRedEnvelopeSetMoneyDialog.setEnvelopeList(true);
                sendRedEnvelopeSetMoneyDialog.show();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreateView() {
        initViews();
    }

    /**
     * 抢红包请求
     */
    protected void snatch(boolean isAll) {
        // The request is sent on the IO scheduler and the reply is handled on the main thread,
        // since the branches touch views and open dialogs. Network errors are only printed and
        // leave the cover open.
        SnatchBonusRequest request = new SnatchBonusRequest(redDateBean.getBonusId(), enterLiveInfo.getRongChatRoomId());
        RetrofitService.Companion.getInstance().getLiveAPI().snatchBonus(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SnatchBonusResultListInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SnatchBonusResultListInfo infoListList) {
                        if (infoListList == null) {
                            ToastUtil.show("请求失败");
                            return;
                        } else
                            if (infoListList.getResult() == 612) {
                                ToastUtil.show(infoListList.getReason());
                            } else if (infoListList.getResult() != 0) {
                                ToastUtil.show(infoListList.getReason());
                                //抢的有点晚啊
                                SnatchRedEnvelopeLateDialog snatchRedEnvelopeLateDialog = new SnatchRedEnvelopeLateDialog(context, redDateBean, enterLiveInfo);
                                snatchRedEnvelopeLateDialog.show();
                                dismiss();
                                return;
                            }
                        // The list opens with the amount shown, then the binding prompt appears
                        // over it. goToSnatchList has already dismissed this cover before the
                        // dismiss after it.
                        if (infoListList.getIsBindPhone() == 0) {// 没有绑定手机号,显示结果列表并提示绑定手机
                            goToSnatchList(redDateBean, true);
                            showAuthenticateDialog(infoListList);
                            dismiss();
                        } else {
                            // On a successful snatch with a bound phone, the host posts the
                            // success and follow messages before the list opens.
                            sendMeg(infoListList);
                            attentionLiver();
                            goToSnatchList(redDateBean, true);
                        }
                    }
                });
    }
}

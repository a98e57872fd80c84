/*
 * Lets a live-room user pick how many red envelopes to split an amount into (1, 10 or 25), check
 * that the amount covers that many envelopes, and pay through a checkout panel. The choice is read
 * from the grid adapter and written into the shared RedEnvelope, so the back action and the
 * payment request both carry it forward. Paying sends the request off the main thread and handles
 * the reply on it. On success it closes the dialog, updates the viewer's coin balance, opens a
 * success dialog, logs analytics events and stores the user's last send time.
 */
package com.android.lesdo.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.braberio.live.adpter.RedEnvelopeListAdapter;
import com.android.braberio.live.adpter.RedEnvelopeMoneyOrCountAdapter;
import com.android.lesdo.live.helper.LiveDialogHelper;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.RedEnvelope;
import com.android.braberio.live.model.RedEnvelopeConfigInfo;
import com.android.braberio.live.model.SendRedEnvelopeResponse;
import com.android.lesdo.live.net.SendRedEnvelopeRequest;
import com.android.braberio.live.ui.RedEnvelopeDialogListener;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.AppContext;
import com.android.lesdo.util.DateUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.SpUtil;
import com.android.lesdo.utilcode.util.StringUtils;
import com.braberio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendRedEnvelopeSetCountDialog extends BaseRedEnvelopeDialog {

    /**
     * Preference key prefixes; each read and write appends "_" plus the current user id, so every
     * account keeps its own last send time and streak count.
     */
    private static final String LAST_SEND_REDENVELOPE_TIME = "last_send_redenvelope_time";
    private static final String SEND_REDENVELOPE_CONTINUE_NUM ="send_redenvelope_continus_num";

    private ConstraintLayout checkoutCounter;
    protected TextView tvSendFuncInfo;
    protected TextView tvPayImmediately;
    protected TextView tvNextStep;
    protected TextView tvPayNumber;
    private ImageView ivCheckoutClose;

    protected RecyclerView recyclerView;
    private RedEnvelopeListAdapter adapter;
    protected List<Integer> countList = new ArrayList<>();
    private RedEnvelopeMoneyOrCountAdapter countAdapter;
    private RedEnvelopeDialogListener redEnvelopeDialogListener;

    private int counts;
    /**
     * Left at 0 until onCreateView sets it to 3, which is the value the count adapter receives
     * when it is built.
     */
    protected int currentState = 0;

    private RedEnvelope redEnvelope;
    /**
     * Defaults to index 1, which preselects 10 envelopes unless the RedEnvelope carries a saved
     * position.
     */
    private int countCheckPosition = 1;


    public SendRedEnvelopeSetCountDialog(@NonNull Context context, EnterLiveInfo enterLiveInfo, RedEnvelope redEnvelope) {
        super(context, enterLiveInfo);
        this.redEnvelope = redEnvelope;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_red_envelope_count;

    }

    @Override
    protected void onCreateView() {
        // Must run before initData, because the adapter is built there with this value.
        currentState = 3;
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_red_envelope_left:
                clickOnLeft();
                break;
            case R.id.tv_red_pay_immediately:
                countCheckPosition = countAdapter.getCheckPosition();
                // Disabled so repeated taps cannot send duplicate payments; every callback of the
                // request turns it back on.
                tvPayImmediately.setClickable(false);
                counts = countList.get(countCheckPosition);

                redEnvelope.setCountCheckPosition(countCheckPosition);
                redEnvelope.setCount(counts);

                checkDoAndResponse(redEnvelope);
                break;
            case R.id.iv_checkout_counter_close:
                currentState = 3;
                checkoutCounter.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                ToastUtil.show("支付取消");
                break;
            case R.id.tv_envelope_next_step:
                goToNextStep();
                break;
        }

    }

    private void checkDoAndResponse(RedEnvelope redEnvelope) {
        sendRedEnvelopeService(redEnvelope);
    }

    private void goToNextStep() {
        // A negative check position means nothing is selected; returning here keeps countList.get
        // from receiving a negative index.
        if (countAdapter.getCheckPosition() < 0) {
            ToastUtil.showShort("请选择红包份数！");
            return;
        }
        countCheckPosition = countAdapter.getCheckPosition();
        counts = countList.get(countCheckPosition);
        redEnvelope.setCount(counts);
        redEnvelope.setCountCheckPosition(countCheckPosition);

        // Only a valid split opens the checkout panel, which shows the amount to pay; otherwise a
        // toast names the amount and the count.
        if (isCountCorrect(redEnvelope.getMoney(), redEnvelope.getCount())) {
            checkoutCounter.setVisibility(View.VISIBLE);
            tvPayNumber.setText(String.valueOf(redEnvelope.getMoney()));
        } else {
            ToastUtil.showShort(redEnvelope.getMoney() + "乐豆不可发" + redEnvelope.getCount() + "个红包");
        }

    }

    private void clickOnLeft() {
        // Dismisses this dialog, then saves the count choice into the shared RedEnvelope so it is
        // restored when this dialog is opened again.
        dismiss();
        countCheckPosition = countAdapter.getCheckPosition();
        counts = countList.get(countCheckPosition);

        redEnvelope.setCountCheckPosition(countCheckPosition);
        redEnvelope.setCount(counts);
        // When the money selection position is 4, the custom-amount dialog opens; any other
        // position opens the preset-amount dialog.
        if (redEnvelope.getMoneyCheckPosition() == 4) {
            new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
        } else {
            new SendRedEnvelopeSetMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
        }
    }

    /**
     * 校验红包数量是否合理
     * @param money
     * @param count
     * @return  true:合理
     */
    protected boolean isCountCorrect(int money ,int count){
        // Each envelope needs at least one unit, so the amount must be at least the count: 10
        // split into 10 passes, while 5 split into 10 fails.
        if(money>=count){
            return true;
        }else{
            return false;
        }
    }


    @Override
    protected void initViews() {
        checkoutCounter = findViewById(R.id.cl_red_checkout_counter);
        tvSendFuncInfo = findViewById(R.id.tv_envelope_function_describe);
        tvPayImmediately = findViewById(R.id.tv_red_pay_immediately);
        tvNextStep = findViewById(R.id.tv_envelope_next_step);
        tvPayNumber = findViewById(R.id.tv_pay_number);
        recyclerView = findViewById(R.id.rv_red_envelope_money_or_count);
        ivCheckoutClose = findViewById(R.id.iv_checkout_counter_close);

        tvPayImmediately.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        ivCheckoutClose.setOnClickListener(this);
        // ivRenEnvelopeLeft and tvSendTitle come from the base dialog; here the left icon becomes
        // a back arrow that returns to the money step.
        ivRenEnvelopeLeft.setOnClickListener(this);

        ivRenEnvelopeLeft.setImageResource(R.drawable.icon_red_envelope_back);
        tvSendFuncInfo.setText(mContext.getResources().getString(R.string.set_red_money));
        tvNextStep.setText(mContext.getResources().getString(R.string.registerphone_next_step));
        // Three columns put the three count options on a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // A title already stored on the RedEnvelope is shown directly; only when it is empty is
        // the default title fetched from the server.
        if (!StringUtils.isEmpty(redEnvelope.getTitle())) {
            tvSendTitle.setText(redEnvelope.getTitle());
        } else {
            getRedEnvelopeConfg();
        }

        countList.add(1);
        countList.add(10);
        countList.add(25);
        countAdapter = new RedEnvelopeMoneyOrCountAdapter(mContext, currentState);
        countAdapter.setCountList(countList);
        // A position saved by an earlier pass through this dialog replaces the default index 1, so
        // the earlier choice is highlighted again.
        if (redEnvelope != null && redEnvelope.getCountCheckPosition()!=null){
            countCheckPosition = redEnvelope.getCountCheckPosition();
        }
        countAdapter.setCheckPosition(countCheckPosition);

        recyclerView.setAdapter(countAdapter);
    }

    public RedEnvelopeDialogListener getRedEnvelopeAdapterListener() {
        return redEnvelopeDialogListener;
    }

    public void setRedEnvelopeAdapterListener(RedEnvelopeDialogListener redEnvelopeDialogListener) {
        this.redEnvelopeDialogListener = redEnvelopeDialogListener;
    }

    protected void getRedEnvelopeConfg() {
        // The request runs on an IO thread and results arrive on the main thread, so the title
        // view can be set in onNext.
        RetrofitService.Companion.getInstance().getLiveAPI().getRedEnvelopeConfiguration(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RedEnvelopeConfigInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(RedEnvelopeConfigInfo redEnvelopeConfigInfo) {
                        if (redEnvelopeConfigInfo == null) {
                            ToastUtil.showShort("请求失败");
                            return;
                        }
                        // A non-zero result code leaves the current title unchanged without any
                        // message.
                        if (redEnvelopeConfigInfo.getResult() != 0) {
                            return;
                        }
                        tvSendTitle.setText(redEnvelopeConfigInfo.getBonusTitle());
                    }
                });
    }

    protected void sendRedEnvelopeService(final RedEnvelope re) {
        // Sends the amount and count together with both room ids taken from enterLiveInfo.
        RetrofitService.Companion.getInstance().getLiveAPI().sendRedEnvelope(new SendRedEnvelopeRequest(re.getMoney(), re.getCount(), enterLiveInfo.getChatRoomId(),
                enterLiveInfo.getLiveRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendRedEnvelopeResponse>() {
                    @Override
                    public void onCompleted() {
                        tvPayImmediately.setClickable(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        tvPayImmediately.setClickable(true);
                        ToastUtil.showShort("请求失败，请稍后重试");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SendRedEnvelopeResponse sendRedEnvelopPayResponse) {
                        tvPayImmediately.setClickable(true);
                        if (sendRedEnvelopPayResponse == null) {
                            ToastUtil.showShort("请求失败");
                            return;
                        }
                        // A non-zero result closes the dialog, shows the server's reason and opens
                        // the add-coins popup; mContext is cast to LivePlayerBaseActivity2 here
                        // without a type check.
                        if (sendRedEnvelopPayResponse.getResult() != 0) {
                            dismiss();
                            ToastUtil.showShort(sendRedEnvelopPayResponse.getReason());
                            LiveDialogHelper.INSTANCE.showAddCoinNumPop4AudienceActivity((LivePlayerBaseActivity2) mContext);
                            return;
                        }
                        dismiss();
                        // The success path checks the type before casting, then updates the
                        // balance shown with the amount just sent.
                        if (mContext instanceof LivePlayerBaseActivity2) {
                            ((LivePlayerBaseActivity2) mContext).updateAudienceCoin(String.valueOf(re.getMoney()),true);
                        }
                        new SendRedEnvelopePaySuccessDialog(mContext, enterLiveInfo, re.getTitle()).show();
                        // Sends by the live host and sends by audience members log different
                        // analytics events.
                        if (UserSession.getInstance().userId.equals(enterLiveInfo.getLiveUserId())) {
                            MobclickAgent.onEvent(AppContext.getContext(), "live_live_send_redpacket_num");
                            long lastSendTime = SpUtil.getInstance().getLong(LAST_SEND_REDENVELOPE_TIME +"_" +UserSession.getInstance().userId);
                            int continuousNum = SpUtil.getInstance().getInt(SEND_REDENVELOPE_CONTINUE_NUM+ "_"+UserSession.getInstance().userId,0);
                            DateUtil.refresh();
                            // DateUtil.isContinuous decides whether the previous send counts as
                            // part of a streak. The three-day event fires when the stored count
                            // plus one equals 3, for example when the stored count is 2.
                            if(DateUtil.isContinuous(lastSendTime)){
                                SpUtil.getInstance().put(SEND_REDENVELOPE_CONTINUE_NUM+ "_"+UserSession.getInstance().userId,continuousNum);
                                if(continuousNum+1 ==3){
                                    MobclickAgent.onEvent(AppContext.getContext(), "live_live_send_redpacket_3day_num");
                                }
                            }
                        } else {
                            MobclickAgent.onEvent(AppContext.getContext(), "live_audience_send_redpacket_num");
                        }
                        // Written after the streak check, so the next send is compared with this
                        // one; it is stored for hosts and audience alike.
                        SpUtil.getInstance().put(LAST_SEND_REDENVELOPE_TIME + "_" +UserSession.getInstance().userId,System.currentTimeMillis());

                    }
                });
    }
}

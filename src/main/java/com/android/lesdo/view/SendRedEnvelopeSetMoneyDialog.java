/*
 * A dialog that runs in one of two modes, chosen by isEnvelopeList. In list mode it fetches the
 * live room's red envelopes, shows them in a vertical list and refreshes them once a second, and
 * tapping an entry opens the result or cover dialog. In send mode it shows a three-column grid of
 * five amounts and fetches the envelope title from the server. The next-step button passes a
 * RedEnvelope holding the chosen amount and grid position to either the count dialog or the
 * custom-amount dialog. Every hand-off dismisses this dialog first, which also stops the refresh
 * timer.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseWebViewActivity;
import com.android.lesdo.activity.SimpleWebActivity;
import com.android.braberio.live.adpter.RedEnvelopeListAdapter;
import com.android.braberio.live.adpter.RedEnvelopeMoneyOrCountAdapter;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.LiveRedEnvelopeListInfo;
import com.android.braberio.live.model.RedEnvelope;
import com.android.braberio.live.model.RedEnvelopeConfigInfo;
import com.android.lesdo.live.net.GetLiveBonusesListRequest;
import com.android.braberio.live.ui.RedEnvelopeAdapterListener;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.CommonUtils;
import com.braberio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the amount grid's custom entry (onCustomClick) and for list
 * entries (onRedItemClick), as well as for its own views.
 */
public class SendRedEnvelopeSetMoneyDialog extends BaseRedEnvelopeDialog implements
        RedEnvelopeAdapterListener, RedEnvelopeListAdapter.OnRedItemClickListener {

    private TextView tvSendFuncInfo;
    private TextView tvNextStep;
    private RecyclerView recyclerView;

    /**
     * 1 means the amount grid and 6 means the envelope list; goToNextStep branches on this value.
     */
    protected int currentState;
    protected int money;
    /**
     * Grid index preselected when the grid opens. It defaults to 1, the 100 entry, and is replaced
     * by the RedEnvelope's saved position when one is passed in.
     */
    protected int moneyCheckPosition;

    /**
     * Read by initViews and onCreateView, so setEnvelopeList has to be called before the view is
     * created, or the dialog comes up in send mode.
     */
    protected boolean isEnvelopeList;
    private RedEnvelope redEnvelope;
    private RedEnvelopeMoneyOrCountAdapter moneyAdapter;

    private RedEnvelopeListAdapter listAdapter;
    /**
     * Filled by initMoneyList with four fixed amounts followed by a custom entry, so the last
     * index (size - 1) always means a custom amount.
     */
    protected List<RedEnvelopeConfigInfo.MoneyListBean> moneyListBeans = new ArrayList<>();
    protected List<LiveRedEnvelopeListInfo.DataBean> liveRedEnvelopes = new ArrayList<>();
    /**
     * The running once-a-second refresh; it is null when no timer is active.
     */
    private Subscription codeCountDownSub;

    public SendRedEnvelopeSetMoneyDialog(@NonNull Context context, EnterLiveInfo enterLiveInfo) {
        super(context, enterLiveInfo);
        currentState = 1;
        moneyCheckPosition = 1;
    }

    public SendRedEnvelopeSetMoneyDialog(@NonNull Context context, EnterLiveInfo enterLiveInfo, RedEnvelope redEnvelope) {
        this(context, enterLiveInfo);
        this.redEnvelope = redEnvelope;

    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_send_red_envelope;
    }


    private long getCountTime(int index, List<LiveRedEnvelopeListInfo.DataBean> liveRedEnvelopes) {
        LogUtil.d("###  getCountTime");
        long timeDifference = liveRedEnvelopes.get(index).getCountTime();
        String formTime = "" + timeDifference / 1000;
        liveRedEnvelopes.get(index).setFormTime(formTime);
        return timeDifference;
    }

    /**
     * 获取红包列表数据
     */
    private void getLiveRedEnvelopeList() {
        // Runs the request on the io scheduler and delivers the result on the main thread, so the
        // callbacks below can touch the adapter directly.
        RetrofitService.Companion.getInstance().getLiveAPI().getLiveBonusesList(new GetLiveBonusesListRequest(enterLiveInfo.getChatRoomId(), enterLiveInfo.getLiveRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveRedEnvelopeListInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort("请求失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(LiveRedEnvelopeListInfo info) {

                        if (info == null) {
                            ToastUtil.showShort("请求失败");
                            return;
                        }

                        if (info.getResult() != 0) {
                            ToastUtil.showShort(info.getReason());
                            return;
                        }

                        // An empty or missing list returns early, leaving the previous entries and
                        // any running timer untouched.
                        if (info.getData() == null || info.getData().size() <= 0) {
                            return;
                        }

                        //更新数据源
                        if (liveRedEnvelopes.size() > 0) {
                            // The list is replaced rather than appended to, so repeated refreshes
                            // do not duplicate entries.
                            liveRedEnvelopes.clear();
                        }
                        liveRedEnvelopes.addAll(info.getData());


                        if (liveRedEnvelopes != null && liveRedEnvelopes.size() > 0) {
                            listAdapter.setRedEnvelopeLists(liveRedEnvelopes);
                            // Cancels the old timer before loadData starts a new one, so at most
                            // one refresh ticker runs after each successful fetch.
                            unsubscribeBydismiss();
                            loadData(liveRedEnvelopes);
                            listAdapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    private void goToNextStep() {
        switch (currentState) {
            case 1:
                // Index size - 1 is the custom entry (index 4 of the five), which leads to the
                // custom-amount dialog instead of the count dialog.
                if (moneyAdapter.getCheckPosition() == moneyListBeans.size() - 1) {
                    dismiss();

                    if (redEnvelope != null) {
                        redEnvelope.setMoneyCheckPosition(moneyAdapter.getCheckPosition());
                        new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
                    } else {
                        // Money is 0 and the position is the custom index, so the next dialog
                        // knows a custom amount is being entered. The title is whatever
                        // tvSendTitle shows now, which is the server title only if the config
                        // request has already returned.
                        redEnvelope = new RedEnvelope(0, moneyListBeans.size() - 1, null, null, tvSendTitle.getText().toString());
                        new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
                    }

                    //自定义页面
                } else {//选择固定金额页面
                    dismiss();

                    // Only a fixed-amount index updates money. For example, index 2 gives 1000.
                    // Any other index keeps the earlier money and position, and money is 0 unless
                    // it was set before.
                    if (moneyAdapter.getCheckPosition() >= 0 && moneyAdapter.getCheckPosition() < moneyListBeans.size() - 1) {
                        money = moneyListBeans.get(moneyAdapter.getCheckPosition()).getMoney();
                        moneyCheckPosition = moneyAdapter.getCheckPosition();
                    }

                    if (redEnvelope != null) {
                        redEnvelope.setMoney(money);
                        redEnvelope.setMoneyCheckPosition(moneyCheckPosition);
                    } else {
                        redEnvelope = new RedEnvelope(money, moneyCheckPosition, null, null, tvSendTitle.getText().toString());
                    }

                    // Reuses the same RedEnvelope when one was passed in, so selections made in
                    // earlier dialogs travel forward.
                    new SendRedEnvelopeSetCountDialog(mContext, enterLiveInfo, redEnvelope).show();
                }

                break;
            // In list mode the button reads 我要发红包. It opens a fresh dialog with isEnvelopeList
            // left false, so that dialog shows the amount grid.
            case 6:
                dismiss();
                new SendRedEnvelopeSetMoneyDialog(mContext, enterLiveInfo).show();
                break;
            default:
                break;

        }
    }

    private void initMoneyList() {
        // i runs from 1 to 5: i = 1 to 4 gives 10, 100, 1000 and 10000, and i = 5 adds the custom
        // entry with money 0. Each call appends, so the list only holds five entries if this runs
        // once.
        for (int i = 1; i <= 5; i++) {
            RedEnvelopeConfigInfo.MoneyListBean moneyListBean = new RedEnvelopeConfigInfo.MoneyListBean();
            if (i == 5) {
                moneyListBean.setMoney(0);
                moneyListBean.setMoneyDesc("自定义");
            } else {
                // Math.pow returns a double, and the powers of ten used here convert to int
                // exactly.
                moneyListBean.setMoney((int) Math.pow(10, i));
                moneyListBean.setMoneyDesc((int) Math.pow(10, i) + mContext.getString(R.string.ledou));
            }
            moneyListBeans.add(moneyListBean);
        }
    }

    private void initRedListViewSize() {
        //设置容器的大小
        ViewGroup.LayoutParams conLp = constraintLayout.getLayoutParams();
        // Resizes the container and the RecyclerView in dp for list mode only; send mode keeps the
        // layout's own sizes.
        conLp.width = CommonUtils.dpToPx(mContext, 311);
        conLp.height = CommonUtils.dpToPx(mContext, 487);
        constraintLayout.setLayoutParams(conLp);
        //设置rv的宽高
        ViewGroup.LayoutParams rLp = recyclerView.getLayoutParams();
        rLp.width = CommonUtils.dpToPx(mContext, 237);
        rLp.height = CommonUtils.dpToPx(mContext, 240);
        recyclerView.setLayoutParams(rLp);
    }

    /**
     * 每秒刷新一次红包列表
     */
    private void loadData(List<LiveRedEnvelopeListInfo.DataBean> liveRedEnvelopes) {
        // Ticks once a second, stops after at most 60 emissions, and drops anything emitted within
        // the first second after subscribing. The list argument is not read; each tick only asks
        // the adapter to redraw its countdowns.
        codeCountDownSub = Observable.interval(1, TimeUnit.SECONDS)
                .take(60)
                .skip(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long alTime) {

                        listAdapter.notifyData();
                    }

                });
    }

    private Long timeDifference(long endTime, long startTime) {
        return startTime - System.currentTimeMillis();
    }

    /**
     * Clears the field after unsubscribing, so calling this twice, or before any timer has
     * started, does nothing.
     */
    private void unsubscribeBydismiss() {
        if (codeCountDownSub != null) {
            codeCountDownSub.unsubscribe();
            codeCountDownSub = null;
        }
    }

    @Override
    public void dismiss() {
        // Stops the timer before the base class dismisses, so no refresh reaches the adapter after
        // the dialog closes.
        unsubscribeBydismiss();
        super.dismiss();
    }


    protected void getRedEnvelopeConfg() {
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
                    public void onNext(RedEnvelopeConfigInfo info) {
                        if (info == null) {
                            ToastUtil.showShort("请求失败");
                            return;
                        }

                        // A non-zero result is dropped without a toast, leaving the title the
                        // layout already shows.
                        if (info.getResult() != 0) {
                            return;
                        }

                        tvSendTitle.setText(info.getBonusTitle());
                    }

                });
    }

    @Override
    protected void initData() {
        currentState = 1;

        // The title request is asynchronous, so the grid below is built before the title arrives.
        getRedEnvelopeConfg();
        initMoneyList();
        moneyAdapter = new RedEnvelopeMoneyOrCountAdapter(mContext, currentState);
        moneyAdapter.setMoneyList(moneyListBeans);
        moneyAdapter.setRedDialogListener(this);
        if (redEnvelope != null) {
            // Restores the grid position saved in a RedEnvelope that was passed in, so the user
            // sees their earlier choice again.
            moneyCheckPosition = redEnvelope.getMoneyCheckPosition();
        }
        moneyAdapter.setCheckPosition(moneyCheckPosition);
        recyclerView.setAdapter(moneyAdapter);

    }

    @Override
    protected void initViews() {
        tvSendFuncInfo = (TextView) findViewById(R.id.tv_envelope_function_describe);
        tvNextStep = (TextView) findViewById(R.id.tv_envelope_next_step);
        recyclerView = (RecyclerView) findViewById(R.id.rv_red_envelope_money_or_count);

        ivRenEnvelopeLeft.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);

        // Sets the title and button texts and the layout manager for the chosen mode; the adapter
        // is attached later in onCreateView or initData.
        if (isEnvelopeList) {
            initRedListViewSize();
            tvSendTitle.setText("抢红包");
            tvNextStep.setText("我要发红包");
            tvSendFuncInfo.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            tvSendFuncInfo.setText(mContext.getResources().getString(R.string.set_red_money));
            tvNextStep.setText(mContext.getResources().getString(R.string.registerphone_next_step));
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
            recyclerView.setVisibility(View.VISIBLE);
        }

    }


    public boolean isEnvelopeList() {
        return isEnvelopeList;
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own click ids first; only the two ids below are handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_red_envelope_left:
                Intent intent = new Intent(mContext, SimpleWebActivity.class);
                intent.putExtra(BaseWebViewActivity.Companion.getExtraUrlKey(),BaseWebViewActivity.Companion.getRedEnvelopeUrl());
                mContext.startActivity(intent);
                break;
            case R.id.tv_envelope_next_step:
                goToNextStep();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView() {
        initViews();
        if (isEnvelopeList) {//展示红包列表
            currentState = 6;
            listAdapter = new RedEnvelopeListAdapter(mContext);
            listAdapter.setOnRedItemClickListener(this);
            // The adapter can ask for a fresh fetch through this callback, which repeats the
            // request and restarts the timer.
            listAdapter.setOnRedItemNotifyDataClickListener(()->getLiveRedEnvelopeList());
            recyclerView.setAdapter(listAdapter);
            recyclerView.setHasFixedSize(true);

            // The list starts empty and is filled when the first request returns.
            getLiveRedEnvelopeList();
        } else {//展示发红包
            initData();
        }

    }

    @Override
    public void onCustomClick() {
        // Dismisses first, as each hand-off here does, so only the next dialog stays open and the
        // timer is stopped.
        dismiss();

        if (redEnvelope != null) {
            redEnvelope.setMoney(0);
            redEnvelope.setMoneyCheckPosition(moneyAdapter.getCheckPosition());
            new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
        } else {
            redEnvelope = new RedEnvelope(0, moneyListBeans.size() - 1, null, null, tvSendTitle.getText().toString());
            new SendRedEnvelopeDefineMoneyDialog(mContext, enterLiveInfo, redEnvelope).show();
        }
    }

    @Override
    public void onRedItemClick(LiveRedEnvelopeListInfo.DataBean item) {
        // isSnatch 1 means already grabbed and opens the result dialog; any other value opens the
        // cover dialog for grabbing.
        dismiss();
        //1为已抢，0为未抢
        if (item.getIsSnatch() == 1) {
            new SnatchRedEnvelopeResultDialog(mContext, item, enterLiveInfo).show();
        } else {
            new SnatchRedEnvelopeCoverDialog(mContext, item, enterLiveInfo).show();
        }
    }

    /**
     * Lets callers outside the dialog reload the list; it has the same effect as the adapter's
     * refresh callback.
     */
    public void refreshRedEnvelopeList() {
        getLiveRedEnvelopeList();
    }

    public void setEnvelopeList(boolean envelopeList) {
        isEnvelopeList = envelopeList;
    }
}

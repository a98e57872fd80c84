/*
 * Shows who snatched a red envelope, with a count line, the total amount and, optionally, the
 * viewer's own amount. onCreateView binds the views, starts the opening animation, then requests
 * the bonus detail. A successful reply is stored and passed to setContent, which fills the header
 * and hands the list to the adapter. Callers set showMoneyIgot before show(), and setContent reads
 * it only once the reply arrives.
 */
package com.android.lesdo.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.live.adpter.RedEnvelopeSnatchResultAdapter;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.LiveRedEnvelopeListInfo;
import com.android.braberio.live.model.LiveRedEnvelopeSnatchResultInfo;
import com.android.lesdo.live.net.GetBonusDetailRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;
import com.braberio.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 已抢到或全部领取完毕 的红包列表
 */
public class SnatchRedEnvelopeResultDialog extends BaseRedEnvelopeDialog {
    /**
     * The envelope whose bonus id is requested and whose sender avatar and title head the dialog.
     */
    protected LiveRedEnvelopeListInfo.DataBean redDateBean;
    private CircleImageView civHead;
    private ImageView ivEnvelopeHead;
    private TextView moneyIGot;
    private TextView alreadySnatchNum;
    private TextView totalMoney;
    private RecyclerView rvSnatchList;
    /**
     * Created empty in initViews and filled only by setContent, so initViews has to run before the
     * reply arrives.
     */
    private RedEnvelopeSnatchResultAdapter adapter;
    private Context context;
    private boolean showMoneyIgot; // 是否展示抢到的金额
    /**
     * Keeps the last successful reply.
     */
    private LiveRedEnvelopeSnatchResultInfo resultInfo;

    public SnatchRedEnvelopeResultDialog(@NonNull Context context, LiveRedEnvelopeListInfo.DataBean redDateBean, EnterLiveInfo enterLiveInfo) {
        super(context, enterLiveInfo);
        this.context = context;
        this.redDateBean = redDateBean;
    }

    /**
     * 获取已抢到的红包列表
     */
    private void getSnatchResultList() {
        // The request runs on the IO scheduler and the reply is handled on the main thread. A null
        // reply or a non-zero result only shows a toast, leaving the header and list empty.
        GetBonusDetailRequest request = new GetBonusDetailRequest(redDateBean.getBonusId());
        RetrofitService.Companion.getInstance().getLiveAPI().getBonusDetail(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LiveRedEnvelopeSnatchResultInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final LiveRedEnvelopeSnatchResultInfo infoListList) {
                        if (infoListList == null) {
                            ToastUtil.show("请求失败");
                        } else if (infoListList.getResult() != 0) {
                            ToastUtil.show(infoListList.getReason());
                        } else {
                            resultInfo = infoListList;
                            setContent(resultInfo);
                        }
                    }
                });
    }

    /**
     * 设置显示的数据内容
     */
    protected void setContent(LiveRedEnvelopeSnatchResultInfo resultInfo) {
        // The header is filled only when the reply carries a data list.
        if (resultInfo != null && resultInfo.getData() != null) {
            ImageLoaderManager.getInstance(context).imageLoader.displayImage(CommonUtils.getUserPicUrl(redDateBean.getUserPicIdMD5()),
                    civHead, ImageLoaderManager.getDefaultOptions());
            tvSendTitle.setText(redDateBean.getTitle());
            alreadySnatchNum.setText(resultInfo.getCountDesc());
            totalMoney.setText(resultInfo.getTotalMoney());
            // The snatched amount is shown only for a successful result when the caller asked for
            // it. Otherwise the line is hidden and the list gets extra height.
            if (resultInfo.getResult() == 0 && showMoneyIgot) {
                // The amount is followed by the ledou unit string. The last three characters get
                // the unit style and everything before them the amount style. For an 8-character
                // string, characters 0–4 take the money style and 5–7 the unit style.
                String s = resultInfo.getGetDobi() + mContext.getString(R.string.ledou);
                SpannableString stringSpan = new SpannableString(s);
                TextAppearanceSpan textSpan3 = new TextAppearanceSpan(mContext, R.style.red_envelope_result_money_i_got);
                stringSpan.setSpan(textSpan3, 0, stringSpan.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextAppearanceSpan textSpan2 = new TextAppearanceSpan(mContext, R.style.red_envelope_result_do);
                stringSpan.setSpan(textSpan2, stringSpan.length() - 3, stringSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                moneyIGot.setVisibility(View.VISIBLE);
                moneyIGot.setText(stringSpan);
            } else {
                ViewGroup.LayoutParams layoutParams = rvSnatchList.getLayoutParams();
                layoutParams.height = CommonUtils.dp2px(mContext, 303);
                // The later assignment is the one applied, so the list ends up 311 dp tall.
                layoutParams.height = CommonUtils.dp2px(mContext, 303 + 8);
                rvSnatchList.setLayoutParams(layoutParams);
                moneyIGot.setVisibility(View.GONE);
            }
        }
        // An empty or missing data list leaves the adapter's current rows as they are.
        if (resultInfo.getData() != null && resultInfo.getData().size() > 0) {
            adapter.setDataBeans(resultInfo.getData());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 拆开红包动画
     */
    private void showAnimation() {
        // Scales only the vertical axis from 4.5 times down to normal over 500 ms. The pivot is
        // the image's horizontal centre and 20% of its height from the top, so the head appears to
        // drop into place.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 4.5f, 1f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.2f);
        scaleAnimation.setDuration(500);
        ivEnvelopeHead.setAnimation(scaleAnimation);
    }

    @Override
    protected void initData() {
        getSnatchResultList();
    }

    @Override
    protected void initViews() {
        civHead = (CircleImageView) findViewById(R.id.civ_snatch_result_head);
        ivEnvelopeHead = (ImageView) findViewById(R.id.iv_snatch_list_head);
        moneyIGot = (TextView) findViewById(R.id.tv_snatch_money_i_got);
        alreadySnatchNum = (TextView) findViewById(R.id.tv_already_santch_number);
        totalMoney = (TextView) findViewById(R.id.tv_red_totla_money);
        rvSnatchList = (RecyclerView) findViewById(R.id.rv_snatch_list);
        // A vertical, non-reversed linear layout, one snatcher per row.
        rvSnatchList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new RedEnvelopeSnatchResultAdapter(context);
        rvSnatchList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_snatch_red_result_list;
    }

    public boolean isShowMoneyIgot() {
        return showMoneyIgot;
    }

    /**
     * 设置是否展示抢到的金额
     */
    public void setShowMoneyIgot(boolean showMoneyIgot) {
        this.showMoneyIgot = showMoneyIgot;
    }

    @Override
    protected void onCreateView() {
        // The order matters: the views and adapter must exist before showAnimation uses
        // ivEnvelopeHead and before the request's reply reaches setContent.
        initViews();
        showAnimation();
        initData();
    }
}

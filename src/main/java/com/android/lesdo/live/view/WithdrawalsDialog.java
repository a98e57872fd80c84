/*
 * A dialog that collects one payout account, either an Alipay account or a bank card number, and
 * sends it to the server. onCreate inflates the layout given to the constructor and wires the
 * close, toggle and submit buttons. The isNot flag, flipped by the toggle button, decides which of
 * the two request fields the typed text fills. Submitting goes through getData, which posts an
 * AddUserPayInfoRequest on an IO thread and handles the reply on the main thread. On success the
 * dialog closes and a WithdrawSuccessPop is shown centred over parentView, so setParentView must
 * be called before a submit can succeed.
 */
package com.android.lesdo.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.data.chat.AddUserPayInfoRequest;
import com.android.braberio.live.model.AddUserPayInfo;
import com.android.lesdo.lvb.profit.WithdrawSuccessPop;
import com.android.lesdo.protocal.RetrofitService;
import com.braberio.utils.ToastUtil;
import com.umeng.facebook.FacebookSdk;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawalsDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String title;
    private String content;
    private String positiveName;
    private String negativeName;
    private TextView titleTxt, btn_not_card;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView btn_ok;
    private ImageView btn_cancel;
    private OnCloseListener listener;
    private int layoutResID;
    private EditText main_exit_text;
    // 是否没有卡号
    private Boolean isNot = false;

    /**
     * Anchor for the success pop; showApplyOk reads it only after a successful reply, so it must
     * be set through setParentView before the user submits.
     */
    private View parentView;

    public WithdrawalsDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The layout passed here must contain btn_ok, btn_not_card, main_exit_text and btn_cancel,
     * because initView looks each one up and attaches listeners to it.
     */
    public WithdrawalsDialog(Context context, int layoutResID, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.layoutResID = layoutResID;
    }

    public WithdrawalsDialog(Context context, int layoutResID, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.layoutResID = layoutResID;
    }

    protected WithdrawalsDialog(Context context, int layoutResID, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        this.layoutResID = layoutResID;
    }

    /**
     * One argument carries the typed text and the other is an empty string, as chosen by isNot in
     * onClick. The request runs on an IO thread and its callbacks run on the main thread, so
     * dismiss, the toasts and the success pop all touch the UI from the UI thread.
     */
    private void getData(String aliPayAccount, String bankCardAccount) {

        RetrofitService.Companion
                .getInstance()
                .getApi()
                .addUserPayInfo(new AddUserPayInfoRequest(aliPayAccount, bankCardAccount))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AddUserPayInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // A network or parsing failure only shows a generic failure toast; the
                        // dialog stays open with the text intact so the user can submit again.
                        ToastUtil.show(FacebookSdk.getApplicationContext(), "添加账号失败");
                    }

                    @Override
                    public void onNext(AddUserPayInfo addUserPayInfo) {
                        // A result of 0 counts as success and closes the dialog before the success
                        // pop appears. Any other result shows the server's reason, or the generic
                        // failure toast when reason is null.
                        if (addUserPayInfo.result == 0) {
                            dismiss();
                            showApplyOk();
                        } else {
                            if (addUserPayInfo.reason != null) {
                                ToastUtil.show(FacebookSdk.getApplicationContext(), addUserPayInfo.reason);
                            } else {
                                ToastUtil.show(FacebookSdk.getApplicationContext(), "添加账号失败");
                            }
                        }
                    }
                });
    }

    /**
     * Must run after setContentView, because findViewById searches the layout that onCreate has
     * just set.
     */
    private void initView() {
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_not_card = (TextView) findViewById(R.id.btn_not_card);
        btn_not_card.setOnClickListener(this);
        main_exit_text = (EditText) findViewById(R.id.main_exit_text);
        btn_cancel = (ImageView) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
    }

    private void showApplyOk() {
        new WithdrawSuccessPop(mContext).showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;
            // Toggles between Alipay mode (isNot false, the default) and bank card mode. The hint
            // and the button label change together so the button always offers the other mode: the
            // first tap shows the bank card hint, relabels the button to ask about having no bank
            // card, and sets isNot to true.
            case R.id.btn_not_card:
                if (isNot) {
                    main_exit_text.setHint("提供支付宝账号才能为你打款哦~");
                    btn_not_card.setText("没有支付宝账号？");
                    isNot = false;
                } else {
                    main_exit_text.setHint("提供银行卡账号才能为你打款哦~");
                    btn_not_card.setText("没有银行卡账号？");
                    isNot = true;
                }
                break;
            case R.id.btn_ok:
                // Empty input shows a short invalid-input toast and sends nothing. Whitespace-only
                // text is not empty, so it is sent as it is.
                if (!main_exit_text.getText().toString().isEmpty()) {
                    // 提交
                    if (isNot) {
                        getData("", main_exit_text.getText().toString());
                    } else {
                        getData(main_exit_text.getText().toString(), "");
                    }
                } else {
                    ToastUtil.showShort("输入无效");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResID);
        // Taps outside the dialog do not close it, so a half-typed account is not lost by a stray
        // touch.
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Returns this for chaining. It has to be called before the dialog is first shown, since
     * initView reads negativeName only once, during onCreate.
     */
    public WithdrawalsDialog setNegativeButton(String negativeName) {
        this.negativeName = negativeName;
        return this;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * Returns this for chaining. Like setNegativeButton, it only has an effect if called before
     * onCreate runs.
     */
    public WithdrawalsDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}

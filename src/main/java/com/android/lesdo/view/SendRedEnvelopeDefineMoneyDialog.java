/*
 * Lets the user type a custom red-envelope amount, then either go back to the amount-setting
 * dialog or move on to the count dialog, carrying the amount in the shared RedEnvelope. initViews
 * wires the views. It takes the title from the envelope, or from a configuration request when the
 * envelope has none, and restores any amount already set. Both exits rely on isMoneyCorrect. Going
 * back stores 0 for an invalid amount, while going forward refuses to leave until the amount is
 * valid. Each exit dismisses this dialog, hides the keyboard and shows a new dialog built with the
 * same envelope object.
 */
package com.android.lesdo.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.RedEnvelope;
import com.android.braberio.live.model.RedEnvelopeConfigInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.utilcode.util.StringUtils;
import com.braberio.utils.ToastUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自定义红包金额.
 */

public class SendRedEnvelopeDefineMoneyDialog extends BaseRedEnvelopeDialog {

  protected ImageView ivSendLeft;
  protected TextView tvSendFuncInfo;
  protected TextView tvNextStep;
  protected EditText etCustomMoney;
  protected int currentState = 0;
  /**
   * Envelope under construction, handed to the next dialog with the amount written in. It is set
   * only by the three-argument constructor, and initViews and both exits dereference it.
   */
  private RedEnvelope redEnvelope;

  @Override
  protected int getLayoutID() {
    return R.layout.dialog_red_envelope_define_money;
  }

  public SendRedEnvelopeDefineMoneyDialog(@NonNull Context context, EnterLiveInfo enterLiveInfo) {
    super(context, enterLiveInfo);
  }

  public SendRedEnvelopeDefineMoneyDialog(@NonNull Context context, EnterLiveInfo enterLiveInfo,
      RedEnvelope redEnvelopeCreated) {
    super(context, enterLiveInfo);
    redEnvelope = redEnvelopeCreated;
  }

  @Override
  protected void initViews() {
    ivSendLeft = (ImageView) findViewById(R.id.iv_red_envelope_left);
    tvSendFuncInfo = (TextView) findViewById(R.id.tv_envelope_function_describe);
    tvNextStep = (TextView) findViewById(R.id.tv_envelope_next_step);
    etCustomMoney = (EditText) findViewById(R.id.et_red_custom_money);
    ivSendLeft.setOnClickListener(this);
    tvNextStep.setOnClickListener(this);
    ivSendLeft.setImageResource(R.drawable.icon_red_envelope_back);
    setTextWatcher();
    setHintTextSize();
    // The envelope's own title wins; the server configuration is asked only when that title is
    // empty.
    if (!StringUtils.isEmpty(redEnvelope.getTitle())){
      tvSendTitle.setText(redEnvelope.getTitle());
    }else {
      getRedEnvelopeConfg();
    }
    // Restores an earlier amount when the dialog is reopened. For example, a money of 200 shows
    // "200" with the cursor placed after the last digit.
    if (redEnvelope.getMoney() > 0) {
      etCustomMoney.setText("" + redEnvelope.getMoney());
      etCustomMoney.setSelection(etCustomMoney.getText().length());
    }
  }

  /**
   * The request runs on the IO scheduler and the result is delivered on the main thread, so
   * tvSendTitle can be set directly. A null reply or an error shows a toast. A non-zero result
   * code leaves the title unchanged without notice.
   */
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
            ToastUtil.show("请求失败");
            e.printStackTrace();
          }

          @Override
          public void onNext(RedEnvelopeConfigInfo redEnvelopeConfigInfo) {
            if (redEnvelopeConfigInfo == null) {
              ToastUtil.show("请求失败");
              return;
            }
            if (redEnvelopeConfigInfo.getResult() != 0) {
              return;
            }
            tvSendTitle.setText(redEnvelopeConfigInfo.getBonusTitle());
          }
        });
  }

  protected void setHintTextSize() {
    SpannableString ss = new SpannableString(
        mContext.getResources().getString(R.string.et_red_defined_money_hint));
    // 14 with dip set to true means 14 dp. Because the span covers the whole hint string, only the
    // hint is resized and typed text keeps the field's own size.
    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
    ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    etCustomMoney.setHint(new SpannedString(ss));
    etCustomMoney.setSelection(etCustomMoney.getText().length());
  }

  /**
   * Accepts whole amounts from 10 to 50000 inclusive. The empty and length checks run before
   * parsing. "123456" fails on length and "5" parses but fails the lower bound, while "50000"
   * passes.
   */
  protected boolean isMoneyCorrect(EditText numberEditText) {
    String moneyString = numberEditText.getText().toString().trim();
    if (moneyString.equals("") || moneyString.length() > 5) {
      return false;
    }
    int result = Integer.parseInt(moneyString);
    if (result < 10 || result > 50000) {
      return false;
    }
    return true;
  }

  protected void setTextWatcher() {
    TextWatcher mTextWatcher = new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String inputContent = s.toString();
        // Clears the field only when its entire text is "0", so an amount cannot begin with zero.
        // Typing "05" loses the first "0" and leaves "5".
        if (s.toString().length() == 1 && inputContent.equals("0")) {
          s.clear();
        }
      }
    };
    etCustomMoney.addTextChangedListener(mTextWatcher);
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void onCreateView() {
    initViews();
    initData();
  }

  @Override
  public void onClick(View v) {
    // The base handler runs first, then the two buttons this dialog registered in initViews.
    super.onClick(v);

    switch (v.getId()) {
      case R.id.iv_red_envelope_left:
        clickOnLeft();
        break;
      case R.id.tv_envelope_next_step:
        goToNextStep();
        break;
    }
  }

  /**
   * Going back never blocks: an invalid amount is stored as 0, which initViews treats as nothing
   * to prefill.
   */
  private void clickOnLeft() {
    if (!isMoneyCorrect(etCustomMoney)) {
      redEnvelope.setMoney(0);
    } else {
      int money = Integer.parseInt(etCustomMoney.getText().toString().trim());
      redEnvelope.setMoney(money);
    }
    dismiss();
    hideInput();
    SendRedEnvelopeSetMoneyDialog sendRedEnvelopeSetMoneyDialog = new SendRedEnvelopeSetMoneyDialog(
        mContext, enterLiveInfo, redEnvelope);
    sendRedEnvelopeSetMoneyDialog.show();
  }

  /**
   * Going forward blocks on an invalid amount with a toast and keeps this dialog open.
   */
  private void goToNextStep() {
    if (!isMoneyCorrect(etCustomMoney)) {
      ToastUtil.show("请输入有效金额！");
    } else {
      dismiss();
      hideInput();
      int money = Integer.parseInt(etCustomMoney.getText().toString().trim());
      redEnvelope.setMoney(money);
      SendRedEnvelopeSetCountDialog defInfoDialog = new SendRedEnvelopeSetCountDialog(mContext,
          enterLiveInfo, redEnvelope);
      defInfoDialog.show();
    }
  }

  /**
   * Closes the soft keyboard attached to the amount field's window and drops its focus.
   */
  private void hideInput() {
    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(etCustomMoney.getWindowToken(), 0);
    etCustomMoney.clearFocus();
  }
}

/*
 * Shows a payment-success step under the given title and closes when its next-step button is
 * pressed. The title passed to the constructor is held until initViews writes it into the
 * inherited title view.
 */
package com.android.lesdo.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.live.model.EnterLiveInfo;

/**
 * 红包支付成功.
 */

public class SendRedEnvelopePaySuccessDialog extends BaseRedEnvelopeDialog {

  private TextView tvNextStep;
  private String title;
  @Override
  protected int getLayoutID() {
    return R.layout.dialog_red_envelope_pay_success;
  }

  @Override
  protected void initData() {
  }

  public SendRedEnvelopePaySuccessDialog(@NonNull Context context, EnterLiveInfo enterLiveInfo, String envelopeTitle){
    super(context, enterLiveInfo);
    title = envelopeTitle;
  }

  @Override
  protected void initViews() {
    tvNextStep = (TextView) findViewById(R.id.tv_envelope_next_step);
    tvNextStep.setOnClickListener(this);
    tvSendTitle.setText(title);
    // Hides the inherited left icon, so the next-step button is the only control this dialog adds
    // for leaving.
    ivRenEnvelopeLeft.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tv_envelope_next_step:
        dismiss();
        break;
    }
  }

  @Override
  protected void onCreateView() {
    initViews();
  }
}

/*
 * Shows the sender's avatar and name when a viewer missed a red envelope. Tapping either the list
 * text or its arrow closes this dialog and opens SnatchRedEnvelopeResultDialog for the same
 * envelope. setShowMoneyIgot is never called on it, so the list opens without the viewer's own
 * amount.
 */
package com.android.lesdo.view;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.live.model.EnterLiveInfo;
import com.android.braberio.live.model.LiveRedEnvelopeListInfo;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoaderManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 没抢到的或抢的晚了的看到的红包详情
 */
public class SnatchRedEnvelopeLateDialog extends BaseRedEnvelopeDialog {
    protected LiveRedEnvelopeListInfo.DataBean redDateBean;
    protected TextView tvGoToListText;
    protected ImageButton tvGoToListArrow;
    private CircleImageView civHead;
    private Context context;

    public SnatchRedEnvelopeLateDialog(@NonNull Context context, LiveRedEnvelopeListInfo.DataBean redDateBean, EnterLiveInfo enterLiveInfo) {
        super(context, enterLiveInfo);
        this.context = context;
        this.redDateBean = redDateBean;
    }

    /**
     * Unlike the cover dialog, this one dismisses itself before showing the result list.
     */
    protected void goToSnatchList(LiveRedEnvelopeListInfo.DataBean dataBean) {
        dismiss();
        SnatchRedEnvelopeResultDialog snatchRedEnvelopeResultDialog = new SnatchRedEnvelopeResultDialog(context, dataBean, enterLiveInfo);
        snatchRedEnvelopeResultDialog.show();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        civHead = (CircleImageView) findViewById(R.id.civ_snatch_red_head);
        tvGoToListText = (TextView) findViewById(R.id.tv_go_to_snatch_list);
        tvGoToListArrow = (ImageButton) findViewById(R.id.ib_go_to_snatch_list);
        // Both the text and the arrow route to onClick, which treats them the same.
        tvGoToListText.setOnClickListener(this);
        tvGoToListArrow.setOnClickListener(this);
        ImageLoaderManager.getInstance(mContext).imageLoader.displayImage(CommonUtils.getUserPicUrl(redDateBean.getUserPicIdMD5()), civHead, ImageLoaderManager.getDefaultOptions());
        // The title area shows the sender's user name here, not the envelope title.
        tvSendTitle.setText(redDateBean.getUserName());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_snatch_late;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ib_go_to_snatch_list:
            case R.id.tv_go_to_snatch_list:
                goToSnatchList(redDateBean);
                break;
        }
    }

    @Override
    protected void onCreateView() {
        initViews();
    }
}

/*
 * Fills the shared link popup as an anchor's link settings. The allow-requests switch is checked
 * only when liveConnectStatus is 1. The invite entry is enabled only when uLiveLevel reaches
 * allowAnchorConnLevel, so level 5 against a required 8 leaves it disabled.
 */
package com.android.lesdo.live.view.popwindow

import android.app.Activity
import android.view.View
import android.widget.CompoundButton

/**
 * An anchor's link settings: the switch that lets viewers and anchors ask for links, and the entry
 * to invite another anchor, open from the anchor level that links between anchors need.
 */
class AnchorToAnchorLianmaiPop(activity: Activity, uLiveLevel: Int, allowAnchorConnLevel: Int, liveConnectStatus: Int) :
    LiveLinkPopupWindow(activity) {

    init {
        tvTitle.text = "连麦设置"
        cbStatus.text = "允许申请连麦"
        // Also makes the switch visible; any status other than 1 shows it unchecked.
        setPopupChecked(liveConnectStatus == 1)
        tvInvite.text = "邀请主播连麦"
        tvLevel.visibility = View.VISIBLE
        tvLevel.text = "主播连麦需要主播等级 Lv.$allowAnchorConnLevel"
        tvInvite.isEnabled = uLiveLevel >= allowAnchorConnLevel
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep this class.
     */
    override fun setCheckBoxClickListner(listener: CompoundButton.OnCheckedChangeListener): AnchorToAnchorLianmaiPop {
        super.setCheckBoxClickListner(listener)
        return this
    }

    override fun setInvateClickListner(listener: View.OnClickListener): AnchorToAnchorLianmaiPop {
        super.setInvateClickListner(listener)
        return this
    }
}

/*
 * Same shape as its sibling list classes: only a constructor that passes dataBean to super.
 */
package com.android.braberio.live.model;

import com.android.braberio.lvb.model.LiveTopListByTypeBean;

public class LiveListThirdInfo extends LiveTopListByTypeBean {


    public LiveListThirdInfo(TopListDataBean dataBean) {
        super(dataBean);
    }
}

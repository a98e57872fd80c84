/*
 * Adds nothing of its own and hands a TopListDataBean straight to the LiveTopListByTypeBean
 * constructor.
 */
package com.android.braberio.live.model;

import com.android.braberio.lvb.model.LiveTopListByTypeBean;

public class LiveListFirstInfo extends LiveTopListByTypeBean {


    public LiveListFirstInfo(LiveTopListByTypeBean.TopListDataBean dataBean) {
        super(dataBean);
    }
}

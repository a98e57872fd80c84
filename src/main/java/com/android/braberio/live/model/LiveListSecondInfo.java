/*
 * Subclass with no members of its own; its constructor only forwards dataBean to super.
 */
package com.android.braberio.live.model;

import com.android.braberio.lvb.model.LiveTopListByTypeBean;

public class LiveListSecondInfo extends LiveTopListByTypeBean {

    public LiveListSecondInfo(TopListDataBean dataBean) {
        super(dataBean);
    }
}

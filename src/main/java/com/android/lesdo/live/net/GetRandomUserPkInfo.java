/*
 * Read from live/randomUserPk.do, which sends only the common request fields.
 */
package com.android.lesdo.live.net;

import com.android.braberio.live.model.ReusltInfo;

/**
 * Reply to a random PK: the anchor drawn, or none.
 */
public class GetRandomUserPkInfo extends ReusltInfo {
    private InviteAnchorInfo randomPkUser;

    /**
     * Returns null if the reply had no randomPkUser, because null is the field's Java default.
     */
    public InviteAnchorInfo getRandomPkUser() {
        return randomPkUser;
    }
}

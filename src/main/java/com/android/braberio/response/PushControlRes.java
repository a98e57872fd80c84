/*
 * Adds the list of push tags to the common reply fields; the list is returned as stored and may be
 * null.
 */
package com.android.braberio.response;

import java.util.List;

/** The reply of push/getPushControl: the recommendation pushes and their state. */
public class PushControlRes extends BaseResponse {
    private List<PushTag> tagList;

    public List<PushTag> getTagList() {
        return tagList;
    }
}

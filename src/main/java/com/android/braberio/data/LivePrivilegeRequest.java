/*
 * A request carrying which privilege type to claim, set once by the constructor.
 */
package com.android.braberio.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** Claims one privilege of the anchor's live (charm) level (`gradeAPI.getLivePrivilege`). */
public class LivePrivilegeRequest extends BaseRequest {
    public int privilegeType;

    public LivePrivilegeRequest(int privilegeType) {
        this.privilegeType = privilegeType;
    }
}

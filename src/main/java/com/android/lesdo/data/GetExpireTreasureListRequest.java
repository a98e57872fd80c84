package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** Asks for a page of the signed-in user's treasure chests that expired unopened (GradeAPI.getExpireTreasureList). */
public class GetExpireTreasureListRequest extends BaseRequest {
    public int offset;
    public int count;

    public GetExpireTreasureListRequest(int offset, int count) {
        this.offset = offset;
        this.count = count;
    }
}

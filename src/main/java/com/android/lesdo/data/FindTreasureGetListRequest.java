/*
 * Only offset and count are sent, both as given; the request does not name the user, and
 * BaseRequest's no-argument constructor is used.
 */
package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** Asks for a page of the signed-in user's opened treasure chests (GradeAPI.findTreasureGetList). */
public class FindTreasureGetListRequest extends BaseRequest {
    public int offset;
    public int count;

    public FindTreasureGetListRequest(int offset, int count) {
        this.offset = offset;
        this.count = count;
    }
}

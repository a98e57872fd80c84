package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** Asks for the signed-in user's treasure chests that expired unopened (GradeAPI.getExpireTreasureList). */
public class GetExpireTreasureListRequest extends BaseRequest {
}

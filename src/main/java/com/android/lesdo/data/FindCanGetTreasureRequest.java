package com.android.lesdo.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** Asks for the signed-in user's treasure chests that can be opened (GradeAPI.findCanGetTreasure). */
public class FindCanGetTreasureRequest extends BaseRequest {
}

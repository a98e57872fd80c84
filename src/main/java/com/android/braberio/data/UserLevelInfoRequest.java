package com.android.braberio.data;

import com.android.lesdo.protocal.request.BaseRequest;

/** The signed-in user's wealth levels and what each level gives (`gradeAPI.userLevelInfo`). */
public class UserLevelInfoRequest extends BaseRequest {
}

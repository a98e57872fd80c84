package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/** The alert shown once a day when the community host starts (live/getStartAlertInfo). */
public class GetStartAlertInfoRequest extends BaseRequest {
}

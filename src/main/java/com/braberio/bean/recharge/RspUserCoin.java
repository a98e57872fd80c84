/*
 * Extends BaseResponse with a single field for the user's coin count.
 */
package com.braberio.bean.recharge;

import com.android.braberio.response.BaseResponse;

public class RspUserCoin extends BaseResponse {

    public int userCoinsNum;
}

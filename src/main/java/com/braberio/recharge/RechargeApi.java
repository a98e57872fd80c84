package com.braberio.recharge;

/**
 * The recharge API (`ApiManager.getRechargeApi()`); the mine part adds the methods its code calls.
 */
public interface RechargeApi {
}

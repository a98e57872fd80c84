package com.android.lesdo.api;

/**
 * Profile requests called as `UserApi.getUserBaseInfo(userId, callback)`; the mine part adds the methods its code calls.
 */
public class UserApi {
}

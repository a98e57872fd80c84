package com.android.lesdo.protocal;

/**
 * The legacy API of `RetrofitService.getInstance().getSocialAPI()` (DES `cmd` protocol); each part adds the methods its code calls.
 */
public interface SocialAPI {
}

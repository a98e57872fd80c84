package com.android.lesdo.protocal;

/**
 * The legacy API of `RetrofitService.getInstance().getGradeAPI()` (DES `cmd` protocol); each part adds the methods its code calls.
 */
public interface GradeAPI {
}

/*
 * Only the user's id is passed, not whether the box is now checked.
 */
package com.android.lesdo.interfaces;

/** A recommended user's follow box was tapped (VipUserRecommendFragment keeps the ones to follow). */
public interface RecommendFocusClickListener {
    void onFocusClickListener(String userId);
}

/*
 * Callback for a click on one ViewLive, passed along with a second, biggerLive view.
 */
package com.android.lesdo.live.zego;

/**
 * @Description: ViewLive的点击事件
 */
public interface ViewLiveClickListener {
    public void clickOnViewLive(ViewLive viewLive, ViewLive biggerLive);
}

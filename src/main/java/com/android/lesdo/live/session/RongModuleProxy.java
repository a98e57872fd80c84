/*
 * Declares the operations a host must supply to the chat panel: sending messages, showing or
 * hiding the bottom bar, collapsing the input panel and the barrage checks.
 */
package com.android.lesdo.live.session;

import com.braberio.libim.copy.Message;

/**
 * 会话窗口交互界面
 */

public interface RongModuleProxy {
    // 发送消息
    boolean sendMessage(Message message);

    //显示底部导航栏
    void showBottomActionBar();

    //隐藏底部导航栏
    void hideBottomActionBar();

    // 操作面板集合折叠
    void shouldCollapseInputPanel();

    boolean isLongClickEnabled(); //是否支持长按

    void onInputPanelExpand();

    void checkBarrageBtn();

    boolean checkBarragePrice();
}

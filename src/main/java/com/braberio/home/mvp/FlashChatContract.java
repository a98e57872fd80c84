/*
 * Pairs a flash chat view, which shows either a post result or an error message, with a presenter
 * bound to that view that sends the post.
 */
package com.braberio.home.mvp;

import com.braberio.base.mvp2.MvpPresenter;
import com.braberio.base.mvp2.BaseView;
import com.braberio.bean.home.FlashChatPostRes;

public interface FlashChatContract {

    interface FlashChatView extends BaseView {

        void showPostResult(@org.jetbrains.annotations.Nullable FlashChatPostRes data);

        void showPostError(@org.jetbrains.annotations.Nullable String msg);

    }

    interface FlashChatPresenter extends MvpPresenter<FlashChatView> {

        void sendFlashChat();
    }

}

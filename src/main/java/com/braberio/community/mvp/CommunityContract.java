/*
 * Defines the presenter and view sides of the community screen. The presenter takes the hosting
 * activity to search or to open search. The view receives topics, trends, errors and loading
 * state.
 */
package com.braberio.community.mvp;

import androidx.fragment.app.FragmentActivity;

import com.android.braberio.domain.label.Topic;
import com.android.lesdo.domain.social.SocialTrends;
import com.braberio.base.mvp2.BaseView;

import java.util.List;

public interface CommunityContract {

    interface CommunityPresenter {

        /**
         * searchStr may be null, so implementations must handle a missing query.
         */
        void search(@org.jetbrains.annotations.NotNull FragmentActivity activity, @org.jetbrains.annotations.Nullable String searchStr);

        void openSearch(@org.jetbrains.annotations.NotNull FragmentActivity activity);

    }

    interface CommunityView extends BaseView {

        void showTopics(@org.jetbrains.annotations.Nullable List<Topic> topics);
        void showTrends(@org.jetbrains.annotations.Nullable SocialTrends trends);

        void onError();

        void showFailure(@org.jetbrains.annotations.Nullable String reason);

        void hideLoading();

        void showLoading();

    }
}

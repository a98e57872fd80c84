/*
 * Small callbacks that pass the live tab's timer, pager, title-button and guide events to
 * LiveTabActivity, each keeping only that activity. BonusCheckMapper turns a timer tick into the
 * activity's bonus check. The answer goes to BonusCheckSuccess, which sets three indicators, or to
 * BonusCheckError, which only logs. The other handlers pass a page change, a tap on start or
 * search, or a guide tap on to an activity method.
 */
package com.android.lesdo.activity;

import androidx.viewpager.widget.ViewPager;

import com.android.braberio.activity.SearchUserActivity;
import com.android.braberio.view.SocialGuideView;
import com.android.lesdo.live.net.CheckBonusResultInfo;
import com.android.lesdo.util.LogUtil;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/* The legacy live tab's (LiveTabActivity) listeners and subscribers. */

/** Each poll asks whether red envelopes, the treasure chest or the topics have something new. */
class BonusCheckMapper implements Func1<Long, Observable<CheckBonusResultInfo>> {
    private final LiveTabActivity activity;

    BonusCheckMapper(LiveTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<CheckBonusResultInfo> call(Long tick) {
        // The tick value is ignored, so every tick runs the same check.
        return activity.checkIsExistBonus();
    }
}

/** The answer shows or hides the red-envelope icon and the treasure chest's and topics' red dots. */
class BonusCheckSuccess implements Action1<CheckBonusResultInfo> {
    private final LiveTabActivity activity;

    BonusCheckSuccess(LiveTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(CheckBonusResultInfo info) {
        // A null answer or any nonzero result leaves all three indicators as they were. Each flag
        // shows only when it is exactly 1, so an isExist of 0 or 2 hides the red envelope.
        if (info == null || info.getResult() != 0) return;
        activity.showRedPacket(info.isExist == 1);
        activity.showTreasureRedIcon(info.isShowTreasureRedIcon == 1);
        activity.showCollectionRedIcon(info.isShowTopicIcon == 1);
    }
}

class BonusCheckError implements Action1<Throwable> {
    private final LiveTabActivity activity;

    BonusCheckError(LiveTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Throwable throwable) {
        // Only the failure is logged; the indicators keep their last state.
        LogUtil.d("live tab: bonus check failed " + throwable);
    }
}

/** A page chosen sets the title buttons and icons of its tab. */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private final LiveTabActivity activity;

    TabPageChangeListener(LiveTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager position is passed on unchanged, so the activity's title-tab indexes must
        // follow the pager's page order.
        activity.setChangedTitleTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/** The start button offers a radio or video live. */
class PlayClickHandler implements Action1<Void> {
    private final LiveTabActivity activity;

    PlayClickHandler(LiveTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void click) {
        activity.startLive();
    }
}

/** The left title button: the app gives it no action (the activity's onClick has no case for it either). */
class LeftClickHandler implements Action1<Void> {
    LeftClickHandler(LiveTabActivity activity) {
    }

    @Override
    public void call(Void click) {
    }
}

/** The search button opens the users' search in the current list's layout; its answer comes back to onActivityResult. */
class RightClickHandler implements Action1<Void> {
    private final LiveTabActivity activity;

    RightClickHandler(LiveTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void click) {
        // isList() is read at tap time, so the search opens in whichever layout is current then,
        // and request code 0 comes back with the result. The new-search marker is cleared after
        // the launch.
        activity.startActivityForResult(SearchUserActivity.startSearchUserActivity(activity, activity.isList()), 0);
        activity.colseSearchNew();
    }
}

/** A ReusltInfo on the app's bus: nothing in the app posts one, and the app says nothing of what it changes. */
class LiveNumHandler implements Action1<Object> {
    LiveNumHandler(LiveTabActivity activity) {
    }

    @Override
    public void call(Object event) {
    }
}

/** A tap on the start button's guide closes it. */
class SocialGuideClickHandler implements SocialGuideView.OnClickCallback {
    private final LiveTabActivity activity;

    SocialGuideClickHandler(LiveTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedGuideView() {
        // mSocialGuideView is read from the activity on each tap, so it must be set before the
        // guide can be tapped.
        activity.mSocialGuideView.hide();
    }
}

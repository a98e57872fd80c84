/*
 * Listeners and Rx subscribers that the community host, CommunityFragmentActivity, hands out. Each
 * one writes straight into the host's fields and methods. The social tab listeners keep the host's
 * tab strip bound to the social pager, the three guide listeners move the guide overlays forward
 * one step per tap, and the subscribers refresh unread marks and show the start-alert dialog.
 * UserInfoCallback only passes a user-info reply to ApiRequestHelper.
 */
package com.android.lesdo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.android.braberio.live.model.GetStartAlertInfo;
import com.android.braberio.social.interfaces.OnSocialFragmentChangeListener;
import com.android.braberio.view.BrabeRioHomeGuideDialog;
import com.android.braberio.view.SocialGuideView;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;

import rx.Subscriber;

/** A user's info (funcID 9) for the community host and the legacy guest profile: ApiRequestHelper reads it (the own into the session). */
class UserInfoCallback extends HttpCallback {
    private final Context context;

    UserInfoCallback(Context context, android.app.Activity activity) {
        // The activity argument is not kept.
        super(context);
        this.context = context;
    }

    @Override
    public void onSuccess(String content) {
        try {
            // Unlike the other callbacks here, super.onSuccess is not called. Any failure while
            // handling the reply is only printed.
            ApiRequestHelper.getInstance(context).handleResponse(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/** The social page's tabs shown in the host's title (collapsed app bar) or in the page. */
class SocialTabChangeListener implements OnSocialFragmentChangeListener {
    private final CommunityFragmentActivity activity;

    SocialTabChangeListener(CommunityFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showTabInActivity(boolean show, ViewPager viewPager) {
        // The flag is stored before changeTabLayoutState runs for the host's current page.
        activity.isShowSocialTabInActivity = show;
        // The strip is bound to the pager only when it is to be shown. Hiding it leaves the old
        // binding in place.
        if (show) activity.mSocialTab.setViewPager(viewPager);
        activity.changeTabLayoutState(activity.mViewPager.getCurrentItem());
    }

    @Override
    public void viewPagerInitialized(@NonNull ViewPager viewPager) {
        activity.mSocialTab.setViewPager(viewPager);
    }

    @Override
    public void onPageSelected(int position) {
        activity.mSocialTab.onTabChanged(position);
    }

    /**
     * Scrolling does not affect the host.
     */
    @Override
    public void onScrollChanged(int offset, int newState, int dx, int dy) {
    }
}

/** A page of the host selected: its tab strip follows. */
class CommunityPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final CommunityFragmentActivity activity;

    CommunityPageChangeListener(CommunityFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.changeTabLayoutState(position);
    }
}

/** The social guide's first overlay tapped: the second shows. */
class GuideClickListener implements SocialGuideView.OnClickCallback {
    private final CommunityFragmentActivity activity;

    GuideClickListener(CommunityFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedGuideView() {
        // Hiding before showing means only one overlay is up at a time. The chain goes from the
        // first overlay to the second to the third.
        activity.mSocialGuideView.hide();
        activity.mSocialGuideView2.show();
    }
}

/** The second overlay tapped: the third shows. */
class GuideClickListener2 implements SocialGuideView.OnClickCallback {
    private final CommunityFragmentActivity activity;

    GuideClickListener2(CommunityFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedGuideView() {
        activity.mSocialGuideView2.hide();
        activity.mSocialGuideView3.show();
    }
}

/** The last overlay tapped: the guide ends. */
class GuideClickListener3 implements SocialGuideView.OnClickCallback {
    private final CommunityFragmentActivity activity;

    GuideClickListener3(CommunityFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickedGuideView() {
        activity.mSocialGuideView3.hide();
        // The showing flag is cleared only when the third overlay is tapped, and the new-tag
        // screen opens right after.
        activity.isSocialGuideViewShowing = false;
        activity.showNewTagActivity();
    }
}

/** The unread notices' count on the title, and the new followed cards' mark. */
class UnreadNumSubscriber extends Subscriber<Integer> {
    private final CommunityFragmentActivity activity;

    UnreadNumSubscriber(CommunityFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Integer ignored) {
        // The emitted value is ignored. Each emission only triggers a reread of both counts from
        // UserSession.
        int unread = UserSession.getInstance(activity).unReadCommunityNotice;
        activity.tv_unread_card_num.setText(String.valueOf(unread));
        // A count of zero or less hides the badge instead of showing "0".
        activity.tv_unread_card_num.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        activity.hasNewAttentionCard(UserSession.getInstance(activity).unReadFriendDynamic > 0);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}

/** The start alert (live/getStartAlertInfo) into the host's guide dialog. */
class AlertInfoSubscriber extends Subscriber<GetStartAlertInfo> {
    private final CommunityFragmentActivity activity;

    AlertInfoSubscriber(CommunityFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(GetStartAlertInfo info) {
        // The host's loadData gets the info as is.
        activity.loadData(info);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }
}

/** The guide dialog closed; its button opens the alert's page. */
class GuideDialogListener implements BrabeRioHomeGuideDialog.OnCloseListener {
    private final CommunityFragmentActivity activity;
    private final GetStartAlertInfo info;

    GuideDialogListener(CommunityFragmentActivity activity, GetStartAlertInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onCallBack(@NonNull Dialog dialog, boolean confirm) {
        // The popup is always dismissed. A page opens only when the user confirmed and the alert
        // has a non-empty url, which is passed under the same "url" key that Companion.getUrlKey
        // returns.
        activity.popuWindowDismiss();
        if (confirm && !TextUtils.isEmpty(info.url)) {
            activity.startActivity(new Intent(activity, SingleWebActivity.class).putExtra("url", info.url));
        }
    }
}

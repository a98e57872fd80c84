/*
 * Callbacks and click listeners for another user's profile, each holding
 * ProfileGuestAdvancedActivity and reading or writing its fields directly. The home-info
 * subscriber builds the page and fills the head. The base-info callback fills the status and tags,
 * the image callback fills the avatar, and the counts callback fills the numbers. An action sent
 * through setAction comes back to ActionCallback with its tag, and the block notice's state in
 * resultBlak and blackHintProfilePopupWindow is shared between those answers and the notice's
 * buttons.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.braberio.data.UserBaseInfo;
import com.android.lesdo.R;
import com.android.lesdo.domain.UserNum;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.net2x.protocal.NetCallbackAdapter;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.view.MorePopupWindow;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import rx.Subscriber;

/** Another user's legacy profile's (ProfileGuestAdvancedActivity) answers and listeners. */
final class ProfileGuestHelpers {
    private ProfileGuestHelpers() {
    }

    /**
     * Null or empty counts show as "0". The head answer and the counts answer both use this
     * helper, so whichever arrives last is what the screen shows.
     */
    static void showCounts(ProfileGuestAdvancedActivity a, String follows, String fans, String likes) {
        a.tvAttentionNum.setText(TextUtils.isEmpty(follows) ? "0" : follows);
        a.tvFansNum.setText(TextUtils.isEmpty(fans) ? "0" : fans);
        a.tvLikeNum.setText(TextUtils.isEmpty(likes) ? "0" : likes);
    }
}

/** The title bar's back. */
class HeadLeftClickListener implements View.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    HeadLeftClickListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any back handling the activity defines also applies.
        activity.onBackPressed();
    }
}

/** The title bar's right button: block or report. */
class HeadRightClickListener implements View.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    HeadRightClickListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onMoreAction();
    }
}

/**
 * The user's profile head (getHomeBaseInfo): the page is built, then the name, the follow and like state, the
 * signature, the counts and the member state are shown; the visit is recorded. An answer of 1009/1002 (blocked)
 * shows the block notice.
 */
class HomeInfoObserver extends Subscriber<UserBaseInfo> {
    private final ProfileGuestAdvancedActivity activity;

    HomeInfoObserver(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The loading dialog is dismissed on failure too, and the page stays unbuilt.
        e.printStackTrace();
        activity.loading.dismiss();
    }

    @Override
    public void onNext(UserBaseInfo data) {
        // Dismissing before the finishing and null checks closes the loading dialog on every
        // answer.
        activity.loading.dismiss();
        if (activity.isFinishing() || data == null) return;
        // This check comes before the success test because both block codes are nonzero and would
        // otherwise be dropped silently.
        if (data.getResult() == 1009 || data.getResult() == 1002) {
            // The code is kept as text in resultBlak for the block notice's later handling, and
            // the page is not built.
            activity.resultBlak = String.valueOf(data.getResult());
            activity.showAlertDialog(data.getResult(), data.getReason());
            return;
        }
        // Any other nonzero result leaves the page unbuilt without a message.
        if (data.getResult() != 0) return;
        // Empty member beans replace missing ones so the member methods below can read them
        // without null checks.
        if (data.memberInfo == null) data.memberInfo = new UserBaseInfo.MemberInfoBean();
        if (data.findMemberInfo == null) data.findMemberInfo = new UserBaseInfo.MemberInfoBean();
        // initView runs before the fills that follow, which write into the page it sets up.
        activity.initView();
        activity.setTitleBarText(data, activity.userNikeName, activity.content, activity.littleImageView);
        activity.setBottomBarStatus(data);
        activity.setUserSign(data);
        activity.updateMemberInfo(data);
        activity.showMemberLevel(data);
        activity.getUserLevel(data.userLevel);
        activity.profileMaterialGuestRVFragment.setLiveCard(data.liveCard);
        // followNum, beFollowNum and focusNum feed follows, fans and likes, in that order.
        ProfileGuestHelpers.showCounts(activity, data.followNum, data.beFollowNum, data.focusNum);
        activity.userAttr.setImageResource(activity.getAttributeIcon(data.sexual));
        // The avatar request, the visit record and the show event start only after a successful
        // head answer.
        activity.getUserImg();
        activity.vistor();
        activity.onShowEvent();
    }
}

/** The base profile (basic/information): the age, sign, distance and online line and the tags. */
class UserBaseInfoCallback extends NetCallbackAdapter<com.android.lesdo.net2x.response.UserBaseInfo> {
    private final ProfileGuestAdvancedActivity activity;

    UserBaseInfoCallback(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnSuccess(com.android.lesdo.net2x.response.UserBaseInfo info, String msg) {
        if (info == null || activity.isFinishing()) return;
        activity.setUserStatus(info);
        activity.userTags = info.getTagListInfo();
        // A null or empty list hides the tag row with INVISIBLE, so the row keeps its space.
        boolean hasTags = activity.userTags != null && !activity.userTags.isEmpty();
        activity.llTag.setVisibility(hasTags ? View.VISIBLE : View.INVISIBLE);
        // setTags receives the list even when it is null or empty.
        activity.tagTextSwitcher.setTags(activity.userTags);
    }
}

/** The user's picture (the profile, funcID 9): the avatar, which opens the big picture. */
class UserImgCallback implements ImageUploadHelper.ApiCallback {
    private final ProfileGuestAdvancedActivity activity;

    UserImgCallback(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        // optString gives an empty string for a missing key, so an answer without a picture
        // returns before anything is stored.
        String md5 = json.optString("headPicMD5");
        if (TextUtils.isEmpty(md5) || activity.isFinishing()) return;
        // userpid is the md5 that AvatarClickListener opens; until an answer with a picture
        // arrives, a tap uses the earlier value.
        activity.userpid = md5;
        ImageLoader.INSTANCE.loadImage(CommonUtils.getImageUrl(md5), activity.userAvatar);
    }
}

/** The user's counts (funcID 43 with findUID). */
class UserNumCallback extends HttpCallback {
    private final ProfileGuestAdvancedActivity activity;

    UserNumCallback(ProfileGuestAdvancedActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            // Anything other than a UserNum leaves the counts as they were, and parse errors are
            // only printed.
            Object num = ApiRequestHelper.getInstance(null).handleResponse(content);
            if (!(num instanceof UserNum) || activity.isFinishing()) return;
            UserNum n = (UserNum) num;
            // The numbers are turned into text, so a count of 0 shows "0" through the non-empty
            // branch.
            ProfileGuestHelpers.showCounts(activity, String.valueOf(n.getFollowNum()), String.valueOf(n.getBeFollowNum()),
                    String.valueOf(n.getFocusNum()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/**
 * The answer to an action (createRS, funcID 27): a follow (1) or unfollow (2) turns the follow button and
 * reloads the counts, a like (3) marks the heart, a block (4) drops the chat; 1009/1002 show the block notice.
 */
class ActionCallback extends HttpCallback {
    private final ProfileGuestAdvancedActivity activity;
    /**
     * tag is the action code sent with the request: 1 follow, 2 unfollow, 3 like, 4 block, 5
     * unblock.
     */
    private final int tag;

    ActionCallback(Context context, ProfileGuestAdvancedActivity activity, int tag, String userId) {
        super(context);
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        Object result;
        try {
            result = ApiRequestHelper.getInstance(activity).handleResponse(content);
        } catch (Exception e) {
            // A parse failure becomes "false", which matches neither the block codes nor "true",
            // so nothing changes.
            result = "false";
        }
        if (activity.isFinishing()) return;
        // equals matches only a String here, so the cast and the parse of "1009" or "1002" both
        // hold. The notice is shown with an empty reason.
        if ("1009".equals(result) || "1002".equals(result)) {
            activity.resultBlak = (String) result;
            activity.showAlertDialog(Integer.parseInt((String) result), "");
            return;
        }
        // Only the exact string "true" applies the tag's change; any other answer leaves the
        // screen as it was.
        if (!"true".equals(result)) return;
        switch (tag) {
            case 1:
                activity.hasFollow = true;
                activity.iv_attention_icon.setImageResource(R.drawable.button_attention_nohasfriend);
                activity.tv_follow_card.setText(activity.getString(R.string.planet_community_noattention_btn));
                // Follow and unfollow both reload the counts through setUserNum, so the numbers
                // reflect the change.
                activity.setUserNum(activity.id);
                break;
            case 2:
                activity.hasFollow = false;
                activity.iv_attention_icon.setImageResource(R.drawable.button_attention);
                activity.tv_follow_card.setText(activity.getString(R.string.profile_attention_btn));
                activity.setUserNum(activity.id);
                break;
            case 3:
                // A like only sets the pressed heart and reloads the counts; hasFollow is
                // untouched.
                activity.iv_love_icon.setImageResource(R.drawable.button_love_press);
                activity.setUserNum(activity.id);
                break;
            case 4:
                activity.isInBlackList = true;
                // A block also drops the chat item with this user. An unblock (5) only clears the
                // flag.
                activity.deleteImItem();
                break;
            case 5:
                activity.isInBlackList = false;
                break;
            default:
                break;
        }
    }
}

/** The avatar: the big picture. */
class AvatarClickListener implements View.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    AvatarClickListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the big picture for userpid, the md5 stored by UserImgCallback.
        activity.startCardBigImageActivity(activity.userpid);
    }
}

/** The likes count: who liked the user (list 4). */
class LikesClickListener implements View.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    LikesClickListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 4 is the likes list; the fans and follows listeners below pass 2 and 3 to the same
        // method.
        activity.startSociallistActivity(4);
    }
}

/** The fans count: the user's fans (list 2). */
class FansClickListener implements View.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    FansClickListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSociallistActivity(2);
    }
}

/** The follows count: whom the user follows (list 3). */
class AttentionClickListener implements View.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    AttentionClickListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSociallistActivity(3);
    }
}

/** The tab strip follows the pager; the tab is counted. */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final ProfileGuestAdvancedActivity activity;

    PageChangeListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.mPagerSlidingTabStrip.onTabChanged(position, R.color.T60WHIHT, R.color.white);
        // The page position is also sent as text to clickTab for counting.
        activity.clickTab(String.valueOf(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/** "无痕" (leave no visit, a member's right): the member centre. */
class ClearVisitClickListener implements View.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    ClearVisitClickListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes straight to the member centre; this listener checks no member state.
        activity.toLinkUrl();
    }
}

/** An action on the profile, counted in the analytics. */
class ActionEventRunnable implements Runnable {
    private final ProfileGuestAdvancedActivity activity;
    private final String action;

    ActionEventRunnable(ProfileGuestAdvancedActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        java.util.HashMap<String, Object> map = new java.util.HashMap<>();
        // setActionCommonInfo runs first, then the event is sent with the action name as its id.
        activity.setActionCommonInfo(map, action);
        MobclickAgent.onEvent(activity, action);
    }
}

/** The more menu: block (or unblock one blocked) or report. */
class MoreActionListener implements MorePopupWindow.OnAction {
    private final ProfileGuestAdvancedActivity activity;

    MoreActionListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBlack() {
        // isInBlackList follows the last successful tag 4 or 5 in ActionCallback. An unblock is
        // sent at once, while a block first asks through the dialog.
        if (activity.isInBlackList) {
            activity.setAction(5, activity.id);
        } else {
            activity.showBlackDialog(activity);
        }
    }

    @Override
    public void onReport() {
        // A report goes straight to startReportUser, with no question first.
        activity.startReportUser();
    }
}

/** The block notice's block button: asks to block her too. */
class BlackClickListener implements View.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    BlackClickListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The notice is dismissed before the confirm dialog opens, so only one of them is on
        // screen.
        activity.blackHintProfilePopupWindow.dismiss();
        activity.showBlackDialog(activity);
    }
}

/** The block notice's confirm: the profile closes. */
class ConfirmClickListener implements View.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    ConfirmClickListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.blackHintProfilePopupWindow.dismiss();
        // The popup is dismissed before finish so it does not outlive the activity's window.
        activity.finish();
    }
}

/** "Block her?" answered yes: the block (createRS 4). */
class ClearBlackConfirmListener implements DialogInterface.OnClickListener {
    private final ProfileGuestAdvancedActivity activity;

    ClearBlackConfirmListener(ProfileGuestAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored; the listener only runs for the button it is attached to and always
        // sends action 4 with the profile's id.
        activity.setAction(4, activity.id);
    }
}

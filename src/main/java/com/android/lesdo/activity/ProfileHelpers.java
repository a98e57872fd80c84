/*
 * Callbacks and listeners for the signed-in user's own profile, each holding
 * ProfileAdvancedActivity and writing its fields. Several answers fill the head: the full-profile
 * answer sets the name, status, member state and counts and may show the guide, and the head
 * subscriber sets the badge and signature. The base-info answer sets the tags and counts, and
 * separate answers set the avatar, the name and the counts, so for the counts the last answer to
 * arrive wins. A pull to refresh asks again for the full profile and the counts, and the other
 * listeners open the settings, the editors, the lists or the member centre.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.braberio.data.UserBaseInfo;
import com.android.lesdo.R;
import com.android.lesdo.domain.UserNum;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.net2x.protocal.NetCallbackAdapter;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;
import com.braberio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import rx.Subscriber;
import rx.functions.Action1;

/** The own legacy profile's (ProfileAdvancedActivity) answers and listeners. */
final class ProfileHelpers {
    private ProfileHelpers() {
    }

    /** The three counts: follows (关注), fans (粉丝), likes (喜欢). */
    static void showCounts(ProfileAdvancedActivity a, String follows, String fans, String likes) {
        // Null or empty values show as "0", so every call replaces all three texts.
        a.tvAttentionNum.setText(TextUtils.isEmpty(follows) ? "0" : follows);
        a.tvFansNum.setText(TextUtils.isEmpty(fans) ? "0" : fans);
        a.tvLikeNum.setText(TextUtils.isEmpty(likes) ? "0" : likes);
    }
}

/** The user's whole legacy profile (funcID 42): name, age and sign, the member state, the first-time guide. */
class ProfileAllUserInfoCallback extends HttpCallback {
    private final ProfileAdvancedActivity activity;

    ProfileAllUserInfoCallback(Context context, ProfileAdvancedActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // The progress closes before parsing, so it goes away even when the answer cannot be read
        // or the screen is finishing.
        activity.closeProgress();
        try {
            Object item = ApiRequestHelper.getInstance(activity).handleResponse(content);
            // Anything other than a DataItem, or a finishing screen, stops here with the progress
            // already closed.
            if (!(item instanceof DataItem) || activity.isFinishing()) return;
            DataItem data = (DataItem) item;
            activity.setTitleBarText(data, activity.userNikeName);
            activity.setUserStatus(data);
            activity.updateMemberInfo(data);
            // The counts are read from mSocialInfo. An exception anywhere in these steps is caught
            // below and skips the rest, showGuide included.
            ProfileHelpers.showCounts(activity, data.mSocialInfo.followNum, data.mSocialInfo.beFollowNum, data.mSocialInfo.focusNum);
            activity.showGuide(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A failed request only closes the progress; the views keep what they had.
        activity.closeProgress();
    }
}

/** The profile head (getHomeBaseInfo): the member badge and the signature. */
class ProfileUserAllInfoSubscriber extends Subscriber<UserBaseInfo> {
    private final ProfileAdvancedActivity activity;

    ProfileUserAllInfoSubscriber(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(UserBaseInfo info) {
        // A null answer, any nonzero result or a finishing screen leaves the head unchanged.
        if (info == null || info.getResult() != 0 || activity.isFinishing()) return;
        // The badge is shown only when memberInfo is present; no empty bean is made here.
        if (info.memberInfo != null) activity.showMemberLevel(info);
        // A null or empty signature shows user_sign_empty. Newlines become spaces, so a multi-line
        // signature shows as one line.
        activity.userDesc.setText(TextUtils.isEmpty(info.sign) ? activity.getString(R.string.user_sign_empty) : info.sign.replace("\n", " "));
    }
}

/** The base profile (basic/information): the tags, or the "no tag" hint, and the counts. */
class ProfileUserBaseInfoCallback extends NetCallbackAdapter<com.android.lesdo.net2x.response.UserBaseInfo> {
    private final ProfileAdvancedActivity activity;

    ProfileUserBaseInfoCallback(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnSuccess(com.android.lesdo.net2x.response.UserBaseInfo info, String msg) {
        if (info == null || activity.isFinishing()) return;
        activity.userTags = info.getTagListInfo();
        boolean hasTags = activity.userTags != null && !activity.userTags.isEmpty();
        // The row and the no-tag hint swap. With tags the row shows and the hint is GONE; without
        // tags the row is INVISIBLE, keeping its space, and the hint shows.
        activity.llTag.setVisibility(hasTags ? View.VISIBLE : View.INVISIBLE);
        activity.flNoTag.setVisibility(hasTags ? View.GONE : View.VISIBLE);
        activity.tagTextSwitcher.setTags(activity.userTags);
        // This answer also carries counts, so it overwrites the other count answers or is
        // overwritten by them, depending on arrival order.
        ProfileHelpers.showCounts(activity, info.getFollowNum(), info.getBeFollowNum(), info.getFocusNum());
    }
}

/** The user's picture (the profile, funcID 9): shown as the avatar. */
class ProfileUserImageCallback implements ImageUploadHelper.ApiCallback {
    private final ProfileAdvancedActivity activity;

    ProfileUserImageCallback(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        // A missing headPicMD5 gives an empty string and loads nothing, so the current avatar
        // stays.
        String md5 = json.optString("headPicMD5");
        if (!TextUtils.isEmpty(md5) && !activity.isFinishing()) {
            ImageLoader.INSTANCE.loadImage(CommonUtils.getImageUrl(md5), activity.userAvatar);
        }
    }
}

/** The user's profile (funcID 9): the session's name and signature follow it. */
class ProfileUserInfoCallback extends HttpCallback {
    private final ProfileAdvancedActivity activity;

    ProfileUserInfoCallback(Context context, ProfileAdvancedActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String content) {
        super.onSuccess(content);
        try {
            Object info = ApiRequestHelper.getInstance(activity).handleResponse(content);
            // Only a Map answer is used, and its values are taken as strings.
            if (!(info instanceof java.util.Map) || activity.isFinishing()) return;
            java.util.Map<String, String> map = (java.util.Map<String, String>) info;
            // Only userName is read, and a null name leaves the text as it was.
            if (map.get("userName") != null) activity.userNikeName.setText(map.get("userName"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/** The counts of the signed-in user (funcID 43). */
class ProfileUserNumCallback extends HttpCallback {
    private final ProfileAdvancedActivity activity;

    ProfileUserNumCallback(ProfileAdvancedActivity activity, Context context) {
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
            ProfileHelpers.showCounts(activity, String.valueOf(n.getFollowNum()), String.valueOf(n.getBeFollowNum()),
                    String.valueOf(n.getFocusNum()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/** An action on the profile, counted in the analytics. */
class ProfileZhuGeActionRunnable implements Runnable {
    private final ProfileAdvancedActivity activity;
    private final String action;

    ProfileZhuGeActionRunnable(ProfileAdvancedActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        // The action string itself is the event id.
        MobclickAgent.onEvent(activity, action);
    }
}

/** A pull reloads the profile and its counts. */
class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ProfileAdvancedActivity activity;

    ProfileRefreshListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The user id is read from the session at refresh time. The two requests go out together
        // and answer through the callbacks above.
        activity.getAllUserInfo(UserSession.getInstance(activity).userId);
        activity.setUserNum();
    }
}

/** The title bar's back. */
class ProfileHeadLeftClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;

    ProfileHeadLeftClickListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/** The title bar's right button: the settings (REQUSET_SETTING, whose results 29 and 44 sign out). */
class ProfileHeadRightClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;

    ProfileHeadRightClickListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 10 is the request code that the activity matches when the settings return.
        activity.startActivityForResult(new Intent(activity, SettingAdvancedActivity.class), 10);
    }
}

/** The hide button (a member's right): the member centre. */
class ProfileFlowOrHideClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;

    ProfileFlowOrHideClickListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same member-centre link as the guest screen's hide button, with no member check
        // here.
        activity.toLinkUrl();
    }
}

/** The identity icon: the profile editor. */
class ProfileUserAttrClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;

    ProfileUserAttrClickListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the editor directly; the first-time guide's button does the same after closing the
        // guide.
        InfoEditAdvancedNewActivity.launch(activity);
    }
}

/** The likes count: who liked the user (list 4). */
class ProfileLikesClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;

    ProfileLikesClickListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 4 is the likes list; the fans and follows listeners pass 2 and 3.
        activity.startSociallistActivity(4);
    }
}

/** The fans count: the fans (list 2). */
class ProfileFansClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;

    ProfileFansClickListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSociallistActivity(2);
    }
}

/** The follows count: the users followed (list 3). */
class ProfileAttentionClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;

    ProfileAttentionClickListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startSociallistActivity(3);
    }
}

/** "No tag yet": the tag editor. */
class ProfileNoTagClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;

    ProfileNoTagClickListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes no tag list, unlike the tag-line listener, which passes the current ids.
        SetUserTagActivity.start(activity, null, 0);
    }
}

/** The tag line: the tag editor with the user's tags. */
class ProfileTagSwitcherClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;

    ProfileTagSwitcherClickListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The ids are rebuilt on every tap from userTags as last set by the base-info answer, so
        // tags with ids 3 and 7 pass [3, 7], and a null list passes an empty one.
        java.util.ArrayList<Integer> ids = new java.util.ArrayList<>();
        if (activity.userTags != null) {
            for (com.android.lesdo.net2x.response.UserTag tag : activity.userTags) ids.add(tag.getTagId());
        }
        SetUserTagActivity.start(activity, ids, 0);
    }
}

/** The tab strip follows the pager. */
class ProfilePageChangeListener implements ViewPager.OnPageChangeListener {
    private final ProfileAdvancedActivity activity;

    ProfilePageChangeListener(ProfileAdvancedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the strip follows the pager here; unlike the guest screen, no tab is counted.
        activity.mPagerSlidingTabStrip.onTabChanged(position, R.color.T60WHIHT, R.color.white);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/** Storage allowed: the picture is picked (item "1" the avatar, else an album photo; RESULT_PHOTO_PICK). */
class ProfileStoragePermissionAction implements Action1<Boolean> {
    private final ProfileAdvancedActivity activity;
    private final String item;

    ProfileStoragePermissionAction(ProfileAdvancedActivity activity, String item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void call(Boolean granted) {
        // A null result counts as denied, because only Boolean.TRUE passes.
        if (!Boolean.TRUE.equals(granted)) {
            ToastUtil.showShort("没有存储权限");
            return;
        }
        // initCachedValue runs before the album opens, on both paths.
        activity.initCachedValue();
        if ("1".equals(item)) {
            // Both album starts use request code 6. Item "1" takes the avatar path, and any other
            // value, null included, takes the album-photo path.
            AlbumHeaderActivity.startAlbumAuth1(activity, 6);
        } else {
            AlbumHeaderActivity.startAlbumAuth2(activity, 6);
        }
    }
}

/** The first-time guide's button: the profile editor. */
class ProfileEditInfoClickListener implements View.OnClickListener {
    private final ProfileAdvancedActivity activity;
    private final PopupWindow popup;

    ProfileEditInfoClickListener(ProfileAdvancedActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The guide popup is dismissed before the editor starts, so it is not left over the
        // profile.
        popup.dismiss();
        InfoEditAdvancedNewActivity.launch(activity);
    }
}

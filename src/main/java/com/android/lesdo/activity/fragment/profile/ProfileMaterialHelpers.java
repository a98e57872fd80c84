/*
 * Holds the network callbacks and listeners of two profile fragments. Each one keeps a reference
 * to its fragment and writes results straight into that fragment's fields. Parsing is shared
 * through ProfileMaterialHelpers, which turns failures into null or an empty list so the callbacks
 * never see an exception. Reply callbacks store the data and then redraw through the fragment's
 * adapter only if the adapter already exists, since a reply can arrive before the list is set up.
 * Click and permission callbacks send the user on to the fragment's actions or to another screen.
 */
package com.android.lesdo.activity.fragment.profile;

import android.content.Context;

import com.android.braberio.data.UserDetailInfo;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.activity.AlbumHeaderActivity;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.net2x.protocal.NetCallbackAdapter;
import com.android.lesdo.net2x.response.UserBaseInfo;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.view.QAInfo;
import com.braberio.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/** The legacy profiles' pages' (ProfileMaterialRVFragment, ProfileMaterialGuestRVFragment) answers and listeners. */
final class ProfileMaterialHelpers {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private ProfileMaterialHelpers() {
    }

    /** The answers of a QA reply (funcID 35), or null. */
    @SuppressWarnings("unchecked")
    static List<QAInfo> answers(String content) {
        try {
            // The result is accepted only if it is a List. Its elements are cast to QAInfo without
            // a check, so a wrong element type fails later, when an element is read, and not here.
            Object list = ApiRequestHelper.getInstance(null).handleResponse(content);
            return list instanceof List ? (List<QAInfo>) list : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The album of an album reply (getPhotoListByUid). */
    static List<AblumImage> album(JSONObject json, String userId) {
        try {
            // A bad reply becomes an empty album, so the page shows no photos instead of failing.
            return ApiRequestHelper.getInstance(null).parseAlbumImages(json, userId);
        } catch (Exception e) {
            e.printStackTrace();
            return new java.util.ArrayList<>();
        }
    }
}

/** The own page's answers (funcID 35). */
class QaInfoCallback extends HttpCallback {
    private final ProfileMaterialRVFragment fragment;

    QaInfoCallback(ProfileMaterialRVFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String content) {
        // The base callback's own handling runs first.
        super.onSuccess(content);
        List<QAInfo> answers = ProfileMaterialHelpers.answers(content);
        // Answers that arrive before the adapter exists are dropped and not stored, so the
        // fragment keeps its old answers.
        if (answers == null || fragment.adapter == null) return;
        // The fragment and its adapter are both set to the same list, so later reads agree.
        fragment.answers = answers;
        fragment.adapter.setAnswers(answers);
    }
}

/** The own base profile (basic/information): the page is drawn again with it. */
class UserInfoCallback extends NetCallbackAdapter<UserBaseInfo> {
    private final ProfileMaterialRVFragment fragment;

    UserInfoCallback(ProfileMaterialRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doOnSuccess(UserBaseInfo info, String msg) {
        // The reply itself is not stored. The adapter is only redrawn from what the fragment
        // already holds.
        if (info != null && fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
    }
}

/** A photo cell of the own page: a photo opens, an empty cell adds one. */
class AdapterItemListener implements AlbumAdapter.OnPhotoClickListener {
    private final ProfileMaterialRVFragment fragment;

    AdapterItemListener(ProfileMaterialRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(AblumImage image) {
        // Hands every tap to the fragment, which decides what the photo cell does.
        fragment.actionItem(image);
    }
}

/** The own album (getPhotoListByUid): the cells, with the empty ones to add to. */
class AlbumListCallback implements ImageUploadHelper.ApiCallback {
    private final ProfileMaterialRVFragment fragment;

    AlbumListCallback(ProfileMaterialRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        // fillPics runs even when the adapter is missing, so the photos are already in place when
        // the adapter is created. A failed parse passes an empty list.
        fragment.fillPics(ProfileMaterialHelpers.album(json, fragment.userId));
        if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
    }
}

/** Storage allowed: an album photo is picked (REQUEST_PICK_IMAGE). */
class PermissionCallback implements Action1<Boolean> {
    private final ProfileMaterialRVFragment fragment;

    PermissionCallback(ProfileMaterialRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean granted) {
        // A null result counts as a refusal, because Boolean.TRUE.equals(null) is false.
        if (!Boolean.TRUE.equals(granted)) {
            ToastUtil.showShort("没有存储权限");
            return;
        }
        // A fragment that is no longer attached opens no picker and gives no message.
        if (fragment.getActivity() != null) AlbumHeaderActivity.startAlbumAuth2(fragment.getActivity(), 13);
    }
}

/** An action on the page, counted in the analytics. */
class ZhuGeActionTask implements Runnable {
    private final ProfileMaterialRVFragment fragment;
    private final String action;

    ZhuGeActionTask(ProfileMaterialRVFragment fragment, String action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void run() {
        // Skipped when the fragment has no activity, for example when the task runs after the user
        // has left the page.
        if (fragment.getActivity() != null) MobclickAgent.onEvent(fragment.getActivity(), action);
    }
}

/** Another user's answers (funcID 35). */
class QAInfoCallback extends HttpCallback {
    private final ProfileMaterialGuestRVFragment fragment;

    QAInfoCallback(ProfileMaterialGuestRVFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        List<QAInfo> answers = ProfileMaterialHelpers.answers(content);
        if (answers == null || fragment.adapter == null) return;
        fragment.answers = answers;
        fragment.adapter.setAnswers(answers);
    }
}

/** Another user's base profile (basic/information): her tags. */
class UserBaseInfoCallback extends NetCallbackAdapter<UserBaseInfo> {
    private final ProfileMaterialGuestRVFragment fragment;

    UserBaseInfoCallback(ProfileMaterialGuestRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doOnSuccess(UserBaseInfo info, String msg) {
        // The tags are only stored. The page is not redrawn here.
        if (info != null) fragment.userTags = info.getTagListInfo();
    }
}

/** Another user's detailed profile (getUserDetailInfo). */
class UserDetailCallback extends Subscriber<UserDetailInfo> {
    private final ProfileMaterialGuestRVFragment fragment;

    UserDetailCallback(ProfileMaterialGuestRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, so the page keeps the details it already had.
        e.printStackTrace();
    }

    @Override
    public void onNext(UserDetailInfo info) {
        // Only a result code of 0 replaces the stored details. Other codes and a null keep the
        // earlier value.
        if (info != null && info.getResult() == 0) fragment.mUserDetailInfo = info;
    }
}

/** Another user's album (getPhotoListByUid). */
class AlbumCallback implements ImageUploadHelper.ApiCallback {
    private final ProfileMaterialGuestRVFragment fragment;

    AlbumCallback(ProfileMaterialGuestRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJsonResult(JSONObject json) {
        // Same flow as the own album, keyed by the viewed user's id. An empty list after a failed
        // parse clears the shown photos.
        fragment.fillPics(ProfileMaterialHelpers.album(json, fragment.mUserID));
        if (fragment.adapter != null) fragment.adapter.notifyDataSetChanged();
    }
}

/** A photo of another user's album: the photo viewer. */
class PhotoClickListener implements AlbumAdapter.OnPhotoClickListener {
    private final ProfileMaterialGuestRVFragment fragment;

    PhotoClickListener(ProfileMaterialGuestRVFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(AblumImage image) {
        // The whole album list is passed along with the tapped photo.
        fragment.showPhotoEditActivity(fragment.pics, image);
    }
}

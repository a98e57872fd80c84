/*
 * Shows another user's profile as a three-row RecyclerView: a header with an optional live card, a
 * photo album row and a footer that is hidden. The target ID and entry source come from arguments
 * set by newInstance, and they are read only when the fragment becomes visible; that same call
 * starts the Q&A, detail and base-info requests and, if no photos are loaded yet, the album
 * request. Results come back through callback objects that hold this fragment, which fill pics,
 * the live card and the friend flag. Tapping a photo calls showPhotoEditActivity, which opens
 * ProfilePhotoShowActivity with the whole list and the tapped index.
 */
package com.android.lesdo.activity.fragment.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.activity.photo.ProfilePhotoShowActivity;
import com.android.braberio.adapter.card.DynamicListAdapter;
import com.android.lesdo.api.UserApi;
import com.android.braberio.data.UserBaseInfo;
import com.android.braberio.data.UserDetailInfo;
import com.android.lesdo.data.chat.GetUserBaseRequest;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.net2x.response.UserTag;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.view.AlbumImageView;
import com.android.lesdo.view.QAInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileMaterialGuestRVFragment extends Fragment {


    private static final String TAG = ProfileMaterialGuestRVFragment.class.getSimpleName();
    private static final String FROM = "from";
    private static final String TARGET_ID = "targerId";
    /**
     * pics is final, so fillPics refills this one list in place rather than replacing it with a
     * new list.
     */
    protected final ArrayList<AblumImage> pics = new ArrayList<>();
    /**
     * Starts empty and is set only in setUserVisibleHint, from the arguments.
     */
    String mUserID = "";
    GuestPhotoAdapter adapter;
    List<QAInfo> answers;
    UserDetailInfo mUserDetailInfo;
    private RecyclerView mRecyclerView;
    private boolean hasFriend;
    private String mFrom = "";

    public ArrayList<UserTag> userTags;

    UserBaseInfo.LiveCardBean mLiveCard;

    public ProfileMaterialGuestRVFragment() {

    }

    /**
     * Arguments are the only way the target ID and source reach the fragment; creating it with the
     * plain constructor leaves getArguments null, and setUserVisibleHint would then fail.
     */
    public static ProfileMaterialGuestRVFragment newInstance(String targetID, String from) {
        ProfileMaterialGuestRVFragment fragment = new ProfileMaterialGuestRVFragment();
        Bundle args = new Bundle();
        args.putString(TARGET_ID, targetID);
        args.putString(FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    private void getQAInfo(String targetID) {
        Log.d(TAG, "getQAInfo targetID=" + targetID);
        String url = ApiRequestHelper.getInstance(getActivity()).buildQARequest(targetID);
        NetworkManager.getInstance(getActivity()).request(url, NetworkManager.QA_INFO_REQUEST,
                new QAInfoCallback(this, null));

    }

    private void getUserBaseInfo(String targetID) {

        UserApi.getUserBaseInfo(targetID, new UserBaseInfoCallback(this));
    }

    /**
     * 获取用户详细信息
     *
     */
    private void getUserDetailInfo() {

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // the result where UserDetailCallback can touch views. It reads the mUserID field, so that
        // field must be set before this call.
        RetrofitService.Companion.getInstance()
                .getApi()
                .getUserDetailInfo(new GetUserBaseRequest(mUserID))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new UserDetailCallback(this));
    }

    private void initData(String targetID) {

        // The three requests are independent and are all started at once; their callbacks may
        // arrive in any order.
        getQAInfo(targetID);
        getUserDetailInfo();
        getUserBaseInfo(targetID);

    }

    protected void fillPics(List<AblumImage> data) {
        // Clearing first makes a repeated album response replace the photos instead of appending
        // duplicates.
        pics.clear();
        pics.addAll(data);
    }

    public void getAlbumByUserID() {
        ImageUploadHelper.getInstance().requestAlbum(getActivity(), mUserID,
                new AlbumCallback(this));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.setBackgroundResource(R.color.white);
        return mRecyclerView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created with answers and mUserID as they stand at view creation; later
        // changes to those fields are not passed to it here.
        adapter = new GuestPhotoAdapter(this.getActivity(), pics, answers, mUserID);
        adapter.setOnPhotoClickListener(new PhotoClickListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    public void onZhuGeAction(int index) {
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("被访问的客态个人页ID", mUserID);
        attributes.put("点击图片数", index);
    }

    public void setCommonInfo() {
        HashMap<String, Object> infos = new HashMap<>();
        infos.put(getString(R.string.profile_userid), mUserID);
    }

    public void setHasFriend(boolean hasFriend) {
        LogUtil.d("hasFriend" + hasFriend);
        this.hasFriend = hasFriend;
        // Row 1 is the photo row (view type 0), whose images depend on hasFriend, so only that row
        // is rebound. Must be called after onViewCreated, since adapter is created there.
        adapter.notifyItemChanged(1);
    }

    public void setLiveCard(UserBaseInfo.LiveCardBean liveCard) {
        mLiveCard = liveCard;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Runs every time the page becomes visible, so all three profile requests are sent
            // again on each visit, while the album is requested only while pics is still empty.
            mUserID = getArguments().getString(TARGET_ID);
            mFrom = getArguments().getString(FROM);
            initData(mUserID);
            if (pics.size() == 0) {
                getAlbumByUserID();
            }
        }

    }

    protected void showPhotoEditActivity(ArrayList<AblumImage> data, AblumImage image) {
        setCommonInfo();
        Intent intent = new Intent(getActivity(), ProfilePhotoShowActivity.class);
        // indexOf returns -1 when the image is not in data. Example: the third of five photos
        // gives size 5 and index 2.
        final int index = data.indexOf(image);
        intent.putExtra("size", data.size());
        intent.putExtra("index", index);
        intent.putParcelableArrayListExtra("pids", data);
        // hasMain returns false here, so the photo screen is always told there is no main photo
        // unless a subclass overrides it.
        intent.putExtra("isMain", hasMain());
        intent.putExtra("hasFriend", hasFriend);
        intent.putExtra("targetId", mUserID);
        startActivity(intent);

        onZhuGeAction(index);
    }

    protected boolean hasMain() {
        return false;
    }

    class GuestPhotoAdapter extends AlbumPhotoAdapter {
        public GuestPhotoAdapter(Context context, ArrayList<AblumImage> data, List<QAInfo> qas, String userId) {
            super(context, data, qas, userId);
        }


        @Override
        protected void bindHeader(HeaderHolder header) {
            super.bindHeader(header);

            // The live card fields are filled in only when a chat room id is present and the user
            // did not arrive from the live screen. Otherwise the live section stays hidden.
            if (mLiveCard != null && !TextUtils.isEmpty(mLiveCard.chatRoomId)
                    && !TextUtils.equals(mFrom, "直播界面")
                    ) {
                header.setLiveVisible(true);
                //直播封面
                String cover = CommonUtils.getPicUrl(mLiveCard.userPicIdMD5);

                ImageLoader.INSTANCE.loadImage(cover, header.cover);
                header.topic.setText(mLiveCard.topic);

                header.liveNum.setText(getString(R.string.live_num, mLiveCard.liveNum));
            } else {
                header.setLiveVisible(false);
            }

        }

        @Override
        protected void bindFooter(AlbumAdapter.DynamicListItem footer) {
            super.bindFooter(footer);
            // The footer is always hidden on the guest page, whatever the base class binds.
            footer.footerView.setVisibility(View.GONE);
        }

        @Override
        protected void clearCover(AblumImage item, AlbumImageView bottomSheetImageView) {
            // The cover marker is turned off for every image, whatever the item holds.
            bottomSheetImageView.setCover(false);
        }


        @Override
        public void bindImage(AblumImage item, AlbumImageView bottomSheetImageView) {
            super.bindImage(item, bottomSheetImageView);
            String path = item.getPath();
            ImageView showView = bottomSheetImageView.getImageShowView();
            bottomSheetImageView.setVisibility(View.VISIBLE);
            // A photo with auth "3" shows a lock placeholder unless the viewer is a friend.
            // Example: auth "3" with hasFriend false gives the lock; with hasFriend true the real
            // image loads.
            if (hasFriend || !TextUtils.equals(item.getAuth(), "3")) {
                // The "add_pic_action" path is a placeholder item, shown as the centered add-album
                // icon rather than loaded from the network.
                if (TextUtils.equals("add_pic_action", path)) {
                    showView.setScaleType(ImageView.ScaleType.CENTER);
                    showView.setImageResource(R.drawable.add_ablum_braberio);
                } else {
                    showView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    final ImageLoaderManager instance = ImageLoaderManager.getInstance(getActivity());
                    instance.imageLoader.displayImage(
                            CommonUtils.getImageUrl(path),
                            showView, ImageLoaderManager.getDefaultOptions());
                }
            } else {
                showView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                showView.setImageResource(R.drawable.photo_lock);
            }

            // Runs after the image is chosen so the base class's cover state is always overridden.
            clearCover(item, bottomSheetImageView);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same ID, 0.
            return 0;
        }

        @Override
        public int getItemCount() {
            // The row count is fixed at three, whatever pics or answers hold.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 maps to type 3 (header), 1 to type 0 (photos) and every other position,
            // here only 2, to type 2.
            if (position == 0) {
                return 3;
            } else if (position == 1) {
                return 0;
            } else
                return 2;
        }
    }

}

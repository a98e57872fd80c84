/*
 * Shows a user's photo album as a list driven by ProfileAlbumAdapter, padding the real photos with
 * "add_pic_action" placeholder items up to nine slots. onCreate reads the user id and pid from
 * UserSession, requests the album for that id and builds the adapter, which onCreateView then
 * attaches to the RecyclerView. onResume and becoming visible request Q&A and base info again. A
 * tap on a placeholder leads to the storage-permission request, while a tap on a real photo opens
 * ProfilePhotoShowActivity with the placeholders removed. An OK result from that viewer or from
 * image picking requests the album again.
 */
package com.android.lesdo.activity.fragment.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.activity.photo.ProfilePhotoShowActivity;
import com.android.braberio.adapter.card.DynamicListAdapter;
import com.android.lesdo.api.UserApi;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.util.ImageUploadHelper;
import com.android.lesdo.util.ImageLoaderManager;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.PermissionUtil;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.view.AlbumImageView;
import com.android.lesdo.view.QAInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：简介碎片
 */
public class ProfileMaterialRVFragment extends Fragment
{
    static final String TAG = "ProfileMaterialRVFragment";
    
    /**
     * Number of album slots; fillPics pads the list up to this count.
     */
    private static final int MAX_ALBUM_NUM = 9;
    
    /**
     * Passed to the adapter and refilled in place by fillPics, never reassigned since it is final;
     * real photos come first and placeholders after.
     */
    protected final ArrayList<AblumImage> pics = new ArrayList<AblumImage>();
    
    /**
     * Request code for the photo viewer; an OK result with it reloads the album in
     * onActivityResult.
     */
    public static final int REQUEST_BIG_ABLUM = 12;
    
    private static final int REQUEST_PICK_IMAGE = 13;
    
    ProfileAlbumAdapter adapter;
    
    List<QAInfo> answers;
    
    String userId;
    
    private String userpid;
    
    private RecyclerView mRecyclerView;
    
    String vipTypeName;
    
    /**
     * The placeholder path marks an empty slot. With storage permission it goes on to
     * startAlumbHeaderActivity and the upload event, and without it straight to the permission
     * request. Any other item is a real photo and opens the viewer on it.
     */
    protected void actionItem(AblumImage item)
    {
        if (TextUtils.equals("add_pic_action", item.getPath()))
        {
            if (PermissionUtil.hasStoragePermission(getActivity().getApplicationContext()))
            {
                startAlumbHeaderActivity();
                onZhuGeAction("上传相册");
            }
            else
            {
                requestPermissions();
            }
            
        }
        else
        {
            showPhotoEditActivity(pics, item);
        }
    }
    
    /**
     * Rebuilds the list from the given photos and appends 9 − size placeholders, e.g. 3 photos
     * give 6 placeholders and 9 items in all. With more than nine photos the count is negative,
     * the loop does not run and no placeholder is added. The parameter shadows the field, so
     * pics.size() here is the incoming list's size.
     */
    protected void fillPics(List<AblumImage> pics)
    {
        this.pics.clear();
        this.pics.addAll(pics);
        int n_add = MAX_ALBUM_NUM - pics.size();
        for (int i = 0; i < n_add; i++)
        {
            AblumImage image = new AblumImage();
            image.setPath("add_pic_action");
            this.pics.add(image);
        }
    }
    
    /**
     * Creates the adapter lazily only if initAdapter has not run; this path skips setUserInfo and
     * the item listener.
     */
    public RecyclerView.Adapter getAdapter()
    {
        if (adapter == null)
        {
            adapter = new ProfileAlbumAdapter(getActivity(), pics, answers, vipTypeName);
        }
        return adapter;
    }
    
    /**
     * Fetches the album for userId, so initUserId must have run first; the result goes to
     * AlbumListCallback.
     */
    public void getAlbumByUserID()
    {
        ImageUploadHelper.getInstance()
                .requestAlbum(getActivity(),
                        userId,
                        new AlbumListCallback(this));
    }
    
    /**
     * Returns a new list of real photos only, dropping any item whose path contains the
     * placeholder marker; the input list is left as is.
     */
    protected ArrayList<AblumImage> getIntentArrayList(ArrayList<AblumImage> pics)
    {
        ArrayList<AblumImage> arrayList = new ArrayList<AblumImage>();
        for (AblumImage ablumImage : pics)
        {
            if (!ablumImage.getPath().contains("add_pic_action"))
            {
                arrayList.add(ablumImage);
            }
        }
        return arrayList;
    }
    
    protected void initUserId()
    {
        userId = UserSession.getInstance(getActivity()).userId;
        userpid = UserSession.getInstance(getActivity()).userPid;
    }
    
    /**
     * Colors each key from the profile_tag_unchosed array green where it appears in str. indexOf
     * marks only the first occurrence, so a key found twice is colored once.
     */
    private SpannableString getGreenFont(String str)
    {
        SpannableString spannableString = new SpannableString(str);
        String[] strs = getResources().getStringArray(R.array.profile_tag_unchosed);
        for (String key : strs)
        {
            if (str.contains(key))
            {
                int start = str.indexOf(key);
                int end = start + key.length();
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_53dfad)),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
        
    }
    
    private void getQAInfo(String targetID)
    {
        Log.d(TAG, "getQAInfo targetID=" + targetID);
        String requestString = ApiRequestHelper.getInstance(getActivity()).buildQARequest(targetID);
        NetworkManager.with(getActivity())
                .request(requestString,
                        NetworkManager.QA_INFO,
                        new QaInfoCallback(this, null)
                );
    }
    
    /**
     * Joins with " . " as the separator.
     */
    private String getComponetContentByArray(String[] array, String[] content)
    {
        return getComponetContentByArray(array, content, " . ");
    }
    
    /**
     * @param symbol 分隔符
     */
    private String getComponetContentByArray(String[] array, String[] content, String symbol)
    {
        // Each entry of array is a decimal index into content. Entries outside 0..content.length-1
        // are skipped, and a non-numeric entry makes Integer.parseInt throw NumberFormatException.
        // For array {"2","0"} and content {"a","b","c"} the result is "c . a".
        String str = "";
        for (int i = 0; i < array.length; i++)
        {
            int num = Integer.parseInt(array[i]);
            if (num >= 0 && num < content.length)
            {
                if (i == 0)
                {
                    str = content[Integer.parseInt(array[i])];
                }
                else
                {
                    str = str + symbol + content[Integer.parseInt(array[i])];
                }
            }
            
        }
        return str;
    }
    
    private void getUserBaseInfo()
    {
        UserApi.getUserBaseInfo(UserSession.getInstance().userId, new UserInfoCallback(this));
    }
    
    /**
     * Builds the adapter over the shared pics list and wires setUserInfo and AdapterItemListener.
     * It must run before onCreateView, which attaches whatever adapter holds.
     */
    private void initAdapter()
    {
        adapter = new ProfileAlbumAdapter(getActivity(), pics, answers, vipTypeName);
        adapter.setUserInfo(0, UserSession.getInstance(null).userId, userpid);
        adapter.setItemListener(new AdapterItemListener(this));
    }
    
    /**
     * Both requests use the logged-in user from UserSession, not the userId field.
     */
    private void initData()
    {
        getQAInfo(UserSession.getInstance(null).userId);
        getUserBaseInfo();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The viewer (12) and image picking (13) can both change the album, so either OK result
        // refetches it. The adapter then sees every result, matched or not.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == REQUEST_BIG_ABLUM || requestCode == REQUEST_PICK_IMAGE))
        {
            getAlbumByUserID();
        }
        if (adapter != null)
        {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order matters: the album request uses userId, and the adapter must exist before
        // onCreateView attaches it.
        initUserId();
        getAlbumByUserID();
        initAdapter();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout's root must itself be a RecyclerView for the cast below. Inflating with a
        // null parent means no parent layout params are applied.
        View view = inflater.inflate(R.layout.recycle_view, null);
        mRecyclerView = (RecyclerView)view;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        return view;
    }
    
    @Override
    public void onResume()
    {
        LogUtil.log(TAG, "onResume()");
        super.onResume();
        // Runs on every resume, so Q&A and base info are requested again each time the fragment
        // returns.
        initData();
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.log(TAG, "onViewCreated()");
    }
    
    public void onZhuGeAction(int pos)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("被访问的客态个人页ID", userId);
        params.put("点击图片数", pos);
    }
    
    public void requestPermissions()
    {
        PermissionUtil.with(getActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new PermissionCallback(this));
    }
    
    public void setCommonInfo()
    {
        HashMap<String, String> objectMap = new HashMap<>();
        objectMap.put(getString(R.string.profile_userid), userId);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.log(TAG, "setUserVisibleHint()" + isVisibleToUser);
        // On becoming visible, info is refreshed and the user id is filled in if still empty. The
        // album is refetched only while the list holds no items.
        if (isVisibleToUser)
        {
            initData();
            if (TextUtils.isEmpty(userId))
            {
                initUserId();
            }
            if (pics == null || pics.size() == 0)
            {
                getAlbumByUserID();
            }
        }
    }
    
    public void setVipTypeName(String vipTypeName)
    {
        this.vipTypeName = vipTypeName;
    }
    
    protected boolean hasMain()
    {
        return true;
    }
    
    /**
     * Index and size refer to the placeholder-free list, so they match the viewer's pages: with
     * [A, B, placeholder…] and a tap on B, size is 2 and index 1. indexOf gives -1 if the item is
     * not in that list. The viewer is started for REQUEST_BIG_ABLUM so its OK result reloads the
     * album.
     */
    protected void showPhotoEditActivity(ArrayList<AblumImage> lisAblumImages, AblumImage item)
    {
        setCommonInfo();
        Intent intent = new Intent(getActivity(), ProfilePhotoShowActivity.class);
        ArrayList<AblumImage> PidImages = getIntentArrayList(lisAblumImages);
        int curretIndex = PidImages.indexOf(item);
        
        intent.putExtra("size", PidImages.size());
        intent.putExtra("index", curretIndex);
        intent.putParcelableArrayListExtra("pids", getIntentArrayList(PidImages));
        intent.putExtra("isMain", hasMain());
        intent.putExtra("targetId", userId);
        startActivityForResult(intent, REQUEST_BIG_ABLUM);
        onZhuGeAction(curretIndex);
    }
    
    public void startAlumbHeaderActivity()
    {
        requestPermissions();
    }
    
    private void onZhuGeAction(String action)
    {
        getActivity().runOnUiThread(new ZhuGeActionTask(this, action));
    }
    
    class ProfileAlbumAdapter extends AlbumAdapter
    {
        
        public ProfileAlbumAdapter(Context context, ArrayList<AblumImage> pics, List<QAInfo> answers,
                String vipTypeName)
        {
            super(context, pics, answers, vipTypeName);
        }
        
        @Override
        public void bindItem(AblumImage item, AlbumImageView itemView)
        {
            super.bindItem(item, itemView);
            
            String path = item.getPath();
            ImageView normalImg = itemView.getImageShowView();
            itemView.setVisibility(View.VISIBLE);
            // Placeholders show the add icon centered; real photos are loaded from the URL built
            // from their path and cropped to fill the view.
            if (TextUtils.equals("add_pic_action", path))
            {
                normalImg.setScaleType(ImageView.ScaleType.CENTER);
                normalImg.setImageResource(R.drawable.add_ablum_braberio);
            }
            else
            {
                normalImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderManager.getInstance(context).imageLoader
                        .displayImage(CommonUtils.buildImageUrl(path), normalImg, ImageLoaderManager.getDefaultOptions());
                
            }
            
            super.onItemBound(item, itemView);
        }
        
        @Override
        protected void bindViewHolder(AlbumAdapter.DynamicListItem holder)
        {
            super.bindViewHolder(holder);
        }
    }
}

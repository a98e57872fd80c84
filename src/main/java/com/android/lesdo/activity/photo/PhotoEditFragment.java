/*
 * Shows a user's album one picture per pager page, with a "position / size" title and an action
 * button. readArguments turns the AblumImage list passed through newInstance into a parallel list
 * of path strings. In that list a private photo becomes an empty string unless the viewer is the
 * owner or a friend, and the empty string later triggers a notice instead of an action. The
 * settings button opens an edit popup for the owner and a different popup for others, while
 * tapping the picture sets RESULT_OK and goes back.
 */
package com.android.lesdo.activity.photo;

import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.braberio.domain.AblumImage;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.LogUtil;
import com.android.braberio.activity.photo.PhotoShowFragment;
import com.braberio.utils.ToastUtil;
import com.android.lesdo.view.PhotoMainPopupWindow;
import com.android.lesdo.view.PhotoPopupWindow;

import java.util.ArrayList;

/**
 * Listens for its own page changes and clicks; the image-tap listener is set on the inherited
 * pager adapter in initListener.
 */
public class PhotoEditFragment extends PhotoShowFragment implements ViewPager.OnPageChangeListener, View.OnClickListener

{
    
    /**
     * True lets a non-owner see private photos; read from the arguments.
     */
    private boolean hasFriend;
    
    /**
     * The full items, index-aligned with pids; the owner popup reads the current item from here.
     */
    private ArrayList<AblumImage> picsablums;

    private String targetid;
    
    private void initListener()
    {
        // 头像设置按钮不可视
        findRootViewById(R.id.tv_icon_setting).setVisibility(View.GONE);
        
        findRootViewById(R.id.tv_album_setting).setOnClickListener(this);
        
        viewPager.addOnPageChangeListener(this);
        
        adapter.setClickListener(new PhotoClickListener(this));
    }
    
    /**
     * The bundle keys here must match the ones read back in readArguments and bindViews.
     */
    public static PhotoEditFragment newInstance(ArrayList<AblumImage> pids, String targetid, boolean isMain,
            int currenPid, int size, boolean hasFriend)
    {
        PhotoEditFragment fragment = new PhotoEditFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("pids", pids);
        bundle.putString("targetid", targetid);
        bundle.putBoolean("isMain", isMain);
        bundle.putInt("index", currenPid);
        bundle.putInt("size", size);
        bundle.putBoolean("hasFriend", hasFriend);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /*
     * 解析图片集合
     */
    @Override
    protected void readArguments()
    {
        screenWidth = CommonUtils.getScreenWidth(getActivity());
        
        targetid = getArguments().getString("targetid");
        
        isMain = getArguments().getBoolean("isMain", false);
        
        picsablums = getArguments().getParcelableArrayList("pids");
        
        hasFriend = getArguments().getBoolean("hasFriend");
        
        pids = new ArrayList<String>();
        
        // pids keeps one entry per item in the same order, so a page position indexes both lists
        // alike. For a non-owner without friendship, auth "3" gives an empty path: items with auth
        // {"1","3","1"} yield {p0, "", p2}.
        for (int i = 0; i < picsablums.size(); i++)
        {
            AblumImage image = picsablums.get(i);
            LogUtil.debug(image.toString());
            if (!isMain && !hasFriend)
            {
                if (TextUtils.equals(image.getAuth(), "3")) //私密照片
                {
                    pids.add("");
                    continue;
                }
            }

            LogUtil.debug("Tag", "image.getPath():" + image.getPath());
            
            pids.add(image.getPath());
        }
        
    }
    
    @Override
    protected void bindViews(View v)
    {
        super.bindViews(v);
        titleText = (TextView)v.findViewById(R.id.title_text_alubm);
        // Only the title uses this local index; e.g. index 0 with size 5 shows "1 / 5".
        int currentIndex = getArguments().getInt("index", 0);
        
        size = getArguments().getInt("size", 0);
        titleText.setText((currentIndex + 1) + " / " + size);
        
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_album_setting:
                onRightBtnClick();
                break;
            // Leaving with RESULT_OK makes the profile page reload its album.
            case R.id.vp_photo:
                if (getActivity() != null)
                {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                }
                break;
            
            case R.id.tv_back_photo_edit:
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
                break;
            
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.photo_ablum_edit, container, false);
    }
    
    @Override
    public void onPageSelected(int position)
    {
        // Keeps the page index that onRightBtnClick reads, and updates the title to match.
        currentIndex = position;
        titleText.setText((currentIndex + 1) + " / " + size);
        // An empty path is a hidden private photo, so the user is told why nothing shows.
        if (TextUtils.isEmpty(pids.get(position)))
        {
            ToastUtil.show(getActivity().getApplicationContext(), "只有相互关注的好友才能看到私密照哦");
        }
    }
    
    public void onRightBtnClick()
    {
        
        // The owner gets the edit popup built from the item at currentIndex. The picture URL comes
        // from the pager's current page, which is the same index while both stay in step.
        if (isMain)
        {// 在主页当前是编辑状态
            View viewMore = View.inflate(getActivity(), R.layout.popup_photo_edit, null);
            PhotoMainPopupWindow morePop =
                    new PhotoMainPopupWindow(getActivity(), viewMore, getResources().getDisplayMetrics().widthPixels,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            
            int item = currentIndex;
            // Guards against a negative index before it is used on picsablums.
            if (item < 0)
            {
                return;
            }
            
            AblumImage currentItem = picsablums.get(item);
            
            morePop.setTargetID(currentItem.getOldPid());
            
            morePop.setCurrentItem(currentItem);
            
            morePop.setCoverAction(currentItem.isCover());
            
            morePop.setPicUrl(CommonUtils.buildPicUrl(pids.get(viewPager.getCurrentItem())));
            
            morePop.setOutsideTouchable(true);
            
            morePop.showAtLocation(findRootViewById(R.id.photo_edit_main), Gravity.BOTTOM, 0, 0);
        }
        else
        {
            // Others get a popup only when a target id was passed, and none for a hidden private
            // photo.
            if (targetid != null)
            {
                String picURL = pids.get(currentIndex);
                if (TextUtils.isEmpty(picURL))
                {
                    ToastUtil.show(getActivity(), "相关注的好友，才能看到私密照哦～");
                    return;
                }
                
                View viewMore = View.inflate(getActivity(), R.layout.popup_photo_other, null);
                PhotoPopupWindow morePop =
                        new PhotoPopupWindow(getActivity(), viewMore, getResources().getDisplayMetrics().widthPixels,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                // The popup's target is the photo path itself, not the owner id.
                morePop.setTargetID(picURL);
                morePop.setPicUrl(CommonUtils.buildPicUrl(pids.get(viewPager.getCurrentItem())));
                morePop.setOutsideTouchable(true);
                morePop.showAtLocation(findRootViewById(R.id.photo_edit_main), Gravity.BOTTOM, 0, 0);
            }
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }
    
    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }
    
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }
    
    /** A tap on the picture leaves the viewer, telling the profile to reload the album (as the pager's own tap does). */
    static class PhotoClickListener implements View.OnClickListener
    {
        private final PhotoEditFragment fragment;

        PhotoClickListener(PhotoEditFragment fragment)
        {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v)
        {
            if (fragment.getActivity() != null)
            {
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().onBackPressed();
            }
        }
    }
    
}

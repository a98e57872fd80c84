/*
 * Hosts the photo pager for the profile album. init reads the viewer extras from the starting
 * intent and places a PhotoEditFragment in R.id.contenter. Back always finishes with RESULT_OK, so
 * the caller reloads the album.
 */
package com.android.lesdo.activity.photo;

import android.app.Activity;
import android.os.Bundle;

import com.android.lesdo.R;
import com.android.braberio.activity.photo.PhotoActivity;
import com.android.braberio.domain.AblumImage;

import java.util.ArrayList;

/**
 * 个人详细页，相册大图浏览
 */
public class ProfilePhotoShowActivity extends PhotoActivity
{
    
    private boolean hasFriend;
    
    @Override
    protected void showPhotoFragment(ArrayList<String> pids, int currentPos, int length)
    {
        
        ArrayList<AblumImage> tempPids = this.getIntent().getParcelableArrayListExtra("pids");
        
        AblumImage currentItem = this.getIntent().getParcelableExtra("currentpid");
        
        // indexOf yields -1 when the "currentpid" item is not in the list, and that index is
        // passed on as the start page.
        int index = tempPids.indexOf(currentItem);
        
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenter,
                        PhotoEditFragment.newInstance(tempPids, targetId, isMain, index, length, hasFriend))
                .commit();
    }
    
    @Override
    public void init()
    {
        
        ArrayList<AblumImage> pids = getIntent().getParcelableArrayListExtra("pids");
        int currentPid = getIntent().getIntExtra("index", 0);
        
        targetId = getIntent().getStringExtra("targetId");
        
        isMain = getIntent().getBooleanExtra("isMain", false);
        
        int size = getIntent().getIntExtra("size", 0);
        
        // Defaults to false when the extra is absent, and showPhotoEditActivity does not put it,
        // so private photos stay hidden from non-owners.
        hasFriend = getIntent().getBooleanExtra("hasFriend", false);
        
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenter,
                        PhotoEditFragment.newInstance(pids, targetId, isMain, currentPid, size, hasFriend)).commit();
        
    }
    
    @Override
    public void onBackPressed()
    {
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}

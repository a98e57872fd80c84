package com.android.braberio.adapter;

import android.content.Context;

import com.android.lesdo.util.CommonUtils;

import java.util.ArrayList;

/**
 * Album photos: thumbnails and large URLs are both built from the stored picture id.
 */
public class PhotoProfileAlumAdapter extends PhotoAdapter{
    public PhotoProfileAlumAdapter(Context context, ArrayList<String> photoPaths){
        super(context, photoPaths);
    }

    @Override
    protected String getThumbUrl(String photoPath){
        return CommonUtils.getAlbumThumbUrl(photoPath);
    }

    @Override
    protected String getLargeUrl(String photoPath){
        return CommonUtils.getImageUrl(photoPath);
    }
}

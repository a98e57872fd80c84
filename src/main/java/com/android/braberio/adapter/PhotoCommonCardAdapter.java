/*
 * Pages through card photos, building their thumbnail and full-size URLs with the card helpers in
 * CommonUtils.
 */
package com.android.braberio.adapter;

import android.content.Context;

import com.android.lesdo.util.CommonUtils;

import java.util.ArrayList;

public class PhotoCommonCardAdapter extends PhotoAdapter{
    private static final String TAG7 = "PhotoCommonCardAdapter";

    public PhotoCommonCardAdapter(Context context, ArrayList<String> photoPaths){
        super(context, photoPaths);
    }

    @Override
    protected String getThumbUrl(String photoPath){
        return CommonUtils.getCardThumbUrl(photoPath);
    }

    @Override
    protected String getLargeUrl(String photoPath){
        // This full-size URL is the one the pager loads.
        return CommonUtils.getCardLargeUrl(photoPath);
    }
}

package com.android.lesdo.domain.social;

import com.braberio.bean.community.SocialItem;

import java.util.ArrayList;
import java.util.List;

/** The reply of socialAPI.getUserSocial: a page of the user's moments as the server sends them. */
public class SocialsGetUserSocial {
    public int result;
    public String reason;
    /** 1 on the last page. */
    public int islastPage;
    public List<Object> socialData;
    /** socialData read again as the rows the profile shows (UserProfilePresenter). */
    public transient ArrayList<SocialItem> newSocialData;
}

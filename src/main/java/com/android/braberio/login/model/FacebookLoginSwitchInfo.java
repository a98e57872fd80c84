package com.android.braberio.login.model;

/**
 * Holds the server flag that decides whether the Facebook login entry is shown.
 */
public class FacebookLoginSwitchInfo {
    public int switchFacebook; //服务端控制facebook是否显示
    //  facebook switchFacebook  0：不显示；1：显示
}

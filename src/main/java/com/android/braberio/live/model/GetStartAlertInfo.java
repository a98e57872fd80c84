/*
 * Public-field holder for alert content, a type, button text, a page MD5, a URL, a result and a
 * reason.
 */
package com.android.braberio.live.model;

public class GetStartAlertInfo {

    public String content;
    public int type;
    public String buttonTxt;
    public String funcId;
    public String pageMD5;
    public String reason;
    public int result;
    public String url;



}

/*
 * Plain holder for the details of a failed response: code, reason, and the title, button text,
 * url, type and anchor for a prompt.
 */
package com.android.braberio.data;

public class DataNetError {

    public int result;
    public String url;
    public String reason;
    public String buttonText;
    public String title;
    public int type;
    public String anchor;
}

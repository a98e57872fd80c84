/*
 * Holds a head picture MD5 and a push date, both as text.
 */
package com.braberio.bean.chat;

public class TestPic {
    public String headPicMD5;
    public String pushDate;
}

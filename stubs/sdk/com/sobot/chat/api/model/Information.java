/* Stand-in for the Sobot SDK (see ZCSobotApi): who opens a chat. */
package com.sobot.chat.api.model;

public class Information {
    private String app_key;
    private String partnerid;
    private String user_nick;
    private String face;

    public String getApp_key() { return app_key; }
    public void setApp_key(String v) { app_key = v; }
    public String getPartnerid() { return partnerid; }
    public void setPartnerid(String v) { partnerid = v; }
    public String getUser_nick() { return user_nick; }
    public void setUser_nick(String v) { user_nick = v; }
    public String getFace() { return face; }
    public void setFace(String v) { face = v; }
}

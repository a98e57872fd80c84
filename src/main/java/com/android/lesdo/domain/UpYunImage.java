/*
 * Describes one stored image and turns it into a signed request URL. pid2upYunImage splits a pid
 * string into a hash, a pixel size and an old identifier; json2upYunImage fills the same fields
 * from a JSON object. upYunImage2Url builds a path from pidMd5, width and height. It appends at
 * most one processing suffix, chosen from the thumbnail, top-crop and width fields, and then signs
 * the path with an MD5 over the app key, an expiry time and the path.
 */
package com.android.lesdo.domain;

import android.text.TextUtils;

import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.Md5Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpYunImage {

    /**
     * The comma splits a pid into its hash part and its old part, and SPILT_POINT splits the
     * tokens inside each part and inside the thumbnail string.
     */
    public static final String SPILT_NEW_OLD=",";
    public static final String SPILT_POINT="_";
    public static final String X="x";
    public static final String TOP_CROP="crop";
    public static final String TOP_GEO="a0a0/";
    public static final String SHARP="/unsharp/true";
    public static final String QUALITY="/quality/75";
    public static final String CENTER_CROP="sq";

    private String pidMd5;
    private String pidOld;
    private String oldType;
    private int width;
    private int height;
    private int thumlWidth;
    private int thumlHeight;
    private boolean isTopCrop;
    private boolean isSource;

    /**
     * Each key is read with a throwing getter, so a missing or mistyped key stops the fill at that
     * field. The catch only prints the trace, and the partly filled object is returned, never
     * null.
     */
    public static UpYunImage json2upYunImage(String json){
        UpYunImage upYunImage=new UpYunImage();
        try {
            JSONObject jsonObject=new JSONObject(json);
            upYunImage.setPidMd5(jsonObject.getString("pidMd5"));
            upYunImage.setPidOld(jsonObject.getString("pidOld"));
            upYunImage.setOldType(jsonObject.getString("oldType"));
            upYunImage.setWidth(jsonObject.getInt("width"));
            upYunImage.setHeight(jsonObject.getInt("height"));
            upYunImage.setThumlWidth(jsonObject.getInt("thumlWidth"));
            upYunImage.setThumlHeight(jsonObject.getInt("thumlHeight"));
            upYunImage.setTopCrop(jsonObject.getBoolean("isTopCrop"));
            upYunImage.setSource(jsonObject.getBoolean("isSource"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return upYunImage;
    }

    /**
     * Returns null for a null or empty pid. With two comma parts, take pid "<32-char
     * hash>_800_600,old_1", thuml "_200_200" and oldType ".jpg": pidMd5 becomes the hash, width
     * 800, height 600 and pidOld "old_200_200.jpg". With one part, only pidOld is set. With three
     * or more parts, every field keeps its default.
     */
    public static UpYunImage pid2upYunImage(String pid,String oldType,String thuml, boolean isSource){

        if(TextUtils.isEmpty(pid))return null;

        UpYunImage upYunImage=new UpYunImage();
        String[] str=pid.split(SPILT_NEW_OLD);
        if (str.length==2){
            String[] cellphotoPidMd5=str[0].split("_");
            // The hash is kept only when its first token is 32 or 40 characters long; otherwise
            // pidMd5 stays null.
            if((cellphotoPidMd5[0].length()==32)||(cellphotoPidMd5[0].length()==40)){
                upYunImage.pidMd5=cellphotoPidMd5[0];
                // Width and height are read only when there are exactly three tokens; a
                // non-numeric token makes Integer.valueOf throw NumberFormatException.
                if(cellphotoPidMd5.length==3){
                    upYunImage.width=Integer.valueOf(cellphotoPidMd5[1]);
                    upYunImage.height=Integer.valueOf(cellphotoPidMd5[2]);
                }
            }
            String[] minS=str[1].split("_");
            upYunImage.pidOld=minS[0]+thuml+oldType;
            // isSource is applied only in the two-part branch, so a single-part pid leaves it
            // false whatever the argument is.
            upYunImage.setSource(isSource);
        }else if(str.length==1){
            String[] oldPids=str[0].split("_");
            upYunImage.pidOld=oldPids[0]+thuml+oldType;
        }
        return upYunImage;
    }

    public static UpYunImage pid2upYunImage(String pid,String oldType,String thuml){
      return  pid2upYunImage(pid,oldType,thuml,false);
    }

    public String getOldType() {
        if(TextUtils.isEmpty(oldType)){
            return oldType;
        }else{
            return oldType;
        }
    }

    public String getPidMd5() {
        return pidMd5;
    }

    public String getPidOld() {
        return pidOld;
    }

    /**
     * Returns "" if either side is zero, otherwise "_" + width + "_" + height; for example, 200
     * and 150 give "_200_150".
     */
    public String getThuml() {
        if(thumlWidth ==0 || thumlHeight ==0){
            return "";
        }
        StringBuilder thumlStr=new StringBuilder();
        thumlStr.append(SPILT_POINT);
        thumlStr.append(thumlWidth);
        thumlStr.append(SPILT_POINT);
        thumlStr.append(thumlHeight);
        return thumlStr.toString();
    }

    public boolean isSource() {
        return isSource;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOldType(String oldType) {
        this.oldType = oldType;
    }

    public void setPidMd5(String pidMd5) {
        this.pidMd5 = pidMd5;
    }

    public void setPidOld(String pidOld) {
        this.pidOld = pidOld;
    }

    public void setSource(boolean isSource) {
        this.isSource = isSource;
    }

    /**
     * Parses the form that getThuml returns. Splitting "_200_150" on "_" yields "", "200" and
     * "150", so indexes 1 and 2 hold the sizes. Empty input leaves both sizes unchanged.
     */
    public void setThuml(String thuml) {
        if(TextUtils.isEmpty(thuml)) return;
        String[] str=thuml.split(SPILT_POINT);
        this.thumlWidth=Integer.valueOf(str[1]);
        this.thumlHeight=Integer.valueOf(str[2]);
    }

    public void setThumlHeight(int thumlHeight) {
        this.thumlHeight = thumlHeight;
    }

    public void setThumlWidth(int thumlWidth) {
        this.thumlWidth = thumlWidth;
    }

    public void setTopCrop(boolean isTopCrop) {
        this.isTopCrop = isTopCrop;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "UpYunImage{" +
                "pidMd5='" + pidMd5 + '\'' +
                ", pidOld='" + pidOld + '\'' +
                ", oldType='" + oldType + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", thumlWidth=" + thumlWidth +
                ", thumlHeight=" + thumlHeight +
                ", isTopCrop=" + isTopCrop +
                ", isSource=" + isSource +
                '}';
    }

    /**
     * Builds the text by hand with single-quoted strings and adds "_upyun" after the closing
     * brace.
     */
    public String upYunImage2JsonString(){
        StringBuilder jsonStr=new StringBuilder();
        jsonStr.append("{");
        jsonStr.append("pidMd5:'");
        jsonStr.append(pidMd5);
        jsonStr.append("', pidOld:'");
        jsonStr.append(pidOld);
        jsonStr.append("', oldType='");
        jsonStr.append(oldType);
        jsonStr.append("', width:");
        jsonStr.append(width);
        jsonStr.append(", height:");
        jsonStr.append(height);
        jsonStr.append(", thumlWidth:");
        jsonStr.append(thumlWidth);
        jsonStr.append(", thumlHeight:");
        jsonStr.append(thumlHeight);
        jsonStr.append(", isTopCrop:");
        jsonStr.append(isTopCrop);
        jsonStr.append(", isSource:");
        jsonStr.append(isSource);
        jsonStr.append("}_upyun");
        return jsonStr.toString();
    }

    /**
     * Needs pidMd5 to be non-null and at least three characters long, because the path starts with
     * "/" plus its first three characters, then "/" plus the full hash and "_width_height".
     */
    public String upYunImage2Url(){
        // signature expiry: 10 minutes from now, in seconds
        long ms=System.currentTimeMillis()/1000;
        ms+=10*60;

        String key=ServerConfig.appKey;
        String ourl=key+"&"+ms+"&";
        StringBuilder url= new StringBuilder();

        String tailStr=null;
        // A square, non-zero thumbnail such as 200x200 gives the suffix "!/sq/200/quality/75";
        // File.separator is "/" on Android.
        if(!(thumlWidth==0&&thumlHeight==0)&&thumlWidth==thumlHeight){
            StringBuilder stringBuilder=new StringBuilder();
            stringBuilder.append("!/");
            stringBuilder.append(CENTER_CROP);
            stringBuilder.append(File.separator);
            stringBuilder.append(thumlWidth);
            stringBuilder.append(QUALITY);
            tailStr=stringBuilder.toString();
        }
       // This check runs after the thumbnail one, so it replaces any thumbnail suffix; width 640
       // gives "!/crop/640x640a0a0/min/640/unsharp/true".
       if (isTopCrop){
           StringBuilder imgStr=new StringBuilder();
           imgStr.append("!/");
           imgStr.append(TOP_CROP);
           imgStr.append(File.separator);
           imgStr.append(width);
           imgStr.append(X);
           imgStr.append(width);
           imgStr.append(TOP_GEO);
           imgStr.append("min/640");
           imgStr.append(SHARP);
           tailStr=imgStr.toString();
       }
        url.append(File.separator);
        url.append(pidMd5.substring(0, 3));
        url.append(File.separator);
        url.append(pidMd5);
        url.append(SPILT_POINT).append(width);
        url.append(SPILT_POINT).append(height);
        // Applies only when no suffix has been chosen and the image is not a source: width 1080
        // adds "!/fw/720/unsharp/true", while width 720 or less adds nothing.
        if(width>720&&TextUtils.isEmpty(tailStr)&&!isSource){
            StringBuilder sb=new StringBuilder();
            sb.append("!/").append("fw/").append(720).append(SHARP);
            tailStr=sb.toString();
        }
        if(!TextUtils.isEmpty(tailStr)){
            url.append(tailStr);
        }
        // The signature covers the key, the expiry and the full path including any suffix, so it
        // has to follow the suffix step. The token sent is digest characters 12 to 19 followed by
        // the expiry in seconds.
        String md5= Md5Util.md5(ourl + url);
        String urlEncrypt=md5.substring(12, 20)+ms;
        return ApiClient.secondaryServerUrl + url + "?_upt=" + urlEncrypt;
    }

}

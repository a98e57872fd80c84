/*
 * Holds one error trace entry whose time comes from the current clock at construction, with ext
 * left empty unless given; toString serializes it to JSON through the shared Gson instance.
 */
package com.braberio.bean.trace;

import com.android.lesdo.utilcode.util.TimeUtils;
import com.braberio.utils.GsonUtils;

public class TraceBean {
    private String time = "";
    private String error = "";
    private String ext = "";
    public TraceBean(String error){
        this.error = error;
        this.time = TimeUtils.formatTime(System.currentTimeMillis());
    }
    public TraceBean(String error,String ext){
        this.error = error;
        this.ext = ext;
        this.time = TimeUtils.formatTime(System.currentTimeMillis());
    }

    @Override
    public String toString(){
        return GsonUtils.getGson().toJson(this);
    }
}

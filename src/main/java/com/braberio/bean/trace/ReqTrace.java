/*
 * Wraps one or more TraceBean entries into a request body. The body is stamped with the current
 * session user id, a fixed version string and the device model from android.os.Build.
 */
package com.braberio.bean.trace;

import com.android.lesdo.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class ReqTrace {
    public String uid;
    public String device;
    public String version;
    public List<TraceBean> data;
    public ReqTrace(List<TraceBean> traceBeans){
        uid = UserSession.getInstance().userId;
        version = "6.9.0";
        device = android.os.Build.MODEL;
        data = new ArrayList<TraceBean>();
        // A null or empty list leaves data as an empty list rather than null.
        if(traceBeans != null && !traceBeans.isEmpty()){
            data.clear();
            data.addAll(traceBeans);
        }
    }
    public ReqTrace(TraceBean bean){
        uid = UserSession.getInstance().userId;
        version = "6.9.0";
        device = android.os.Build.MODEL;
        data = new ArrayList<TraceBean>();
        data.clear();
        data.add(bean);
    }
}

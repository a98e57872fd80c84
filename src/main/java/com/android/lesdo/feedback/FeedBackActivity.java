/*
 * Hosts the feedback SDK's fragment in a single-fragment layout and, each time the screen starts,
 * requests the current user's profile so setUserInfo can attach it to feedback as extra info.
 * fillData runs in onCreate, before onStart sends that request, so the label arrays that
 * setUserInfo indexes are filled by the time a reply can arrive.
 */
package com.android.lesdo.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.lesdo.R;
import com.android.braberio.activity.BaseActivity;
import com.android.lesdo.util.CommonUtils;
import com.android.lesdo.util.NetworkManager;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.UserSession;

import java.util.Map;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

    /**
     * Labels looked up by numeric profile codes; each array has six entries, so valid indexes are
     * 0 to 5, and index 0 holds the blank fallback.
     */
    private String[] sexs;
    private String[] statuss;
    private String[] findTypes;
    private SharedPreferences sp;

    public static Intent startFeedBackActivity(Context mContext) {
        return new Intent(mContext, FeedBackActivity.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        fillData();
        // The feedback screen itself comes entirely from the SDK fragment; this activity only
        // supplies the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenter, FeedbackAPI.getFeedbackFragment())
                .commit();
    }

    private void fillData() {
        sexs = new String[]{"", "T", "P", "H", "Bi", "保密"};
        statuss = new String[]{"", "单身", "恋爱中", "稳定关系", "开放关系", "保密"};
        findTypes = new String[]{"", "生活伴侣", "短期蜜月", "聊天朋友", "革命友谊", "不限"};
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the extra info sent with feedback follows
        // profile changes made while this screen was in the background.
        getUserInfo();
    }

    private void getUserInfo() {
        // The request is built for the session's user id, and the reply is handled asynchronously
        // by the callback.
        String requestContent = ApiRequestHelper.getInstance(this).buildUserInfoRequest(UserSession.getInstance(null).userId);
        NetworkManager.getInstance(this).request(requestContent, NetworkManager.USER_INFO, new UserInfoCallback(this, this));
    }

    /**
     * 把用户资料作为附加信息交给反馈 SDK，越界的选项下标按 0 处理。
     */
    final void setUserInfo(Map<String, String> userInfo) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // Integer.valueOf throws on a missing or non-numeric value, which the method passes up
        // through its throws clause; out-of-range codes are clamped, e.g. sexual "7" becomes 0 and
        // selects the blank label.
        Integer sexual = Integer.valueOf(userInfo.get("sexual"));
        sexual = (sexual < 0 || sexual > 5) ? 0 : sexual;
        Integer status = Integer.valueOf(userInfo.get("status"));
        status = (status < 0 || status > 5) ? 0 : status;
        Integer findType = Integer.valueOf(userInfo.get("findType"));
        findType = (findType < 0 || findType > 5) ? 0 : findType;

        jsonObject.put("乐Do昵称", userInfo.get("userName"));
        jsonObject.put("角色", sexs[sexual]);
        jsonObject.put("感情现状", statuss[status]);
        jsonObject.put("想找", findTypes[findType]);
        // Constellation codes "13" and "-1" add no star-sign entry; any other code is turned into
        // a name by CommonUtils.
        if (!TextUtils.equals(userInfo.get("constellation"), "13") &&
                !TextUtils.equals(userInfo.get("constellation"), "-1"))
            jsonObject.put("星座", CommonUtils.getConstellation(userInfo.get("constellation")));
        jsonObject.put("年龄", userInfo.get("age"));
        jsonObject.put("城市", userInfo.get("province"));
        // Id and email come from the session, not from the fetched map, and both get a " : "
        // prefix.
        jsonObject.put("乐Do号", " : " + UserSession.getInstance(null).userId);
        jsonObject.put("邮箱", " : " + UserSession.getInstance(null).email);
        FeedbackAPI.setAppExtInfo(jsonObject);
    }
}

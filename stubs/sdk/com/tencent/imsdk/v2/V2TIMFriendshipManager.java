// Stand-in for the Tencent IM SDK (V2TIM): the served imsdk loads native libraries and needs Tencent's cloud.
// What the app calls, relayed through the backend stand-in (stubs/server, /im/...), see ImCloud.
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.tencent.imsdk.v2.ImCloud.INSTANCE;
import static com.tencent.imsdk.v2.ImCloud.body;

/** The user's blacklist: the relay delivers nothing from a user on it. */
public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        INSTANCE.call("blacklist", body(), true, r -> {
            List<V2TIMFriendInfo> list = new ArrayList<>();
            JSONArray ids = r.optJSONArray("ids");
            for (int i = 0; ids != null && i < ids.length(); i++) list.add(new V2TIMFriendInfo(ids.getString(i)));
            return list;
        }, callback);
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        INSTANCE.call("blacklist/add", body("ids", ImCloud.array(userIDList)), true, V2TIMFriendshipManager::results, callback);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        INSTANCE.call("blacklist/delete", body("ids", ImCloud.array(userIDList)), true, V2TIMFriendshipManager::results, callback);
    }

    private static List<V2TIMFriendOperationResult> results(JSONObject r) {
        List<V2TIMFriendOperationResult> list = new ArrayList<>();
        JSONArray array = r.optJSONArray("results");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            list.add(new V2TIMFriendOperationResult(o.optString("id"), o.optInt("code")));
        }
        return list;
    }
}

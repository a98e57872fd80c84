package com.android.braberio.util;

import android.app.Activity;

import com.android.braberio.domain.Choice;
import com.android.lesdo.util.ImageUploadHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Actions the screens hand on to the server: a report's pictures and the report (ReportUserReFragment). */
public final class ActionDispatcher {
    /** The uploaded pictures' ids and md5s, in the order given. */
    public interface ReportPicsCallback {
        void onPicsUploaded(ArrayList<String> picIds, ArrayList<String> picIdsMD5);
    }

    private static final ActionDispatcher INSTANCE = new ActionDispatcher();

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    /** Uploads the report's pictures (uploadPhoto) and hands their ids on; a failed upload hands on nothing. */
    @SuppressWarnings("unchecked")
    public void reportPics(Activity activity, ArrayList<String> pics, ReportPicsCallback callback) {
        ImageUploadHelper.getInstance().uploadPicsAsync(activity, pics, new ImageUploadHelper.ApiCallback() {
            @Override
            public void onJsonResult(JSONObject json) {
                try {
                    JSONArray ids = new JSONArray(json.getString("picIdList"));
                    ArrayList<String> picIds = new ArrayList<>();
                    for (int i = 0; i < ids.length(); i++) picIds.add(ids.getString(i));
                    callback.onPicsUploaded(picIds, (ArrayList<String>) json.get("picIdListMD5"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Reports the user for the chosen reason (its id), with the uploaded pictures if any (createRS type 6). */
    public void reportUser(Activity activity, String userId, List<Choice> choices, ArrayList<String> picIds,
                           ArrayList<String> picIdsMD5) {
        int reason = choices == null || choices.isEmpty() ? 0 : choices.get(0).getChoicId();
        ImageUploadHelper.getInstance().submitPicLists(activity, userId, reason, picIds, picIdsMD5);
    }
}

/*
 * Builds the JSON command bodies for the film requests; each one carries the common request
 * parameters and a funcID, and optionally a film id. The getters only return the body for the
 * caller to send, while shared sends its own body to the share endpoint.
 */
package com.android.braberio.video.protocol;

import android.content.Context;

import com.android.lesdo.interfaces.ServerConfig;
import com.android.lesdo.net.HttpCallback;
import com.android.lesdo.util.ApiRequestHelper;
import com.android.lesdo.util.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The legacy film pages' commands (VideoActivity, VideoTrailerActivity, VideoStagePicsActivity;
 * called as RequestBuilder.getVideoDataUrl/getVideoCardsUrl/getVideoTrailerUrl/
 * getStagePicsUrl), sent with NetworkManager to its VIDEO_DATA, VIDEO_CARDS, TYPE_VIDEO_TRAILER
 * and STAGE_PICS. They name no film: theirs is the first one. The funcIDs other than the film's
 * (32241) and its stills' (32341, those of VideoService and VideoStageService) are chosen here, as
 * is the share report (lesfilm/share, 32242) that every film page sends.
 */
public final class FilmRequests {
    private FilmRequests() {
    }

    public static String filmInfo(Context context) {
        return command(context, "32241", null);
    }

    public static String cards(Context context) {
        return command(context, "32243", null);
    }

    public static String trailer(Context context) {
        return command(context, "32244", null);
    }

    public static String stagePics(Context context) {
        return command(context, "32341", null);
    }

    /** The film was shared (filmId null: the legacy pages' film); the server counts it. */
    public static void shared(Context context, String filmId) {
        // The reply goes to a new HttpCallback for this context; nothing comes back to the caller.
        NetworkManager.getInstance(context).request(command(context, "32242", filmId),
                ServerConfig.apiUrl + "/lesfilm/share.do", new HttpCallback(context));
    }

    /**
     * A JSON error while building is rethrown unchecked, so callers never get a half-built
     * command.
     */
    private static String command(Context context, String funcID, String filmId) {
        JSONObject cmd = new JSONObject();
        try {
            ApiRequestHelper.getInstance(context).addCommonParams(cmd);
            cmd.put("funcID", funcID);
            // Left out when null, so the body then has no filmId field at all.
            if (filmId != null) cmd.put("filmId", filmId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return cmd.toString();
    }
}

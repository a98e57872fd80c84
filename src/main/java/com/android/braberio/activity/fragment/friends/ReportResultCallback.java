/*
 * Continues the report after the picture upload by passing the uploaded ids, their MD5 ids and the
 * fragment's targetUserId to reportUser. targetUserId is read when the upload finishes, not when
 * this callback is made.
 */
package com.android.braberio.activity.fragment.friends;

import com.android.lesdo.util.ImageUploadHelper;

import java.util.ArrayList;

/** Once the report's pictures are uploaded, ReportUserReFragment sends the report with them. */
class ReportResultCallback implements ImageUploadHelper.ReportPicsCallback {
    private final ReportUserReFragment fragment;

    ReportResultCallback(ReportUserReFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicsUploaded(ArrayList<String> picIds, ArrayList<String> picIdsMD5) {
        fragment.reportUser(fragment.targetUserId, picIds, picIdsMD5);
    }
}

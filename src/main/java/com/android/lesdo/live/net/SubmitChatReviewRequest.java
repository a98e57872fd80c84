/*
 * Sent to live/submitChatReview.do.
 */
package com.android.lesdo.live.net;

import com.android.lesdo.protocal.request.BaseRequest;

/** The viewer's review of a secret chat (live/submitChatReview): a score of 1 to 5, a comment, the anchor. */
public class SubmitChatReviewRequest extends BaseRequest {
    public int score;
    public String comment;
    public String liveUserId;

    /**
     * score is stored as given and nothing here enforces the 1 to 5 range, so a 0 or a 6 reaches
     * the server unchanged.
     */
    public SubmitChatReviewRequest(int score, String comment, String liveUserId) {
        this.score = score;
        this.comment = comment;
        this.liveUserId = liveUserId;
    }
}

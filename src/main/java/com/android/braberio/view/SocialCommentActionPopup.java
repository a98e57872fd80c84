/*
 * A full-screen popup offering copy, reply, delete and report actions for one comment on a social
 * post. The caller builds it around a content view that holds the buttons, calls setCardcomment to
 * choose which buttons appear, and sets a listener. The choice depends on whether the session user
 * wrote the comment or owns the post. A tap on any button passes the comment's data to the
 * listener and then dismisses the popup, while a tap on the backdrop only dismisses. Both the
 * comment and the listener must be set before a button is tapped, since onClick reads both
 * directly.
 */
package com.android.braberio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.braberio.R;
import com.android.lesdo.domain.social.SocialsDetail;
import com.android.lesdo.util.UserSession;

public class SocialCommentActionPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private Button btn_action_clip;
    private Button btn_action_reply;
    private Button btn_action_delete;
    private Button btn_action_report;
    private View view_one;
    private View view_two;
    private boolean isClip;
    private boolean isRely;
    private boolean isDelete;
    private boolean isReport;
    private SocialsDetail.CommentListBean cardcomment;
    private boolean isSocialDelete;

    /**
     * The width and height passed here are replaced in init by MATCH_PARENT.
     */
    public SocialCommentActionPopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
        // These defaults only last until setCardcomment recomputes every flag.
        isClip = true;
        isRely =true;
        isDelete = true;
        isReport = true;
        init(contentView);
    }

    private void init(View contentView) {
        btn_action_clip = contentView.findViewById(R.id.btn_action_clip);
        btn_action_reply = contentView.findViewById(R.id.btn_action_reply);
        btn_action_delete = contentView.findViewById(R.id.btn_action_delete);
        btn_action_report = contentView.findViewById(R.id.btn_action_report);
        view_one = contentView.findViewById(R.id.view_one);
        view_two = contentView.findViewById(R.id.view_two);
        btn_action_clip.setOnClickListener(this);
        btn_action_reply.setOnClickListener(this);
        btn_action_delete.setOnClickListener(this);
        btn_action_report.setOnClickListener(this);
        View rel_social_main = contentView.findViewById(R.id.rel_social_main);
        // The backdrop has no case in onClick's switch, so tapping it only reaches dismiss().
        rel_social_main.setOnClickListener(this);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A nearly transparent background covers the whole screen, so the backdrop area is what
        // receives taps outside the buttons.
        this.setBackgroundDrawable(new ColorDrawable(0x0bffffff));
        this.setOutsideTouchable(true);
    }

    /**
     * Delete is shown if the user wrote the comment or owns the post, and hidden only when neither
     * is true.
     */
    private void setIsDelete(boolean isMe,boolean isSocialMe){
        if (isMe){
            btn_action_delete.setVisibility(View.VISIBLE);
        }else {
            if (isSocialMe){
                btn_action_delete.setVisibility(View.VISIBLE);
            }else {
                btn_action_delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The reply button and both divider views are shown or hidden together.
     */
    private void setIsRely(boolean isRely){
        if (isRely){
            view_one.setVisibility(View.VISIBLE);
            view_two.setVisibility(View.VISIBLE);
            btn_action_reply.setVisibility(View.VISIBLE);
        }else {
            view_one.setVisibility(View.GONE);
            view_two.setVisibility(View.GONE);
            btn_action_reply.setVisibility(View.GONE);
        }
    }

    private void setIsReport(boolean isReport){
        if (isReport){
            btn_action_report.setVisibility(View.VISIBLE);
        }else {
            btn_action_report.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action_clip:
                onItemActionPickListner.onClip(cardcomment.commentContent);
                break;
            case R.id.btn_action_delete:
                // Delete and report both pass the comment id, not the post id.
                onItemActionPickListner.onDelete(cardcomment.commentId);
                break;
            case R.id.btn_action_report:
                onItemActionPickListner.onReport(cardcomment.commentId);
                break;
            case R.id.btn_action_reply:
                // A comment that is itself a reply (it has replyContent) goes to onRely4Anynonmous
                // with the replied-to user id; an ordinary comment goes to onRely.
                if (!TextUtils.isEmpty(cardcomment.replyContent)) {
                    onItemActionPickListner.onRely4Anynonmous(cardcomment.uId, cardcomment.uName, cardcomment.commentId, cardcomment.replyUserId);
                } else {
                    onItemActionPickListner.onRely(cardcomment.uId, cardcomment.uName, cardcomment.commentId);
                }
                break;
        }
        // Runs after every click, including backdrop taps, so the popup never stays open after an
        // action.
        dismiss();
    }

    public void setCardcomment(SocialsDetail.CommentListBean cardcomment) {
        this.cardcomment = cardcomment;
        String cuserId = cardcomment.uId;
        // The post owner's id is the part of socialId before the first underscore, so "123_456"
        // gives "123"; with no underscore the whole string is used.
        String sUserId = cardcomment.socialId.split("_")[0];
        // Report and reply are the opposite of delete: a comment written by someone else can be
        // reported and replied to, while the author's own comment can only be deleted. For
        // example, if user 7 opens a comment by user 7 on post "9_x", delete is shown and report
        // and reply are hidden.
        isReport = !TextUtils.equals(cuserId, UserSession.getInstance(null).userId);
        isDelete = TextUtils.equals(cuserId, UserSession.getInstance(null).userId);
        isRely = !TextUtils.equals(cuserId, UserSession.getInstance(null).userId);
        isSocialDelete = TextUtils.equals(sUserId, UserSession.getInstance(null).userId);
        // Visibility is applied at once, so this should be called before the popup is shown.
        setIsReport(isReport);
        setIsDelete(isDelete,isSocialDelete);
        setIsRely(isRely);
    }


    private OnItemActionPickListner onItemActionPickListner;

    /**
     * Callbacks the popup forwards button taps to, each carrying the selected comment's fields.
     */
    public interface OnItemActionPickListner {
        void onReport(String targetId);

        void onDelete(String targetId);

        void onClip(String text);

        /**
         * Gets the same data as onRely plus callId, which receives the comment's replyUserId.
         */
        void onRely4Anynonmous(String uId, String uName, String commentID, String callId);

        void onRely(String uId, String uName, String commentID);
    }

    public void setOnItemActionPickListner(OnItemActionPickListner onItemActionPickListner) {
        this.onItemActionPickListner = onItemActionPickListner;
    }


}

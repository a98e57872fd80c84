/*
 * Shows a full-window action popup for one comment with clip, reply, delete and report buttons.
 * setCardcomment must be called before the user can tap anything: it stores the comment that
 * onClick reads and shows or hides delete and report by comparing the author's id with the session
 * user's id. onClick hands the comment's fields to the listener, which must also be set, and then
 * always dismisses; a tap on the rel_main backdrop only dismisses.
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
import com.android.lesdo.domain.card.Cardcomment;
import com.android.lesdo.util.UserSession;

public class CommentActionPopup extends PopupWindow implements View.OnClickListener {

	private Context context;
	private Button btn_action_clip, btn_action_reply, btn_action_delete,btn_action_report;
	private boolean isClip, isRely, isDelete,isReport;
	private Cardcomment cardcomment;
	private OnItemActionPickListner onItemActionPickListner;

	public CommentActionPopup(Context context, View contentView,
			int width, int height) {
		super(contentView, width, height);
		this.context = context;
		isClip = true;
		isRely = true;
		isDelete = true;
		isReport=true;
		init(contentView);
	}

	private void init(View contentView) {
		btn_action_clip = ((Button) contentView.findViewById(R.id.btn_action_clip));
		btn_action_reply = ((Button) contentView .findViewById(R.id.btn_action_reply));
		btn_action_delete = ((Button) contentView .findViewById(R.id.btn_action_delete));
		btn_action_report=((Button) contentView  .findViewById(R.id.btn_action_report));
		
		btn_action_clip.setOnClickListener(this);
		btn_action_reply.setOnClickListener(this);
		btn_action_delete.setOnClickListener(this);
		btn_action_report.setOnClickListener(this);
		contentView.findViewById(R.id.rel_main).setOnClickListener(this);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(201326591));
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btn_action_clip:
			onItemActionPickListner.onClip(cardcomment.getContent());
			break;
		case R.id.btn_action_delete:
			onItemActionPickListner.onDelete(cardcomment.getCommentId());
			break;
		case R.id.btn_action_reply:
			// The anonymous-reply route applies only when the reply is flagged anonymous and has
			// text. The fourth argument is the part of replyCommentId before the first underscore,
			// e.g. "12_34" gives "12", or empty when there is no id; the first argument is the
			// commenter's user id, whatever the interface parameter names say.
			if(cardcomment.getReplyIsAnonymous()==1&&!TextUtils.isEmpty(cardcomment.getReplyContent())){
				String content="";
				String replyCommentId=cardcomment.getReplyCommentId();
				if (!TextUtils.isEmpty(replyCommentId)) {
					content=replyCommentId.split("_")[0];
				}
				onItemActionPickListner.onRely4Anynonmous(cardcomment.getCommentUserId(),cardcomment.getCommentername(),cardcomment.getCommentId(),content);
			}else{
				onItemActionPickListner.onRely(cardcomment.getCommentUserId(),cardcomment.getCommentername(),cardcomment.getCommentId());
			}
			
			break;
		case R.id.btn_action_report:
			onItemActionPickListner.onReport(cardcomment.getCommentId());
			break;
		default:
			break;
		}
		dismiss();
	}
	public void setCardcomment(Cardcomment pcardcomment, boolean isBulletin) {
		this.cardcomment = pcardcomment;
		String commentUserId=pcardcomment.getCommentUserId();
		// For an anonymous comment the author id is taken from the commentId prefix before the
		// first underscore instead of getCommentUserId, so "7_99" yields "7"; an empty commentId
		// keeps the original user id.
		if (pcardcomment.getIsAnonymous()==1) {
			String commentId = pcardcomment.getCommentId();
			if (!TextUtils.isEmpty(commentId)) {
				commentUserId = commentId.split("_")[0];
			}
		}
		if (!TextUtils.isEmpty(pcardcomment.getReplyContent())) {
			pcardcomment.getReplyIsAnonymous();
		}
		if(TextUtils.equals(commentUserId, UserSession.getInstance(null).userId)){
			//判断是自己的留言不能举报
			isReport=false;
		}else{
			isReport=true;
		}
		// Delete is shown on bulletins for every comment, otherwise only for the user's own;
		// report follows the opposite rule with no bulletin exception, so one's own comment on a
		// bulletin shows delete but not report.
		if((isBulletin) || TextUtils.equals(commentUserId, UserSession.getInstance(null).userId)){
			isDelete = true;
		}else{
			isDelete= false;
		}
		
		setIsReport(isReport);
		setIsDelete(isDelete);
	}

	/**
	 * setCardcomment never changes clip and reply visibility; callers toggle them with these
	 * methods.
	 */
	public void setIsClip(boolean visible) {
		if (visible) {
			btn_action_clip.setVisibility(View.VISIBLE);
		} else {
			btn_action_clip.setVisibility(View.GONE);
		}
	}
	public void setIsDelete(boolean visible) {
		if (visible) {
			btn_action_delete.setVisibility(View.VISIBLE);
		} else {
			btn_action_delete.setVisibility(View.GONE);
		}
	}
	public void setIsRely(boolean visible) {
		if (visible) {
			btn_action_reply.setVisibility(View.VISIBLE);
		} else {
			btn_action_reply.setVisibility(View.GONE);
		}
	}
	public void setIsReport(boolean visible) {
		if (visible) {
			btn_action_report.setVisibility(View.VISIBLE);
		} else {
			btn_action_report.setVisibility(View.GONE);
		}
	}
	public void setOnItemActionPickListner(OnItemActionPickListner listener) {
		onItemActionPickListner = listener;
	}
	public static interface OnItemActionPickListner {
		void onClip(String content);
		void onRely(String useId,String userName,String commendId);
		void onRely4Anynonmous(String content,String commentname,String commendId,String userId);
		void onDelete(String commendId);
		void onReport(String commendId);
	}
}

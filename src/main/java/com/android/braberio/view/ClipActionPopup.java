/*
 * Shows a full-window popup with one clip button: tapping it hands the string given at
 * construction to the registered listener, and any tap on the button or the rel_main backdrop
 * dismisses the popup. setIsClip can hide the button, leaving only the dismiss backdrop.
 */
package com.android.braberio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.braberio.R;

public class ClipActionPopup extends PopupWindow implements View.OnClickListener {

	private Context context;
	private Button btn_action_clip;
	private String content;
	private OnClipItemActionPickListner onClipItemActionPickListner;

	public ClipActionPopup(Context context, View contentView, String pcontent,
                           int width, int height) {
		super(contentView, width, height);
		this.context = context;
		content=pcontent;
		init(contentView);
	}

	private void init(View contentView) {
		// contentView must contain both btn_action_clip and rel_main, or the calls below throw.
		btn_action_clip = ((Button) contentView .findViewById(R.id.btn_action_clip));

		btn_action_clip.setOnClickListener(this);
		contentView.findViewById(R.id.rel_main).setOnClickListener(this);
		// MATCH_PARENT makes the popup cover the whole window, so rel_main acts as the
		// tap-to-dismiss backdrop.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(201326591));
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btn_action_clip:
			// The listener is called without a null check, so setOnItemActionPickListner must run
			// before the popup is shown.
			onClipItemActionPickListner.onClip(content);
			break;
		}
		// Runs for every click, so a backdrop tap only dismisses.
		dismiss();
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden button takes no layout space.
	 */
	public void setIsClip(boolean visible) {
		if (visible) {
			btn_action_clip.setVisibility(View.VISIBLE);
		} else {
			btn_action_clip.setVisibility(View.GONE);
		}
	}

	public void setOnItemActionPickListner(
			OnClipItemActionPickListner listener) {
		onClipItemActionPickListner = listener;
	}

	public static interface OnClipItemActionPickListner {
		void onClip(String content);
	}

}

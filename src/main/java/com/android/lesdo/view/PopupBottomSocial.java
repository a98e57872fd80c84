/*
 * Builds a bottom-sheet style popup whose take-photo, pick-photo and share buttons forward clicks
 * to the caller's listener, plus a cancel button that only dismisses. It fills the screen width,
 * wraps its content height, takes focus and uses the AnimBottom animation. Touches released above
 * the pop_layout area close it.
 */
package com.android.lesdo.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;

public class PopupBottomSocial extends PopupWindow{
	private View mMenuView;
	private Button btn_take_photo, btn_pick_photo, btn_cancel, btn_share;

	public PopupBottomSocial(Activity context, View.OnClickListener itemsOnClick, View inflater, int width, int height) {
		super(inflater, width, height);
		this.mMenuView = inflater;
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_share = (Button) mMenuView.findViewById(R.id.btn_share);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_share.setOnClickListener(itemsOnClick);
		// 设置view
		this.setContentView(mMenuView);
		// 设置 宽度
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置 高度
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置 焦点
		this.setFocusable(true); // 设置弹出窗体可点击
		// 设置 动画
		this.setAnimationStyle(R.style.AnimBottom); // 设置动画

		// 监听点击
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The top of pop_layout, in the content view's coordinates, marks where the panel
				// starts, so an ACTION_UP above it counts as a tap outside. Returning true
				// consumes every touch on the content view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}
}

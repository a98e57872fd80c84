/*
 * A bottom popup menu whose take-photo, pick-photo and cancel buttons are found in a
 * caller-supplied view. The two photo buttons share the caller's listener, and cancel only
 * dismisses. A touch released above the pop_layout block also dismisses the menu.
 */
package com.android.braberio.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.braberio.R;

public class PopupBottomWindow extends PopupWindow {

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	/**
	 * The width and height go to PopupWindow here but are replaced below by full width and
	 * wrap-content height.
	 */
	public PopupBottomWindow(Activity context, View.OnClickListener itemsOnClick, View menuView, int width, int height){
		super(menuView, width, height);

		mMenuView = menuView;
		//实例化box布局
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//销毁弹出框
				dismiss();
			}
		});

        //设置事件
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
	    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	    //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画
        this.setAnimationStyle(R.style.AnimBottom);
        //触摸弹出框以外的地方，弹出框消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses when a touch is released above pop_layout's top edge. For example,
                // with that edge at 600 px, releasing at y = 400 closes the menu, while y = 700
                // does not. Returning true consumes every touch on the menu view.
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

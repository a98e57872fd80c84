/*
 * Draws a divider under list items. getItemOffsets reserves space below every item except the
 * final adapter position, equal to the drawable's intrinsic height. onDraw paints the drawable
 * into that space, starting 15 dp inside the left padding and ending at the right padding.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonUtils;

public class TagItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    private final Rect mBounds = new Rect();
    public  TagItemDecoration(Context context) {
        Resources resources = context.getResources();
        mDivider = resources.getDrawable(R.drawable.item_decoration_tag);

    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //画在list的父布局上
        drawVertical(c, parent);

    }
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();

        int left, right;

        //left=parent布局内的paddingLeft+自定义尺寸
        left = parent.getPaddingLeft()+ CommonUtils.dp2px(parent.getContext(),15);
        //right = parent总宽度 - paddingRight
        right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        //遍历list中的元素，最后一个不画分割线
        for (int i = 0; i < childCount-1; i++) {
            final View child = parent.getChildAt(i);
            //根据viewHolder找到其对应的rectView尺寸，存在mBounds中
            parent.getDecoratedBoundsWithMargins(child, mBounds);

            parent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            //分割线底部：装饰边界底部加上子View的平移量
            final int top = mBounds.bottom
                    + Math.round(ViewCompat.getTranslationY(child));
            //分割线顶部
            final int dividerTop = top - mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, dividerTop, right, top);
            mDivider.draw(canvas);
        }

        canvas.restore();

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        if (itemPosition == state.getItemCount()-1) {
            return;
        }
        outRect.bottom = mDivider.getIntrinsicHeight();


    }


}

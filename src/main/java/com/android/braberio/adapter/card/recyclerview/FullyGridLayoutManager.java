/*
 * A GridLayoutManager that sizes the RecyclerView from one measured item instead of from the space
 * it is offered. onMeasure loops over every adapter position and has measureChild measure the item
 * at position 0 into the shared childSize array. It adds one item extent per row when vertical, or
 * per column when horizontal, and takes the other extent from the first item. Any side whose spec
 * is EXACTLY keeps the given size instead.
 */
package com.android.braberio.adapter.card.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 根据子View测量自身宽高的GridLayoutManager
 */

public class FullyGridLayoutManager  extends GridLayoutManager {
    /**
     * Scratch buffer reused on every pass, index 0 for width and index 1 for height, margins
     * included; a measurement that throws leaves the previous values, zeros at first.
     */
    private int[] childSize=new int[2];
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * 测量子View，结果（含margin的宽和高）写入wh
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] wh) {
        // A position at or past getItemCount() leaves wh untouched.
        if (position < getItemCount()){
            try {
                //总是取第一个Item来测量
                View view1 = recycler.getViewForPosition(0);
                if (view1!=null){
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view1.getLayoutParams();
                    /**
                     * 结合父的padding和子的LayoutParams，得到子View的MeasureSpec
                     */
                    int childwidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childheightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    //测量当前的view
                    view1.measure(childwidthSpec, childheightSpec);
                    //把测量好的放进去
                    wh[0] = view1.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    wh[1] = view1.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    //回收View
                    recycler.recycleView(view1);
                }
            }catch (Exception e){
                // Any failure, such as the layout params cast, is printed and swallowed, so
                // onMeasure carries on with whatever wh already held.
                e.printStackTrace();
            }
        }

    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        //宽度测量模式
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        //高度测量模式
        int hightMode = View.MeasureSpec.getMode(heightSpec);
        //获取宽度
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        //获取高度
        int hightSize = View.MeasureSpec.getSize(heightSpec);
        //获取ItemCount
        int itemCount = this.getItemCount();
        int spanCount = this.getSpanCount();
        //设置宽和高
        int width=0, height=0;
        //依次测量每个Item，按方向累加宽或高
        for (int i = 0; i < itemCount; i++) {
            //测量单独的子元素
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(i,View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation()==GridLayoutManager.HORIZONTAL){
                //每列只累加一次宽度
                if (i % spanCount==0){
                    width=width+childSize[0];
                }
                if (i==0){
                    //第一个时候记录
                    height = childSize[1];
                }
            }else {
                // i % spanCount == 0 marks the first item of each row, so 7 items with spanCount 3
                // add the height at i = 0, 3 and 6, giving three rows.
                if (i % spanCount==0){
                    height=height+childSize[1];
                }
                if (i==0){
                    width=childSize[0];
                }
            }
        }
        //如果宽or高是精确度模式，直接使用给定的值
        if (widthMode==View.MeasureSpec.EXACTLY){
            width=widthSize;
        }
        if (hightMode == View.MeasureSpec.EXACTLY){
            height = hightSize;
        }
        // With no items both sums stay 0, so a side that is not EXACTLY measures to zero.
        setMeasuredDimension(width,height);
    }
}

/*
 * A ListView that measures all of its rows, so it can sit at full height inside a scrolling
 * parent.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 描述：自定义不可滑动的ListView
 */
public class NoScrillListView extends ListView {
    private  static final String TAG = NoScrollGridView.class.getSimpleName();
    public NoScrillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift yields a size that fits the 30 bits a MeasureSpec keeps for size. With
        // AT_MOST, the list takes the height of its rows, bounded by this value.
        int size = Integer.MAX_VALUE >> 2; //结果536870911
        int expandSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

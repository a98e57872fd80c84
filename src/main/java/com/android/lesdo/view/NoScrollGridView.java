/*
 * A GridView that measures all of its rows, so it can sit at full height inside a scrolling
 * parent.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    private static final String TAG = NoScrollGridView.class.getSimpleName();
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shifted size fits the 30 size bits of a MeasureSpec. AT_MOST lets the grid take the
        // full height of its rows.
        int size = Integer.MAX_VALUE >> 2; //结果536870911
        int expandSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

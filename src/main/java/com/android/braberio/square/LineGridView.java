/*
 * A GridView that, after drawing its children, strokes one-pixel divider lines in the
 * square_divider color along cell edges to form a grid. The column count comes from dividing the
 * view's width by the first child's width. Each cell's place in its row decides which of its edges
 * get lines, and empty slots in a partly filled last row get vertical lines too.
 */
package com.android.braberio.square;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.android.braberio.R;

public class LineGridView extends GridView {
    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View child = getChildAt(0);
        // nothing to outline without a laid-out first cell
        if (child == null || child.getWidth() == 0) {
            return;
        }
        // Integer division: a 300-pixel grid with 100-pixel cells gives 3 columns. A result of 0
        // stops drawing, since the modulo steps below would divide by zero.
        int columns = getWidth() / child.getWidth();
        if (columns == 0) {
            return;
        }
        int childCount = getChildCount();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getContext().getResources().getColor(R.color.square_divider));
        paint.setStrokeWidth(1);
        for (int i = 0; i < childCount; i++) {
            View cell = getChildAt(i);
            // The last cell of a row gets only a bottom line, cells in a partly filled last row
            // get only a right line, and all other cells get both.
            if ((i + 1) % columns == 0) {
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(),
                        cell.getBottom(), paint);
            } else if ((i + 1) > (childCount - childCount % columns)) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(),
                        cell.getBottom(), paint);
            } else {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(),
                        cell.getBottom(), paint);
                canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(),
                        cell.getBottom(), paint);
            }
            if (i < 2)
                canvas.drawLine(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getTop(), paint);
        }
        // With 7 cells in 3 columns, 7 % 3 = 1, so 2 vertical lines are drawn, starting at the
        // last cell's right edge and stepping one cell width each time.
        if (childCount % columns != 0) {
            for (int j = 0; j < columns - childCount % columns; j++) {
                View lastChild = getChildAt(childCount - 1);
                canvas.drawLine(lastChild.getRight() + lastChild.getWidth() * j, lastChild.getTop(), lastChild.getRight() +
                        lastChild.getWidth() * j, lastChild.getBottom(), paint);
            }
        }
    }

}

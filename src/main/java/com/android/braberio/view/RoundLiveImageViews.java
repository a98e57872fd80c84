/*
 * An ImageView that clips its drawing to a rectangle with rounded left corners and square right
 * corners. setRectAdius stores the x and y radii for the top-left and bottom-left corners and then
 * invalidates the view. Each onDraw converts those radii with CommonUtils.dpToPx into the radii
 * array, builds a rounded-rectangle path over the view bounds, and clips the canvas before the
 * ImageView draws.
 */
package com.android.braberio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.lesdo.util.CommonUtils;

@SuppressLint("AppCompatCustomView")
public class RoundLiveImageViews extends ImageView {

    /**
     * rids follows the Path.addRoundRect order of x,y pairs for top-left, top-right, bottom-right
     * and bottom-left; onDraw rewrites indices 0, 1, 6 and 7 on every draw, so the right corners
     * keep radius 0.
     */
    private float[] rids = {10.0f, 10.0f, 0.0f, 0.0f, 0.0f, 0.0f, 10f, 10f};
    private float[] mRids = {10.0f, 10.0f, 0.0f, 0.0f, 0.0f, 0.0f, 10f, 10f};

    private float rect_adius = 4f;
    private float rect_adius1 = 4f;
    private float rect_adius2 = 4f;
    private float rect_adius3 = 4f;
    private float rect_adius4 = 4f;

    public RoundLiveImageViews(Context context) {
        super(context);
    }


    private float getDensity(int dp) {
        return getResources().getDisplayMetrics().density * dp;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();// 路径
        int w = this.getWidth();
        int h = this.getHeight();
        // The stored radii are in dp, and dpToPx converts each value to pixels once.
        // With density 2 and an argument of 4, the radius is about 8 px.
        rids[0] = CommonUtils.dpToPx(getContext(), Math.round(rect_adius1));
        rids[1] = CommonUtils.dpToPx(getContext(), Math.round(rect_adius2));

        rids[6] = CommonUtils.dpToPx(getContext(), Math.round(rect_adius3));
        rids[7] = CommonUtils.dpToPx(getContext(), Math.round(rect_adius4));
        // 向路径中添加圆角矩形。radii数组定义圆角矩形的四个圆角的x,y半径。radii长度必须为8
        path.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CW);
        // The clip has to be set before super.onDraw, or the image would be drawn with square
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    public RoundLiveImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public RoundLiveImageViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRectAdius(int topLeftX, int topLeftY, int bottomLeftX, int bottomLeftY) {
        this.rect_adius1 = topLeftX;
        this.rect_adius2 = topLeftY;
        this.rect_adius3 = bottomLeftX;
        this.rect_adius4 = bottomLeftY;
        // invalidate schedules onDraw, which is where the new radii take effect.
        invalidate();
    }
}

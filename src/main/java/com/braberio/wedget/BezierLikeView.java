/*
 * Spawns icons that fly from the bottom centre to the top edge along a random cubic Bezier curve
 * while scaling and fading, then remove themselves. Callers supply image URLs through onAddIcons
 * and start each icon with addChild; without URLs a child gets a random solid colour instead.
 * onMeasure caches the size that addBezierAnimSet uses to pick the start, control and end points.
 * BezierEvaluator turns animation progress into a point on that curve. At most mMaxChildCount
 * icons exist at one time.
 */
package com.braberio.wedget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.lesdo.util.DebugLog;
import com.braberio.utils.DensityUtils;
import com.braberio.utils.BraberioImage;
import com.xabber.android.data.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BezierLikeView extends RelativeLayout implements View.OnClickListener {
    private int mViewWidth;
    private int mViewHeight;
    private final int mBaseDuration = 300;
    /**
     * Flight length of every icon in milliseconds. It is also set on the whole animator set, so it
     * governs every animation inside it.
     */
    private final int mBezierDuration = 2000;
    private final int[] ress = new int[]{Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Limit on live children; addChild drops new icons once it is reached.
     */
    private final int mMaxChildCount = 20;

    private Random mRandom;
    private Interpolator line;
    private Interpolator accelerateInterpolator;
    private Interpolator decelerateInterpolator;
    private Interpolator accdec;
    private Interpolator[] interpolators;
    private ArrayList<String> iconList;
    /**
     * Children are square, 40dp per side, converted with the application context.
     */
    private int mChildWidth = DensityUtils.dpToPx(Application.getInstance(), 40f);
    private int mChildHeight = mChildWidth;

    /**
     * Every constructor builds the same state: a random source, four interpolators to pick from
     * per icon, an empty URL list, a click listener on itself, and no child clipping so scaled
     * children are not cut off at their own bounds.
     */
    public BezierLikeView(Context context) {
        super(context);
        mRandom = new Random();
        line = new LinearInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        accdec = new AccelerateDecelerateInterpolator();
        interpolators = new Interpolator[]{
                line, accelerateInterpolator, decelerateInterpolator, accdec};
        iconList = new ArrayList<>();
        setOnClickListener(this);
        setClipChildren(false);
    }

    public BezierLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRandom = new Random();
        line = new LinearInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        accdec = new AccelerateDecelerateInterpolator();
        interpolators = new Interpolator[]{
                line, accelerateInterpolator, decelerateInterpolator, accdec};
        iconList = new ArrayList<>();
        setOnClickListener(this);
        setClipChildren(false);
    }

    public BezierLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRandom = new Random();
        line = new LinearInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        accdec = new AccelerateDecelerateInterpolator();
        interpolators = new Interpolator[]{
                line, accelerateInterpolator, decelerateInterpolator, accdec};
        iconList = new ArrayList<>();
        setOnClickListener(this);
        setClipChildren(false);
    }

    public BezierLikeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mRandom = new Random();
        line = new LinearInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        accdec = new AccelerateDecelerateInterpolator();
        interpolators = new Interpolator[]{
                line, accelerateInterpolator, decelerateInterpolator, accdec};
        iconList = new ArrayList<>();
        setOnClickListener(this);
        setClipChildren(false);
    }

    /**
     * Replaces the URL list. Null or empty input is ignored, so the previous list stays in use.
     */
    public void onAddIcons(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        iconList.clear();
        iconList.addAll(urls);
    }

    /**
     * 添加属性动画
     */
    private ValueAnimator addBezierAnimSet(final View child, boolean scroll) {
        // The start point is horizontally centred and one child height above the bottom, matching
        // the layout rules in addChild. For example, width 400 and child 120 give startX 140.
        // Integer division is done before the float conversion.
        float startX = (mViewWidth - mChildWidth) / 2;
        PointF startP = new PointF(startX, mViewHeight - mChildHeight);
        // The first control point has a random x and a y in the upper half. The second has a
        // random x and a y in the lower half. The end point is a random x on the top edge that
        // keeps the icon inside the width.
        PointF controlP1 = new PointF(mRandom.nextInt(mViewWidth), mRandom.nextInt(mViewHeight / 2));
        PointF controlP2 = new PointF(mRandom.nextInt(mViewWidth), mRandom.nextInt(mViewHeight / 2) + mViewHeight / 2);
        // nextInt needs a positive bound, so addChild skips icons until the view is measured and
        // wider than a child.
        PointF endP = new PointF(mRandom.nextInt(mViewWidth - mChildWidth), 0);
        BezierEvaluator evaluator = new BezierEvaluator(controlP1, controlP2);
        // ofObject animates from startP to endP, and the evaluator bends the path through the two
        // control points.
        ValueAnimator va = ObjectAnimator.ofObject(evaluator, startP, endP);
        // The enclosing AnimatorSet later applies its own duration and interpolator to this
        // animator.
        va.setInterpolator(new LinearInterpolator());
        va.setDuration(mBezierDuration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame places the child at the evaluated point using absolute x and y.
                PointF pointF = (PointF) animation.getAnimatedValue();
                child.setX(pointF.x);
                child.setY(pointF.y);
                animation.getAnimatedFraction();
            }
        });
        return va;

    }

    private AnimatorSet addChildAnimSet(View child, boolean isScroll) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Four keyframes split the flight into equal thirds. Scale grows from 0.16 to full size in
        // the first third, holds, then shrinks back. Alpha rises from 0.3, holds, then fades to 0
        // in the last third.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(child, View.SCALE_X, 0.16f, 1f, 1f, 0.16f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(child, View.SCALE_Y, 0.16f, 1f, 1f, 0.16f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(child, View.ALPHA, 0.3f, 1f, 1f, 0f);

        animatorSet.setDuration(mBezierDuration);
        animatorSet.playTogether(scaleX, scaleY, addBezierAnimSet(child, isScroll), alpha);
        // One of the four interpolators is chosen at random for each icon and applied to every
        // animation in the set, so icons vary in pacing.
        final Interpolator interpolator = interpolators[mRandom.nextInt(4)];
        animatorSet.setInterpolator(interpolator);
        return animatorSet;
    }

    public void addChild(boolean isScroll) {
        if (getContext() == null) {
            return;
        }
        // At the limit the icon is discarded, not queued.
        if (getChildCount() >= mMaxChildCount) {
            DebugLog.logMile("LikeLiveView  ,now count = " + getChildCount() + ", >= " + mMaxChildCount + ", can add new one");
            return;
        }
        // Waits until the view is measured. The width must exceed the child width and the height
        // must be at least 2, so that mViewHeight / 2 is a positive bound for nextInt.
        if (mViewWidth <= mChildWidth || mViewHeight < 2) {
            return;
        }
        final ImageView child = new ImageView(getContext());
        // With URLs present, a random one is loaded into the child. Otherwise a random colour from
        // ress fills it.
        if (iconList != null && !iconList.isEmpty()) {
            String url = iconList.get(mRandom.nextInt(iconList.size()));
            DebugLog.logMile("LikeLiveView url = " + url);
            BraberioImage.Companion.loadImage(child, url, 0, 0, false);
        } else {
            int colorIndex = mRandom.nextInt(ress.length);
            child.setBackgroundColor(ress[colorIndex]);
        }
        // These rules place the child at the bottom centre until the animator starts moving it
        // with setX and setY.
        LayoutParams layoutParams = new LayoutParams(mChildWidth, mChildHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(child, layoutParams);
        AnimatorSet animatorSet = addChildAnimSet(child, isScroll);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the child at the end frees a slot under mMaxChildCount.
                removeView(child);
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caches the measured size used for the curve points; addChild does nothing until this has
        // run with a large enough size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewWidth = getMeasuredWidth();
        mViewHeight = getMeasuredHeight();
    }

    /**
     * 计算属性估值器
     */
    static class BezierEvaluator implements TypeEvaluator<PointF> {
        private PointF point1;
        private PointF point2;

        public BezierEvaluator(PointF p1, PointF p2) {
            point1 = p1;
            point2 = p2;
        }

        /**
         * This is the cubic Bezier formula (1-t)^3·start + 3(1-t)^2·t·p1 + 3(1-t)·t^2·p2 +
         * t^3·end, applied to x and y separately. At t=0 it returns the start and at t=1 the end.
         * At t=0.5 the weights are 1/8, 3/8, 3/8 and 1/8. Each call returns a new PointF.
         */
        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            PointF result = new PointF();
            float cubic = 1 - t;
            result.x = cubic * cubic * cubic * startValue.x +
                    3 * cubic * cubic * t * point1.x +
                    3 * cubic * t * t * point2.x +
                    t * t * t * endValue.x;
            result.y = cubic * cubic * cubic * startValue.y +
                    3 * cubic * cubic * t * point1.y +
                    3 * cubic * t * t * point2.y +
                    t * t * t * endValue.y;
            return result;
        }
    }

    /**
     * Every constructor registers this handler, and it is empty, so taps on the view have no
     * effect.
     */
    @Override
    public void onClick(View view) {

    }

}

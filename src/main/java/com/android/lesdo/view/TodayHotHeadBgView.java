/*
 * Runs a looping pulse around a circular icon. The two-argument constructor inflates a layout
 * holding five animated views and the icon. View 1 gets a slow breathing scale-and-fade, and views
 * 2 to 5 get expanding rings that fade out; the rings start at staggered delays so they follow one
 * another. Animations start when the view is attached, when its window visibility changes and when
 * focus is requested in its children, and they are cleared on detach. setCircleImage loads the
 * icon from a URL.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lesdo.R;
import com.android.lesdo.util.ImageLoaderUtils;
import com.android.lesdo.util.CommonUtils;

public class TodayHotHeadBgView extends FrameLayout {
    private Context mContext;
    private FrameLayout          layout;
    private View                 view_today_hot_anim1;
    private View                 view_today_hot_anim2;
    private View                 view_today_hot_anim3;
    private View                 view_today_hot_anim4;
    private View                 view_today_hot_anim5;
    private CircleCardImageView tv_today_hot_icon;//图标

    public TodayHotHeadBgView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout. After the one-argument constructor the child
     * views stay null, and startAnim then does nothing.
     */
    public TodayHotHeadBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // inflate with a root returns that root, here this view, so the cast to FrameLayout holds
        // and every lookup below searches this view's own children.
        layout = (FrameLayout) ((LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_today_hot_head_anim_view, this);
        view_today_hot_anim1 = layout.findViewById(R.id.view_today_hot_anim1);
        view_today_hot_anim2 = layout.findViewById(R.id.view_today_hot_anim2);
        view_today_hot_anim3 = layout.findViewById(R.id.view_today_hot_anim3);
        view_today_hot_anim4 = layout.findViewById(R.id.view_today_hot_anim4);
        view_today_hot_anim5 = layout.findViewById(R.id.view_today_hot_anim5);
        tv_today_hot_icon = (CircleCardImageView) layout.findViewById(R.id.tv_today_hot_icon);
    }

    private AnimationSet getAnim()
    {
        // Breathing pulse: the view grows to 110% around its center while fading from 0.8 to 0.3
        // alpha over 1.5 s, then plays in reverse, without end. The AnimationSet with a shared
        // interpolator keeps the scale and the fade in step.
        ScaleAnimation scaleAmin = new ScaleAnimation(1.0f,1.1f,1.0f,1.1f, ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);;
        scaleAmin.setDuration(1500l);
        scaleAmin.setRepeatMode(Animation.REVERSE);
        scaleAmin.setRepeatCount(Animation.INFINITE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f,0.3f);
        alphaAnimation.setDuration(1500l);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAmin);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }


    private AnimationSet getAnim2()
    {
        // Ring: the view grows to 180% around its center and fades from opaque to transparent over
        // 2 s, then restarts instead of reversing, so each ring only ever expands outwards and
        // vanishes.
        ScaleAnimation scaleAmin = new ScaleAnimation(1.0f,1.8f,1.0f,1.8f, ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);;
        scaleAmin.setDuration(2000l);
        scaleAmin.setRepeatMode(Animation.RESTART);
        scaleAmin.setRepeatCount(Animation.INFINITE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(2000l);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAmin);
        animationSet.addAnimation(alphaAnimation);

        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float v) {
                // Ease-out curve 1 - (1 - v)^2: v = 0.5 gives 0.75, so three quarters of the
                // growth and fade happen in the first half of each cycle.
                return (float)(1-Math.pow(1-v,2));
            }
        };
        animationSet.setInterpolator(interpolator);


        return animationSet;
    }

    public void clearAnim()
    {
        if(view_today_hot_anim1!=null)
        {
            view_today_hot_anim1.clearAnimation();
        }
        if(view_today_hot_anim2!=null)
        {
            view_today_hot_anim2.clearAnimation();
        }
        if(view_today_hot_anim3!=null)
        {
            view_today_hot_anim3.clearAnimation();
        }
        if(view_today_hot_anim4!=null)
        {
            view_today_hot_anim4.clearAnimation();
        }
        if(view_today_hot_anim5!=null)
        {
            view_today_hot_anim5.clearAnimation();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnim();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Clearing first drops the running animations, so the restarted ones begin from their
        // first frame.
        clearAnim();
        startAnim();
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        startAnim();
    }

    public void setCircleImage(String imageUrl)
    {
        // The icon exists only after the two-argument constructor; otherwise the call returns
        // without loading anything.
        if(tv_today_hot_icon == null)
        {
            return;
        }
        imageUrl = CommonUtils.getImageUrl(imageUrl);
        ImageLoaderUtils.Companion.loadImage(imageUrl,tv_today_hot_icon);
    }

    public void startAnim()
    {
        // Only the first view is checked, because the two-argument constructor assigns all five
        // views together and the one-argument constructor assigns none.
        if(view_today_hot_anim1 == null)
        {
            return;
        }
        // Start times are 300, 760, 1220 and 1680 ms, 460 ms apart, so each ring on its 2 s cycle
        // stays 460 ms behind the one before. Views 1 and 2 start together. Each call posts fresh
        // runnables, and startAnimation replaces any animation a view already has.
        view_today_hot_anim1.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_today_hot_anim1.startAnimation(getAnim());
                view_today_hot_anim2.startAnimation(getAnim2());
            }
        },300l);

        view_today_hot_anim3.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_today_hot_anim3.startAnimation(getAnim2());
            }
        },760l);

        view_today_hot_anim4.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_today_hot_anim4.startAnimation(getAnim2());
            }
        },1220l);


        view_today_hot_anim5.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_today_hot_anim5.startAnimation(getAnim2());
            }
        },1680l);
    }
}

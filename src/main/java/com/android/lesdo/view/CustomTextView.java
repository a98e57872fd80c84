/*
 * Builds a GradientDrawable background for a TextView from XML attributes and swaps its fill while
 * the view is touched. Every constructor funnels into initData, which reads the attributes once,
 * configures one drawable and installs it as the background. That drawable and the color fields
 * are shared state: onTouchEvent and the public setters change the same drawable in place rather
 * than building a new one. A touch release restores the fill from the color fields, not from the
 * drawable, so setters that update a field also change what a release brings back.
 */
package com.android.lesdo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.lesdo.R;

public class CustomTextView extends TextView {
    /**
     * Created once in initData and afterwards changed in place by onTouchEvent and by every
     * setter.
     */
    private GradientDrawable gradientDrawable;
    private int solidColor;

    private int touchColor;

    private int stroke_Color;
    /**
     * Stroke sizes are pixel values truncated from dimension attributes; a dash width of 0 draws a
     * solid stroke.
     */
    private int stroke_Width;
    private int strokeDashWidth;
    private int strokeDashGap;

    private int gradientStartColor;

    private int gradientCenterColor;

    private int gradientEndColor;
    private int gradientAngle;

    private int gradientRadius;

    /**
     * -1 when the attribute is absent, which leaves the drawable's own gradient type alone; any
     * other value goes straight to setGradientType.
     */
    private int gradientType;

    /**
     * Index 0 to 7 is mapped by getOrientation; -1 means a solid fill from solidColor instead of a
     * gradient.
     */
    private int gradientOrientation;

    private boolean gradientUseLevel;

    /**
     * When non-zero it rounds all four corners alike and the four per-corner radii below are not
     * used.
     */
    private int cornesRadius;

    private int topLeftRadius;

    private int topRightRadius;

    private int bottomRightRadius;

    private int bottomLeftRadius;

    /**
     * -1 when absent; other values are passed to setShape, so they must match GradientDrawable's
     * shape constants such as RECTANGLE or OVAL.
     */
    private int shapeType;

    /**
     * This constructor has no attributes, so the background is built from the default values.
     */
    public CustomTextView(Context context) {
        super(context);
        initData(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }


    /**
     * Values outside 0 to 7 match no case and return null.
     */
    private GradientDrawable.Orientation getOrientation(int gradientOrientation) {
        GradientDrawable.Orientation orientation = null;
        switch (gradientOrientation) {
            case 0:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 1:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 2:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 3:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 4:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 5:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            case 6:
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 7:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
        }
        return orientation;
    }

    private void initData(Context context, AttributeSet attrs) {
        // The array must be recycled once reading ends, which happens at the end of this method
        // after the drawable is built.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        solidColor = typedArray.getColor(R.styleable.CustomTextView_solidColor, 0);
        stroke_Color = typedArray.getColor(R.styleable.CustomTextView_stroke_Color, 0);
        gradientStartColor = typedArray.getColor(R.styleable.CustomTextView_gradientStartColor, 0);
        gradientEndColor = typedArray.getColor(R.styleable.CustomTextView_gradientEndColor, 0);
        touchColor = typedArray.getColor(R.styleable.CustomTextView_touchColor, 0);
        // getDimension yields pixels as a float and the cast truncates, so 10.6px becomes 10.
        cornesRadius = (int) typedArray.getDimension(R.styleable.CustomTextView_cornesRadius, 0);
        topLeftRadius = (int) typedArray.getDimension(R.styleable.CustomTextView_topLeftRadius, 0);
        topRightRadius = (int) typedArray.getDimension(R.styleable.CustomTextView_topRightRadius, 0);
        bottomLeftRadius = (int) typedArray.getDimension(R.styleable.CustomTextView_bottomLeftRadius, 0);
        bottomRightRadius = (int) typedArray.getDimension(R.styleable.CustomTextView_bottomRightRadius, 0);
        stroke_Width = (int) typedArray.getDimension(R.styleable.CustomTextView_stroke_Width, 0);
        strokeDashWidth = (int) typedArray.getDimension(R.styleable.CustomTextView_strokeDashWidth, 0);
        strokeDashGap = (int) typedArray.getDimension(R.styleable.CustomTextView_strokeDashGap, 0);
        gradientAngle = (int) typedArray.getDimension(R.styleable.CustomTextView_gradientAngle, 0);
        gradientRadius = (int) typedArray.getDimension(R.styleable.CustomTextView_gradientRadius, 0);
        gradientUseLevel = typedArray.getBoolean(R.styleable.CustomTextView_gradientUseLevel, false);
        // The -1 defaults mark these three as unset; the checks below skip them so
        // GradientDrawable keeps its own defaults.
        gradientType = typedArray.getInt(R.styleable.CustomTextView_gradientType, -1);
        gradientOrientation = typedArray.getInt(R.styleable.CustomTextView_gradientOrientation, -1);
        shapeType = typedArray.getInt(R.styleable.CustomTextView_shapeType, -1);

        gradientDrawable = new GradientDrawable();
        // Applied on every path, so with the default width and color of 0 the stroke has zero
        // width.
        gradientDrawable.setStroke(stroke_Width, stroke_Color, strokeDashWidth,strokeDashGap);

        // When an orientation is given, the start and end colors form the fill and solidColor is
        // ignored.
        if (gradientOrientation != -1) {
            gradientDrawable.setOrientation(getOrientation(gradientOrientation));
            gradientDrawable.setColors(new int[]{gradientStartColor, gradientEndColor});
        }else{
            gradientDrawable.setColor(solidColor);
        }
        if (shapeType != -1) {
            gradientDrawable.setShape(shapeType);
        }
        // An unset shapeType of -1 also passes this test, so radii apply to the default rectangle;
        // only ovals skip them.
        if (shapeType != GradientDrawable.OVAL){
            if (cornesRadius != 0) {
                gradientDrawable.setCornerRadius(cornesRadius);
            }else{
                // The array holds an x and a y radius per corner in the order top-left, top-right,
                // bottom-right, bottom-left; for example topLeftRadius 8 with the rest 0 rounds
                // only the top-left corner by 8px.
                gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
            }
        }
        // Only called for true, so a false attribute leaves the drawable's level setting as it was
        // created.
        if (gradientUseLevel) {
            gradientDrawable.setUseLevel(gradientUseLevel);
        }
        if (gradientType != -1) {
            gradientDrawable.setGradientType(gradientType);
        }
        // Set whatever the gradient type; the drawable uses this radius only for radial gradients.
        gradientDrawable.setGradientRadius(gradientRadius);
        setBackground(gradientDrawable);
        typedArray.recycle();

    }

    /**
     * Swaps the fill to touchColor on down and back to the gradient or solidColor on up or cancel;
     * a touchColor of 0 turns this off.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchColor != 0) {
                // setColor also replaces gradient colors, so in gradient mode the pressed fill is
                // a flat touchColor.
                gradientDrawable.setColor(touchColor);
                setBackground(gradientDrawable);
                postInvalidate();

            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (touchColor != 0) {
                // Restoring brings back the gradient colors when an orientation is given,
                // otherwise the solid solidColor fill.
                if (gradientOrientation != -1) {
                    gradientDrawable.setColors(new int[]{gradientStartColor, gradientEndColor});
                } else {
                    gradientDrawable.setColor(solidColor);
                }
                setBackground(gradientDrawable);
            }

        }

        // Passing the event on keeps TextView's normal click and long-click handling; the color
        // swaps never consume it.
        return super.onTouchEvent(event);
    }
    public void setGradientEndColor(int gradientEndColor) {
        // Takes a color resource id resolved through the view's resources, whereas setSolidColor
        // takes a ready color value; the new pair replaces any current fill at once.
        this.gradientEndColor = getContext().getResources().getColor(gradientEndColor);
        gradientDrawable.setColors(new int[]{gradientStartColor, this.gradientEndColor});
        invalidate();
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = getContext().getResources().getColor(gradientStartColor);
        gradientDrawable.setColors(new int[]{this.gradientStartColor, gradientEndColor});
        invalidate();
    }

    /**
     * Storing the value in solidColor as well means a touch release in solid mode restores this
     * color.
     */
    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        gradientDrawable.setColor(this.solidColor);
        invalidate();
    }

    /**
     * Also takes a resource id; the stroke width and dash settings from the attributes are kept.
     */
    public void setStroke_Color(int stroke_Color) {
        this.stroke_Color = getContext().getResources().getColor(stroke_Color);
        gradientDrawable.setStroke(stroke_Width, this.stroke_Color, strokeDashWidth, strokeDashGap);
        invalidate();
    }
}

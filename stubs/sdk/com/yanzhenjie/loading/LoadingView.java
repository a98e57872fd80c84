// Stand-in for the yanzhenjie Loading library's LoadingView (the library is not served): a ring with an
// arc turning round it and an optional icon in the middle; setColorsAndIcon(..) sets the ring's and arc's colours and
// the icon, the one member the app calls.
package com.yanzhenjie.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    private final Paint cyclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private Drawable icon;
    private float startAngle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{cyclePaint, arcPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        cyclePaint.setColor(Color.LTGRAY);
        arcPaint.setColor(Color.DKGRAY);
    }

    /** The ring's colour, the turning arc's colour and the icon (a drawable resource, 0 for none). */
    public void setColorsAndIcon(int cycleColor, int arcColor, int iconRes) {
        cyclePaint.setColor(cycleColor);
        arcPaint.setColor(arcColor);
        icon = iconRes == 0 ? null : getContext().getDrawable(iconRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = cyclePaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, cyclePaint);
        canvas.drawArc(bounds, startAngle, 90, false, arcPaint);
        if (icon != null) {
            int w = getWidth() / 2;
            int h = getHeight() / 2;
            icon.setBounds(w / 2, h / 2, w / 2 + w, h / 2 + h);
            icon.draw(canvas);
        }
        if (isShown()) {
            startAngle = (startAngle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}

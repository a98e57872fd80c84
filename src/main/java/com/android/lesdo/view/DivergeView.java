/*
 * Animates short-lived bitmaps from the bottom centre to endPoint. startDiverges gets a bitmap
 * from the provider and records a particle with a random control point. A ValueAnimator then moves
 * the particle's t from 0 to 1 over DURATION_MS, invalidating each frame. onDraw places every live
 * particle on its quadratic Bézier curve and sets its alpha from t. Nothing starts until both a
 * provider and an end point are set.
 */
package com.android.lesdo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Particles that rise from the bottom centre of the view to the end point along a random curve,
 * fading out on the way. Each particle's bitmap comes from the provider by the level it was
 * started with.
 */
public class DivergeView extends View {
    private static final long DURATION_MS = 1500;

    public interface DivergeViewProvider {
        Bitmap getBitmap(Object level);
    }

    private static final class Particle {
        Bitmap bitmap;
        PointF start;
        PointF control;
        /**
         * Progress from 0 to 1; the animator's last update removes the particle.
         */
        float t;
    }

    private final List<Particle> particles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private DivergeViewProvider provider;
    private PointF endPoint;

    public DivergeView(Context context) {
        this(context, null);
    }

    public DivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        this.provider = provider;
    }

    public void startDiverges(Object level) {
        if (provider == null || endPoint == null) return;
        final Bitmap bitmap = provider.getBitmap(level);
        if (bitmap == null) return;
        final Particle p = new Particle();
        p.bitmap = bitmap;
        p.start = new PointF(getWidth() / 2f, getHeight());
        // A random horizontal position at half height bends each particle's path differently.
        p.control = new PointF(random.nextFloat() * getWidth(), getHeight() / 2f);
        particles.add(p);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION_MS);
        animator.addUpdateListener(a -> {
            p.t = (float) a.getAnimatedValue();
            if (p.t >= 1f) particles.remove(p);
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Iterates over a copy, so the animator's removals never touch the list being walked.
        Iterator<Particle> it = new ArrayList<>(particles).iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            float u = 1 - p.t;
            // Quadratic Bézier from start through control to end: at t = 0.5 the point is a
            // quarter start, half control and a quarter end, and the alpha is 127.
            float x = u * u * p.start.x + 2 * u * p.t * p.control.x + p.t * p.t * endPoint.x;
            float y = u * u * p.start.y + 2 * u * p.t * p.control.y + p.t * p.t * endPoint.y;
            paint.setAlpha((int) (255 * u));
            canvas.drawBitmap(p.bitmap, x - p.bitmap.getWidth() / 2f, y - p.bitmap.getHeight() / 2f, paint);
        }
    }
}

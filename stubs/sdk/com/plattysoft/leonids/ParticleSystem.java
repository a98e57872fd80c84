/*
 * The settings are only kept in fields and never read back, and no view is added to the parent,
 * whereas Leonids adds a drawing view there.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the Leonids particle library (not served): the members the meet screen's starry
 * background calls. It keeps the emitter's settings and draws no particles.
 */
public class ParticleSystem {
    private final int maxParticles;
    private final int drawableRedId;
    private final long timeToLive;
    private final List<ParticleModifier> modifiers = new ArrayList<>();
    private float speedMin, speedMax;
    private long fadeOutMillis;
    private ViewGroup parent;
    private int emitX, emitY, particlesPerSecond;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.maxParticles = maxParticles;
        this.drawableRedId = drawableRedId;
        this.timeToLive = timeToLive;
        this.parent = (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
        // The interpolator is dropped, whereas Leonids uses it to shape the fade.
        this.fadeOutMillis = millisecondsBeforeEnd;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    public ParticleSystem setParentViewGroup(ViewGroup viewGroup) {
        this.parent = viewGroup;
        return this;
    }

    /** Starts emitting from (x, y) in the parent; the stand-in only records the emitter. */
    public void emit(int emitterX, int emitterY, int particlesPerSecond) {
        this.emitX = emitterX;
        this.emitY = emitterY;
        this.particlesPerSecond = particlesPerSecond;
    }
}

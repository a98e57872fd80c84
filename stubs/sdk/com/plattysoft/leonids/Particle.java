/*
 * Only the fields that modifiers touch are here; the library's particle also moves and draws
 * itself.
 */
package com.plattysoft.leonids;

/** Stand-in of the Leonids particle (see {@link ParticleSystem}): the state modifiers change. */
public class Particle {
    public float mScale = 1f;
    public int mAlpha = 255;
    public float mInitialRotation;
    public float mCurrentX, mCurrentY;
}

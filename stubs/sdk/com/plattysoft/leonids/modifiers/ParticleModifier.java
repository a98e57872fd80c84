package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

/** Stand-in of the Leonids modifier interface (see {@code ParticleSystem}). */
public interface ParticleModifier {
    /** Changes the particle at the given time of its life. */
    void apply(Particle particle, long miliseconds);
}

/*
 * Small working replacement for Leonids' ParticleModifier (com.plattysoft.leonids.modifiers, not
 * served): changes a particle as its life goes on.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public interface ParticleModifier {
    /**
     * @param particle   the particle to change
     * @param miliseconds time since the particle was emitted
     */
    void apply(Particle particle, long miliseconds);
}

/*
 * Small working replacement for Leonids' ScaleModifier (com.plattysoft.leonids.modifiers, not
 * served): scales a particle linearly from initialValue to finalValue between startMilis and
 * endMilis of its life.
 */
package com.plattysoft.leonids.modifiers;

import com.plattysoft.leonids.Particle;

public class ScaleModifier implements ParticleModifier {
    private final float mInitialValue;
    private final float mFinalValue;
    private final long mStartTime;
    private final long mEndTime;

    public ScaleModifier(float initialValue, float finalValue, long startMilis, long endMilis) {
        mInitialValue = initialValue;
        mFinalValue = finalValue;
        mStartTime = startMilis;
        mEndTime = endMilis;
    }

    @Override
    public void apply(Particle particle, long miliseconds) {
        if (miliseconds < mStartTime) {
            particle.mScale = mInitialValue;
        } else if (miliseconds > mEndTime || mEndTime <= mStartTime) {
            particle.mScale = mFinalValue;
        } else {
            float interpolated = (miliseconds - mStartTime) * 1f / (mEndTime - mStartTime);
            particle.mScale = mInitialValue + (mFinalValue - mInitialValue) * interpolated;
        }
    }
}

/*
 * Small working replacement for Leonids' Particle (com.plattysoft.leonids, not served): one dot of
 * a ParticleSystem, with its position, speed, scale and alpha.
 */
package com.plattysoft.leonids;

public class Particle {
    public float mCurrentX;
    public float mCurrentY;
    public float mScale = 1f;
    public int mAlpha = 255;
    public float mInitialRotation;
    public float mRotationSpeed;
    public float mSpeedX;
    public float mSpeedY;
    public float mAccelerationX;
    public float mAccelerationY;

    float mInitialX;
    float mInitialY;
    long mStartingMilisecond;
    long mTimeToLive;
}

/*
 * Small working replacement for Leonids' ParticleSystem (com.plattysoft.leonids, not served). It
 * emits plain round dots over the activity's content: each dot starts at the emitter, moves with a
 * random speed in the given range plus the acceleration, is changed by the modifiers (e.g. a
 * ScaleModifier) and fades out over its time to live. The dot colour is taken from the centre of
 * the given drawable. Speeds are in dp per millisecond, the acceleration in dp per ms², the
 * rotation speed in degrees per second, as in Leonids.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private static final float DOT_RADIUS_DP = 4f;
    /** Step of the particle clock: about 60 frames a second. */
    private static final long FRAME_MILLIS = 16L;

    private final ViewGroup mParentView;
    private final int mMaxParticles;
    private final long mTimeToLive;
    private final float mDpToPx;
    private final int mColor;
    private final Random mRandom = new Random();
    private final List<ParticleModifier> mModifiers = new ArrayList<>();
    private final List<Particle> mActiveParticles = new ArrayList<>();

    private boolean mSpeedByComponents;
    private float mSpeedMin, mSpeedMax;
    private float mSpeedXMin, mSpeedXMax, mSpeedYMin, mSpeedYMax;
    private float mAcceleration;
    private int mAccelerationAngle;
    private int mRotationMin, mRotationMax;
    private float mRotationSpeed;

    private ParticleField mField;
    private long mStartTime;
    private boolean mEmitting;
    private int mEmitterX, mEmitterY;
    private int mParticlesPerSecond;
    private int mEmitted;

    public ParticleSystem(Activity a, int maxParticles, int drawableRedId, long timeToLive) {
        mParentView = (ViewGroup) a.findViewById(android.R.id.content);
        mMaxParticles = maxParticles;
        mTimeToLive = timeToLive;
        mDpToPx = a.getResources().getDisplayMetrics().density;
        mColor = dotColor(a, drawableRedId);
    }

    private static int dotColor(Context context, int drawableRedId) {
        try {
            Drawable drawable = context.getResources().getDrawable(drawableRedId);
            // Only a BitmapDrawable gives a colour; a vector, shape or animation drawable, a
            // missing resource or a transparent centre pixel all give white dots, and a centre
            // pixel of 0x80FF0000 becomes opaque 0xFFFF0000, whereas Leonids draws the drawable's
            // image itself.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                if (Color.alpha(pixel) > 0) {
                    return pixel | 0xFF000000;
                }
            }
        } catch (RuntimeException ignored) {
            // no usable drawable: white dots
        }
        return Color.WHITE;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        mSpeedByComponents = false;
        mSpeedMin = speedMin * mDpToPx;
        mSpeedMax = speedMax * mDpToPx;
        return this;
    }

    public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
        mSpeedByComponents = true;
        mSpeedXMin = speedMinX * mDpToPx;
        mSpeedXMax = speedMaxX * mDpToPx;
        mSpeedYMin = speedMinY * mDpToPx;
        mSpeedYMax = speedMaxY * mDpToPx;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        mAcceleration = acceleration * mDpToPx;
        mAccelerationAngle = angle;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        mRotationMin = minAngle;
        mRotationMax = maxAngle;
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        mRotationSpeed = rotationSpeed;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        mModifiers.add(modifier);
        return this;
    }

    /** Emits numParticles dots at once from the centre of the emitter view. */
    public void oneShot(View emitter, int numParticles) {
        int[] location = new int[2];
        emitter.getLocationOnScreen(location);
        start(location[0] + emitter.getWidth() / 2, location[1] + emitter.getHeight() / 2, 0);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < numParticles && mActiveParticles.size() < mMaxParticles; i++) {
            spawn(now);
        }
    }

    /** Keeps emitting dots from the given screen point until stopEmitting or cancel. */
    public void emit(int emitterX, int emitterY, int particlesPerSecond) {
        start(emitterX, emitterY, particlesPerSecond);
        mEmitting = true;
    }

    /** No new dots; the ones in flight finish their life. */
    public void stopEmitting() {
        mEmitting = false;
    }

    /** Removes every dot at once. */
    public void cancel() {
        mEmitting = false;
        mActiveParticles.clear();
        removeField();
    }

    private void start(int screenX, int screenY, int particlesPerSecond) {
        int[] parentLocation = new int[2];
        mParentView.getLocationOnScreen(parentLocation);
        mEmitterX = screenX - parentLocation[0];
        mEmitterY = screenY - parentLocation[1];
        mParticlesPerSecond = particlesPerSecond;
        mStartTime = SystemClock.uptimeMillis();
        mEmitted = 0;
        if (mField == null) {
            mField = new ParticleField(mParentView.getContext());
            mParentView.addView(mField, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mField.postDelayed(mFrame, FRAME_MILLIS);
        }
    }

    private void spawn(long now) {
        Particle p = new Particle();
        p.mInitialX = mEmitterX;
        p.mInitialY = mEmitterY;
        p.mCurrentX = mEmitterX;
        p.mCurrentY = mEmitterY;
        if (mSpeedByComponents) {
            p.mSpeedX = range(mSpeedXMin, mSpeedXMax);
            p.mSpeedY = range(mSpeedYMin, mSpeedYMax);
        } else {
            float speed = range(mSpeedMin, mSpeedMax);
            double angle = Math.toRadians(mRandom.nextInt(360));
            p.mSpeedX = (float) (speed * Math.cos(angle));
            p.mSpeedY = (float) (speed * Math.sin(angle));
        }
        double accelerationAngle = Math.toRadians(mAccelerationAngle);
        p.mAccelerationX = (float) (mAcceleration * Math.cos(accelerationAngle));
        p.mAccelerationY = (float) (mAcceleration * Math.sin(accelerationAngle));
        // The initial rotation and rotation speed are kept on each Particle, but nothing here
        // draws them, since a round dot looks the same at any angle; Leonids turns the drawn
        // bitmap by them.
        p.mInitialRotation = mRotationMin == mRotationMax ? mRotationMin
                : mRotationMin + mRandom.nextInt(mRotationMax - mRotationMin);
        p.mRotationSpeed = mRotationSpeed;
        p.mStartingMilisecond = now;
        p.mTimeToLive = mTimeToLive;
        mActiveParticles.add(p);
    }

    private float range(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (mField == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (mEmitting && mParticlesPerSecond > 0) {
                int due = (int) ((now - mStartTime) * mParticlesPerSecond / 1000);
                while (mEmitted < due && mActiveParticles.size() < mMaxParticles) {
                    spawn(now);
                    mEmitted++;
                }
                mEmitted = Math.max(mEmitted, due);
            }
            Iterator<Particle> it = mActiveParticles.iterator();
            while (it.hasNext()) {
                Particle p = it.next();
                long t = now - p.mStartingMilisecond;
                if (t > p.mTimeToLive) {
                    it.remove();
                    continue;
                }
                p.mCurrentX = p.mInitialX + p.mSpeedX * t + p.mAccelerationX * t * t;
                p.mCurrentY = p.mInitialY + p.mSpeedY * t + p.mAccelerationY * t * t;
                // Each dot fades linearly from 255 to 0 over its life, so with a 1000 ms life it
                // has alpha 127 at 500 ms; Leonids keeps 255 and fades only through an
                // AlphaModifier, which, running after this line, still overrides it here.
                p.mAlpha = (int) (255 * (1f - t * 1f / p.mTimeToLive));
                for (ParticleModifier modifier : mModifiers) {
                    modifier.apply(p, t);
                }
            }
            mField.invalidate();
            if (mEmitting || !mActiveParticles.isEmpty()) {
                mField.postDelayed(this, FRAME_MILLIS);
            } else {
                removeField();
            }
        }
    };

    private void removeField() {
        if (mField != null) {
            mField.removeCallbacks(mFrame);
            mParentView.removeView(mField);
            mField = null;
        }
    }

    private class ParticleField extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ParticleField(Context context) {
            super(context);
            mPaint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = DOT_RADIUS_DP * mDpToPx;
            for (Particle p : mActiveParticles) {
                mPaint.setColor(mColor);
                mPaint.setAlpha(Math.max(0, Math.min(255, p.mAlpha)));
                // Every dot is a circle of 4 dp radius times mScale, so at scale 1 on a density 2
                // screen it is 16 px across whatever the drawable's size; Leonids draws the
                // drawable's bitmap at that scale instead.
                canvas.drawCircle(p.mCurrentX, p.mCurrentY, radius * p.mScale, mPaint);
            }
        }
    }
}

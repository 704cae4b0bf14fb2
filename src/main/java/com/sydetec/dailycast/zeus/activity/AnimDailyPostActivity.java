package com.sydetec.dailycast.zeus.activity;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.OvershootInterpolator;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ActivityAnimDailyPostBinding;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;

/**
 * Full-screen hint banner that drops in, settles, shakes, slides back up and then finishes itself,
 * with no window transition on entry or exit.
 */
public class AnimDailyPostActivity extends BaseActivity {

    private ActivityAnimDailyPostBinding binding;

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero for both animations suppresses the default open transition, so only the banner's
        // own motion is seen.
        overridePendingTransition(0, 0);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_anim_daily_post);

        // Both extras are optional: without IS_NIGHT the day look is kept, and without HINT the
        // hint view gets null text.
        boolean isNight = getIntent().getBooleanExtra("IS_NIGHT", false);
        String hint = getIntent().getStringExtra("HINT");

        binding.hintView.setText(hint);

        if (isNight) {
            binding.hintView.setTextColor(Color.WHITE);

            // The night background is built by hand from the bitmap's nine-patch chunk so it
            // stretches like a nine-patch; the empty Rect gives it no padding.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_daily_post_hint_night);
            byte[] chunk = bitmap.getNinePatchChunk();
            NinePatchDrawable patchDrawable = new NinePatchDrawable(getResources(), bitmap, chunk, new Rect(), null);
            binding.hintView.setBackground(patchDrawable);
        }
    }

    /**
     * Left empty so the base class's back-navigation handling is skipped; the screen closes when
     * the animation chain reaches finish().
     */
    @Override
    protected void onBackNavigation(boolean handled) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // binding is only set in onCreate, so this guards focus callbacks that arrive before it.
        // Every focus gain restarts the whole chain.
        if (binding != null) {
            // By the time the window has focus the layout has a measured height; translating by
            // -height puts the banner fully above its resting place.
            final int layoutHeight = binding.animLayout.getHeight();
            binding.animLayout.setTranslationY(-layoutHeight);
            binding.animLayout.setVisibility(View.VISIBLE);

            // Chain: drop to 100dp in 600 ms with overshoot, ease to 120dp in 300 ms, shake for
            // 1600 ms, retract to -height in 400 ms, then finish, about 2.9 s in all.
            binding.animLayout.animate()
                    .translationY(DimensionUtils.dpToPx(this, 100.0F))
                    .setDuration(600)
                    .setInterpolator(new OvershootInterpolator(2.0F))
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            binding.animLayout.animate()
                                    .translationY(DimensionUtils.dpToPx(AnimDailyPostActivity.this, 120.0F))
                                    .setDuration(300)
                                    .setInterpolator(new AccelerateDecelerateInterpolator())
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            binding.animLayout.animate()
                                                    .translationY(DimensionUtils.dpToPx(AnimDailyPostActivity.this, 115.0F))
                                                    .setInterpolator(new ShakeInterpolator(3.0F))
                                                    .setDuration(1600)
                                                    .withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            binding.animLayout.animate()
                                                                    .translationY(-layoutHeight)
                                                                    .setDuration(400)
                                                                    .setInterpolator(new AnticipateOvershootInterpolator())
                                                                    .withEndAction(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            finish();
                                                                        }
                                                                    })
                                                                    .start();
                                                        }
                                                    })
                                                    .start();
                                        }
                                    })
                                    .start();
                        }
                    }).start();

            ((AnimationDrawable) binding.animBirdView.getDrawable()).start();
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Suppresses the closing transition as well, matching the one in onCreate.
        overridePendingTransition(0, 0);
    }

    /**
     * Replaces CycleInterpolator's curve with 1 - cos(2·amplitude·π·t), which runs from 0 up to 2
     * and back to 0 on each cycle.
     */
    class ShakeInterpolator extends CycleInterpolator {
        private float amplitude;

        public ShakeInterpolator(float amplitude) {
            super(amplitude);

            this.amplitude = amplitude;
        }

        @Override
        public float getInterpolation(float input) {
            // With amplitude 3 and a shake from 120dp toward 115dp, t = 1/6 gives 2, placing the
            // view at 120 + (115 - 120) × 2 = 110dp. t = 1 gives 0, so it ends back at 120dp.
            return 1.0f - (float) Math.cos(2 * amplitude * Math.PI * input);
        }
    }
}

/*
 * Covers the screen with a splash view that may show a native ad, then removes itself with a
 * circular reveal. onActivityCreated starts a silent five-second timer. If an ad arrives first,
 * that timer is replaced by a four-second one that prints the countdown, the ad is added, and the
 * time and skip controls appear. Whichever comes first, the timer finishing or a tap on skip, sets
 * adSkipped and calls revealAndDismiss. That animates, removes the fragment and asks
 * ExploreActivity to show its For You tab. countDownTimer is shared by all these paths and is
 * cancelled before each hand-off.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.jakewharton.rxbinding.view.RxView;
import com.lifelyus.android.R;
import com.sydetec.ad.DcNativeAd;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.FragmentSplashAdBinding;
import com.sydetec.dailycast.module.base.BaseActivity;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.ExploreActivity;
import com.sydetec.dailycast.zeus.ad.AdCallback;
import com.sydetec.dailycast.zeus.ad.AdLoader;
import com.sydetec.dailycast.zeus.ad.SplashAdViewContainer;
import com.sydetec.dailycast.zeus.anim.CircularRevealAnimator;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.Ad;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.LogUtil;
import com.sydetec.dailycast.zeus.utils.ViewUtils;

import rx.functions.Action1;

public class SplashAdFragment extends BaseScreenFragment {
    private FragmentSplashAdBinding binding;

    /**
     * Set once the splash is ending, either by skip or by the timer, so that a late ad callback
     * does nothing.
     */
    private boolean adSkipped;

    private FrameLayout revealView;

    private FrameLayout adContainer;

    private LinearLayout loadingLayout;

    private CountDownTimer countDownTimer;

    private SpinKitView spinner;

    public static SplashAdFragment newInstance() {
        return new SplashAdFragment();
    }

    /**
     * Any fragment already under the "login" tag is removed first, so at most one splash sits over
     * android.R.id.content. commitAllowingStateLoss lets the add go through even after the
     * activity state has been saved.
     */
    public static void show(BaseActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("login");
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, newInstance(), "login").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_splash_ad, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // Root clicks are only logged. Having a listener makes the root clickable, so taps are
            // consumed here instead of falling through to views beneath the splash.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.logVerbose("SplashAdFragment", "splash root view click");
                }
            });
        }
        revealView = binding.animLayout;
        adContainer = binding.adContainer;
        loadingLayout = binding.triggerView;
        spinner = binding.spinKit;
        spinner.setAlpha(0.9f);

        // The time text and skip button start INVISIBLE rather than GONE, so the layout keeps
        // their space; they appear only once an ad is shown.
        setAdLoadingState(false);

        // When ads are removed no request is made, so only the five-second timer ends the splash.
        if (!ConfigPrefs.isAdsRemoved()) {
            final SplashAdViewContainer adView = (SplashAdViewContainer) LayoutInflater.from(getContext())
                    .inflate(R.layout.ad_view_splash, binding.adContainer, false);
            AdLoader.getInstance().loadWithCallback(getContext(), "splash", new AdCallback() {
                @Override
                public void onAdFailed() {

                }

                @Override
                public void onNativeAdLoaded(DcNativeAd nativeAd) {
                    // The callback can arrive after the fragment has left its activity, after the
                    // splash has already ended, or a second time. The child check keeps the ad
                    // from being added twice.
                    if (getActivity() == null || !isAdded() || hasAdChild() || adSkipped) {
                        return;
                    }

                    // The silent timer is cancelled before it is replaced; otherwise its onFinish
                    // would still dismiss the splash early.
                    countDownTimer.cancel();
                    countDownTimer = new SplashCountDownTimer(4000L, true);

                    adView.setAdPlace("splash");
                    adContainer.addView(adView, createAdLayoutParams());
                    adView.bindNativeAd(nativeAd);

                    countDownTimer.start();

                    adSkipped = false;

                    setAdLoadingState(true);

                    animateAdIn(adView);
                    LogUtil.logVerbose("AdManager", "loadSplashAd ad display");
                    Statics.onActionEvent("ad", "splash_ad", "display");
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked() {

                }
            });
        }
    }

    /**
     * Both animators start together. The spinner fades from its current alpha (0.9, as set in
     * onViewCreated) to 0 over 500 ms, while the ad fades from 0 to 1 over 1000 ms.
     */
    private void animateAdIn(View adView) {
        if (adView != null) {
            // Stop spinner
            spinner.getIndeterminateDrawable().stop();

            // Fade out
            ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(spinner, View.ALPHA, spinner.getAlpha(), 0f);
            fadeOutAnimator.setDuration(500);
            fadeOutAnimator.start();

            // Fade in
            ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(adView, View.ALPHA, 0f, 1f);
            fadeInAnimator.setDuration(1000);
            fadeInAnimator.start();
        }
    }

    private boolean hasAdChild() {
        return adContainer != null && adContainer.getChildCount() > 0;
    }

    /**
     * Full width minus a 16 dp margin on each side, centred. At density 2 that is 32 px per side.
     */
    private FrameLayout.LayoutParams createAdLayoutParams() {
        FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DimensionUtils.dpToPx(getContext(), 16);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This is the fallback end of the splash when no ad arrives. It passes false, so onTick
        // leaves the time text alone.
        countDownTimer = new SplashCountDownTimer(5000L, false);
        countDownTimer.start();

        RxView.clicks(binding.skipLayout)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Cancelling first stops onFinish from running revealAndDismiss a second
                        // time.
                        countDownTimer.cancel();
                        adSkipped = true;
                        revealAndDismiss();
                    }
                });
    }

    @Override
    public boolean onBackPressed2(boolean hasFragment) {
        // Don't allow back
        return true;
    }

    private void setAdLoadingState(boolean adLoading) {
        binding.timeText.setVisibility(adLoading ? View.VISIBLE : View.INVISIBLE);
        binding.skipLayout.setVisibility(adLoading ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The host is cast to ExploreActivity, so this fragment must only be shown from that activity.
     * With no activity attached, nothing is removed.
     */
    private void dismiss() {
        countDownTimer.cancel();
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            ((ExploreActivity) getActivity()).showForYouTab();
        }
    }

    private void revealAndDismiss() {
        countDownTimer.cancel();

        // Reveal
        if (!isAdded()) {
            // Without an activity attached no animation can run, so the fragment goes straight to
            // dismiss.
            dismiss();
            return;
        }

        Context appContext = DailyCastApplication.getAppContext();
        // The reveal centre is the loading layout's centre shifted 14 dp left and 2 dp up; at
        // density 3 that is 42 px and 6 px.
        int curX = (int) ViewUtils.getCenterX(loadingLayout) - DimensionUtils.dpToPx(appContext, 14);
        int curY = (int) ViewUtils.getCenterY(loadingLayout) - DimensionUtils.dpToPx(appContext, 2);
        // The radius is 1.5 times the larger side of revealView. A 1080 by 1920 view gives 2880,
        // which is more than its 2203 diagonal, so the circle covers the view from any centre
        // inside it.
        float endRadius = Math.max(revealView.getWidth(), revealView.getHeight()) * 1.5f;
        try {
            final Animator revealAnimator =
                    CircularRevealAnimator.createReveal(revealView, curX, curY, endRadius, 0);

            revealAnimator.setDuration(1000);
            revealAnimator.setInterpolator(new DecelerateInterpolator());
            revealAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Listeners are removed so this end callback runs only once. The root is
                    // hidden first so it does not stay visible while the removal transaction is
                    // still pending.
                    revealAnimator.removeAllListeners();
                    if (getView() != null)
                        getView().setVisibility(View.GONE);
                    dismiss();
                }
            });
            revealAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer here prevents onFinish from calling revealAndDismiss after the view
        // is destroyed.
        countDownTimer.cancel();
        super.onDestroyView();
    }


    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * Ticks once per second. onTick divides by 1000 with truncation, so 3400 ms left prints "3s".
     */
    private class SplashCountDownTimer extends CountDownTimer {
        private boolean showCountdownText = true;

        public SplashCountDownTimer(long millisInFuture, boolean showCountdownText) {
            super(millisInFuture, 1000);
            this.showCountdownText = showCountdownText;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (showCountdownText)
                binding.timeText.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Marks the splash as ended, so an ad that arrives during the reveal is ignored.
            adSkipped = true;
            if (showCountdownText)
                binding.timeText.setText("0s");
            revealAndDismiss();
        }
    }
}

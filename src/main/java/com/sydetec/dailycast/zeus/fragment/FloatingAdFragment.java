/*
 * Shows a full-screen animated overlay. animateIn drops a hat in, and the reveal in showProgress
 * then runs on either a 3 s timer or an earlier back press. The reveal shows a placed ad when the
 * "feed_card" argument is null, or otherwise a one-card preview from CardPreviewAdapter. After
 * that, handleBack calls hideProgress, which slides the container up and finishes the host
 * activity. The flags closePending, shown, resumed and closing stop any step from running twice.
 * The card's video is reloaded by replay callbacks and by VideoProgressEvent posts, which reach a
 * PlaybackEventHandler registered on RxBus from onViewCreated until onDestroyView.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.FragmentFloatingAdBinding;
import com.sydetec.dailycast.zeus.activity.SeeMoreActivity;
import com.sydetec.dailycast.zeus.ad.BigAdPlacement;
import com.sydetec.dailycast.zeus.ad.BigAdViewContainer;
import com.sydetec.dailycast.zeus.adapter.BaseFeedAdapter;
import com.sydetec.dailycast.zeus.adapter.CardPreviewAdapter;
import com.sydetec.dailycast.zeus.presenter.VideoPresenter;
import com.sydetec.dailycast.zeus.event.VideoProgressEvent;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.SinRotateAnimation;

/**
 * Full-screen overlay that drops a hat in, then reveals either a placed ad or a preview of the
 * "feed_card" argument. It closes by sliding the container up and calling finish() on getActivity().
 */
public class FloatingAdFragment extends DefaultContentFragment implements CardPlayerContainer.RePlayListener {

    private FragmentFloatingAdBinding binding;
    /**
     * Set once the landed hat has scheduled autoCloseTask, so that handleBack knows there is a
     * timer to cancel and can reveal at once.
     */
    private boolean closePending = false;
    /**
     * Set by hideProgress, so a back press during the 500 ms slide-out does not start a second
     * one.
     */
    private boolean closing = false;
    /**
     * Guards showProgress so the reveal runs at most once, even when both the timer and a back
     * press reach it.
     */
    private boolean shown = false;
    /**
     * Set on every back press. If it is already true when the hat finishes landing, the reveal
     * starts at once instead of waiting for the 3 s timer.
     */
    private boolean resumed = false;

    /**
     * Stays null unless the ad placeholder's view is a BigAdViewContainer. Only then is its action
     * played after the reveal.
     */
    private BigAdViewContainer adContainer;

    /**
     * The same instance must be passed to unregister in onDestroyView, so it is kept here.
     */
    private PlaybackEventHandler playbackHandler;

    /**
     * Holds the four infinitely repeating light animators so onDestroyView can cancel them. It is
     * null until startBadgeAnimation runs.
     */
    private ObjectAnimator[] badgeAnimators;

    /**
     * The delayed reveal posted by showProgress. onDestroyView removes it so it does not run
     * against a torn-down view.
     */
    private Runnable revealTask;

    /**
     * Null until showProgress reads it from the arguments. It also stays null when the argument
     * was null.
     */
    private FeedCard feedCard;
    /**
     * Captured in onViewCreated and cleared in onDestroyView. showProgress returns early while it
     * is null.
     */
    private Context context;
    private VideoPresenter presenter;

    /**
     * Stores the card under "feed_card". Passing null makes showProgress place an ad instead of a
     * card preview.
     */
    public static FloatingAdFragment newInstance(FeedCard feedCard) {
        Bundle args = new Bundle();
        args.putSerializable("feed_card", feedCard);
        FloatingAdFragment fragment = new FloatingAdFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built before inflation so that the binding, and later CardPreviewAdapter, share this one
        // presenter, which receives the fragment in both roles.
        presenter = new VideoPresenter(this, this);
        // Inflated without a parent. The root is returned for the caller to place.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_floating_ad, null, false);
        binding.setPresenter(presenter);
        return binding.getRoot();
    }

    public FloatingAdFragment() {

    }

    /**
     * No list hosts the player here, because videos are loaded into contentContainer.
     */
    @Override
    protected RecyclerView getPlayerRecyclerView() {
        return null;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        animateIn();
        playbackHandler = new PlaybackEventHandler(this);
        RxBus.get().register(playbackHandler);

        // Replay requests from the player container come back through onReplay, which restarts
        // only the card's own video.
        setOnRePlayListener((CardPlayerContainer.RePlayListener) this);
    }

    /**
     * Runs showProgress 3 s after the hat lands, unless handleBack removes it first and reveals
     * early.
     */
    private Runnable autoCloseTask = new Runnable() {
        @Override
        public void run() {
            showProgress();
        }
    };

    /**
     * The hat settles to translationY 0 over 500 ms with overshoot. Its end action shows the ad
     * button, grows the background 80 times over 300 ms, fades the light in and then starts the
     * badges. It then chooses between an immediate reveal and the 3 s timer.
     */
    private void animateIn() {
        binding.hat.animate()
                .translationY(0)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        binding.adButton.setVisibility(View.VISIBLE);
                        binding.background.setVisibility(View.VISIBLE);
                        binding.background.animate().scaleX(80f).scaleY(80f).setDuration(300).start();

                        binding.light.setVisibility(View.VISIBLE);
                        binding.light.animate()
                                .alphaBy(0f)
                                .alpha(1f)
                                .setDuration(500)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        startBadgeAnimation();
                                    }
                                })
                                .start();

                        // resumed is true here only if back was pressed while the hat was falling.
                        // In that case the reveal starts right away.
                        if (resumed) {
                            showProgress();
                        } else {
                            DailyCastApplication.getMainHandler().postDelayed(autoCloseTask, 3000);
                            closePending = true;
                        }
                    }
                }).start();
    }

    /**
     * Each light pulses its alpha 0.4, 1, 0.4 over 1200 ms. Animation.INFINITE has the same value
     * (-1) as the animator's infinite constant, so the pulses repeat until cancelled. Start delays
     * of 300, 600, 900 and 1200 ms stagger the peaks in the order blue, red, yellow, grey.
     */
    private void startBadgeAnimation() {
        binding.containerLight.setVisibility(View.VISIBLE);
        ObjectAnimator lightBlue = ObjectAnimator.ofFloat(binding.lightBlue, View.ALPHA, 0.4f, 1f, 0.4f).setDuration(1200);
        ObjectAnimator lightRed = ObjectAnimator.ofFloat(binding.lightRed, View.ALPHA, 0.4f, 1f, 0.4f).setDuration(1200);
        ObjectAnimator lightYellow = ObjectAnimator.ofFloat(binding.lightYellow, View.ALPHA, 0.4f, 1f, 0.4f).setDuration(1200);
        ObjectAnimator lightGrey = ObjectAnimator.ofFloat(binding.lightGrey, View.ALPHA, 0.4f, 1f, 0.4f).setDuration(1200);
        lightBlue.setRepeatCount(Animation.INFINITE);
        lightRed.setRepeatCount(Animation.INFINITE);
        lightYellow.setRepeatCount(Animation.INFINITE);
        lightGrey.setRepeatCount(Animation.INFINITE);
        lightBlue.setStartDelay(300);
        lightRed.setStartDelay(600);
        lightYellow.setStartDelay(900);
        lightGrey.setStartDelay(1200);
        // Kept so onDestroyView can cancel them. Clearing view animations does not stop
        // ObjectAnimators.
        badgeAnimators = new ObjectAnimator[] {lightBlue, lightRed, lightYellow, lightGrey};

        lightBlue.start();
        lightRed.start();
        lightYellow.start();
        lightGrey.start();
    }

    /**
     * Five bursts anchored on the hat that differ only in their first four arguments. Each needs
     * getActivity(), so nothing is shown when it is null.
     */
    private void showStarBursts() {
        if (getActivity() == null) {
            return;
        }

        com.plattysoft.leonids.ParticleSystem starBurst;

        starBurst = new com.plattysoft.leonids.ParticleSystem(getActivity(), 1, R.mipmap.ic_ad_star, 500L);
        // Speed components are x-min, x-max, y-min, y-max. Negative y launches upward, and the
        // five bursts fan out from x around -0.5 to +0.5. A small acceleration at 90 degrees pulls
        // each star down, and it grows from scale 0 to 1.5 during the first 300 ms of its 500 ms
        // life.
        starBurst.setSpeedByComponentsRange(-0.5f, -0.45f, -0.8f, -0.75f)
                .setAcceleration(0.003f / 1000, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120f)
                .addModifier(new com.plattysoft.leonids.modifiers.ScaleModifier(0f, 1.5f, 0L, 300L))
                .oneShot(binding.hat, 1);

        starBurst = new com.plattysoft.leonids.ParticleSystem(getActivity(), 1, R.mipmap.ic_ad_star, 500L);
        starBurst.setSpeedByComponentsRange(-0.3f, -0.2f, -0.6f, -0.55f)
                .setAcceleration(0.003f / 1000, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120f)
                .addModifier(new com.plattysoft.leonids.modifiers.ScaleModifier(0f, 1.5f, 0L, 300L))
                .oneShot(binding.hat, 1);

        starBurst = new com.plattysoft.leonids.ParticleSystem(getActivity(), 1, R.mipmap.ic_ad_star, 500L);
        starBurst.setSpeedByComponentsRange(0f, 0f, -1.4f, -1.3f)
                .setAcceleration(0.003f / 1000, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120f)
                .addModifier(new com.plattysoft.leonids.modifiers.ScaleModifier(0f, 1.5f, 0L, 300L))
                .oneShot(binding.hat, 1);

        starBurst = new com.plattysoft.leonids.ParticleSystem(getActivity(), 1, R.mipmap.ic_ad_star, 500L);
        starBurst.setSpeedByComponentsRange(0.2f, 0.3f, -0.8f, -0.75f)
                .setAcceleration(0.003f / 1000, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120f)
                .addModifier(new com.plattysoft.leonids.modifiers.ScaleModifier(0f, 1.5f, 0L, 300L))
                .oneShot(binding.hat, 1);

        starBurst = new com.plattysoft.leonids.ParticleSystem(getActivity(), 1, R.mipmap.ic_ad_star, 500L);
        starBurst.setSpeedByComponentsRange(0.45f, 0.5f, -1.f, -0.95f)
                .setAcceleration(0.003f / 1000, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120f)
                .addModifier(new com.plattysoft.leonids.modifiers.ScaleModifier(0f, 1.5f, 0L, 300L))
                .oneShot(binding.hat, 1);
    }

    /**
     * The reveal. shown is set only after the context and getActivity() checks pass, so a call skipped after
     * the view is gone does not block a later one.
     */
    @Override
    public void showProgress() {
        if (shown) {
            return;
        }

        if (context == null || getActivity() == null) {
            return;
        }

        // The vibration runs before shown is set, but after both null checks have passed.
        Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(100);
        shown = true;

        // Hidden during the wobble and shown again when the wobble ends. The reveal's end action
        // then hides it for good and moves it 500 dp down.
        binding.adButton.setVisibility(View.GONE); //hide the ad button

        Bundle args = getArguments();
        feedCard = (FeedCard) args.getSerializable("feed_card");
        if (feedCard == null) {
            // A null card selects the ad path. The view is wrapped in a placeholder holder so
            // bindAdView can bind it like a list item at position 0.
            BigAdPlacement bigAdPlacement = new BigAdPlacement("toolbar");
            View adView = bigAdPlacement.getAdView(binding.contentContainer);
            final BaseFeedAdapter.AdPlaceholderViewHolder placeholder = BaseFeedAdapter.wrapAdView(adView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


            if (placeholder.itemView instanceof BigAdViewContainer) {
                adContainer = (BigAdViewContainer) placeholder.itemView;
            }

            binding.contentContainer.addView(placeholder.itemView, layoutParams);
            bigAdPlacement.bindAdView(placeholder, 0);

        } else {
            // Preview path: a one-item adapter builds the view. The item may be null when
            // resolveModel does not know the card type.
            CardPreviewAdapter feedAdapter = new CardPreviewAdapter(presenter);
            feedAdapter.addItem(resolveModel(feedCard));
            View view = feedAdapter.createPreviewView(binding.contentContainer);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.contentContainer.addView(view, layoutParams);
        }

        // Each wobble pass lasts 400 ms and repeats once, so 800 ms in all. The listener is
        // attached right after the animation starts, on the same main-thread pass, and re-shows
        // the ad button when the wobble ends.
        Animation hatAnimation = SinRotateAnimation.getInstance();
        hatAnimation.setRepeatCount(1);
        hatAnimation.setDuration(400);
        hatAnimation.setInterpolator(new LinearInterpolator());
        binding.hat.startAnimation(hatAnimation);
        hatAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.adButton.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The lights fly 600 dp up over 200 ms after a 1000 ms delay, so they are gone by 1200 ms.
        binding.containerLight.animate()
                .translationY(DimensionUtils.dpToPx(context, -600f))
                .setDuration(200)
                .setStartDelay(1000)
                .start();

        // Posted for 1400 ms, which is after the 800 ms wobble and the lights' exit at 1200 ms. It
        // is stored in revealTask so onDestroyView can cancel it.
        DailyCastApplication.getMainHandler().postDelayed(revealTask = new Runnable() {
            @Override
            public void run() {
                showStarBursts();

                binding.contentContainer.setVisibility(View.VISIBLE);
                // The content first rises 100 dp with overshoot over 500 ms. It then settles back
                // to 0 at scale 1 over 300 ms after a 400 ms pause, while the hat drops 300 dp out
                // of view.
                binding.contentContainer.animate()
                        .translationY(DimensionUtils.dpToPx(context, -100f))
                        .setDuration(500)
                        .setInterpolator(new OvershootInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                binding.adButton.setVisibility(View.GONE);
                                binding.adButton.setTranslationY(DimensionUtils.dpToPx(context, 500f));

                                binding.contentContainer.animate()
                                        .translationY(0)
                                        .scaleX(1f)
                                        .scaleY(1f)
                                        .setDuration(300)
                                        .setStartDelay(400)
                                        .setInterpolator(new AccelerateInterpolator())
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Once visible, the close button marks the reveal as
                                                // finished. handleBack and isCloseButtonVisible rely
                                                // on that.
                                                binding.closeButton.setVisibility(View.VISIBLE);

                                                // Only an ad container with a title has its action
                                                // played, 100 ms after the close button appears.
                                                if (adContainer != null && adContainer.hasTitle()) {
                                                    adContainer.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            adContainer.playAction();
                                                        }
                                                    }, 100);
                                                }
                                            }
                                        })
                                        .start();

                                binding.hat.animate()
                                        .translationY(DimensionUtils.dpToPx(context, 300f))
                                        .setDuration(500)
                                        .start();
                            }
                        }).start();
            }
        }, 1400);
    }

    /**
     * Picks the card's model field that matches its type. The result is null for a null card or
     * for any type outside these five cases.
     */
    private IModel resolveModel(FeedCard feedCard) {
        IModel model = null;

        if (feedCard != null) {
            switch (feedCard.type) {
                case VIDEO:
                    model = feedCard.video;
                    break;
                case EVENT:
                    model = feedCard.event;
                    break;
                case EDITION:
                    model = feedCard.edition;
                    break;
                case NO_VIDEO:
                    model = feedCard.noVideo;
                    break;
                case WEB_URL:
                    model = feedCard.webUrl;
                    break;
            }
        }

        return model;
    }

    /**
     * Closes the player with BACK_PRESSED and sets closing. It then slides the whole container 700
     * dp up over 500 ms and finishes the activity with no transition animation. The finish is
     * skipped if the fragment is already detached.
     */
    @Override
    public void hideProgress() {
        closePlayer(PlayerClient.CloseReason.BACK_PRESSED);

        closing = true;

        binding.container.animate()
                .translationY(DimensionUtils.dpToPx(context, -700f))
                .setDuration(500)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        }
                    }
                })
                .start();
    }

    /**
     * Close-button visibility doubles as the reveal-finished state for handleBack.
     */
    public boolean isCloseButtonVisible() {
        return binding.closeButton.getVisibility() == View.VISIBLE;
    }

    public boolean isClosing() {
        return closing;
    }

    @Override
    public void onItemClick(Video video, View view, int pos) {

    }

    /**
     * Loads the card's video into contentContainer, using 22 dp margins and a 60 dp value passed
     * as the radius. When collapsed, the player container is also moved to 14 dp.
     */
    @Override
    public void setCollapsed(boolean collapsed) {
        Video video = this.feedCard.video;
        if (video != null) {

            FrameLayout holderView = binding.contentContainer;
            int radius = DimensionUtils.dpToPx(context, 60f);
            int marginH = DimensionUtils.dpToPx(context, 22f);
            int marginW = DimensionUtils.dpToPx(context, 22f);
            setPlayerMargins(marginW, marginH);
            loadVideo(video, holderView, radius);
            CardPlayerContainer playerContainer = getPlayerContainer();
            if (collapsed) {
                playerContainer.moveTo((float) DimensionUtils.dpToPx(context, 14f));
            }
        }
    }

    /**
     * Acts only for the very Video instance held by the card, compared by reference. It reloads
     * the video and seeks to the given time, so a time of -5 seeks to 0.
     */
    public void resumeVideoAt(Video video, long time) {
        if (video == null || video != feedCard.video) {
            return;
        }

        FrameLayout holderView = binding.contentContainer;
        int radius = DimensionUtils.dpToPx(context, 60f);
        int marginH = DimensionUtils.dpToPx(context, 22f);
        int marginW = DimensionUtils.dpToPx(context, 22f);
        setPlayerMargins(marginW, marginH);
        loadVideo(video, holderView, radius);
        PlayerClient playerClient = getPlayerContainer().getCurrentPlayer();
        if (playerClient != null) {
            playerClient.seekTo(time >= 0 ? time : 0);
        }
    }

    /**
     * Always returns true, so back never leaves the screen directly. If the close button is
     * showing and no close is under way, it closes. If the timer is pending and nothing is
     * revealed yet, it cancels the timer and reveals at once. Otherwise it only sets resumed.
     */
    @Override
    public boolean handleBack(boolean fromBack) {
        resumed = true;

        boolean handled = super.handleBack(fromBack);

        if (!handled) {
            if (isCloseButtonVisible() && !isClosing()) {
                hideProgress();
            } else if (closePending && !shown && !isCloseButtonVisible()) {
                DailyCastApplication.getMainHandler().removeCallbacks(autoCloseTask);
                showProgress();
            }
        }

        return true;
    }

    /**
     * Stops view animations and the infinite badge animators and removes the pending reveal. It
     * also nulls context, so any late showProgress call returns early, and unregisters the RxBus
     * handler.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.containerLight.clearAnimation();
        binding.container.clearAnimation();
        binding.contentContainer.clearAnimation();
        binding.light.clearAnimation();
        binding.background.clearAnimation();
        binding.rootLayout.clearAnimation();
        binding.closeButton.clearAnimation();
        binding.hat.clearAnimation();
        binding.adButton.clearAnimation();
        binding.lightBlue.clearAnimation();
        binding.lightRed.clearAnimation();
        binding.lightGrey.clearAnimation();
        binding.lightYellow.clearAnimation();
        if (badgeAnimators != null) {
            for (ObjectAnimator animator : badgeAnimators) {
                animator.cancel();
            }
        }
        DailyCastApplication.getMainHandler().removeCallbacks(revealTask);
        context = null;
        RxBus.get().unregister(playbackHandler);
    }

    /**
     * Restarts from 0. resumeVideoAt ignores any video other than the card's own.
     */
    @Override
    public void onReplay(Video video) {
        resumeVideoAt(video, 0);
    }

    /**
     * A separate subscriber object holding the fragment, registered on RxBus. Each
     * VideoProgressEvent resumes the card's video at the event's progress and then clears
     * SeeMoreActivity.currentVideo.
     */
    public static class PlaybackEventHandler {
        FloatingAdFragment owner;

        public PlaybackEventHandler(FloatingAdFragment owner) {
            this.owner = owner;
        }

        @Subscribe
        public void onResumePlayBack(VideoProgressEvent videoProgressEvent) {
            if (videoProgressEvent != null) {
                owner.resumeVideoAt(videoProgressEvent.getVideo(), videoProgressEvent.getProgress());
                SeeMoreActivity.currentVideo = null;
            }
        }
    }
}

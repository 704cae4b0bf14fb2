/*
 * Shows videos related to a video id. When started with tap coordinates, it plays a radar and star
 * animation at that point while it fetches the first page of feed cards. An empty result or an
 * error stops the stars, shows a hint, posts UrlFlagEvent(videoId, false) and finishes; a
 * non-empty one is shown one second later in a GeniusPlaylistFragment that slides up as the
 * foreground dims. Without coordinates, it resolves the id from the intent if needed and shows the
 * fragment at once. The static openActivities set carries earlier related screens across
 * instances, so the new screen can finish them when its dimming ends.
 */
package com.sydetec.dailycast.zeus.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.TintContextWrapper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.plattysoft.leonids.ParticleSystem;
import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.event.PageEvent;
import com.sydetec.dailycast.zeus.event.UrlFlagEvent;
import com.sydetec.dailycast.zeus.fragment.GeniusPlaylistFragment;
import com.sydetec.dailycast.zeus.model.FeedCard;
import com.sydetec.dailycast.zeus.model.ListResponse;
import com.sydetec.dailycast.zeus.utils.IntentUtils;
import com.sydetec.dailycast.zeus.utils.NetworkUtils;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import rx.Subscriber;

public class VideoRelatedActivity extends BaseActivity {

    /**
     * When there is no network, this only shows a toast. context must be a BaseActivity or a
     * TintContextWrapper around one, or the casts throw ClassCastException.
     */
    public static void start(Context context, String videoId, float x, float y) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(R.string.error_no_network);
            return;
        }

        Intent intent = new Intent(context, VideoRelatedActivity.class);
        intent.putExtra("videoId", videoId);

        intent.putExtra("pos_x", x);
        intent.putExtra("pos_y", y);

        context.startActivity(intent);
        BaseActivity activity;
        if (context instanceof TintContextWrapper) {
            activity = (BaseActivity) ((TintContextWrapper) context).getBaseContext();
        } else {
            activity = (BaseActivity) context;
        }

        // Remember the launching related screen so it can be closed once the new one is shown
        if (activity instanceof VideoRelatedActivity) {
            openActivities.add(activity);
        }
    }

    private ImageView radarView;
    private FrameLayout rootLayout;
    private ParticleSystem[] starAnimators;

    private GeniusPlaylistFragment relatedFragment;

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    private String videoId;
    private String nextPageToken;
    private ArrayList<FeedCard> relatedCards;
    /**
     * Static, so it outlives any single screen. It holds the activities until showRelatedFragment
     * finishes them and clears the set.
     */
    public static Set<BaseActivity> openActivities = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_related);
        // Zero window transition, so the radar and stars appear over the previous screen without a
        // slide.
        overridePendingTransition(0, 0);

        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        radarView = (ImageView) findViewById(R.id.btn_radar);
        // Foreground starts fully transparent; showRelatedFragment later raises its alpha up to
        // 200.
        rootLayout.getForeground().setAlpha(0);

        videoId = getIntent().getStringExtra("videoId");

        // start always puts pos_x, so -1 marks an intent built elsewhere. Such an intent may carry
        // the video id in another form, which IntentUtils extracts.
        if (getIntent().getFloatExtra("pos_x", -1) == -1) {
            if (TextUtils.isEmpty(videoId)) videoId = IntentUtils.getVideoId(this, getIntent());
            showRelatedFragment(videoId, null, null);
        } else {
            initStars();
            animateRadar();
            DailyCastApi.getFeedCardsPage(videoId, null, "")
                    .subscribe(new Subscriber<ListResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            for (ParticleSystem animator : starAnimators) {
                                animator.stopEmitting();
                            }
                            Toast.makeText(VideoRelatedActivity.this,
                                    getResources().getString(R.string.video_related_empty_hint),
                                    Toast.LENGTH_SHORT).show();
                            RxBus.get().post(new UrlFlagEvent(videoId, false));
                            finish();
                            overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onNext(ListResponse listResponse) {
                            handleResponse(listResponse);
                        }

                        // A non-empty page is copied into relatedCards, and its nextPageToken is
                        // kept for the fragment. Both are read by showRelatedTask after the
                        // one-second delay.
                        private void handleResponse(ListResponse<FeedCard> result) {
                            if (result == null || result.items == null || result.items.size() == 0) {
                                for (ParticleSystem animator : starAnimators) {
                                    animator.stopEmitting();
                                }
                                Toast.makeText(VideoRelatedActivity.this,
                                        getResources().getString(R.string.video_related_empty_hint),
                                        Toast.LENGTH_SHORT).show();
                                RxBus.get().post(new UrlFlagEvent(videoId, false));
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                relatedCards = new ArrayList<>();
                                for (FeedCard card : result.items) {
                                    relatedCards.add(card);
                                }
                                nextPageToken = result.nextPageToken;
                                DailyCastApplication.getMainHandler().postDelayed(showRelatedTask, 1000);
                            }
                        }
                    });
        }
    }

    /**
     * Three emitters, each allowing up to 2 live particles that last 1000 ms. All three slots must
     * be filled, because the loops that stop and emit iterate over the whole array.
     */
    private void initStars() {
        starAnimators = new ParticleSystem[3];
        starAnimators[1] = new ParticleSystem(this, 2, R.mipmap.ic_star_white, 1000)
                .setSpeedRange(0.05f, 0.1f);
        starAnimators[2] = new ParticleSystem(this, 2, R.mipmap.ic_star_orage, 1000)
                .setSpeedRange(0.05f, 0.1f);
        starAnimators[0] = new ParticleSystem(this, 2, R.mipmap.ic_star_blue, 1000)
                .setSpeedRange(0.05f, 0.1f);
    }

    /**
     * Runs one second after the data arrives, so the stars play at least that long. The
     * isFinishing check covers the screen closing during the delay.
     */
    private Runnable showRelatedTask = new Runnable() {
        @Override
        public void run() {
            for (ParticleSystem animator : starAnimators) {
                animator.stopEmitting();
            }
            RxBus.get().post(new UrlFlagEvent(videoId, false));
            if (!isFinishing()) showRelatedFragment(videoId, nextPageToken, relatedCards);
        }
    };

    /**
     * Posted 100 ms later because the position uses radarView's measured size. Example: a tap at
     * (300, 800) with a 60x60 radar puts the view at (300, 740), and stars are emitted from (330,
     * 770) at 100 particles per second.
     */
    private void animateRadar() {
        final float posX = getIntent().getFloatExtra("pos_x", 0);
        final float posY = getIntent().getFloatExtra("pos_y", 0);

        DailyCastApplication.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                radarView.setAlpha(1);
                radarView.setX(posX);
                radarView.setY(posY - radarView.getHeight());

                for (ParticleSystem animator : starAnimators) {
                    animator.emit((int) (posX + radarView.getWidth() / 2),
                            (int) (posY - radarView.getHeight() / 2),
                            100);
                }
            }
        }, 100);
    }

    /**
     * Uses commitAllowingStateLoss because it can run from a delayed task after state has been
     * saved. The back-stack entry is what onBackNavigation later checks.
     */
    private void showRelatedFragment(String videoId, String nextPageToken, ArrayList<FeedCard> cards) {
        RxBus.get().post(new PageEvent(1, true));
        relatedFragment = GeniusPlaylistFragment.newInstance(videoId, nextPageToken, cards);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out)
                .add(R.id.content, relatedFragment)
                .addToBackStack("video")
                .commitAllowingStateLoss();

        // The empty property name means the animator acts as a 500 ms timer from 0 to 1, and the
        // listener turns each value into foreground alpha, for example 0.5 gives 100.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "", 0, 1).setDuration(500);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                rootLayout.getForeground().setAlpha((int) (200 * percent));
                // Finishes the earlier related screens only once the dimming completes, so they
                // stay visible beneath until then. The current screen is never in the set, because
                // start adds only the launching activity.
                if (percent == 1) {
                    for (BaseActivity activity : openActivities) {
                        if (activity instanceof VideoRelatedActivity) {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                    openActivities.clear();
                }
            }
        });
    }

    @Override
    protected void onBackNavigation(boolean fromMenu) {
        // With the fragment on the back stack, it is removed with the slide-down animation while
        // the foreground fades from 1 to 0. The screen finishes only when the fade reaches 0.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
            transaction.remove(relatedFragment).commitAllowingStateLoss();
            ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "", 1, 0).setDuration(500);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (float) animation.getAnimatedValue();
                    rootLayout.getForeground().setAlpha((int) (200 * percent));
                    if (percent == 0) {
                        RxBus.get().post(new UrlFlagEvent(videoId, false));
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            });

        } else {
            // Without a fragment, it finishes at once. Any exception from posting or finishing is
            // ignored.
            try {
                RxBus.get().post(new UrlFlagEvent(videoId, false));
                finish();
                overridePendingTransition(0, 0);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

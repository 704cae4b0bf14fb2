/*
 * Fetches videos from the test API server, lets PlayerTracker pick a player type for each and
 * checks that PlayerManager hands out the matching client. Type 2 gets the web player, type 3 the
 * ExoPlayer engine, and type 4 is rejected. Engine tests first build a UrlExtractResult whose
 * direct stream points at a loopback Origin. They then wait on the main looper until the engine
 * reports the served medium's length. The last tests open a play link from a plain activity and
 * follow the bottom dialog's card player through web buffering, engine failure, fallback to the
 * web player and that player's timeout; each Origin is stopped in a finally block.
 */
package com.sydetec.dailycast.zeus.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.ExploreActivity;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.UrlExtractResult;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.player.extractor.ExtractResult;
import com.sydetec.dailycast.zeus.player.impl.ExoPlayerClient;
import com.sydetec.dailycast.zeus.player.impl.WebPlayerClient;
import com.sydetec.dailycast.zeus.player.ui.CardPlayerContainer;
import com.sydetec.dailycast.zeus.player.util.PlayerTracker;
import com.sydetec.dailycast.zeus.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

/**
 * Jobs 16 and 5/11: videos from the API server replacement go through PlayerManager to the client
 * of their type; the engine prepares a loopback medium.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest extends NetTestSupport {
    /**
     * The API call completes asynchronously, so the lambda writes into a one-element array and the
     * looper is run until the video arrives; errors are only printed, which leaves the wait to
     * fail with the video id.
     */
    static Video fetch(String id) throws Exception {
        final Video[] video = new Video[1];
        DailyCastApi.fetchVideo(id).subscribe(v -> video[0] = v, Throwable::printStackTrace);
        assertTrue("video " + id + " fetched", PlayerTestSupport.await(() -> video[0] != null));
        return video[0];
    }

    /**
     * Builds a fresh FragmentActivity and adds a fragment without a view through commitNow, so the
     * fragment is attached before a player is created for it.
     */
    static Fragment hostFragment() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        return fragment;
    }

    /** An extraction result with one direct stream, as the Facebook extractor delivers it. */
    static ExtractResult direct(String url) {
        // Only urlStreams is set, and the rest of the result keeps its defaults.
        ExtractResult result = new ExtractResult();
        result.urlStreams = Collections.singletonList(new ExtractResult.UrlStream(url));
        return result;
    }

    @Test
    public void youTubeVideoFallsBackToWebPlayerWhichLoadsItsPage() throws Exception {
        Video video = fetch("v1");
        // For v1 the tracker answers 2, the type whose client is WebPlayerClient.
        int type = PlayerTracker.getPlayerType(video);
        assertEquals(2, type);

        PlayerClient client = PlayerManager.getInstance().createPlayer(hostFragment(), type);
        assertTrue(client instanceof WebPlayerClient);
        client.setVideo(video);

        // The page the web player loads starts with the video's resource url followed by '&', and
        // it ends with the fixed player parameters checked below.
        WebView web = (WebView) client.findViewById(R.id.web_player);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(video.resource.url + "&"));
        assertTrue(loaded, loaded.endsWith("&controls=0&mute=0&bp=1&fs=0"));

        try {
            // Type 4 is not a type createPlayer accepts, so it must throw
            // IllegalArgumentException; reaching fail means it was accepted.
            PlayerManager.getInstance().createPlayer(hostFragment(), 4);
            fail("type 4 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void facebookVideoGoesToEngineWhichPreparesTheExtractedMedium() throws Exception {
        // The origin serves the one-second WAV from wav() as audio/wav.
        PlayerTestSupport.Origin origin = new PlayerTestSupport.Origin(PlayerTestSupport.wav(), "audio/wav");
        try {
            Video video = fetch("v2");
            int type = PlayerTracker.getPlayerType(video);
            assertEquals(3, type);
            // What VideoUrlExtractor does once the extractor found the stream.
            new UrlExtractResult(video, direct(origin.url("v2.wav")), false);

            final PlayerClient client = PlayerManager.getInstance().createPlayer(hostFragment(), type);
            assertTrue(client instanceof ExoPlayerClient);
            client.setVideo(video);

            // The one-second medium replaces the 130 s of the listing once the engine prepared it.
            assertTrue("prepared", PlayerTestSupport.await(() -> client.getDuration() == 1000));
            // The origin's request count shows that the engine fetched the medium from it.
            assertTrue(origin.hits.get() > 0);
            client.closeWithReason(PlayerClient.CloseReason.PLAY_END);
        } finally {
            origin.stop();
        }
    }

    @Test
    public void engineStillPlaysAfterTheHomeScreenIsDestroyed() throws Exception {
        PlayerTestSupport.Origin origin = new PlayerTestSupport.Origin(PlayerTestSupport.wav(), "audio/wav");
        try {
            playsToItsEnd(origin, "prepared");

            // Leaving the home screen runs the app's cleanup; the next video plays afresh.
            Robolectric.buildActivity(ExploreActivity.class).setup().destroy();
            playsToItsEnd(origin, "prepared again");
        } finally {
            origin.stop();
        }
    }

    /**
     * Runs one full play cycle of v2 on a type 3 client: set the stream, create the client, set
     * the video, wait for the 1000 ms duration and close. The same steps can then run before and
     * after cleanup.
     */
    private static void playsToItsEnd(PlayerTestSupport.Origin origin, String what) throws Exception {
        Video video = fetch("v2");
        new UrlExtractResult(video, direct(origin.url("v2.wav")), false);
        final PlayerClient client = PlayerManager.getInstance().createPlayer(hostFragment(), 3);
        client.setVideo(video);
        assertTrue(what, PlayerTestSupport.await(() -> client.getDuration() == 1000));
        client.closeWithReason(PlayerClient.CloseReason.PLAY_END);
    }

    @Test
    public void webPlayerBufferingReportedByItsPageShowsTheSpinner() throws Exception {
        // Switching off the mobile-data reminder keeps its prompt from holding back playback.
        ConfigPrefs.setNotifyForMobileData(false);
        // The host is made visible so that its views get a real layout.
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        // Dispatching a view intent with the play link for v1 opens the bottom video dialog, whose
        // card player starts after a delay.
        IntentUtils.dispatch(host, new Intent(Intent.ACTION_VIEW, Uri.parse("lifelyus://play/v1")));
        final PlayerClient[] client = new PlayerClient[1];
        // The looper clock moves, so the dialog's delayed start of the card player runs.
        assertTrue("web player started", await(() -> {
            Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("bottom_video");
            client[0] = dialog == null || dialog.getView() == null ? null
                    : ((CardPlayerContainer) dialog.getView().findViewById(R.id.card_player_container)).getCurrentPlayer();
            return client[0] instanceof WebPlayerClient;
        }, 10000));
        WebView web = (WebView) client[0].findViewById(R.id.web_player);
        View loading = client[0].findViewById(R.id.web_control).findViewById(R.id.loading_view);

        // The page reports through the interface it was given, as its script would.
        Object bridge = shadowOf(web).getJavascriptInterface("Bridge");
        Method onStateChange = bridge.getClass().getMethod("onStateChange", String.class);
        // setAccessible lets the reflective call through even if the interface's class is not
        // public.
        onStateChange.setAccessible(true);
        onStateChange.invoke(bridge, "BUFFERING");
        shadowOf(Looper.getMainLooper()).idle();
        // BUFFERING becomes play status 2 and makes the loading view inside the web controls
        // visible.
        assertEquals(2, client[0].getPlayStatus());
        assertEquals(View.VISIBLE, loading.getVisibility());
    }

    /** Any screen of the app can open a play link. */
    public static class Host extends com.sydetec.dailycast.zeus.activity.BaseActivity {
        @Override
        protected boolean useToolbarLayout() {
            return false;
        }
    }

    @Test
    public void engineErrorFallsBackToWebWhoseFailureShowsThePlayErrorView() throws Exception {
        // The origin answers with text labelled video/mp4, so the engine downloads it but cannot
        // decode it.
        PlayerTestSupport.Origin origin = new PlayerTestSupport.Origin(
                "no media in here".getBytes("UTF-8"), "video/mp4");
        try {
            // The stream the extractor found earlier (preload) for v2.
            Video seen = new Video();
            seen.id = "v2";
            // The broken stream is registered under v2 before the link is opened, so the engine is
            // pointed at it.
            new UrlExtractResult(seen, direct(origin.url("broken.mp4")), false);

            // The user has answered the mobile-data reminder already.
            ConfigPrefs.setNotifyForMobileData(false);
            Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
            IntentUtils.dispatch(host, new Intent(Intent.ACTION_VIEW, Uri.parse("lifelyus://play/v2")));

            final CardPlayerContainer[] container = new CardPlayerContainer[1];
            // Each poll advances the looper clock by 100 ms so that delayed starts run; the engine
            // counts as started once the container has a player and the origin has seen a request.
            assertTrue("engine started", PlayerTestSupport.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("bottom_video");
                container[0] = dialog == null || dialog.getView() == null ? null
                        : (CardPlayerContainer) dialog.getView().findViewById(R.id.card_player_container);
                return container[0] != null && container[0].hasPlayer() && origin.hits.get() > 0;
            }));
            // The engine cannot read the medium; the fragment retries the video on the web player.
            assertTrue("fell back to web", PlayerTestSupport.await(
                    () -> {
                        // Steps of 10 ms keep the fallback check close to when it happens, well
                        // before the web player's 15 s timeout.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                        return container[0].getCurrentPlayer() instanceof WebPlayerClient;
                    }));
            // Right after the fallback the error view is still hidden; only the web page's own
            // timeout makes it show.
            assertTrue(!container[0].isPlayErrorShown());
            // The web page never starts playing here: after its 15 s timeout the error view shows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
            assertTrue(container[0].isPlayErrorShown());
        } finally {
            origin.stop();
        }
    }
}

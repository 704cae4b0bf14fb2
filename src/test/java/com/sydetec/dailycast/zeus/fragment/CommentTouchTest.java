/*
 * Signs in, opens the comments of video v1 through CommentFlowTest's package-level helpers, and
 * checks that the video card shows the video's title and its source name. It then turns the
 * mobile-data setting off, taps the card's cover image, and waits on the main looper until the
 * fragment's player container holds video v1.
 */
package com.sydetec.dailycast.zeus.fragment;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.tap;
import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.FragmentCommentsDetailBinding;
import com.sydetec.dailycast.zeus.activity.AboutActivity;
import com.sydetec.dailycast.zeus.api.JsonBodies;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The comments screen's video card, touched at its cover's centre (the input bar's send: CommentFlowTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class CommentTouchTest extends NetTestSupport {
    @Test
    public void coverPlaysInItsCard() throws Exception {
        resetAppState();
        AccountManager.saveUser(DailyCastApplication.registerWindowHooks().getApiService()
                .login(JsonBodies.facebookLoginBody("demo-token")).toBlocking().first());
        Video video = DailyCastApplication.registerWindowHooks().getApiService().fetchVideo("v1").toBlocking().first();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Waits for at least two comment rows, so the card and list are bound before the binding
        // is read.
        CommentFragment shown = CommentFlowTest.show(activity, video, 2);
        FragmentCommentsDetailBinding binding = (FragmentCommentsDetailBinding) CommentFlowTest.field(shown, "binding");
        // Collects the card's texts, so a failed check prints what was actually shown.
        List<String> card = texts(binding.cardView);
        assertTrue(card.toString(), card.contains("Harbour bridge reopens after repairs") && card.contains("Morning Desk"));

        // The mobile-data setting is turned off before the tap, so playback is checked with that
        // setting off.
        ConfigPrefs.setNotifyForMobileData(false);
        tap(binding.image);
        // Playback starts asynchronously, so await pumps the looper until the container's video is
        // v1.
        assertTrue(await(() -> shown.getPlayerContainer().getVideoData() != null
                && "v1".equals(shown.getPlayerContainer().getVideoData().id)));
    }
}

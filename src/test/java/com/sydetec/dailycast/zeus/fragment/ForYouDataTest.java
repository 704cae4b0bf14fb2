/*
 * Starts the home screen from cleared preferences, closes the login overlay with Back, then checks
 * the daily post header and taps an event card in the For You list. The card is found by scrolling
 * the RecyclerView in steps until a child shows "Photo week". The Intent the tap records is fed to
 * a WebActivity, whose WebView's last loaded URL is compared with the expected page. The
 * w360dp-h720dp qualifier gives views a phone-size layout for scrolling and tapping.
 */
package com.sydetec.dailycast.zeus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.ExploreActivity;
import com.sydetec.dailycast.zeus.activity.ScreenTestSupport;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.PrefsReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Issue 20 items 2 and 3: the FOR YOU feed of the served data shows its daily post's header, and
 * a tap on its event card opens the event's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ForYouDataTest extends NetTestSupport {
    @Test
    public void dailyPostHeaderShowsAndEventCardOpensItsPage() throws Exception {
        PrefsReset.reset();
        resetAppState();
        ExploreActivity activity = start(Robolectric.buildActivity(ExploreActivity.class));
        // With preferences cleared, the launch shows the fragment tagged "login", waited for up to
        // 10000 ms; Back then closes it.
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("login") != null, 10000));
        activity.onBackPressed();

        TextView header = (TextView) activity.findViewById(R.id.dp_header_title);
        // Only the end of the header text is fixed, so just that suffix is checked.
        assertTrue(await(() -> header.isShown() && header.getText().toString().endsWith(" · Good morning")));

        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                activity.findViewById(R.id.recycler_view);
        View card = null;
        // At most 40 rounds. Each round checks the visible children, scrolls 200 px if the card is
        // not found, then idles so new children are laid out; that allows up to 8000 px of
        // scrolling.
        for (int i = 0; i < 40 && card == null; i++) {
            for (int c = 0; c < list.getChildCount() && card == null; c++) {
                if (ScreenTestSupport.texts(list.getChildAt(c)).contains("Photo week")) card = list.getChildAt(c);
            }
            if (card == null) list.scrollBy(0, 200);
            idle(1);
        }
        // Scrolling by the card's top moves it to the list's top edge before the tap.
        list.scrollBy(0, card.getTop());
        idle(2);
        ScreenTestSupport.tap(card);
        // Robolectric records the started Intent without running it, so the test builds
        // WebActivity from that Intent.
        Intent page = shadowOf(activity).getNextStartedActivity();
        WebActivity web = start(Robolectric.buildActivity(WebActivity.class, page));
        assertEquals(server.rootUrl() + "pages/photo-week.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}

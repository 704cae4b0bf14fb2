/*
 * Opens LockScreenActivity once in lock mode and once in notification mode, after the post
 * repository holds a real fetched cache. It checks that in each mode the ViewPager lays out a
 * visible card with text. The cache is filled first because the pager's cards come from it, and it
 * is cleared again at the end because the repository is a shared singleton. Fixed screen
 * qualifiers give the views a size, and the wallpaper shadow from LockScreenTriggerTest keeps
 * WallpaperManager from loading.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.ScreenTestSupport;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.PrefsReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The lock screen, in lock and in notification mode, shows the cards its presenter built. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp", shadows = LockScreenTriggerTest.NoWallpaper.class)
public class LockScreenTouchTest extends NetTestSupport {
    @Test
    public void bothModesShowTheCards() throws Exception {
        PrefsReset.reset();
        // clearCache followed by fetchIfEmpty forces a fresh fetch from the test server instead of
        // reusing a cache that another test left behind.
        DailyPostRepository.getInstance().clearCache();
        DailyPostRepository.getInstance().fetchIfEmpty();
        assertTrue(awaitStill(() -> DailyPostRepository.getInstance().hasCache(), 5000));
        for (boolean lockMode : new boolean[]{true, false}) {
            LockScreenActivity.launch(RuntimeEnvironment.getApplication(), lockMode);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
            ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
            // Layout and adapter population happen on the main looper, so the pager is polled
            // until it has a height, children, a visible card and some text.
            assertTrue(await(() -> pager.isShown() && pager.getHeight() > 0 && pager.getChildCount() > 0
                    && shownCard(pager) != null && !ScreenTestSupport.texts(pager).isEmpty()));
        }
        DailyPostRepository.getInstance().clearCache();
    }

    /**
     * Returns the first pager child that is shown with a nonzero height, or null while none is
     * laid out; ViewPager also keeps off-screen pages as children, so a child count alone does not
     * prove that a card shows.
     */
    private static View shownCard(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (card.isShown() && card.getHeight() > 0) {
                return card;
            }
        }
        return null;
    }
}

/*
 * Checks the splash overlay a returning user sees on the explore screen: it covers the full screen
 * height with a background, and tapping its skip word marks the ad as skipped. Because no ad loads
 * here, the test calls the fragment's private loading-state method by reflection so the skip
 * control appears the way it does for a loaded ad. It then reads the private skipped flag to
 * confirm the tap took effect.
 */
package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.FragmentSplashAdBinding;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.fragment.SplashAdFragment;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.PrefsReset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** A returning user's splash overlay: opaque, and its skip word ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SplashTouchTest extends NetTestSupport {
    @Test
    public void splashCoversTheScreenAndSkipEndsIt() throws Exception {
        // Preferences are reset first so that the next line alone decides whether this counts as a
        // first launch.
        PrefsReset.reset();
        // With the first-launch flag false, the explore screen adds the splash ad fragment under
        // the tag "login".
        ConfigPrefs.setFirstLaunch(false);
        ExploreActivity activity = Robolectric.buildActivity(ExploreActivity.class).setup().get();
        View splash = activity.getSupportFragmentManager().findFragmentByTag("login").getView();
        FragmentSplashAdBinding binding = DataBindingUtil.getBinding(splash);
        View overlay = binding.animLayout;
        // A non-null background and a height equal to the root view's height make the overlay an
        // opaque full-screen cover.
        assertTrue(overlay.getBackground() != null && overlay.getHeight() == splash.getRootView().getHeight());

        // The ad stand-ins fill no ad here; the skip shows as the fragment shows it for a loaded ad.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("login");
        // setAdLoadingState is reached by reflection and called with true, the boolean it
        // declares.
        Method loading = SplashAdFragment.class.getDeclaredMethod("setAdLoadingState", boolean.class);
        loading.setAccessible(true);
        loading.invoke(fragment, true);
        // Pending main-thread work is run so the skip control can show before it is searched for.
        idle(2);
        // The skip word is searched only inside the skip layout, by its string resource.
        View skip = ContentScreensTest.findText(binding.skipLayout, activity.getString(R.string.splash_skip));
        tap(skip);
        Field skipped = SplashAdFragment.class.getDeclaredField("adSkipped");
        skipped.setAccessible(true);
        // The private adSkipped field is read by reflection; true means the tap reached the
        // fragment's skip handling.
        assertTrue((Boolean) skipped.get(fragment));
    }
}

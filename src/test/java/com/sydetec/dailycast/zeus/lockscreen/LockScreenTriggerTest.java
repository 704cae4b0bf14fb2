/*
 * Drives KeyguardService's broadcast receiver with screen and call broadcasts and checks which
 * activity, if any, it starts. setupService creates the service before each test, and every
 * screen() call sends one broadcast and idles the main looper so the receiver has run before the
 * assertions. With the lock screen enabled, a first screen-off with an empty cache only fetches
 * posts. Later screen-offs start LockScreenActivity unless the server config or a call blocks it.
 * With the setting off, a screen-on posts an opt-in notification whose click both enables the
 * setting and opens the activity in notification mode.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.WallpaperManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.PrefsReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Callable;

/**
 * Job 27: KeyguardService's receiver turns screen broadcasts into the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockScreenTriggerTest.NoWallpaper.class)
public class LockScreenTriggerTest extends NetTestSupport {
    /**
     * Robolectric's own WallpaperManager shadow names an API 36 class the sdk 35 jar lacks, so
     * WallpaperManager cannot load here; this one answers "no wallpaper".
     */
    @Implements(WallpaperManager.class)
    public static class NoWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return null;
        }
    }

    /**
     * The current test's Robolectric application, set in setUp; broadcasts are sent and started
     * activities are read through it.
     */
    private Application app;

    @Before
    public void setUp() {
        // Preferences are reset before anything reads ConfigPrefs, and the cache is emptied so
        // that the first screen-off goes down the fetch path.
        PrefsReset.reset();
        DailyPostRepository.getInstance().clearCache();
        app = RuntimeEnvironment.getApplication();
        // Without the service the broadcasts below would reach no receiver, and every null check
        // for a started activity would pass for the wrong reason.
        Robolectric.setupService(KeyguardService.class);
    }

    @After
    public void tearDown() {
        PrefsReset.reset();
        // The repository is a process-wide singleton, so its cache is cleared here too and cannot
        // feed other tests.
        DailyPostRepository.getInstance().clearCache();
    }

    @Test
    public void screenOffFetchesPostsThenShowsLockScreen() throws Exception {
        ConfigPrefs.setLockScreenEnabled(true);

        // No posts cached yet: the first screen-off only fetches them.
        screen(Intent.ACTION_SCREEN_OFF);
        // With an empty cache the receiver starts nothing; awaitStill then runs the looper for up
        // to 5 s until the fetch fills the cache.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(awaitStill(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DailyPostRepository.getInstance().hasCache();
            }
        }, 5000));

        // The server's switch (online config) overrides the user's choice.
        SharedPreferences online = app.getSharedPreferences("v5_online_config", Context.MODE_PRIVATE);
        // commit writes synchronously, so the server value false is in place before the next
        // broadcast and blocks the start even though the user setting is on.
        online.edit().putString("android_lock_screen_enable", "false").commit();
        screen(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Setting the server value back to true lets the next screen-off through.
        online.edit().putString("android_lock_screen_enable", "true").commit();

        screen(Intent.ACTION_SCREEN_OFF);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // The lock_screen extra true selects lock mode, and FLAG_ACTIVITY_NEW_TASK is required
        // because the start comes from a receiver rather than an activity.
        assertTrue(started.getBooleanExtra("lock_screen", false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The activity the receiver asks for comes up and pages through the fetched posts.
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // A data size above one shows that the cached posts reached the pager, not just a single
        // item.
        assertTrue(((LockScreenAdapter) pager.getAdapter()).getDataSize() > 1);

        // During a call the screen going off shows nothing.
        screen(Intent.ACTION_NEW_OUTGOING_CALL);
        screen(Intent.ACTION_SCREEN_OFF);
        // The earlier outgoing-call broadcast put the receiver in a call state, so this screen-off
        // starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lockScreenShowsAgainAfterAnOutgoingCallEnds() throws Exception {
        ConfigPrefs.setLockScreenEnabled(true);
        screen(Intent.ACTION_SCREEN_OFF);
        assertTrue(awaitStill(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DailyPostRepository.getInstance().hasCache();
            }
        }, 5000));

        // The outgoing call is the first phone event; once it ends, the screen going off locks again.
        screen(Intent.ACTION_NEW_OUTGOING_CALL);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Moving the shadow TelephonyManager to offhook and then idle is the call ending; the
        // looper is idled so that the listener sees both changes before the next screen-off.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        screen(Intent.ACTION_SCREEN_OFF);
        Intent started = shadowOf(app).getNextStartedActivity();
        // The message names the failure if the receiver stays in its call state after the call
        // ended.
        assertNotNull("no lock screen after the call ended", started);
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void disabledShowsOptInNotificationWhoseClickEnablesLockScreen() throws Exception {
        // The lock screen is off until the user opts in.
        screen(Intent.ACTION_SCREEN_OFF);
        screen(Intent.ACTION_SCREEN_ON);
        // With the setting off, neither screen-off nor screen-on starts the lock screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under R.id.lock_screen_notification_root, the id it is
        // posted with.
        Notification n = shadowOf(manager).getNotification(R.id.lock_screen_notification_root);
        assertNotNull(n);
        // Only once a day.
        manager.cancelAll();
        screen(Intent.ACTION_SCREEN_ON);
        // After cancelAll, a second screen-on on the same day posts nothing, so the manager holds
        // 0 notifications.
        assertEquals(0, shadowOf(manager).size());

        // Sending the content intent does what tapping the notification does; idling lets its work
        // finish before the setting is checked.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfigPrefs.isLockScreenEnabled());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        // The default of true makes this assertion fail if the extra is missing, so the activity
        // must be asked for notification mode explicitly.
        assertFalse(started.getBooleanExtra("lock_screen", true));
    }

    /**
     * Robolectric delivers the broadcast on the main looper, so idling it here means the
     * receiver's effects are visible as soon as screen() returns.
     */
    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

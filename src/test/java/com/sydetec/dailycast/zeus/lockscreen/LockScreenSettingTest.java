/*
 * Checks the lock-screen settings screen under Robolectric. A host activity asks
 * LockScreenSettingActivity to launch itself, the captured intent builds the real activity, and
 * clicks on the row layout drive the switch. Turning the lock screen on takes effect immediately,
 * while turning it off goes through a confirmation dialog whose buttons decide the outcome. After
 * each step the switch and ConfigPrefs are checked together. A last direct write to ConfigPrefs
 * shows that the switch follows preference changes made elsewhere.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.ScreenTestSupport;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.PrefsReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 27: the lock-screen settings (opened from the lock screen) turn the lock screen on at once
 * and off only after the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenSettingTest {

    @Before
    @After
    public void resetPrefs() {
        PrefsReset.reset();
    }

    @Test
    public void switchTurnsOnAtOnceAndOffAfterConfirm() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only asks the host to start the activity; Robolectric records that start without
        // running it, so the intent is taken back and the activity is built from it with setup().
        LockScreenSettingActivity.launch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        LockScreenSettingActivity activity = Robolectric.buildActivity(LockScreenSettingActivity.class, intent).setup().get();
        // Idling the main looper lets work posted during creation run before the switch state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        SwitchCompat lockSwitch = (SwitchCompat) activity.findViewById(R.id.lock_screen);
        assertFalse(lockSwitch.isChecked());
        // The click goes to the row layout, not to the switch; the row's handler is what flips
        // both the switch and the preference.
        activity.findViewById(R.id.lock_screen_layout).performClick();
        assertTrue(lockSwitch.isChecked());
        assertTrue(ConfigPrefs.isLockScreenEnabled());

        // Turning off asks first: cancel keeps it on, "turn off" turns it off.
        activity.findViewById(R.id.lock_screen_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(ScreenTestSupport.texts(confirm.getWindow().getDecorView()).contains("Turn off news on the lock screen?"));
        // In this dialog the positive button is the one that keeps the lock screen on, so the
        // preference must still be enabled afterwards.
        confirm.findViewById(R.id.positive_button).performClick();
        assertTrue(ConfigPrefs.isLockScreenEnabled());

        activity.findViewById(R.id.lock_screen_layout).performClick();
        // getLatestDialog returns the confirmation opened by the click just before, and its
        // negative button is the turn-off choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        assertFalse(lockSwitch.isChecked());
        assertFalse(ConfigPrefs.isLockScreenEnabled());

        // A change made elsewhere (e.g. the settings screen) moves the switch too.
        ConfigPrefs.setLockScreenEnabled(true);
        // The switch is read only after idling, since the preference change can reach it through
        // the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lockSwitch.isChecked());
    }
}

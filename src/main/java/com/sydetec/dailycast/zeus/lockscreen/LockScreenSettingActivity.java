/*
 * Hosts LockScreenSettingFragment in content_frame under the settings title. When it finishes with
 * the lock screen turned off in ConfigPrefs, it posts a LockScreenPlaceholder on RxBus, so a
 * running LockScreenActivity closes itself.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.lockscreen.holder.LockScreenPlaceholder;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;

public class LockScreenSettingActivity extends BaseActivity {
    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        final Fragment fragment = LockScreenSettingFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment, "settings")
                .commit();
    }

    public static void launch(Context context) {
        // No NEW_TASK flag is added, so this expects an activity context.
        final Intent intent = new Intent(context, LockScreenSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // The check runs on every finish, including back navigation, so the post reflects the
        // setting at the moment the screen closes.
        super.finish();

        // if lock screen is disabled, destroy current lock screen when destroy
        final boolean enabled = ConfigPrefs.isLockScreenEnabled();
        if (!enabled) {
            RxBus.get().post(new LockScreenPlaceholder());
        }
    }
}

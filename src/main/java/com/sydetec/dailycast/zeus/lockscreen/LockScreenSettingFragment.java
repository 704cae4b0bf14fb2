/*
 * Shows a switch tied to the lock-screen pref in ConfigPrefs. Toggling the switch writes the pref.
 * Tapping the row around it toggles the switch and logs the new state, asking for confirmation
 * first when turning it off. A shared-preferences listener, registered in onViewCreated() and
 * removed in onDestroy(), moves the switch when the pref changes.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.fragment.BaseScreenFragment;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.utils.DialogUtils;

public class LockScreenSettingFragment extends BaseScreenFragment {
    public static LockScreenSettingFragment newInstance() {
        return new LockScreenSettingFragment();
    }

    @Override
    public String getScreenName() {
        return "Lock_Screen_Settings";
    }

    private SwitchCompat lockSwitch;
    private View lockLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_lock_screen_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lockSwitch = (SwitchCompat) findView(R.id.lock_screen);
        lockLayout = findView(R.id.lock_screen_layout);
        // Set before the change listener is attached, so loading the stored value does not write
        // it back.
        lockSwitch.setChecked(ConfigPrefs.isLockScreenEnabled());
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change, by hand or through toggle(), is written straight to the pref.
                ConfigPrefs.setLockScreenEnabled(isChecked);
            }
        });
        lockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off needs confirmation in the dialog; turning on happens at once.
                if (lockSwitch.isChecked()) {
                    DialogUtils.showAlertDialog(getContext(),
                            getResources().getString(R.string.lock_screen_confirm),
                            getString(R.string.lock_screen_turn_off),
                            getString(R.string.cancel_normal),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reports the state the switch is about to take, logging it
                                    // before toggle() writes the pref.
                                    reportSwitch(!lockSwitch.isChecked());
                                    lockSwitch.toggle();
                                }
                            });
                } else {
                    reportSwitch(!lockSwitch.isChecked());
                    lockSwitch.toggle();
                }
            }
        });
        // Keeps the switch in step with the pref when it changes elsewhere. It is unregistered in
        // onDestroy().
        ConfigPrefs.sharedPreferences().registerOnSharedPreferenceChangeListener(prefListener);
    }

    private void reportSwitch(boolean openStatus) {
        Statics.onActionEvent("lock_screen_switch",
                openStatus ? "open" : "close",
                getScreenName());
    }

    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only this key moves the switch; setChecked() with an unchanged value does not fire
            // the change listener, so the write-back does not loop.
            if (TextUtils.equals(key, "lock_screen_enable")) {
                boolean enabled = ConfigPrefs.isLockScreenEnabled();
                lockSwitch.setChecked(enabled);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigPrefs.sharedPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);
    }
}

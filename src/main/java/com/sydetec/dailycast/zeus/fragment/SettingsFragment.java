/*
 * Settings screen that binds a SettingsState view model and a SettingsPresenter to its layout, and
 * manages the lock-screen switch and the cache. The switch writes to ConfigPrefs, and a
 * shared-preference listener copies outside changes of the lock_screen_enable key back to it, so
 * the switch and the stored value stay in step. Tapping the row toggles the switch, asking first
 * before turning it off. The cache size is summed on an IO thread over the internal and external
 * cache directories, skipping entries named like the video cache directory. loadComments shows a
 * dialog that deletes those same files and then reloads the size.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.common.base.Preconditions;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.binding.FragmentSettingsBinding;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.contract.CommentContract;
import com.sydetec.dailycast.zeus.presenter.SettingsPresenter;
import com.sydetec.dailycast.zeus.card2.SettingsState;
import com.sydetec.dailycast.zeus.lockscreen.KeyguardService;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.player.cache.VideoCacheManager;
import com.sydetec.dailycast.zeus.utils.DialogUtils;
import com.sydetec.dailycast.zeus.widget.DailyCastDialog;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class SettingsFragment extends BaseScreenFragment implements CommentContract.CommentPresenter {

    /**
     * Set in createView. The switch listeners and the preference listener use it, so they depend
     * on createView having run.
     */
    FragmentSettingsBinding binding;
    SettingsState viewModel;
    /**
     * Created in createView with this fragment as its view; setPresenter can replace it, and
     * passing null there throws.
     */
    CommentContract.CommentView presenter;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        // view model
        presenter = new SettingsPresenter(this);
        viewModel = new SettingsState();
        // Registered here and unregistered in onDestroy.
        viewModel.register();
        binding.setSettings(viewModel);
        binding.setPresenter(presenter);

        // The size load starts before the view is returned, and its result reaches the view model
        // on the main thread.
        loadCacheSize();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                presenter.setExpanded(checked);
            }
        });
        binding.pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Every change is saved. Turning the switch on also starts KeyguardService;
                // turning it off only saves.
                ConfigPrefs.setLockScreenEnabled(checked);

                if (checked) {
                    KeyguardService.start(getContext());
                }
            }
        });
        // The listener is already attached, so this setChecked fires it only when the stored value
        // differs from the layout's state. It then saves the value again and starts the service if
        // the value is true.
        binding.pushSwitch.setChecked(ConfigPrefs.isLockScreenEnabled());
        // While the switch is on, turning it off needs confirmation in a dialog; while it is off,
        // one tap turns it on. The event logs the state the switch is about to take.
        binding.lockScreenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 允许点击一下，即可操作
                if (binding.pushSwitch.isChecked()) {
                    DialogUtils.showAlertDialog(getContext()
                            , getResources().getString(R.string.lock_screen_confirm)
                            , getString(R.string.lock_screen_turn_off)
                            , getString(R.string.cancel_normal)
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    trackLockScreenSwitch(!binding.pushSwitch.isChecked());
                                    binding.pushSwitch.toggle();
                                }
                            });
                } else {
                    trackLockScreenSwitch(!binding.pushSwitch.isChecked());
                    binding.pushSwitch.toggle();
                }
            }
        });
    }

    private void trackLockScreenSwitch(boolean turnOpen) {
        // Logs "open" or "close" together with the screen name.
        Statics.onActionEvent("lock_screen_switch","" + (turnOpen ? "open" : "close"),getScreenName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy. Writes made by the switch itself also
        // reach it, and setChecked with the value the switch already holds has no further effect.
        ConfigPrefs.sharedPreferences().registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void setPresenter(CommentContract.CommentView presenter) {
        this.presenter = Preconditions.checkNotNull(presenter, "settings presenter cannot be null!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigPrefs.sharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceListener);
        if (null != viewModel) {
            viewModel.unregister();
        }
    }

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Only the lock_screen_enable key is handled, and the value is read again from
            // ConfigPrefs rather than from prefs.
            if (TextUtils.equals(key, "lock_screen_enable")) {
                // 更新状态
                boolean enabled = ConfigPrefs.isLockScreenEnabled();
                binding.pushSwitch.setChecked(enabled);
            }
        }
    };

    @Override
    public String getScreenName() {
        return "Settings";
    }

    @Override
    public void loadComments() {
        // Confirming clears both cache directories apart from protected entries, reloads the size
        // and closes the dialog; cancel only closes it.
        final DailyCastDialog dialog = new DailyCastDialog(getContext());
        dialog.setMessage(R.string.dialog_clear_cache_message)
                .setNegativeText(R.string.dialog_clear_cache_cancel)
                .setPositiveText(R.string.dialog_clear_cache_confirm)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File cacheDir = getActivity().getCacheDir();
                        File externalDir = getActivity().getExternalCacheDir();
                        deleteDir(cacheDir);
                        deleteDir(externalDir);
                        loadCacheSize();
                        dialog.dismiss();
                    }
                }).setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void loadCacheSize() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on the IO scheduler and formats the combined size of both directories as
                // one readable string.
                File cacheDir = getActivity().getCacheDir();
                File externalCacheDir = getActivity().getExternalCacheDir();

                long cacheSize = getDirSize(cacheDir);
                long externalSize = getDirSize(externalCacheDir);
                String formatSize = Formatter.formatFileSize(DailyCastApplication.getAppContext(), externalSize + cacheSize);
                subscriber.onNext(formatSize);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onCompleted() {

            }

            // Errors are swallowed, so the size shown before stays in place.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String size) {
                viewModel.setCacheSize(size);
            }
        });
    }

    /**
     * Recursive: files add their length and directories add their own sum, so a 100-byte file next
     * to a subdirectory holding 50 bytes gives 150. A null directory adds 0.
     */
    private long getDirSize(File file) {
        long size = 0;
        if (file != null) {
            File[] files = file.listFiles();
            for (File child : files) {
                // Protection goes by name only, so an entry at any depth that has the video cache
                // directory's name is skipped together with everything under it.
                if (!isProtectedCacheFile(child)) {
                    if (child == null) {
                        continue;
                    }
                    if (child.isDirectory()) {
                        size += getDirSize(child);
                    } else {
                        size += child.length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Deletes files recursively but leaves the directories themselves in place, and skips
     * protected entries with all their contents.
     */
    private void deleteDir(File file) {
        if (file != null) {
            File[] files = file.listFiles();
            for (File child : files) {
                if (!isProtectedCacheFile(child)) {
                    if (child == null) {
                        continue;
                    }
                    if (child.isDirectory()) {
                        deleteDir(child);
                    } else {
                        // The result of delete is ignored; any file that stays is counted again by
                        // the next size load.
                        child.delete();
                    }
                }
            }
        }
    }

    private boolean isProtectedCacheFile(File childFile) {
        if (childFile != null) {
            // Compares names only, not full paths. Returns false when the child or the video cache
            // directory is null.
            File protectFile = VideoCacheManager.getCacheDir(getContext());
            if (protectFile != null) {
                return TextUtils.equals(protectFile.getName(), childFile.getName());
            }
        }
        return false;
    }
}

/*
 * Runs the lock-screen page. It inflates the LockScreen root, sets up the card pager with a zoom
 * transformer and the looping adapter, and shows the items the presenter delivers through
 * showItems(). The presenter must arrive through setPresenter() before onActivityCreated(), where
 * the adapter is built and refresh() is called. A boolean argument selects lock-screen mode;
 * without that mode, the screen hides settings, shows a close button, disables sliding, and shows
 * a loading card until data arrives when nothing is cached. Time broadcasts and date-format
 * settings are observed between onStart() and onStop().
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.fragment.BaseScreenFragment;
import com.sydetec.dailycast.zeus.lockscreen.presenter.LockScreenContract;
import com.sydetec.dailycast.zeus.lockscreen.presenter.LockScreenPresenterImpl;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.utils.DateUtils2;
import com.sydetec.dailycast.zeus.utils.LogUtil;

import java.util.List;

public class LockScreenFragment extends BaseScreenFragment implements LockScreenContract.View2 {

    /**
     * Argument key for the mode flag; reading it falls back to true when the flag is absent.
     */
    private static final String KEY_LOCK_SCREEN = "lock_screen";

    public static LockScreenFragment newInstance(boolean lockScreenEnabled) {
        LockScreenFragment fragment = new LockScreenFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_LOCK_SCREEN, lockScreenEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getScreenName() {
        return "lock_screen";
    }

    /**
     * Missing arguments, or a missing flag, count as lock-screen mode.
     */
    private boolean isLockScreenEnabled(){
        Bundle args = getArguments();
        return args != null ? args.getBoolean(KEY_LOCK_SCREEN, true) : true;
    }

    private TimeLayer timeLayer;//时间和日期显示
    private ViewPager viewPager;
    private LockScreenAdapter adapter;
    private LockScreenContract.Presenter presenter;

    private ZoomOutPageTransformer pageTransformer;//scale
    private FrameLayout contentLayout;
    private LockScreenLoadingCard loadingCard;

    @Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        LockScreenPresenterImpl.create(this);
        // Logs the display with the current hour as its value.
        Statics.onActionEvent("lock_screen", "display",
                DateUtils2.getHourOfDay() + "");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the unlock listener and the lifecycle callbacks call into it.
        lockScreen = (LockScreen) inflater.inflate(R.layout.frg_lock_screen, container, false);
        return lockScreen;
    }

    private LockScreen lockScreen;
    private View settingsButton;
    private View closeButton;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        settingsButton = findView(R.id.lock_settings);
        closeButton = findView(R.id.lock_close);
        timeLayer = (TimeLayer) findView(R.id.time_layer);
        viewPager = (ViewPager) findView(R.id.view_pager);
        contentLayout = (FrameLayout) findView(R.id.lock_screen_content);
        pageTransformer = new ZoomOutPageTransformer(viewPager);
        viewPager.setPageTransformer(true, pageTransformer);//apply the zoom transformer
        viewPager.setOffscreenPageLimit(1);//just preload previous & next item

        // Shows either the settings button (lock-screen mode) or the close button (otherwise),
        // never both.
        if (!isLockScreenEnabled()) {
            settingsButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockScreenSettingActivity.launch(getContext());
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the repository cache and asks it to fetch if empty, then finishes; the
                // getActivity() check skips all of this once the fragment is detached.
                if (getActivity() != null) {
                    DailyPostRepository.getInstance().clearCache();
                    DailyPostRepository.getInstance().fetchIfEmpty();
                    getActivity().finish();
                }
            }
        });
        // Built here because it needs the presenter and the transformer made in onViewCreated();
        // it is attached to the pager only in showItems().
        adapter = new LockScreenAdapter(getContext(),
                viewPager,
                pageTransformer,
                presenter);
        adapter.setLoopEnabled(true);
        lockScreen.setOnUnLockListener(new LockScreen.UnlockListener() {
            @Override
            public void onUnlock() {
                // Same cache reset as the close button, done when the user unlocks.
                DailyPostRepository.getInstance().clearCache();
                DailyPostRepository.getInstance().fetchIfEmpty();
            }
        });
        lockScreen.setSlideEnable(isLockScreenEnabled());
        // The content layout is visible only outside lock-screen mode, where it holds the loading
        // card.
        contentLayout.setVisibility(isLockScreenEnabled() ? View.GONE : View.VISIBLE);
        // The loading card appears only outside lock-screen mode when the repository has no cache;
        // showItems() removes it.
        if (!isLockScreenEnabled() && !DailyPostRepository.getInstance().hasCache()) {
            loadingCard = (LockScreenLoadingCard) LayoutInflater.from(getContext())
                    .inflate(R.layout.item_lock_screen_loading, contentLayout, false);
            loadingCard.setLoading(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            contentLayout.addView(loadingCard, params);
        }
        // Requests data; results come back through showItems().
        presenter.refresh();
    }

    @Override
    public void setLoading(boolean isVisibleToUser) {
    }

    @Override
    public void showItems(List<IModel> data, boolean reset) {
        // Null or empty data leaves the screen unchanged, loading card included.
        if (data != null && !data.isEmpty()) {
            if (!isLockScreenEnabled()) {
                if (loadingCard != null) {
                    loadingCard.setLoading(false);
                }
                contentLayout.removeAllViews();
                contentLayout.setVisibility(View.GONE);
            }
            // Attached here rather than in onActivityCreated(), so the pager first sees the
            // adapter once there is data to show.
            viewPager.setAdapter(adapter);
            if (reset) {
                adapter.setItems(data);
            } else {
                adapter.appendItems(data);
            }
            // Starts near the middle of the looped range, on index 1, so both directions can be
            // swiped. With 3 items: 2147483647 / 3 / 2 * 3 + 1 = 1073741824, which the adapter
            // maps to index 1. The size used is that of this delivery.
            if (data.size() >= adapter.getMinLoopCount()) {
                int currentPos = Integer.MAX_VALUE / data.size() / 2 * data.size() + 1;
                LogUtil.logVerbose("LockScreenFragment", "currentItem=" + currentPos);
                viewPager.setCurrentItem(currentPos);
            } else if (data.size() > 1) {
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void setPresenter(LockScreenContract.Presenter presenter) {
        // Rejects a null presenter at once with a NullPointerException.
        this.presenter = com.google.common.base.Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached again before registering, since onStop() drops both receiver
        // objects.
        initReceivers();
        registerReceivers();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceivers();
    }

    /**
     * Guards against registering twice and against unregistering what was never registered.
     */
    private boolean receiversRegistered = false;

    private void registerReceivers() {
        if (!receiversRegistered && getContext() != null) {
            receiversRegistered = true;
            // Register for Intent broadcasts about the clock or time format changing.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().registerReceiver(timeChangeReceiver, filter);
            ContentResolver resolver = getContext().getContentResolver();
            // Content observers catch changes to the date format and the 12/24-hour setting, which
            // do not arrive as broadcasts.
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.DATE_FORMAT), false, dateFormatObserver);
            resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24), false, dateFormatObserver);
        }
    }

    private void unregisterReceivers() {
        if (receiversRegistered) {
            // Without a context nothing is unregistered and the flag stays set, but the fields
            // below are still cleared.
            if (getContext() == null) return;
            getContext().unregisterReceiver(timeChangeReceiver);
            timeChangeReceiver.setListener(null);
            ContentResolver resolver = getContext().getContentResolver();
            resolver.unregisterContentObserver(dateFormatObserver);
            dateFormatObserver.setListener(null);
            receiversRegistered = false;
        }
        // Cleared even when nothing was registered, so initReceivers() builds new instances on the
        // next onStart().
        timeChangeReceiver = null;
        dateFormatObserver = null;
    }

    private SettingsObserver dateFormatObserver;
    private TimeChangeReceiver timeChangeReceiver;
    /**
     * This is fired by the time and settings observers. stopTimeLayer updates the shown time.
     */
    private LockScreenListener unlockListener = new LockScreenListener() {
        @Override
        public void onUnlock() {
            lockScreen.stopTimeLayer();
        }
    };
    private void initReceivers() {
        if (dateFormatObserver == null) {
            // Uses the application's main handler, so the observer does not hold this fragment's context.
            dateFormatObserver = new SettingsObserver(DailyCastApplication.getMainHandler());
        }
        // Set on every start because unregisterReceivers() clears it.
        dateFormatObserver.setListener(unlockListener);
        if (timeChangeReceiver == null) {
            timeChangeReceiver = new TimeChangeReceiver();
        }
        timeChangeReceiver.setListener(unlockListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // LockScreen is reset on each resume and released on each pause.
        lockScreen.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        lockScreen.release();
    }

    @Override
    public void onDestroy() {
        // With the flag already cleared by onStop(), this call only nulls the receiver fields.
        super.onDestroy();
        unregisterReceivers();
        lockScreen.recycle();
        lockScreen.setOnUnLockListener(null);
        // lockScreen is null from here on, so nothing may use it after onDestroy().
        lockScreen = null;
    }
}

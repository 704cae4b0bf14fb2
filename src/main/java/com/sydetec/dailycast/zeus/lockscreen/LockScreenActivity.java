/*
 * Full-screen activity that shows the lock-screen fragment over the keyguard. launch disables the
 * keyguard first, then starts the activity in a new task with the "lock_screen" extra, which
 * onCreate passes to LockScreenFragment. While alive it listens on RxBus and finishes when a
 * LockScreenPlaceholder event arrives. On destroy it unregisters, frees image memory and the
 * player, and requests a GC.
 */
package com.sydetec.dailycast.zeus.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.ad.AdConfigStore;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.image.ImageLoader;
import com.sydetec.dailycast.zeus.lockscreen.holder.LockScreenPlaceholder;
import com.sydetec.dailycast.zeus.player.PlayerManager;

public class LockScreenActivity extends BaseActivity {
    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    @Override
    protected boolean shouldRegisterBus() {
        // Bus registration is done here by hand instead: register in onCreate, unregister in
        // onDestroy.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects requestWindowFeature once content
        // has been set.
        oops();
        setContentView(R.layout.activity_lock_screen);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Intent intent = getIntent();
        boolean isLockScreen = true;
        if (intent != null) {
            // A missing intent or extra counts as lock-screen mode.
            isLockScreen = intent.getBooleanExtra("lock_screen", true);
        }

        final Fragment fragment = LockScreenFragment.newInstance(isLockScreen);

        String tag = "lock_screen";
        transaction
                .replace(R.id.content_container, fragment, tag)
                .commit();

        RxBus.get().register(this);
        AdConfigStore.getInstance().requestAds();
    }

    private void oops() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the window appear above the keyguard and dismiss a non-secure keyguard
        // when it is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Subscribe
    public void disableKeyguard(LockScreenPlaceholder lockScreenPlaceholder) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        ImageLoader.getInstance().clearMemory(DailyCastApplication.getAppContext());
        PlayerManager.getInstance().release();
        AppCleaner.forceGc();
    }

    public static void launch(Context context, boolean isLockScreen) {
        KeyguardController.getInstance().unlock();
        final Intent intent = new Intent(context, LockScreenActivity.class);
        intent.putExtra("lock_screen", isLockScreen);
        intent.setPackage(context.getPackageName());
        // NEW_TASK lets callers that are not activities start it; setPackage keeps the intent
        // inside this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
}

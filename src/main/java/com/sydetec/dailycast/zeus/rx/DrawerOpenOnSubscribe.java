/*
 * Bridges a DrawerLayout's open and close callbacks into an Observable of Boolean through an
 * ActionBarDrawerToggle that also drives the toolbar's drawer icon. On subscribe it builds the
 * toggle, syncs it, registers it on the layout and emits the current open state at once, so
 * subscribers get a starting value before any user action. Unsubscribing detaches the toggle and
 * drops the activity reference.
 */
package com.sydetec.dailycast.zeus.rx;

import static rx.android.MainThreadSubscription.verifyMainThread;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.lifelyus.android.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * Drawer listener.
 */
public class DrawerOpenOnSubscribe implements Observable.OnSubscribe<Boolean> {
    private final DrawerLayout drawerLayout;
    /**
     * Not final, so the unsubscribe hook can null it and stop holding the Activity once the
     * subscription ends.
     */
    private Activity activity = null;
    private final Toolbar toolbar;
    private final int openStringRes;
    private final int closeStringRes;

    public DrawerOpenOnSubscribe(@NonNull Activity activity, @NonNull DrawerLayout drawerLayout,
                                 @NonNull Toolbar toolbar, int openStringRes, int closeStringRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.activity = activity;
        this.openStringRes = openStringRes;
        this.closeStringRes = closeStringRes;
    }

    @Override
    public void call(final Subscriber<? super Boolean> subscriber) {
        verifyMainThread();

        // The two string resource ids are the accessibility descriptions the toggle announces for
        // the open and closed states.
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout,
                toolbar, openStringRes, closeStringRes) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Calling super first keeps the toggle's own icon and state updates before the
                // emission.
                super.onDrawerOpened(drawerView);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(true);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(false);
                }
            }
        };

        // Aligns the toggle indicator with whether the drawer is open right now, before any
        // listener event arrives.
        toggle.syncState();
        drawerLayout.addDrawerListener(toggle);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                drawerLayout.setDrawerListener(null);
                drawerLayout.removeDrawerListener(toggle);
                activity = null;
            }
        });

        // Seeds the stream from the start-edge drawer; e.g. a drawer already open at subscribe
        // time yields true first, while a drawer on the end edge reads as false.
        subscriber.onNext(drawerLayout.isDrawerOpen(Gravity.START));
    }
}

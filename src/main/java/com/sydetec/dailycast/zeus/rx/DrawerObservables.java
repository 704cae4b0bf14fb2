/*
 * Static factory wrapping DrawerOpenOnSubscribe in an Observable that emits true when the drawer
 * opens and false when it closes.
 */
package com.sydetec.dailycast.zeus.rx;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.Activity;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import rx.Observable;

/**
 * util for rx.
 */
public final class DrawerObservables {

    @CheckResult
    @NonNull
    public static Observable<Boolean> drawerOpenEvents(@NonNull Activity activity, @NonNull DrawerLayout drawerLayout,
                                                        @NonNull Toolbar toolbar, int openStringRes, int closeStringRes) {
        // Fails fast with a NullPointerException on a null drawerLayout at creation time, before
        // any subscriber exists.
        checkNotNull(drawerLayout);
        return Observable.create(new DrawerOpenOnSubscribe(activity, drawerLayout, toolbar, openStringRes, closeStringRes));
    }

}

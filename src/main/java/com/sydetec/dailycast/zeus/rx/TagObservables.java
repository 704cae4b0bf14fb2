package com.sydetec.dailycast.zeus.rx;

import static com.google.common.base.Preconditions.checkNotNull;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.zhy.view.flowlayout.TagFlowLayout;

import rx.Observable;

/**
 * observable for tag views.
 */
public class TagObservables {

    /**
     * return an observable of the click events for the specified view.
     *
     * @param tagLayout tag layout.
     * @return Observable of click.
     */
    @CheckResult
    @NonNull
    public static Observable<TagClickEvent> tagClicks(@NonNull TagFlowLayout tagLayout) {
        // Null layouts fail here, at creation. Subscribing must happen on the main thread, and a
        // subscription replaces the layout's tag click listener.
        checkNotNull(tagLayout);
        return Observable.create(new TagClickOnSubscribe(tagLayout));
    }
}

/*
 * Tracks page views for analytics. When a subclass returns true from useComponent, a PageTracker
 * is created lazily and resumed and paused with the fragment's lifecycle. Otherwise onResume
 * reports the page start straight to Statics. onPageShown and onPageHidden use the tracker
 * whatever useComponent returns, and subscriptions are released when the view is destroyed.
 */
package com.sydetec.dailycast.zeus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydetec.dailycast.module.base.fragment.BaseFragment;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.callback.PageLifecycle;
import com.sydetec.dailycast.zeus.callback.ScreenNameProvider;
import com.sydetec.dailycast.zeus.component.PageTracker;

public abstract class BaseScreenFragment extends BaseFragment implements PageLifecycle, ScreenNameProvider {
    /**
     * Null until ensureComponent first runs, so every access goes through ensureComponent.
     */
    private PageTracker statsComponent;
    protected rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useComponent()) {
            ensureComponent();
        }
    }

    /**
     * Builds the tracker only once, so repeated resume, pause, show and hide calls share one
     * instance.
     */
    private void ensureComponent() {
        if (statsComponent == null) {
            statsComponent = createComponent();
        }
    }

    protected PageTracker createComponent() {
        // The screen name is read once, when the tracker is built, so later changes to
        // getScreenName are not seen by the tracker.
        return new PageTracker(true, getScreenName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!TextUtils.isEmpty(getScreenName())) {
            // Tags the root view with the screen name so that Statics can attribute later page
            // events to it; an empty name leaves the view untagged.
            Statics.setScreenNameTag(getView(), getScreenName());
        }
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (useComponent()) {
            ensureComponent();
            statsComponent.resume();
        }
        // Only runs when no tracker is used, so a resume is never reported both ways.
        if (!TextUtils.isEmpty(getScreenName()) && !useComponent()) {
            Statics.onPageStart(getView());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (useComponent()) {
            ensureComponent();
            statsComponent.pause();
        }
    }

    protected boolean useComponent() {
        // Subclasses override this to return true to switch page tracking to PageTracker.
        return false;
    }

    @Override
    public void onPageShown() {
        // No useComponent check here, so showing or hiding creates a tracker even for subclasses
        // that leave useComponent false.
        ensureComponent();
        statsComponent.show();
    }

    @Override
    public void onPageHidden() {
        ensureComponent();
        statsComponent.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}

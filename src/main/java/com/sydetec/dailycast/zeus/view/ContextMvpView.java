/*
 * View contract that takes its presenter via setPresenter and supplies an Android Context.
 */
package com.sydetec.dailycast.zeus.view;

import android.content.Context;

import com.sydetec.dailycast.zeus.callback.ScreenNameProvider;

public interface ContextMvpView<T> extends ScreenNameProvider {
    void setPresenter(T mvpView);

    Context getContext();
}

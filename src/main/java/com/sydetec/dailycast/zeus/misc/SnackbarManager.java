/*
 * A lazily created singleton that registers with AppCleaner when constructed. On release it drops
 * its Snackbar reference and resets the holder, so the next getInstance builds and registers a
 * fresh one. onRetryClick shows the no-network toast whatever view is passed.
 */
package com.sydetec.dailycast.zeus.misc;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.component.Releasable;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

public class SnackbarManager implements Releasable {
    private static LazyHolder<SnackbarManager> instance = new LazyHolder<SnackbarManager>() {
        @Override
        protected SnackbarManager create() {
            return new SnackbarManager();
        }
    };

    public static SnackbarManager getInstance() {
        return instance.get();
    }

    private SnackbarManager() {
        AppCleaner.getInstance().addListener(this);
    }

    private Snackbar snackbar;

    public void onRetryClick(View v) {
        ToastUtils.show(R.string.toast_no_network);
    }

    @Override
    public void release() {
        snackbar = null;
        instance.reset();
    }
}

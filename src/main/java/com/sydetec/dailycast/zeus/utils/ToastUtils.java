package com.sydetec.dailycast.zeus.utils;

import android.os.Looper;
import android.widget.Toast;

import com.sydetec.dailycast.DailyCastApplication;

/**
 * Short toasts on the application context, so callers need no context. A call from another
 * thread is posted to the main thread.
 */
public class ToastUtils {

    public static void show(int resId) {
        show(DailyCastApplication.getAppContext().getString(resId));
    }

    public static void show(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(DailyCastApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            DailyCastApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DailyCastApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToast(String text) {
        show(text);
    }

    /**
     * An error stays a little longer than the plain toasts.
     */
    public static void showErrorToast(int resId) {
        final String text = DailyCastApplication.getAppContext().getString(resId);
        DailyCastApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DailyCastApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}

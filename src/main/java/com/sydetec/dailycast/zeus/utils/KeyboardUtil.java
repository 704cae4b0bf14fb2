/*
 * Shows, hides and queries the soft keyboard through one InputMethodManager that is cached
 * statically on first use. When the caller passes a null context, the application context is used
 * instead.
 */
package com.sydetec.dailycast.zeus.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sydetec.dailycast.DailyCastApplication;

/**
 * Utility class for operations related with input keyboard
 */
public class KeyboardUtil {

    private static InputMethodManager inputMethodManager;

    public static boolean isKeyboardActive(Context context) {
        return getInputMethodManager(context).isActive();
    }

    /**
     * Open the keyboard
     */
    public static void showKeyboard(Context context, View windowToken) {
        getInputMethodManager(context).showSoftInput(windowToken, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Hide the keyboard
     */
    public static void hideKeyboard(Context context, View view) {
        getInputMethodManager(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Get the input method manager, which will be used to open/hide the keyboard
     */
    public static InputMethodManager getInputMethodManager(Context context) {
        // The context matters only for the first call; once the manager is cached, later contexts
        // are ignored.
        if (context == null) {
            context = DailyCastApplication.getAppContext();
        }
        // The second null check inside the lock ensures concurrent first calls fetch the system
        // service only once.
        if (inputMethodManager == null) {
            synchronized (KeyboardUtil.class) {
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
            }
        }
        return inputMethodManager;
    }
}

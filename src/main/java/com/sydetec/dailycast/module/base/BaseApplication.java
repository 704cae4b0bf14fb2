/*
 * Application base that stores the application context and instance in static fields during
 * onCreate and exposes a Handler on the main looper. In attachBaseContext it installs MultiDex
 * unless a subclass overrides shouldInstallHooks to return false. When built with
 * enableLifecycleHooks set to true, it registers lifecycle callbacks that replace each new
 * activity's Window.Callback with a dynamic proxy. That proxy intercepts onWindowFocusChanged,
 * passes it to the original callback and then to each listener in windowFocusListeners, and
 * forwards every other Window.Callback call to the original callback unchanged.
 */
package com.sydetec.dailycast.module.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.view.Window;

import com.sydetec.dailycast.module.base.collection.SafeList;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Base implementation of {@link Application}
 */
public class BaseApplication extends Application {
    private static Context appContext;
    private static BaseApplication instance;

    public interface WindowFocusListener {
        void onWindowFocusChanged(Activity activity, boolean hasFocus);
    }

    /**
     * Created when the class loads and bound to the main looper, so code on any thread can post
     * work onto the main thread through it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private final boolean enableLifecycleHooks;
    /**
     * Read on every intercepted focus change, across all hooked activities.
     */
    private SafeList<WindowFocusListener> windowFocusListeners = new SafeList<>();


    /**
     * Constructs a new, empty Application.
     *
     * @param enableLifecycleHooks true if this application should hook the window
     *                             callback of every created activity and dispatch
     *                             window focus changes to the registered listeners.
     */
    public BaseApplication(boolean enableLifecycleHooks) {
        // The flag is final and only read in onCreate, so it must be chosen at construction.
        this.enableLifecycleHooks = enableLifecycleHooks;
    }

    /**
     * Constructs a new, empty Application. Equivalent to
     * {@link #BaseApplication(boolean) BaseApplication(false)}.
     */
    public BaseApplication() {
        this(false);
    }

    /**
     * Specifies whether MultiDex should be installed when the base context
     * is attached.
     *
     * @return true to install MultiDex.
     */
    protected boolean shouldInstallHooks() {
        // Defaults to true, so MultiDex is installed unless a subclass opts out.
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (shouldInstallHooks()) {
            // MultiDex must be installed this early, before classes from secondary dex files are
            // loaded.
            MultiDex.install(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppContext returns null until this line runs.
        appContext = getApplicationContext();
        instance = this;
        if (enableLifecycleHooks) {
            // With the flag off no proxies are installed, and listeners in windowFocusListeners
            // are never called.
            registerWindowHooks();
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void registerWindowHooks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Inject hooks
                Window.Callback prev = activity.getWindow().getCallback();
                // The proxy implements only Window.Callback and keeps the previous callback, so
                // the activity's own handling still runs for every call.
                Window.Callback hooker = (Window.Callback) Proxy.newProxyInstance(
                        Window.Callback.class.getClassLoader(),
                        new Class<?>[]{Window.Callback.class},
                        new ActivityWindowCallbackProxy(activity, prev));
                // Done in onActivityCreated, so the proxy wraps the callback in place at that
                // point.
                activity.getWindow().setCallback(hooker);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private class ActivityWindowCallbackProxy implements InvocationHandler {
        private final Window.Callback callback;
        private final Activity activity;

        public ActivityWindowCallbackProxy(Activity activity, Window.Callback callback) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException {
            // Matches the single-argument onWindowFocusChanged, whose boolean arrives boxed; every
            // other call falls through to the plain forward.
            if (method.getName().equals("onWindowFocusChanged")
                    && args.length == 1 && args[0] instanceof Boolean) {
                // The intercepted method returns void, so null is the right proxy return.
                dispatchWindowFocus((Boolean) args[0]);
                return null;
            }
            try {
                // An exception thrown inside the wrapped callback is passed on to the caller.
                return method.invoke(callback, args);
            } catch (InvocationTargetException e) {
                // Reflection wraps whatever the callback throws; unwrapping rethrows
                // RuntimeException and Error unchanged, and wraps only a checked cause in
                // RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }

        public void dispatchWindowFocus(boolean hasFocus) {
            // The original callback runs before the listeners, so the activity's own
            // onWindowFocusChanged has already run when they are told.
            callback.onWindowFocusChanged(hasFocus);
            for (WindowFocusListener listener : windowFocusListeners) {
                listener.onWindowFocusChanged(activity, hasFocus);
            }
        }
    }

}

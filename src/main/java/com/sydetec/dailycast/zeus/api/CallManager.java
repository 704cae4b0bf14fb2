/*
 * Keeps a process-wide map from string tags to OkHttp calls, so that requests still in flight can
 * be cancelled one by one or all together. The single instance is created lazily through a holder,
 * and on construction it registers itself with the app cleaner. When the cleaner calls release,
 * every stored call is cancelled and the map is dropped. Every method synchronizes on the
 * instance, so adds, removals and cancels never interleave.
 */
package com.sydetec.dailycast.zeus.api;

import android.support.v4.util.ArrayMap;

import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.component.ReleasableComponent;

import okhttp3.Call;

public class CallManager implements ReleasableComponent {
    private static final LazyHolder<CallManager> holder = new LazyHolder<CallManager>() {
        @Override
        protected CallManager create() {
            return createCallManager();
        }

        protected CallManager createCallManager() {
            return new CallManager();
        }
    };

    private ArrayMap<String, Call> calls;

    private CallManager() {
        AppCleaner.getInstance().addListener(this);
    }

    public static CallManager getInstance() {
        return holder.get();
    }

    public synchronized void addCall(String tag, Call call) {
        try {
            // The map is created on the first add and set back to null by release, so an add after
            // release starts a fresh map. Putting an existing tag replaces the call stored under
            // it.
            if (calls == null) {
                calls = new ArrayMap<>();
            }
            calls.put(tag, call);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void removeCall(String tag) {
        try {
            if (calls != null && !calls.isEmpty()) {
                calls.remove(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void cancelCall(String tag) {
        if (calls != null && !calls.isEmpty()) {
            Call call = calls.get(tag);
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public synchronized void cancelAll() {
        if (calls != null && !calls.isEmpty()) {
            // cancelCall takes the same monitor again, which Java allows for the thread that
            // already holds it. It only cancels calls and never removes them, so the key set is
            // not modified while this loop runs.
            for (String tag : calls.keySet()) {
                cancelCall(tag);
            }
        }
    }

    @Override
    public synchronized void release() {
        cancelAll();
        if (calls != null) {
            calls.clear();
            calls = null;
        }
    }
}

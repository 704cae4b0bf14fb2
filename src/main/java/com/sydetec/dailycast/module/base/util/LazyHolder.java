package com.sydetec.dailycast.module.base.util;

public abstract class LazyHolder<T> {
    private T value;

    protected abstract T create();

    /**
     * create() runs under the holder's lock. A null result is retried on the next get(), and
     * reset() forces a new create().
     */
    public final T get() {
        if (value == null) {
            synchronized(this) {
                if (value == null) {
                    value = create();
                }
            }
        }

        return value;
    }

    public final void reset() {
        value = null;
    }
}

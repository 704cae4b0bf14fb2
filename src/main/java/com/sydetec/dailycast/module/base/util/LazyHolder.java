/*
 * Builds its value on the first get() with double-checked locking and keeps it until reset().
 * volatile makes the stored value visible to other threads. A null from create() is not kept, so
 * the next get() calls create() again.
 */
package com.sydetec.dailycast.module.base.util;

public abstract class LazyHolder<T> {
    private volatile T value;

    protected abstract T create();

    public final T get() {
        T result = value;
        if (result == null) {
            synchronized(this) {
                result = value;
                if (result == null) {
                    result = create();
                    value = result;
                }
            }
        }

        return result;
    }

    public final synchronized void reset() {
        value = null;
    }
}

package com.sydetec.dailycast.zeus.rx;

import android.support.v4.util.ArrayMap;

import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.zeus.component.AppCleaner;

import java.util.ArrayList;

import rx.Subscription;

/**
 * subscription manager.
 */
public class SubscriptionManager implements RxComponent {
    //singleton instance.
    private static final LazyHolder<SubscriptionManager> instanceHolder = new LazyHolder<SubscriptionManager>() {
        @Override
        protected SubscriptionManager create() {
            return new SubscriptionManager();
        }
    };

    /**
     * Created on the first add, and set back to null by release, so every access checks for null.
     */
    private ArrayMap<Object, Subscription> subscriptions;

    private SubscriptionManager() {
        //register in app cleaner.
        AppCleaner.getInstance().addListener(this);
    }

    /**
     * @return instance.
     */
    public static SubscriptionManager getInstance() {
        return instanceHolder.get();
    }

    /**
     * add subscription.
     *
     * @param tag tag.
     * @param subscription subscription.
     */
    public void add(Object tag, Subscription subscription) {
        // Re-adding an existing tag replaces its subscription without unsubscribing the old one.
        if (subscriptions == null) {
            subscriptions = new ArrayMap<>();
        }

        try {
            subscriptions.put(tag, subscription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * remove a tag and the subscription inside. Not that: we do not unsubscribe the subscription. To
     * unsubscribe subscription you must call {@link #unsubscribe(Object)} instead.
     *
     * @param tag the key.
     */
    public void remove(Object tag) {
        try {
            if (subscriptions != null && !subscriptions.isEmpty()) {
                subscriptions.remove(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * unsubscribe a subscription.
     *
     * @param tag the key.
     */
    public void unsubscribe(Object tag) {
        // The entry is removed even if its subscription was already unsubscribed. An unknown tag
        // is a no-op.
        if (subscriptions != null && !subscriptions.isEmpty()) {
            Subscription subscription = subscriptions.get(tag);
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscriptions.remove(tag);
        }
    }

    /**
     * unsubscribe all subscriptions.
     */
    public void unsubscribeAll() {
        if (subscriptions != null && !subscriptions.isEmpty()) {
            //iterate over a copy, unsubscribe removes entries from the map.
            for (Object key : new ArrayList<>(subscriptions.keySet())) {
                unsubscribe(key);
            }
        }
    }

    /**
     * After release the map is gone, and the next add creates a fresh one.
     */
    @Override
    public void release() {
        unsubscribeAll();
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
    }
}

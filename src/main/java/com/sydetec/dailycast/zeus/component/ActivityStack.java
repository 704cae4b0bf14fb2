/*
 * Keeps a lazily created, process-wide list of activities that callers add and remove, so that
 * finishAll can finish every one still listed. The single instance registers itself with
 * AppCleaner when built, and AppCleaner's releaseAll then calls release. That call finishes the
 * activities, drops the list and resets the holder.
 */
package com.sydetec.dailycast.zeus.component;

import android.app.Activity;

import com.sydetec.dailycast.module.base.util.LazyHolder;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack implements Releasable {

    private List<Activity> activities;

    public static ActivityStack getInstance() {
        return instanceHolder.get();
    }

    private static final LazyHolder<ActivityStack> instanceHolder = new LazyHolder<ActivityStack>() {

        @Override
        protected ActivityStack create() {
            return newInstance();
        }

        protected ActivityStack newInstance() {
            return new ActivityStack();
        }
    };

    private ActivityStack() {
        AppCleaner.getInstance().addListener(this);
    }

    public void addActivity(Activity activity) {

        if (null == activities) {
            activities = new ArrayList<>();
        }

        activities.add(activity);
    }

    /**
     * Only the last matching entry is removed, so an activity added twice stays listed once. A
     * null or missing list makes this a no-op.
     */
    public void removeActivity(Activity activity) {
        if (null != activities) {
            int i = activities.lastIndexOf(activity);
            if (i >= 0) {
                activities.remove(i);
            }
        }
    }

    public void finishAll() {
        if (null == activities || activities.isEmpty()) return;

        for (Activity activity : activities) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    @Override
    public void release() {
        finishAll();
        if (null != activities) {
            activities.clear();
            activities = null;
        }

        instanceHolder.reset();
    }
}

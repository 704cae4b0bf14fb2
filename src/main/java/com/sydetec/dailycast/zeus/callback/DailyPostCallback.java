/*
 * Receives a daily post and exposes loading, emptiness and refresh state to its caller.
 */
package com.sydetec.dailycast.zeus.callback;

import com.sydetec.dailycast.zeus.model.DailyPost;

public interface DailyPostCallback {
    void onDailyPost(DailyPost post);
    void setLoading(boolean loading);
    boolean isEmpty();
    boolean isRefreshing();
}

/*
 * Keeps a per-user follow state cache and runs follow and unfollow requests for a user.
 * toggleFollow checks login, network access and whether a request is already in flight, then
 * either follows at once or asks for confirmation before unfollowing. follow and unfollow first
 * mark the user as REQUESTING, post a ModelEvent and log the action, then call the API. On success
 * or failure they write the final state back to both the User object and the cache and post
 * another ModelEvent. The cache map is static and shared, and release clears it and resets the
 * lazy singleton.
 */
package com.sydetec.dailycast.zeus.utils;

import android.content.Context;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.lifelyus.android.R;
import com.sydetec.dailycast.module.base.util.LazyHolder;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.component.Releasable;
import com.sydetec.dailycast.zeus.component.ZeusTracker;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.event.ModelEvent;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.rx.ValueSubscriber;
import com.sydetec.dailycast.zeus.widget.DailyCastDialog;
import com.sydetec.dailycast.zeus.widget.FollowStatusButton;

/**
 * User Follow Manager
 */

public class FollowManager implements Releasable {

    /**
     * Lazily created singleton holder; create delegates to newInstance so the manager is only
     * built on the first get, and again after release resets the holder.
     */
    private final static LazyHolder<FollowManager> instance = new LazyHolder() {
        @Override
        protected Object create() {
            return newInstance();
        }

        protected FollowManager newInstance() {
            return new FollowManager();
        }
    };

    /**
     * Static cache of the last known follow state per user id. It is created on the first put and
     * set back to null by release.
     */
    private static android.support.v4.util.ArrayMap<String, FollowStatusButton.FollowState> followStates;

    /**
     * Each construction registers the manager with ZeusTracker, so a manager rebuilt after release
     * is tracked again.
     */
    private FollowManager() {
        ZeusTracker.getInstance().track(this);
    }

    public static FollowManager getInstance() {
        return instance.get();
    }

    /**
     * Overwrites any earlier state stored for the same user id, since the map keeps one entry per
     * key.
     */
    public void putFollowState(String userId, FollowStatusButton.FollowState followState) {
        if (followStates == null) {
            followStates = new android.support.v4.util.ArrayMap<>();
        }
        followStates.put(userId, followState);
    }

    /**
     * Static, so it works without an instance; returns null when the map was never created or was
     * released, or when the id is unknown.
     */
    public static FollowStatusButton.FollowState getFollowState(String userId) {
        return followStates != null && followStates.containsKey(userId) ? followStates.get(userId) : null;
    }

    public void clearStates() {
        if (followStates != null) {
            followStates.clear();
        }
    }

    /**
     * Reapply the most recent follow state on the user
     */
    public static User applyFollowState(User user, FollowStatusButton.FollowState followState) {
        // REQUESTING only sets the in-flight flag and leaves followed unchanged, so the previous
        // follow flag survives; the other two states clear isFollowing. A null followState throws
        // a NullPointerException from the switch.
        switch (followState) {
            case REQUESTING:
                user.isFollowing = true;
                break;

            case NOT_FOLLOWED:
                user.isFollowing = false;
                user.followed = false;
                break;

            case FOLLOWED:
                user.isFollowing = false;
                user.followed = true;
                break;
        }
        return user;
    }

    public static void toggleFollow(Context context, User user) {
        if (user == null) {
            return;
        }

        // Stops here when the user is not logged in, handing AccountManager the login hint string
        // and the "follow" tag.
        if (!AccountManager.ensureLoggedIn(R.string.login_hint_follow, "follow")) {
            return;
        }

        // With no network, a toast is shown and no state is touched.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(R.string.error_no_network);
            return;
        }

        // isFollowing also serves as the in-flight flag, so a second tap while a request is
        // pending does nothing.
        if (user.isFollowing) {
            return;
        }

        // An already followed user gets a confirmation dialog, and unfollow runs only from the
        // positive button, after the dialog is dismissed.
        if (user.followed) {
            // unfollow: show an alert
            final DailyCastDialog dialog = new DailyCastDialog(context);
            dialog.setTitle(context.getResources().getString(R.string.text_unfollow_message, user.name))
                    .setNegativeText(R.string.text_unfollow_negative)
                    .setPositiveText(R.string.text_unfollow_positive)
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            unfollow(user);
                        }
                    })
                    .show();
        } else {
            follow(user);
        }
    }

    /**
     * User unfollows a user.
     */
    private static void unfollow(final User user) {
        // The user is marked in flight, REQUESTING is cached and a ModelEvent is posted, so
        // listeners redraw before the server answers.
        user.isFollowing = true;
        getInstance().putFollowState(user.id, FollowStatusButton.FollowState.REQUESTING);
        RxBus.get().post(new ModelEvent(user));
        Statics.onActionEvent("caster",
                "unfollow",
                null,
                user
        );
        // Success leaves the user not followed, while failure restores followed to true. Either
        // way isFollowing is cleared, the cache is updated and a new ModelEvent is posted.
        DailyCastApi.unfollowUser(user.id)
                .subscribe(new ValueSubscriber<Void>() {
                    @Override
                    public void onValue(Void aVoid) {
                        user.isFollowing = false;
                        user.followed = false;
                        FollowManager.getInstance().putFollowState(user.id, FollowStatusButton.FollowState.NOT_FOLLOWED);
                        RxBus.get().post(new ModelEvent(user));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        user.isFollowing = false;
                        user.followed = true;
                        FollowManager.getInstance().putFollowState(user.id, FollowStatusButton.FollowState.FOLLOWED);
                        RxBus.get().post(new ModelEvent(user));
                    }
                });
    }

    /**
     * User follows a user.
     */
    private static void follow(final User user) {
        user.isFollowing = true;
        getInstance().putFollowState(user.id, FollowStatusButton.FollowState.REQUESTING);
        RxBus.get().post(new ModelEvent(user));
        Statics.onActionEvent("caster",
                "follow",
                null,
                user
        );
        // Mirror of unfollow: success sets followed to true, failure rolls back to not followed,
        // and both paths clear the in-flight flag, update the cache and post a ModelEvent.
        DailyCastApi.followUser(user.id)
                .subscribe(new ValueSubscriber<Void>() {
                    @Override
                    public void onValue(Void aVoid) {
                        user.isFollowing = false;
                        user.followed = true;
                        FollowManager.getInstance().putFollowState(user.id, FollowStatusButton.FollowState.FOLLOWED);
                        RxBus.get().post(new ModelEvent(user));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        user.isFollowing = false;
                        user.followed = false;
                        FollowManager.getInstance().putFollowState(user.id, FollowStatusButton.FollowState.NOT_FOLLOWED);
                        RxBus.get().post(new ModelEvent(user));
                    }
                });
    }

    /**
     * Empties and drops the shared map, then resets the holder, so the next getInstance creates a
     * new manager with an empty cache.
     */
    @Override
    public void release() {
        clearStates();
        followStates = null;
        instance.reset();
    }
}

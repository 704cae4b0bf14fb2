package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Caster and user lists, started as their callers start them, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest extends NetTestSupport {
    /** The followers of a caster are the users the server holds as following it. */
    @Test
    public void followersScreenListsTheUsersFollowingTheUid() throws Exception {
        Activity activity = launchFrom(host -> FollowerActivity.start(host, "c_desk"));
        assertShows(activity, "Demo Reader");
        assertTrue(showsText(activity, "Ann Walker"));
    }

    /** The following screen lists the casters the uid follows. */
    @Test
    public void followingScreenListsTheCastersTheUidFollows() throws Exception {
        Activity activity = launchFrom(host -> FollowingActivity.start(host, "u_ann"));
        assertShows(activity, "Trail Notes");
        assertTrue(showsText(activity, "Morning Desk"));
    }

    /** A caster's page shows the caster and its posts. */
    @Test
    public void casterDetailShowsTheCasterAndItsPosts() throws Exception {
        User user = new User();
        user.id = "c_pan";
        user.name = "Pan and Pot";
        Activity activity = launchFrom(host -> CasterDetailActivity.start(host, user));
        assertShows(activity, "Bread with four ingredients");
    }

    /** The post list of a caster shows its posts. */
    @Test
    public void postScreenListsTheCastersPosts() throws Exception {
        Activity activity = launchFrom(host -> PostActivity.start(host, "c_trail"));
        assertShows(activity, "Five walks for a long weekend");
    }

    /** The caster list shows the casters the server holds. */
    @Test
    public void casterListShowsTheCasters() throws Exception {
        Activity activity = launchFrom(host -> CasterListActivity.start(host));
        assertShows(activity, "Pan and Pot");
    }
}

package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;

import android.app.Activity;

import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's own-account screens, opened while logged in as a user the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends NetTestSupport {
    @Before
    public void login() {
        User user = new User();
        user.id = "u_demo";
        user.name = "Demo Reader";
        AccountManager.login(user);
    }

    @After
    public void logout() {
        AccountManager.logout();
    }

    /** Liked videos are the ones the server holds as the user's favourites. */
    @Test
    public void favoriteListsTheLikedVideos() throws Exception {
        Activity activity = launchFrom(host -> FavoriteActivity.start(host));
        assertShows(activity, "A week of simple dinners");
    }

    /** The activity messages are the user's activities on the server. */
    @Test
    public void messagesListTheUsersActivities() throws Exception {
        Activity activity = launchFrom(host -> MessageActivity.start(host));
        assertShows(activity, "Welcome! Follow casters to fill your feed.");
    }

    /** My following lists the casters the user follows. */
    @Test
    public void mineFollowingListsFollowedCasters() throws Exception {
        Activity activity = launchFrom(host -> MineFollowingActivity.start(host));
        assertShows(activity, "Morning Desk");
    }

    /** The profile screen shows the logged-in user's name. */
    @Test
    public void profileShowsTheUser() throws Exception {
        Activity activity = launchFrom(host -> ProfileActivity.start(host));
        assertShows(activity, "Demo Reader");
    }
}

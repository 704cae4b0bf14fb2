package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.model.User;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The drawer's own-account screens, opened while logged in as a user the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @AfterClass
    public static void down() {
        stopServer();
    }

    @Before
    public void login() {
        resetApi();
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
        Activity host = host();
        FavoriteActivity.start(host);
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Sunrise above the cloud line"));
    }

    /** The activity messages are the user's activities on the server. */
    @Test
    public void messagesListTheUsersActivities() throws Exception {
        Activity host = host();
        MessageActivity.start(host);
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Welcome! Follow casters to fill your feed."));
    }

    /** My following lists the casters the user follows. */
    @Test
    public void mineFollowingListsFollowedCasters() throws Exception {
        Activity host = host();
        MineFollowingActivity.start(host);
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Morning Desk"));
    }

    /** The profile screen shows the logged-in user's name. */
    @Test
    public void profileShowsTheUser() throws Exception {
        Activity host = host();
        ProfileActivity.start(host);
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Demo Reader"));
    }
}

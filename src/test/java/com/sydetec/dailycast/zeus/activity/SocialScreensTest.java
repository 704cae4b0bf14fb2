package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sydetec.dailycast.zeus.model.User;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Caster and user lists, started as their callers start them, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @AfterClass
    public static void down() {
        stopServer();
    }

    @Before
    public void reset() {
        resetApi();
    }

    /** The followers of a caster are the users the server holds as following it. */
    @Test
    public void followersScreenListsTheUsersFollowingTheUid() throws Exception {
        Activity host = host();
        FollowerActivity.start(host, "c_desk");
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Demo Reader"));
        assertTrue(showsText(activity, "Ann Walker"));
    }

    /** The following screen lists the casters the uid follows. */
    @Test
    public void followingScreenListsTheCastersTheUidFollows() throws Exception {
        Activity host = host();
        FollowingActivity.start(host, "u_ann");
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Trail Notes"));
        assertTrue(showsText(activity, "Morning Desk"));
    }

    /** A caster's page shows the caster and its posts. */
    @Test
    public void casterDetailShowsTheCasterAndItsPosts() throws Exception {
        Activity host = host();
        User user = new User();
        user.id = "c_pan";
        user.name = "Pan and Pot";
        CasterDetailActivity.start(host, user);
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Bread with four ingredients"));
    }

    /** The post list of a caster shows its posts. */
    @Test
    public void postScreenListsTheCastersPosts() throws Exception {
        Activity host = host();
        PostActivity.start(host, "c_trail");
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Five walks for a long weekend"));
    }

    /** The caster list shows the casters the server holds. */
    @Test
    public void casterListShowsTheCasters() throws Exception {
        Activity host = host();
        CasterListActivity.start(host);
        Activity activity = launch(startedIntent(host));
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Pan and Pot"));
    }
}

/*
 * Checks the own-account screens against the stub server's data while logged in as a locally built
 * user with id u_demo. Most tests start a screen from a plain host and wait for a text the server
 * holds for that user. The paging test runs a second stub server on a temporary copy of the data
 * file with twenty more activities. It points the API at that server and checks the last-view time
 * saved when the message screen is torn down.
 */
package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lifelyus.android.R;
import com.sydetec.dailycast.stubserver.StubServer;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The drawer's own-account screens, opened while logged in as a user the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends NetTestSupport {
    /**
     * The user is built here, not fetched: only id and name are set. The profile check below
     * relies on this name.
     */
    @Before
    public void login() {
        User user = new User();
        user.id = "u_demo";
        user.name = "Demo Reader";
        AccountManager.login(user);
    }

    @After
    public void logout() {
        // Logs out after every test, so the account set in login does not stay for tests that run
        // later.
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

    /** Paging to the older activities still leaves the newest one's time as the last view time. */
    @Test
    public void messagesSaveTheNewestTimeAfterPaging() throws Exception {
        // 20 newer activities than the seeded welcome one: the welcome one moves to page 2.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
                new File("stubs/server/com/sydetec/dailycast/stubserver/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The seeded activities for u_demo. Each copy below starts from the first one.
        JsonArray activities = data.getAsJsonObject("activities").getAsJsonArray("u_demo");
        for (int i = 1; i <= 20; i++) {
            // A deep copy keeps the seeded activity unchanged while each copy gets its own id,
            // content and time.
            JsonObject copy = activities.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "n" + i);
            copy.addProperty("content", "Newer activity " + i);
            // Each copy is one second newer than the last. For i = 20 the time is 1700000500000 +
            // 20000 = 1700000520000, the newest of all.
            copy.addProperty("createAt", 1700000500000L + i * 1000L);
            activities.add(copy);
        }
        File file = File.createTempFile("activities", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // A separate server serves the edited file, so the shared server's data is left as it was.
        StubServer paged = new StubServer(file.getPath()).start(0);
        try {
            // Points the app at the new server's urls, then resets the API so later calls go
            // there.
            pointAt(paged.baseUrl(), paged.webBaseUrl(), paged.taboolaBaseUrl());
            resetApi();
            Activity host = host();
            MessageActivity.start(host);
            ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, startedIntent(host)).setup();
            assertShows(controller.get(), "Newer activity 20");
            RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler_view);
            // Each poll scrolls to the last row, which should load the next page, until the
            // welcome activity from page two is shown.
            assertTrue(waitFor(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return texts(list).contains("Welcome! Follow casters to fill your feed.");
            }));

            // Pausing, stopping and destroying the screen ends its life. The saved time must then
            // be n20's, the newest, not the time of the last row loaded.
            controller.pause().stop().destroy();
            assertEquals(1700000520000L, ConfigPrefs.getActivityLastViewTime());
        } finally {
            // Stops the extra server even when an assertion failed.
            paged.stop();
        }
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

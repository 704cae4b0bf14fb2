/*
 * Walks the links between screens and what each screen shows once it is reached; every test starts
 * from resetAppState. Screens are started from a host activity through launchFrom. Deep links are
 * sent through LinkOpener, and the intent they start is read back and launched. Views are checked
 * through data bindings or through the texts in a view tree. Two tests change where the API goes:
 * one points every base URL at a port with no server, and the other starts a second StubServer on
 * a data file grown with extra videos, stopping it in a finally block.
 */
package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.FragmentSearchHomeBinding;
import com.sydetec.dailycast.binding.FragmentSeeAllBinding;
import com.sydetec.dailycast.binding.FragmentSettingsBinding;
import com.sydetec.dailycast.stubserver.StubServer;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.misc.HotKeywordManager;
import com.sydetec.dailycast.zeus.misc.SearchHistoryManager;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.LinkOpener;
import com.sydetec.dailycast.zeus.widget.CommonLoadingErrorView;
import com.sydetec.dailycast.zeus.widget.MoreDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Issue 18: joins between screens and what they show, each run from its screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class JoinsSlipTest extends NetTestSupport {
    @Before
    public void setUp() {
        resetAppState();
    }

    /** Opening Settings changes neither setting; each shows on its own switch. */
    @Test
    public void settingsShowBothSettingsOnTheirSwitches() throws Exception {
        // launchFrom is handed SettingsActivity::start to open the screen from a host; idle(3)
        // lets the settings fragment bind before its views are read.
        Activity activity = launchFrom(SettingsActivity::start);
        idle(3);
        // Any view inside the settings layout leads findBinding to the fragment's binding;
        // lock_screen_layout serves only as that handle.
        FragmentSettingsBinding binding = DataBindingUtil.findBinding(activity.findViewById(R.id.lock_screen_layout));
        // The stored values are read after the screen has opened, so a screen that wrote different
        // values on open would fail here.
        assertTrue(ConfigPrefs.isNotificationEnabled());
        assertFalse(ConfigPrefs.isLockScreenEnabled());
        assertTrue(binding.nightModeSwitch.isChecked());
        assertFalse(binding.pushSwitch.isChecked());
        // A null next service shows that opening Settings started no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /** The first open of search home fetches the hot words and shows them beside the history. */
    @Test
    public void searchHomeShowsHistoryAndHotWordsOnFirstOpen() throws Exception {
        // Releasing both managers makes this the first open, so hot words are fetched anew; one
        // history entry is added so the history container has something to show.
        HotKeywordManager.getInstance().release();
        SearchHistoryManager.getInstance().release();
        SearchHistoryManager.getInstance().addHistory("harbour");
        Activity activity = launchFrom(SearchActivity::start);
        // The root of search home is laid out 0 high (its layout is issue 17's): the binding's
        // visibilities are checked instead of a size.
        final FragmentSearchHomeBinding home = DataBindingUtil.findBinding(activity.findViewById(R.id.tag_flow_hot_key));
        // The hot-word flow's parent is polled until it becomes visible; the history container is
        // checked once, after that.
        assertTrue(await(() -> ((View) home.hotKeyTagFlow.getParent()).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, home.historyContainer.getVisibility());
    }

    /** With the server down and nothing cached, the explore tab shows its message and retry. */
    @Test
    public void blankExploreTabShowsMessageAndRetry() throws Exception {
        // All three base URLs point at a local port where nothing listens; this and resetApi come
        // before the home screen starts, so its first loads go there.
        pointAt("http://127.0.0.1:1/", "http://127.0.0.1:1/", "http://127.0.0.1:1/");
        resetApi();
        ExploreActivity activity = home();
        tap(activity.findViewById(R.id.menu_explore));
        // The Explore fragment exists only after the tab is tapped, so its view is polled for;
        // tab() returns null until then.
        assertTrue(waitFor(() -> tab(activity, "EXPLORE") != null));
        View explore = tab(activity, "EXPLORE");
        // With nothing loaded, both the error view and its retry button must be on screen.
        CommonLoadingErrorView error = ContentScreensTest.find(explore, CommonLoadingErrorView.class);
        assertTrue(waitFor(error::isShown));
        assertTrue(error.findViewById(R.id.retry_button).isShown());
    }

    private ExploreActivity home() throws Exception {
        // Unlike launchFrom, this builds ExploreActivity with no launch intent; after backing out
        // of the login overlay, idle(3) lets the home screen settle before its tab is tapped.
        ExploreActivity activity = start(Robolectric.buildActivity(ExploreActivity.class));
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentByTag("login") != null, 10000));
        activity.onBackPressed();
        idle(3);
        return activity;
    }

    private static View tab(ExploreActivity activity, String tag) {
        android.support.v4.app.Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The result is null both when no fragment has that tag yet and when the fragment has no
        // view, so callers can poll on it.
        return tab == null ? null : tab.getView();
    }

    /**
     * lifelyus://edition_list opens the edition list with the link's title; a category link on the
     * category screen reaches it with that category; a caster link opens that caster's profile.
     */
    @Test
    public void editionListAndCategoryLinksOpenTheirScreens() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("lifelyus://edition_list"));
        // resolveActivity reads the manifest's intent filters, so this checks that the bare scheme
        // link maps to the edition list.
        assertEquals(EditionListActivity.class.getName(),
                host().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Activity host = host();
        LinkOpener.open(host, "lifelyus://edition_list?title=Editions");
        Intent opened = startedIntent(host);
        // The started intent is given the class found by the same resolution, so the activity the
        // manifest picks is the one built.
        Activity list = launch(opened.setClassName(host, host.getPackageManager().resolveActivity(opened, 0).activityInfo.name));
        // The screen's title must come from the link's title parameter.
        assertEquals("Editions", list.getTitle().toString());
        assertShows(list, "Five walks for a long weekend");

        LinkOpener.open(host, "lifelyus://category?code=news&name=News");
        ActivityController<CategoryDetailActivity> category = Robolectric.buildActivity(CategoryDetailActivity.class,
                startedIntent(host));
        start(category);
        assertShows(category.get(), "Harbour bridge reopens after repairs");
        // The same category link, opened from the category screen itself, must target
        // CategoryDetailActivity again; newIntent hands it to the running instance, which must
        // take its title from the name parameter and still show the news list.
        LinkOpener.open(category.get(), "lifelyus://category?code=news&name=News");
        Intent next = startedIntent(category.get());
        assertEquals(CategoryDetailActivity.class.getName(), next.getComponent().getClassName());
        category.newIntent(next);
        assertEquals("News", category.get().getSupportActionBar().getTitle());
        assertShows(category.get(), "Harbour bridge reopens after repairs");

        Intent casterLink = new Intent(Intent.ACTION_VIEW, Uri.parse("lifelyus://caster/c_trail"));
        // Caster links resolve to ExploreActivity, which must then show that caster's profile.
        assertEquals(ExploreActivity.class.getName(), host.getPackageManager().resolveActivity(casterLink, 0).activityInfo.name);
        LinkOpener.open(host, "lifelyus://caster/c_trail");
        assertShows(launch(startedIntent(host)), "Trail Notes");
    }

    /** Scrolling Genius to its end asks the server for the next page with the first page's token. */
    @Test
    public void geniusEndLoadsTheNextPageWithItsToken() throws Exception {
        // 20 more videos, less related to v1 than the others: its second page of related cards.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
                new File("stubs/server/com/sydetec/dailycast/stubserver/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // Each copy keeps the first video's fields except a new id g0 to g19, a new title, the
        // travel category and the c_trail caster, and is appended after the stub's own videos.
        JsonArray videos = data.getAsJsonArray("videos");
        for (int i = 0; i < 20; i++) {
            JsonObject copy = videos.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "g" + i);
            copy.addProperty("title", "Copy " + i);
            copy.addProperty("categoryCode", "travel");
            copy.addProperty("casterId", "c_trail");
            videos.add(copy);
        }
        // The grown data goes to a temp file, so the stub's own data file is left as it was.
        File file = File.createTempFile("genius", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // start(0) lets the server pick a free port; the base URLs passed to pointAt are then read
        // back from the server.
        StubServer paged = new StubServer(file.getPath()).start(0);
        try {
            pointAt(paged.baseUrl(), paged.rootUrl(), paged.taboolaBaseUrl());
            resetApi();
            // The expected second page is computed from the server's own store: the first call
            // yields nextPageToken, and a second call passes that token and "20".
            String token = paged.store().relatedVideos("v1", null, "", null, false).get("nextPageToken").getAsString();
            List<String> secondPage = new ArrayList<>();
            for (com.google.gson.JsonElement card : paged.store().relatedVideos("v1", token, "20", null, false).getAsJsonArray("items")) {
                // Only titles are kept; the last one is the card the screen must reach.
                secondPage.add(card.getAsJsonObject().getAsJsonObject("video").get("title").getAsString());
            }

            // The related screen for v1 is started from an AboutActivity host, with both float
            // arguments 0.
            VideoRelatedActivity activity = (VideoRelatedActivity) launchFrom(AboutActivity.class,
                    host -> VideoRelatedActivity.start(host, "v1", 0f, 0f));
            assertTrue(waitFor(() -> activity.findViewById(R.id.recycler_view) != null));
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
            // More than 20 items shows that the first load has arrived before scrolling starts.
            assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 20));
            // Only the server's answer to the token brings the second page's cards.
            assertTrue(waitFor(() -> {
                // Each poll scrolls to the current last item, and the loop ends once the second
                // page's last title is among the list's texts.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return texts(list).contains(secondPage.get(secondPage.size() - 1));
            }));
        } finally {
            // The server is stopped even when an assertion fails, so it does not outlive this
            // test.
            paged.stop();
        }
    }

    /** See more: the bottom bar's Share opens the more sheet for the video shown. */
    @Test
    public void seeMoreShareOpensTheMoreSheet() throws Exception {
        Video video = new Video();
        video.id = "v1";
        video.title = "Harbour bridge reopens after repairs";
        // SeeMoreActivity reads its video from this static field, so the field is set before the
        // screen starts.
        SeeMoreActivity.currentVideo = video;
        Activity activity = launchFrom(host -> SeeMoreActivity.start(host, -1L));
        idle(3);
        FragmentSeeAllBinding binding = DataBindingUtil.findBinding(activity.findViewById(R.id.recycler_view));
        // The bottom bar's first child is tapped as its Share button.
        tap(((android.view.ViewGroup) binding.bottomAction.getRoot()).getChildAt(0));
        // The latest dialog must be the more sheet itself, and it must be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoreDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The web-link card (in the news category's list) shows the link's title. */
    @Test
    public void webCardShowsItsTitle() throws Exception {
        // The category screen is reached through the same deep link LinkOpener handles elsewhere.
        Activity activity = launchFrom(host -> LinkOpener.open(host, "lifelyus://category?code=news&name=News"));
        assertTrue(waitFor(() -> {
            // The list may not exist yet on early polls, hence the null check.
            RecyclerView list = ContentScreensTest.find(activity.getWindow().getDecorView(), RecyclerView.class);
            if (list == null) {
                return false;
            }
            if (list.getAdapter() != null) {
                // Scrolling to the end on each poll binds the list's last items, so a card near
                // the end can show up among the texts.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
            return texts(list).contains("Read: how the bridge was rebuilt");
        }));
    }
}

package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.google.gson.JsonObject;
import com.lifelyus.android.R;
import com.sydetec.dailycast.stubserver.StubStore;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.adapter.FragmentSwitcherAdapter;
import com.sydetec.dailycast.zeus.event.VideoProgressEvent;
import com.sydetec.dailycast.zeus.fragment.SeeMoreFragment;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.widget.CommonLoadingErrorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Category, edition, daily post and exclusive screens, started as their callers start them,
 * against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ContentScreensTest extends NetTestSupport {
    private static Category news() {
        Category category = new Category();
        category.code = "news";
        category.name = "News";
        return category;
    }

    /** The category screen builds "All" plus the server's sub-category tabs and lists its videos. */
    @Test
    public void categoryDetailShowsSubCategoryTabsAndVideos() throws Exception {
        Activity activity = launchFrom(host -> CategoryDetailActivity.start(host, news()));
        assertShows(activity, "Tech");
        assertShows(activity, "Harbour bridge reopens after repairs");
        assertTrue(texts(activity.getWindow().getDecorView()).toString().contains("All"));

        // The "Tech" tab lists only that sub-category's videos.
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(2, false);
        View tech = ((FragmentSwitcherAdapter) pager.getAdapter()).getItem(2).getView();
        assertTrue(showsText(tech, "A phone that folds three ways"));
        assertFalse(texts(tech).contains("Harbour bridge reopens after repairs"));
    }

    /**
     * With the server down the category screen stops loading and shows its error view with a
     * retry button; retry, once the server is back, loads the tabs and hides the error.
     */
    @Test
    public void categoryDetailShowsErrorWhenServerIsDownAndRetryLoads() throws Exception {
        pointAt("http://127.0.0.1:1/api/v5/", "http://127.0.0.1:1/", "http://127.0.0.1:1/taboola/");
        resetApi();
        final Activity activity = launchFrom(host -> CategoryDetailActivity.start(host, news()));
        final CommonLoadingErrorView error = find(activity.getWindow().getDecorView(), CommonLoadingErrorView.class);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.isShown();
            }
        }));
        View retry = error.findViewById(R.id.retry_button);
        assertTrue(retry.isShown());
        assertFalse(find(activity.getWindow().getDecorView(), SwipeRefreshLayout.class).isRefreshing());

        pointAt(server.baseUrl(), server.webBaseUrl(), server.taboolaBaseUrl());
        resetApi();
        retry.performClick();
        assertTrue(showsText(activity, "Tech"));
        assertFalse(error.isShown());
    }

    /** An edition opened by id shows its title and body from the server. */
    @Test
    public void editionDetailShowsTheEditionBody() throws Exception {
        Activity activity = launchFrom(host -> EditionDetailActivity.startWithId(host, "e1", 1));
        assertShows(activity, "Each of these walks takes under three hours");
        assertFalse(find(activity.getWindow().getDecorView(), CommonLoadingErrorView.class).isShown());
    }

    /** The daily post screen lists the server's daily posts. */
    @Test
    public void dailyPostShowsThePosts() throws Exception {
        Activity activity = launchFrom(host -> DailyPostActivity.start(host, "Daily post"));
        assertShows(activity, "Harbour bridge reopens after repairs");
    }

    /** A post of a type the app doesn't know, or a morning or night post with no cards, leaves the others listed. */
    @Test
    @SuppressWarnings("unchecked")
    public void dailyPostWithoutCardsOrOfUnknownTypeKeepsTheOthers() throws Exception {
        Field field = StubStore.class.getDeclaredField("dailyPosts");
        field.setAccessible(true);
        List<JsonObject> posts = (List<JsonObject>) field.get(server.store());
        List<JsonObject> added = new ArrayList<>();
        for (String type : new String[] {"MORNING", "NIGHT", "WEEKLY"}) {
            JsonObject post = new JsonObject();
            post.addProperty("id", "dp_" + type);
            post.addProperty("postType", type);
            post.addProperty("date", 1800000000000L);
            post.add("items", new JsonArray());
            added.add(post);
        }
        synchronized (server.store()) {
            posts.addAll(added);
        }
        try {
            Activity activity = launchFrom(host -> DailyPostActivity.start(host, "Daily post"));
            assertShows(activity, "Harbour bridge reopens after repairs");
        } finally {
            synchronized (server.store()) {
                posts.removeAll(added);
            }
        }
    }

    /** Recreated (e.g. turned), the daily post screen keeps one list in its frame, not a second over the restored one. */
    @Test
    public void dailyPostRecreatedKeepsOneList() throws Exception {
        Activity host = host();
        DailyPostActivity.start(host, "Daily post");
        ActivityController<DailyPostActivity> controller =
                Robolectric.buildActivity(DailyPostActivity.class, startedIntent(host)).setup();
        assertShows(controller.get(), "Harbour bridge reopens after repairs");
        controller.recreate();
        DailyPostActivity activity = controller.get();
        assertShows(activity, "Harbour bridge reopens after repairs");
        int inFrame = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == R.id.content_frame) {
                inFrame++;
            }
        }
        assertEquals(1, inFrame);
    }

    /** The exclusive list shows the server's exclusives. */
    @Test
    public void exclusiveListShowsTheExclusives() throws Exception {
        Activity activity = launchFrom(host -> ExclusiveListActivity.startWithTitle(host, "Exclusives"));
        assertShows(activity, "Wild Places");
    }

    /** The edition list, reached by intent with a title, lists the server's editions. */
    @Test
    public void editionListShowsTheEditions() throws Exception {
        Activity activity = launch(new Intent(host(), EditionListActivity.class).putExtra("title", "Editions"));
        assertShows(activity, "Five walks for a long weekend");
    }

    /** An exclusive opened by id lists its videos. */
    @Test
    public void exclusiveDetailShowsItsVideos() throws Exception {
        Activity activity = launchFrom(host -> ExclusiveDetailActivity.startByIdAndTitle(host, "x_wild", "Wild Places"));
        assertShows(activity, "Sunrise above the cloud line");
    }

    /** A news article opened by id shows its body. */
    @Test
    public void newsDetailShowsTheArticle() throws Exception {
        Activity activity = launchFrom(host -> NewsDetailActivity.start(host, "news1", false));
        assertShows(activity, "Heavy rain is forecast from Tuesday to Thursday.");
    }

    /** The related-videos screen lists videos related to the one it was opened for. */
    @Test
    public void videoRelatedListsRelatedVideos() throws Exception {
        // its callers are app screens (BaseActivity)
        Activity activity = launchFrom(AboutActivity.class, host -> VideoRelatedActivity.start(host, "v1", 0f, 0f));
        assertShows(activity, "A phone that folds three ways");
    }

    /** See more for a video with content shows that content from the server. */
    @Test
    public void seeMoreShowsTheVideosContent() throws Exception {
        Video video = new Video();
        video.id = "v1";
        video.title = "Harbour bridge reopens after repairs";
        video.hasContent = true;
        SeeMoreActivity.currentVideo = video;
        Activity activity = launchFrom(host -> SeeMoreActivity.start(host, -1L));
        assertShows(activity, "The bridge carried its first cars this morning");
    }

    /** Recreated (e.g. turned) after the static video was cleared, see more keeps one page and still reports its video's position on close. */
    @Test
    public void seeMoreRecreatedKeepsOnePageAndItsVideo() throws Exception {
        Video video = new Video();
        video.id = "v1";
        video.hasContent = true;
        SeeMoreActivity.currentVideo = video;
        Activity host = host();
        SeeMoreActivity.start(host, -1L);
        ActivityController<SeeMoreActivity> controller =
                Robolectric.buildActivity(SeeMoreActivity.class, startedIntent(host)).setup();
        SeeMoreActivity.currentVideo = null;
        controller.recreate();
        SeeMoreActivity activity = controller.get();
        assertShows(activity, "The bridge carried its first cars this morning");
        int pages = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SeeMoreFragment) {
                pages++;
            }
        }
        assertEquals(1, pages);
        List<VideoProgressEvent> reported = new ArrayList<>();
        Object listener = new Object() {
            @Subscribe
            public void onProgress(VideoProgressEvent event) {
                reported.add(event);
            }
        };
        RxBus.get().register(listener);
        try {
            activity.close(5000L);
            NetTestSupport.idle(2);
        } finally {
            RxBus.get().unregister(listener);
        }
        assertEquals(1, reported.size());
        assertEquals("v1", reported.get(0).getVideo().id);
    }

    public static View findText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

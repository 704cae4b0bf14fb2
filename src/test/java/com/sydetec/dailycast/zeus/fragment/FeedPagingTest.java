/*
 * Drives the home screen under Robolectric and checks two things about the For You list: it loads
 * one page on start, and it appends a second page when scrolled to its last item. The test polls
 * the fragment tree through find until a ForYouFragment exists with a filled adapter. It records
 * the first page's video titles through titles, scrolls to the end, then polls until the adapter's
 * item count grows. setUp clears app state through NetTestSupport.resetAppState before each test.
 */
package com.sydetec.dailycast.zeus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sydetec.dailycast.zeus.activity.ExploreActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The For You feed as the home screen shows it: ExploreActivity → ForYouTabFragment →
 * ForYouFragment → FeedPresenter4, first page on start, the next page when the list is scrolled to
 * its end.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingTest extends NetTestSupport {
    @Before
    public void setUp() throws Exception {
        NetTestSupport.resetAppState();
    }

    @Test
    public void firstPageOnStartThenNextPageAtTheEnd() throws Exception {
        // A later launch: the splash overlay, not the first-run login one, leads to the For You tab.
        ConfigPrefs.setFirstLaunch(false);
        ActivityController<ExploreActivity> controller = Robolectric.buildActivity(ExploreActivity.class).setup();
        final ExploreActivity activity = controller.get();
        // A one-element array, because a lambda can only capture effectively final locals; the
        // poll writes the fragment it finds into slot 0.
        final ForYouFragment[] feed = new ForYouFragment[1];
        assertTrue(NetTestSupport.await(() -> {
            feed[0] = find(activity.getSupportFragmentManager());
            // All three checks are needed. The fragment must be attached, its adapter created, and
            // the list must hold at least one Video title; non-video items do not count.
            return feed[0] != null && feed[0].dataAdapter != null && titles(feed[0]).size() > 0;
        }));
        List<String> first = titles(feed[0]);
        assertTrue(first.toString(), first.contains("Harbour bridge reopens after repairs"));
        // The soup title must be missing from the first page, so finding it later proves it came
        // with the second page.
        assertTrue(first.toString(), !first.contains("Five-minute tomato soup"));

        // The count is taken before scrolling, so the await below succeeds only once items are
        // added.
        final int count = feed[0].dataAdapter.getItemCount();
        // Scrolls to the last position of the adapter the RecyclerView itself holds, which is what
        // reaching the end of the list means here.
        feed[0].recyclerView.scrollToPosition(feed[0].recyclerView.getAdapter().getItemCount() - 1);
        assertTrue(NetTestSupport.await(() -> feed[0].dataAdapter.getItemCount() > count));
        List<String> all = titles(feed[0]);
        assertTrue(all.toString(), all.contains("Five-minute tomato soup"));
        // The same index in both lists shows that the next page was appended after the first, not
        // put in front of it or in its place.
        assertEquals(all.indexOf("Harbour bridge reopens after repairs"), first.indexOf("Harbour bridge reopens after repairs"));
        controller.pause().stop().destroy();
    }

    /**
     * Collects Video titles in adapter order and skips any other IModel item; the cast of getItems
     * is unchecked.
     */
    private static List<String> titles(ForYouFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (IModel item : (List<IModel>) fragment.dataAdapter.getItems()) {
            if (item instanceof Video) {
                titles.add(((Video) item).title);
            }
        }
        return titles;
    }

    /**
     * Depth-first search over the fragments of a manager and, recursively, their child managers;
     * returns the first ForYouFragment met, or null when there are no fragments or none match.
     */
    private static ForYouFragment find(FragmentManager manager) {
        if (manager.getFragments() == null) {
            return null;
        }
        for (Fragment f : manager.getFragments()) {
            if (f instanceof ForYouFragment) {
                return (ForYouFragment) f;
            }
            // Null entries are skipped, and only added fragments are searched for children.
            if (f != null && f.isAdded()) {
                ForYouFragment found = find(f.getChildFragmentManager());
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

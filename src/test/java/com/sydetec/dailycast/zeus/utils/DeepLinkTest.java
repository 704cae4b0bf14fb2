package com.sydetec.dailycast.zeus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.activity.CategoryDetailActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.activity.EditionDetailActivity;
import com.sydetec.dailycast.zeus.activity.ExclusiveDetailActivity;
import com.sydetec.dailycast.zeus.activity.FollowingActivity;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.misc.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "Deep links": IntentUtils.dispatch, as ExploreActivity and LinkOpener call it, opens the screen a
 * lifelyus:// link names, with the data/extras that screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends NetTestSupport {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent open(String link) {
        // The body is empty because each call in the condition pops one intent, until none are
        // left.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drops what the screens opened so far
        }
        IntentUtils.dispatch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first: returns the view itself if it is a ViewPager, else the first pager among its
     * children in order, or null; views that are not groups have no children to visit.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
            if (pager != null) {
                return pager;
            }
        }
        return null;
    }

    @Test
    public void hostsOpenTheirScreensWithWhatTheyRead() throws Exception {
        Intent edition = open("lifelyus://novideo/n1");
        assertEquals(EditionDetailActivity.class.getName(), edition.getComponent().getClassName());
        EditionDetailActivity detail = Robolectric.buildActivity(EditionDetailActivity.class, edition).setup().get();
        assertEquals(2, detail.getContentType());
        // The path segment n1 must reach the fragment tagged edition as its id argument.
        assertEquals("n1", detail.getSupportFragmentManager().findFragmentByTag("edition").getArguments().get("id"));

        Intent category = open("lifelyus://category?code=news&name=News");
        CategoryDetailActivity categoryActivity = Robolectric.buildActivity(CategoryDetailActivity.class, category).setup().get();
        // The name query parameter becomes the action bar title.
        assertEquals("News", categoryActivity.getSupportActionBar().getTitle());
        // Its sub-category tabs load from the server.
        ViewPager tabs = findPager(categoryActivity.getWindow().getDecorView());
        // Polls up to 250 times at 20 ms, about 5 seconds, for the adapter to be set.
        for (int i = 0; i < 250 && tabs.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the category tabs were not set up", tabs.getAdapter());
        // More than one page shows the loaded sub-categories produced tabs.
        assertTrue(tabs.getAdapter().getCount() > 1);

        Intent following = open("lifelyus://following/u7");
        assertEquals(FollowingActivity.class.getName(), following.getComponent().getClassName());
        assertEquals("u7", following.getStringExtra("uid"));

        Intent exclusive = open("lifelyus://exclusive/x3?title=Week");
        assertEquals(ExclusiveDetailActivity.class.getName(), exclusive.getComponent().getClassName());
        assertEquals("x3", exclusive.getStringExtra("exclusive_id"));
        // The path segment and the title query parameter travel as separate extras.
        assertEquals("Week", exclusive.getStringExtra("exclusive_title"));

        Intent caster = open("lifelyus://tobecaster");
        assertEquals(WebActivity.class.getName(), caster.getComponent().getClassName());
        // This host carries no id; the web screen gets the caster URL and its title from the app
        // itself.
        assertEquals(ApiUrls.applyCasterUrl, caster.getStringExtra("url"));
        assertEquals(activity.getString(R.string.title_webview_become_caster), caster.getStringExtra("title"));
    }

    @Test
    public void otherLinksAreReadAsIntentUris() {
        // An unknown host of the app's scheme is named by no activity's filter (ExploreActivity
        // takes only the hosts it dispatches), so it does not come back here.
        Intent self = new Intent(Intent.ACTION_VIEW, Uri.parse("lifelyus://newthing/1"));
        // Asked of the package manager rather than through dispatch, this shows no activity in the
        // system takes the link.
        assertNull(activity.getPackageManager().resolveActivity(self, 0));

        // Other schemes are not app links: nothing opens.
        assertNull(open("https://example.com/novideo/n1"));
    }
}

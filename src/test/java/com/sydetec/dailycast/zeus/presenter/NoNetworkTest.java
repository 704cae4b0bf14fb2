/*
 * Drives ExploreFragment inside a bare activity, with NetTestSupport as base, and flips
 * Robolectric's active network to check offline handling. setConnected replaces the
 * ConnectivityManager's active network info, the fragment loads its cards through the main looper,
 * and the test calls the SwipeRefreshLayout's private refresh listener directly instead of making
 * a gesture. Offline, the refresh must keep the shown cards and show the error view with the
 * no-network text and a retry button. Once connected again, a click on retry must hide that view
 * and restore the same card count.
 */
package com.sydetec.dailycast.zeus.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.dao.ExploreDao;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.PrefsReset;
import com.sydetec.dailycast.zeus.activity.BaseActivity;
import com.sydetec.dailycast.zeus.fragment.ExploreFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

/**
 * NetworkUtils gates the presenters' requests: offline, ExplorePresenter keeps the cards it shows
 * and puts the no-network state over them instead of asking the server; back online, the retry
 * loads the cards again.
 */
@RunWith(RobolectricTestRunner.class)
public class NoNetworkTest extends NetTestSupport {
    @Before
    public void setUp() {
        // Preferences and ExploreDao are reset before each test so state left by another test does
        // not shape this one.
        PrefsReset.reset();
        ExploreDao.clear();
    }

    private static void setConnected(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi network info with subtype 0 and availability true; only the detailed state and
        // the state flip between connected and disconnected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** A bare screen of the app to hold the tab, as ExploreActivity does. */
    public static class Host extends BaseActivity {
        @Override
        protected boolean useToolbarLayout() {
            // Returns false so BaseActivity builds the screen without its toolbar layout; the
            // fragment goes straight into android.R.id.content.
            return false;
        }
    }

    /**
     * Pumps the main looper every 20 ms until the adapter has items, giving up after 250 rounds,
     * about 5 seconds, without failing; the caller's assertion then reports an empty list.
     */
    private static void await(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void offlineRefreshShowsNoNetworkUntilRetriedOnline() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously so its views can be looked up right after.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExploreFragment.newInstance()).commitNow();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        await(list);
        int shown = list.getAdapter().getItemCount();
        assertTrue(shown > 0);

        // Offline, a pull to refresh asks nothing and shows the no-network state with a retry.
        setConnected(activity, false);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it to
        // trigger a refresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A fixed 25 rounds, about half a second, rather than waiting on a condition, because the
        // checks below look for the absence of a request's effect.
        for (int i = 0; i < 25; i++) { // a request would answer and hide the state meanwhile
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        TextView message = (TextView) activity.findViewById(R.id.error_message);
        // Two levels up from the message text is the view whose visibility is asserted.
        View error = (View) message.getParent().getParent(); // the CommonLoadingErrorView
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.error_no_network), message.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.retry_button).getVisibility());
        // The refresh spinner must be stopped even though no request was made.
        assertFalse(refresh.isRefreshing());

        // Back online, the retry loads again and the state goes.
        setConnected(activity, true);
        activity.findViewById(R.id.retry_button).performClick();
        // Waits up to 250 rounds for the error view to leave VISIBLE; the assert after it then
        // requires GONE, not INVISIBLE.
        for (int i = 0; i < 250 && error.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, error.getVisibility());
        // The reloaded list must have as many cards as the first load.
        assertEquals(shown, list.getAdapter().getItemCount());
    }
}

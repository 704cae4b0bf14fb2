package com.sydetec.dailycast.zeus.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lifelyus.android.R;
import com.sydetec.dailycast.stubserver.StubStore;
import com.sydetec.dailycast.zeus.activity.AboutActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.PrefsReset;
import com.sydetec.dailycast.zeus.mvp.NavDrawerContract;
import com.sydetec.dailycast.zeus.widget.UpgradeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Job 34: the home screen's upgrade check (MinePresenter.onHomeShown, GET upgrade) shows the
 * server's upgrade record in UpgradeDialog as often as its priority allows.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest extends NetTestSupport {
    private Activity host;
    private MinePresenter presenter;

    @Before
    public void setUp() throws Exception {
        PrefsReset.reset();
        // A started AboutActivity gives the dialog a live activity context, and its shadow records
        // the store intent started from it.
        host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The presenter sees only the stub DrawerView below, whose getContext returns this
        // activity.
        presenter = new MinePresenter(new DrawerView(host));
    }

    @Test
    public void highShowsOnEveryCheckAndUpgradeOpensStore() throws Exception {
        setUpgrade("HIGH", 999);
        UpgradeDialog dialog = check();
        assertNotNull(dialog);
        assertEquals("A new version is ready", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
        assertEquals("Faster feeds and a new night mode.", ((TextView) dialog.findViewById(R.id.message_view)).getText().toString());
        dialog.findViewById(R.id.negative_button).performClick();
        assertFalse(dialog.isShowing());

        dialog = check();
        assertNotNull(dialog);
        dialog.findViewById(R.id.positive_button).performClick();
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=" + host.getPackageName(), store.getDataString());
    }

    @Test
    public void normalShowsOnceInThreeDaysAndNotForInstalledVersion() throws Exception {
        setUpgrade("NORMAL", 999);
        // The first NORMAL check must produce a dialog, since dismiss is called on it straight
        // away; the next check must not.
        check().dismiss();
        assertNull(check());

        // A record no newer than the installed version (manifest versionCode 30) shows nothing.
        setUpgrade("HIGH", 30);
        assertNull(check());
    }

    /** Runs the check and returns the upgrade dialog it opened, or null. */
    private UpgradeDialog check() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        presenter.onHomeShown();
        // The result of the wait is ignored; if no new dialog appears, the comparison below yields
        // null instead of failing here.
        NetTestSupport.await(() -> ShadowDialog.getLatestDialog() != before);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null when no new dialog appeared, when the newest is another Dialog type, or when it is
        // not showing.
        return latest != before && latest instanceof UpgradeDialog && latest.isShowing() ? (UpgradeDialog) latest : null;
    }

    /** Changes the upgrade record the server answers with. */
    private static void setUpgrade(String priority, int versionCode) throws Exception {
        Field field = StubStore.class.getDeclaredField("upgrade");
        field.setAccessible(true);
        // Both property writes happen under the store's monitor, so code that also synchronizes on
        // the store never sees one without the other.
        synchronized (server.store()) {
            // The record is changed in place, so later upgrade answers built from this object
            // carry the new priority and versionCode.
            JsonObject upgrade = (JsonObject) field.get(server.store());
            upgrade.addProperty("priority", priority);
            upgrade.addProperty("versionCode", versionCode);
        }
    }

    /** The drawer side of the home screen, reduced to what the upgrade check uses. */
    private static class DrawerView implements NavDrawerContract.NavDrawerView {
        private final Context context;

        DrawerView(Context context) {
            this.context = context;
        }

        @Override
        public void setPresenter(NavDrawerContract.NavDrawerHandler navPresenter) {
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void refreshCasterMenu() {
        }

        @Override
        public boolean showExitAd() {
            return false;
        }

        @Override
        public void showActivityBadge() {
        }

        @Override
        public String getScreenName() {
            // A fixed screen name; the interface requires one and nothing in this test checks it.
            return "home";
        }
    }
}

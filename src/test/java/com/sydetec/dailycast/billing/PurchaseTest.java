package com.sydetec.dailycast.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.lifelyus.android.R;
import com.sydetec.dailycast.IntentLauncher;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The remove-ads page: the billing stand-in sells nothing, so the app stays unpaid and keeps its
 * ads; an item the store reports as owned (the stand-in's test call) is not verified against the
 * app's key, which can't be had here, so the ads stay too.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Sets the activity up; it is destroyed after the test, as the system does once it is left. */
    private <T extends Activity> T start(ActivityController<T> controller) {
        started.add(controller);
        return controller.setup().get();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Before
    @After
    public void adsOn() throws Exception {
        // ConfigPrefs keeps the flag in a static: start (and leave) with ads on and nothing owned.
        setStatic("prefs", null);
        setStatic("adsRemovedLoaded", false);
        IInAppBillingService.StandIn.clearForTest();
    }

    @Test
    public void purchaseAndRestoreAnswerUnpaidAndAdsStayOn() throws Exception {
        String answer = open(PurchaseActivity.ACTION_PURCHASE);
        assertTrue(answer, answer.startsWith(RuntimeEnvironment.getApplication().getString(R.string.purchase_failed, "")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.purchase_nothing_to_restore),
                open(PurchaseActivity.ACTION_RESTORE));
        assertFalse(ConfigPrefs.isAdsRemoved());
    }

    @Test
    public void ownedItemIsNotVerifiedAndAdsStayOn() throws Exception {
        IInAppBillingService.StandIn.setOwnedForTest("remove_ads");
        String answer = open(PurchaseActivity.ACTION_PURCHASE);
        assertTrue(answer, answer.contains("not verified"));
        assertTrue(open(PurchaseActivity.ACTION_RESTORE).contains("not verified"));
        assertFalse(ConfigPrefs.isAdsRemoved());
    }

    /** Opens the page as the app does and returns its answer once the progress bar is gone. */
    private String open(String action) {
        IntentLauncher.openPurchasePage(RuntimeEnvironment.getApplication(), action);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = start(Robolectric.buildActivity(PurchaseActivity.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) page.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) root.getChildAt(0);
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
        return ((TextView) frame.getChildAt(1)).getText().toString();
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = ConfigPrefs.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

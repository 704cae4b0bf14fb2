package com.sydetec.dailycast.zeus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.stubserver.StubServer;
import com.sydetec.dailycast.zeus.activity.SearchActivity;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The search home's hot keyword tags (TagFlowLayout): a tapped keyword is searched. */
@RunWith(RobolectricTestRunner.class)
public class SearchTagTest {
    private static StubServer server;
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

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start(0);
        System.setProperty("dailycast.api.base", server.baseUrl());
        System.setProperty("dailycast.web.base", server.rootUrl());
        System.setProperty("dailycast.taboola.base", server.taboolaBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        DailyCastApplication.registerWindowHooks().resetApiService();
        // Drops hot keywords an earlier test may have left in the singleton or the preferences.
        AppCleaner.getInstance().releaseAll();
        ConfigPrefs.sharedPreferences().edit().remove("hot_words").commit();
    }

    @Test
    public void tappedHotKeywordIsSearched() throws Exception {
        final SearchActivity activity = start(Robolectric.buildActivity(SearchActivity.class));
        final TagFlowLayout hotTags = (TagFlowLayout) activity.findViewById(R.id.tag_flow_hot_key);
        // The server's hot keywords arrive as tags; the default one becomes the hint.
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hotTags.getChildCount() == 3;
            }
        }));
        EditText input = firstEditText(activity.findViewById(android.R.id.content));
        assertEquals("bridge", String.valueOf(input.getHint()));
        TextView cupFinal = (TextView) hotTags.getChildAt(2);
        assertEquals("cup final", cupFinal.getText().toString());

        cupFinal.performClick();
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hasText(activity.findViewById(R.id.search_content), "Last-minute winner in the cup final");
            }
        }));
        assertEquals("cup final", input.getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("search_home").isHidden());
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.call();
    }
}

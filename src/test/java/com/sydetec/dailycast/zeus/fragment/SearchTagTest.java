/*
 * Opens SearchActivity, waits for the server's hot keywords to fill the TagFlowLayout with three
 * tags and checks the default keyword as the hint. It then clicks the third tag and waits for a
 * matching result in the search content. firstEditText finds the search box, and hasText looks for
 * a visible TextView with exactly the given text. setUp clears hot keywords left in the
 * AppCleaner-held singletons or in preferences, so the tags come from this run's fetch.
 */
package com.sydetec.dailycast.zeus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.activity.SearchActivity;
import com.sydetec.dailycast.zeus.component.AppCleaner;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The search home's hot keyword tags (TagFlowLayout): a tapped keyword is searched. */
@RunWith(RobolectricTestRunner.class)
public class SearchTagTest extends NetTestSupport {
    @Before
    public void setUp() {
        // Drops hot keywords an earlier test may have left in the singleton or the preferences.
        AppCleaner.getInstance().releaseAll();
        // commit writes synchronously, so the "hot_words" entry is gone before the activity
        // starts.
        ConfigPrefs.sharedPreferences().edit().remove("hot_words").commit();
    }

    @Test
    public void tappedHotKeywordIsSearched() throws Exception {
        final SearchActivity activity = start(Robolectric.buildActivity(SearchActivity.class));
        final TagFlowLayout hotTags = (TagFlowLayout) activity.findViewById(R.id.tag_flow_hot_key);
        // The server's hot keywords arrive as tags; the default one becomes the hint.
        assertTrue(NetTestSupport.awaitStill(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly three tags must be present; the wait is bounded at 5000 ms.
                return hotTags.getChildCount() == 3;
            }
        }, 5000));
        EditText input = firstEditText(activity.findViewById(android.R.id.content));
        assertEquals("bridge", String.valueOf(input.getHint()));
        // Index 2 is the third tag in the order the server sent the keywords.
        TextView cupFinal = (TextView) hotTags.getChildAt(2);
        assertEquals("cup final", cupFinal.getText().toString());

        cupFinal.performClick();
        assertTrue(NetTestSupport.awaitStill(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The result counts only when a visible TextView under search_content holds
                // exactly this title.
                return hasText(activity.findViewById(R.id.search_content), "Last-minute winner in the cup final");
            }
        }, 5000));
        // The clicked tag's text is put into the search box.
        assertEquals("cup final", input.getText().toString());
        // Once results show, the search home fragment is hidden.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("search_home").isHidden());
    }

    /**
     * Depth-first search returning the first EditText in child order, or null.
     */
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
        // Stops at a null or non-VISIBLE view, so text under a hidden or gone parent is never
        // found.
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}

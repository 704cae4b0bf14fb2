/*
 * Checks the search screen end to end: a keyword typed into the search bar and sent with the
 * keyboard's search action lists only the matching cards, and this still holds after the activity
 * is recreated. Each test finds the bar's input through the data binding attached to the search
 * content view. The recreation test also checks that the content container holds one home page and
 * one result page, in that order, so recreation has not stacked a second pair.
 */
package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.binding.ActivitySearchBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search screen against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends NetTestSupport {
    /** A keyword typed and sent with the keyboard's search action lists the matching cards. */
    @Test
    public void typedKeywordListsTheMatchingResults() throws Exception {
        Activity activity = launchFrom(host -> SearchActivity.start(host));
        // The input is reached through the binding attached to the search_content view rather than
        // by a view id.
        EditText input = ((ActivitySearchBinding) DataBindingUtil.findBinding(activity.findViewById(R.id.search_content))).searchInput;
        input.setText("bread");
        // Sending IME_ACTION_SEARCH through onEditorAction takes the same path as the keyboard's
        // search key, so no button is pressed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertShows(activity, "Bread with four ingredients");
        // A card that does not match "bread" must be absent from the window's texts, which shows
        // that the list is filtered and does not just contain everything.
        assertTrue(!texts(activity.getWindow().getDecorView()).toString().contains("Five-minute tomato soup"));
    }

    /** Recreated (e.g. turned), the screen holds one home and one result page, and a search still lists its cards. */
    @Test
    public void recreatedScreenKeepsOnePairOfPagesAndSearches() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        // recreate() destroys the activity and builds a new one from its saved state, as a
        // configuration change does.
        controller.recreate();
        SearchActivity activity = controller.get();
        List<String> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // getFragments may hold null slots and fragments in other containers, so only non-null
            // pages in the search content container are counted.
            if (fragment != null && fragment.getId() == R.id.search_content) {
                pages.add(fragment.getTag());
            }
        }
        // The exact list, order included, fails if recreation added a second home or result page
        // on top of the restored ones.
        assertEquals(Arrays.asList("search_home", "search_result"), pages);
        EditText input = ((ActivitySearchBinding) DataBindingUtil.findBinding(activity.findViewById(R.id.search_content))).searchInput;
        input.setText("bread");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertShows(activity, "Bread with four ingredients");
    }
}

/*
 * Drives the search bar, the search home page and the caster results by tapping views, on a
 * 360×720 dp screen so the views have real sizes. The single test runs in order: it checks the
 * input's keyboard settings and width, clears typed text with the clear button, checks the history
 * and hot-tag rows on the home page, opens and dismisses the clear-history dialog, and searches
 * from a hot tag. It then searches from the keyboard, follows the link to the full caster list and
 * leaves with cancel. Each step depends on the state the earlier steps left.
 */
package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ActivitySearchBinding;
import com.sydetec.dailycast.binding.FragmentSearchHomeBinding;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.HotKeywordManager;
import com.sydetec.dailycast.zeus.misc.SearchHistoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The search bar, search home and caster results, touched at their views' centres. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class SearchTouchTest extends NetTestSupport {
    @Test
    public void searchBarHomeAndCasterResultsTakeTouches() throws Exception {
        // The history and hot-keyword singletons keep their data between tests, so they are
        // released before exactly one history entry is added.
        resetAppState();
        HotKeywordManager.getInstance().release();
        SearchHistoryManager.getInstance().release();
        SearchHistoryManager.getInstance().addHistory("bridge");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ActivitySearchBinding bar = DataBindingUtil.findBinding(activity.findViewById(R.id.search_content));
        EditText input = bar.searchInput;
        // The action is masked out of imeOptions because that value can also carry IME flags.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // A multi-line input would turn the keyboard's action key into a newline key, so the
        // multi-line flag must be off.
        assertEquals(0, input.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        assertTrue(input.getWidth() > bar.getRoot().getWidth() / 2);

        input.setText("bread");
        // The clear button is expected to appear only once there is text, and it needs a laid-out
        // width before a tap at its centre can land on it.
        assertTrue(waitFor(() -> bar.clearButton.isShown() && bar.clearButton.getWidth() > 0));
        tap(bar.clearButton);
        assertEquals("", input.getText().toString());

        // Search home on first open: history and the fetched hot tags show, clear asks to clear the
        // history, and a hot tag searches itself.
        FragmentSearchHomeBinding home = DataBindingUtil.findBinding(activity.getSupportFragmentManager()
                .findFragmentByTag("search_home").getView());
        ViewGroup hotTags = home.hotKeyTagFlow;
        // Hot tags arrive after a fetch, so the test waits until three tags are present and the
        // first has a height, which means it has been laid out.
        assertTrue(waitFor(() -> hotTags.getChildCount() == 3 && hotTags.getChildAt(0).getHeight() > 0));
        assertShows(activity, activity.getString(R.string.search_hot_title));
        // One history row, from the single entry added above, must be visible and laid out.
        assertTrue(home.historyTagFlow.getChildCount() == 1 && home.historyTagFlow.getChildAt(0).isShown()
                && home.historyTagFlow.getChildAt(0).getHeight() > 0);
        // The home binding's clear button is read by reflection, by field name.
        Field clear = FragmentSearchHomeBinding.class.getDeclaredField("clearButton");
        clear.setAccessible(true);
        tap((View) clear.get(home));
        // Clearing history only opens a confirmation dialog, so the test checks that it shows and
        // then dismisses it without confirming.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping the second hot tag runs a search for that tag, and the bread card must then
        // appear in the results.
        tap(hotTags.getChildAt(1));
        assertShows(activity, "Bread with four ingredients");

        // The keyboard's search key searches; a caster found offers the full caster list.
        input.setText("pan");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertShows(activity, "Pan and Pot");
        // This caster search result offers a link to the full caster list, found by its string.
        View more = ContentScreensTest.findText(activity.getWindow().getDecorView(), activity.getString(R.string.search_more_casters));
        tap(more);
        // Only the intent the tap started is checked; the caster list screen itself is not
        // launched.
        assertEquals(CasterListActivity.class.getName(), startedIntent(activity).getComponent().getClassName());

        tap((View) bar.cancelButton);
        // Cancel finishes the search activity and does not just clear the input.
        assertTrue(activity.isFinishing());
    }
}

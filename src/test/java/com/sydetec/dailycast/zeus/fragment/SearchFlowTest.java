/*
 * Tests search in two ways. One starts SearchActivity and checks that the default hot keyword
 * becomes the input hint and that searching with an empty box records that keyword in the history.
 * The other drives SearchHistoryManager directly to check its limit and its handling of a repeated
 * term. setUp resets app state and releases both singletons, so the next getInstance in each test
 * builds a fresh instance.
 */
package com.sydetec.dailycast.zeus.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import android.view.View;
import android.view.ViewGroup;
import com.sydetec.dailycast.zeus.activity.SearchActivity;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.zeus.misc.HotKeywordManager;
import com.sydetec.dailycast.zeus.misc.SearchHistoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Search as the app joins it: SearchActivity with SearchPresenter, HotKeywordManager (hint from the
 * server's default hot keyword) and SearchHistoryManager (ten newest terms).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFlowTest extends NetTestSupport {
    @Before
    public void setUp() throws Exception {
        NetTestSupport.resetAppState();
        HotKeywordManager.getInstance().release();
        SearchHistoryManager.getInstance().release();
    }

    @Test
    public void defaultHotKeywordIsTheHintAndASearchOfItIsRecorded() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final EditText input = firstEditText(activity.getWindow().getDecorView());
        // The first getKeywords finds nothing stored, fetches, and the default keyword becomes the hint.
        assertTrue(NetTestSupport.await(() -> "bridge".equals(String.valueOf(input.getHint()))));

        // The empty box searches its hint; the keyword goes to the history first.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Index 0 holds the newest history entry.
        assertEquals("bridge", SearchHistoryManager.getInstance().getHistory().get(0).history);
    }

    /**
     * Depth-first search returning the first EditText in child order, or null when the tree holds
     * none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void historyKeepsTenNewestWithoutDuplicates() {
        SearchHistoryManager history = SearchHistoryManager.getInstance();
        // Eleven terms, term1 to term11, one more than the ten kept, so only term11 down to term2
        // remain and term1 is dropped.
        for (int i = 1; i <= 11; i++) {
            history.addHistory("term" + i);
        }
        // The asserts below require this repeated term5 to add no second entry and to leave term11
        // at the head.
        history.addHistory("term5");
        // Releasing and then calling getInstance again reads the history back, so the checks see
        // what was kept after release.
        history.release();

        List<com.sydetec.dailycast.zeus.model.SearchHistory> kept = SearchHistoryManager.getInstance().getHistory();
        assertEquals(10, kept.size());
        assertEquals("term11", kept.get(0).history);
        assertEquals("term2", kept.get(9).history);

        SearchHistoryManager.getInstance().clearHistory();
        // After clearHistory, a fresh read of the history is empty.
        assertTrue(SearchHistoryManager.getInstance().getHistory().isEmpty());
    }
}

package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lifelyus.android.R;
import com.sydetec.dailycast.binding.ActivitySearchBinding;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search screen against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    @BeforeClass
    public static void up() throws Exception {
        startServer();
    }

    @AfterClass
    public static void down() {
        stopServer();
    }

    @Before
    public void reset() {
        resetApi();
    }

    /** A keyword typed and sent with the keyboard's search action lists the matching cards. */
    @Test
    public void typedKeywordListsTheMatchingResults() throws Exception {
        Activity host = host();
        SearchActivity.start(host);
        Activity activity = launch(startedIntent(host));
        EditText input = ((ActivitySearchBinding) DataBindingUtil.findBinding(activity.findViewById(R.id.search_content))).searchInput;
        input.setText("bread");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(texts(activity.getWindow().getDecorView()).toString(), showsText(activity, "Bread with four ingredients"));
        assertTrue(!texts(activity.getWindow().getDecorView()).toString().contains("Five-minute tomato soup"));
    }
}

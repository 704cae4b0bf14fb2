package com.sydetec.dailycast.zeus.activity;

import static com.sydetec.dailycast.zeus.activity.ScreenTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.api.NetTestSupport;
import com.sydetec.dailycast.binding.ActivitySearchBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search screen against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends NetTestSupport {
    /** A keyword typed and sent with the keyboard's search action lists the matching cards. */
    @Test
    public void typedKeywordListsTheMatchingResults() throws Exception {
        Activity activity = launchFrom(host -> SearchActivity.start(host));
        EditText input = ((ActivitySearchBinding) DataBindingUtil.findBinding(activity.findViewById(R.id.search_content))).searchInput;
        input.setText("bread");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertShows(activity, "Bread with four ingredients");
        assertTrue(!texts(activity.getWindow().getDecorView()).toString().contains("Five-minute tomato soup"));
    }
}

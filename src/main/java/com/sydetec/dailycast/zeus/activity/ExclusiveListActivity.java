/*
 * Shows an ExclusiveListFragment under the tag "exclusive_list", titling the screen from an
 * optional "title" extra. When the running activity receives a new intent, onNewIntent finds the
 * fragment by that same tag and passes the intent to it, so the two tags must stay equal.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.BaseScreenFragment;
import com.sydetec.dailycast.zeus.fragment.ExclusiveListFragment;

public class ExclusiveListActivity extends BaseActivity {
    public static void startWithTitle(Context context, String title) {
        Intent intent = new Intent(context, ExclusiveListActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String title = getIntent().getStringExtra("title");
        // A missing or empty title leaves the title as it was.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        ExclusiveListFragment fragment = ExclusiveListFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "exclusive_list").commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Forward the new intent to the fragment already shown
        BaseScreenFragment fragment = (BaseScreenFragment) getSupportFragmentManager().findFragmentByTag("exclusive_list");
        // The fragment is null if none is attached under the tag yet. Whatever is stored under the
        // tag must be a BaseScreenFragment, or the cast above throws.
        if (fragment != null)
            fragment.handleIntent(intent);
    }
}

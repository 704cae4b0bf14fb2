package com.sydetec.dailycast.zeus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.BaseScreenFragment;
import com.sydetec.dailycast.zeus.fragment.EditionListFragment;

public class EditionListActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }

        EditionListFragment fragment = EditionListFragment.newInstance();
        // The "edition_list" tag is how onNewIntent finds this fragment again.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "edition_list")
                .commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent is handed to the existing fragment instead of rebuilding the screen. The
        // title is not updated, and nothing happens if the fragment isn't found.
        BaseScreenFragment fragment = (BaseScreenFragment) getSupportFragmentManager().findFragmentByTag("edition_list");
        if (fragment != null) {
            fragment.handleIntent(intent);
        }
    }
}

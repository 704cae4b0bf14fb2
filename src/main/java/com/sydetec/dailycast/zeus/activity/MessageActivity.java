/*
 * Opens the activity messages screen: start() sends no extras, and onCreate puts a new
 * ActivitiesFragment in content_frame under the activity title.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.ActivitiesFragment;

/**
 * The signed-in user's activity messages, in an ActivitiesFragment inside content_frame.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    /**
     * No extras are passed, so the fragment gets no arguments from here.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivitiesFragment fragment = ActivitiesFragment.newInstance();
        setTitle(R.string.drawer_activity);

        // Skipped when recreated, since the fragment manager already restores the previous
        // fragment into content_frame; the fragment built above then goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }
}

/*
 * Shows one user's followers: start() puts the user id in the "uid" extra, and onCreate reads it
 * back, builds a FollowersFragment with it and sets the followers title.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.FollowersFragment;

/**
 * The followers of one user, in a FollowersFragment inside content_frame.
 */
public class FollowerActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, FollowerActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FollowersFragment fragment = FollowersFragment.newInstance(getIntent().getStringExtra("uid"));
        setTitle(R.string.drawer_follower);

        // Added only on a fresh start; after recreation the fragment manager restores the earlier
        // fragment, so adding again would stack a second list in content_frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }
}

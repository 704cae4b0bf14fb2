/*
 * Opens the list of casters the signed-in user follows: start() passes no extras, and onCreate
 * adds a FollowingFragment2 under the following title.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.FollowingFragment2;

/**
 * The casters the signed-in user follows, in a FollowingFragment2 inside content_frame.
 */
public class MineFollowingActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MineFollowingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FollowingFragment2 fragment = FollowingFragment2.newInstance();
        setTitle(R.string.drawer_following);

        // Only on a fresh start; on recreation the restored fragment is kept and the new one built
        // above is dropped, so content_frame does not get two lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }
}

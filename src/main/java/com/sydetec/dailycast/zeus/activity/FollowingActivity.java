package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.FollowingFragment;
import com.sydetec.dailycast.zeus.model.User;

/**
 * The users one user follows, in a FollowingFragment inside content_frame. It is started with
 * either a user id or a User.
 */
public class FollowingActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, FollowingActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    public static void start(Context context, User user) {
        Intent intent = new Intent(context, FollowingActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A User extra wins; otherwise the fragment is built from the id extra.
        User user = (User) getIntent().getSerializableExtra("user");
        FollowingFragment fragment = user != null
                ? FollowingFragment.newInstance(user)
                : FollowingFragment.newInstance(getIntent().getStringExtra("uid"));
        setTitle(R.string.drawer_following);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }
}

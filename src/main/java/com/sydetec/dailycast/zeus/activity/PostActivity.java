/*
 * Shows the cards one user has posted: start() stores the user id under "uid", and onCreate reads
 * it back into a PostListFragment and sets the posts title.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.PostListFragment;

/**
 * The cards one user has posted, in a PostListFragment inside content_frame.
 */
public class PostActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, PostActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PostListFragment fragment = PostListFragment.newInstance(getIntent().getStringExtra("uid"));
        setTitle(R.string.drawer_post);

        // Guarded so a recreated activity keeps the fragment the fragment manager restored rather
        // than adding a duplicate; the one built above then goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }
}

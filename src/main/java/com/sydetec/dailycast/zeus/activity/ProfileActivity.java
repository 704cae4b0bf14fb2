/*
 * Opens the profile editor for the signed-in user: start() passes no extras, and onCreate adds a
 * new ProfileFragment to content_frame under the profile title.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.ProfileFragment;

/**
 * Edits the signed-in user's profile, in a ProfileFragment inside content_frame.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ProfileFragment fragment = ProfileFragment.newInstance();
        setTitle(R.string.profile_title);

        // Runs on every onCreate, including recreation, and adds the fragment without a tag.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, fragment)
                .commit();
    }
}

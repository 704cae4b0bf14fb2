package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.LikedFragment;
import com.sydetec.dailycast.zeus.misc.AccountManager;

/**
 * Shows the user's liked items in a LikedFragment inside content_frame.
 */
public class FavoriteActivity extends BaseActivity {
    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    @Override
    protected void onBackNavigation(boolean pressedSystemKey) {
        // Toolbar back finishes the activity directly; only the system back key goes through the
        // base handling.
        if (!pressedSystemKey) {
            finish();
        } else {
            super.onBackNavigation(pressedSystemKey);
        }
    }

    public static void start(Context context) {
        final Intent intent = new Intent(context, FavoriteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!AccountManager.isLoggedIn()) {
            finish();
            return;
        }

        LikedFragment fragment = LikedFragment.newInstance();
        setTitle(R.string.drawer_liked);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }


}

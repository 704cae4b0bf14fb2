package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.DailyFeaturedFragment;

public class DailyPostActivity extends BaseActivity {

    private TextView dateView;

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    public static void start(Context context, String pageTitle) {
        Intent intent = new Intent(context, DailyPostActivity.class);
        intent.putExtra("title", pageTitle);
        context.startActivity(intent);
    }

    /**
     * An unconsumed back press finishes this screen; consumed ones go to the base class.
     */
    @Override
    protected void onBackNavigation(boolean consumed) {
        if (!consumed) {
            finish();
        } else {
            super.onBackNavigation(consumed);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DailyFeaturedFragment fragment = DailyFeaturedFragment.newInstance();

        String title = null;
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
        }

        // Falls back to daily_post_title when the "title" extra is missing or empty.
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(R.string.daily_post_title);
        }

        setTitle(title);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_daily_post, menu);

        MenuItem dateMenuItem = menu.findItem(R.id.menu_date);
        // The date is shown in a custom action view inflated without a parent.
        View v = getLayoutInflater().inflate(R.layout.daily_post_date, null);
        dateView = (TextView) v.findViewById(R.id.date);
        dateMenuItem.setActionView(v);

        return true;
    }

    /**
     * Calls made before onCreateOptionsMenu are dropped, because dateView is still null then.
     */
    public void setDate(String date) {
        if (dateView != null) {
            dateView.setText(date);
        }
    }
}

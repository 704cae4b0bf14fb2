package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.CasterDetailFragment;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.utils.IntentUtils;
import com.sydetec.dailycast.zeus.widget.MoreDialog;

/**
 * Hosts a CasterDetailFragment, built from a User extra or, when none was passed, from a user id
 * taken from the intent.
 */
public class CasterDetailActivity extends BaseActivity {

    private String userId;
    private User user;

    public static void start(Context context, User user) {
        Intent intent = new Intent(context, CasterDetailActivity.class);
        intent.putExtra("USER", user);
        context.startActivity(intent);
    }

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = (User) getIntent().getSerializableExtra("USER");

        CasterDetailFragment fragment = null;
        // Without a User the title stays unset and sharing does nothing until setUser supplies
        // one.
        if (user == null) {
            userId = IntentUtils.getUserId(this, getIntent());
            fragment = CasterDetailFragment.newInstanceById(userId);
        } else {
            setTitle(user.name);
            fragment = CasterDetailFragment.newInstance(user);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * Lets the hosted screen hand over a user loaded by id, so the share action has something to
     * share.
     */
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share:
                // Share is silently ignored while user is still null.
                if (user != null) {
                    new MoreDialog(this, user, 1).show();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected boolean dispatchBackPressed(boolean consumed) {
        // An unconsumed back press finishes directly; only an already-consumed press is passed to
        // the base class.
        if (!consumed) {
            finish();
            consumed = true;
        } else {
            consumed = super.dispatchBackPressed(consumed);
        }
        return consumed;
    }
}

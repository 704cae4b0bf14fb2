package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydetec.dailycast.zeus.fragment.FloatingAdFragment;
import com.sydetec.dailycast.zeus.model.FeedCard;

/**
 * Full-screen "surprise" overlay hosting a FloatingAdFragment. A null card makes the fragment
 * show an ad placement instead of a card preview; the fragment finishes this activity itself.
 */
public class FloatingAdActivity extends BaseActivity {

    public static void start(Context context, FeedCard feedCard) {
        Intent intent = new Intent(context, FloatingAdActivity.class);
        intent.putExtra("feed_card", feedCard);
        context.startActivity(intent);
    }

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        FeedCard feedCard = (FeedCard) getIntent().getSerializableExtra("feed_card");
        FloatingAdFragment fragment = FloatingAdFragment.newInstance(feedCard);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "floating_ad")
                .commit();
    }
}

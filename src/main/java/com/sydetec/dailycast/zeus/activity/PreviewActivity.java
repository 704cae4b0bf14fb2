/*
 * Opens the card preview debug screen: start() passes nothing, and onCreate adds a new
 * PreviewFragment to content_frame under the preview title.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.PreviewFragment;

/**
 * Debug screen that previews one card by id, in a PreviewFragment inside content_frame.
 */
public class PreviewActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, PreviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreviewFragment fragment = PreviewFragment.newInstance();
        setTitle(R.string.preview_title);

        // Fresh starts only; when the activity is recreated the restored PreviewFragment stays and
        // the instance created above is discarded, so this code adds no second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }
}

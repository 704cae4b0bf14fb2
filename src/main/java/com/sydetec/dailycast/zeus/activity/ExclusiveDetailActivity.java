/*
 * Opens the detail screen for one exclusive, started either with a whole Exclusive object or with
 * only an id and title. onCreate reads whichever extras were passed to choose the title and id,
 * then places an ExclusiveDetailFragment for that id in content_frame.
 */
package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.ExclusiveDetailFragment;
import com.sydetec.dailycast.zeus.model.Exclusive;

public class ExclusiveDetailActivity extends BaseActivity {
    public static void startByExclusive(Context context, Exclusive exclusive) {
        Intent intent = new Intent(context, ExclusiveDetailActivity.class);
        intent.putExtra("exclusive", exclusive);
        context.startActivity(intent);
    }

    public static void startByIdAndTitle(Context context, String id, String title) {
        Intent intent = new Intent(context, ExclusiveDetailActivity.class);
        intent.putExtra("exclusive_id", id);
        intent.putExtra("exclusive_title", title);
        context.startActivity(intent);
    }

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Exclusive exclusive = (Exclusive) intent.getSerializableExtra("exclusive");

        // The object's name wins; the title extra is read only when no object was passed or its
        // name is empty.
        if (exclusive != null && !TextUtils.isEmpty(exclusive.name)) {
            setTitle(exclusive.name);
        } else {
            String title = intent.getStringExtra("exclusive_title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }

        // When an object was passed, its id is used even if its name was empty. Otherwise the id
        // extra is used, which is null if neither start method built the intent.
        String exclusiveId = exclusive != null ? exclusive.id : intent.getStringExtra("exclusive_id");

        ExclusiveDetailFragment fragment = ExclusiveDetailFragment.newInstance(exclusiveId);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "exclusive_detail").commit();
    }
}

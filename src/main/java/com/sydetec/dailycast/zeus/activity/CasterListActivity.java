package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.zeus.fragment.SearchCasterListFragment;
import com.sydetec.dailycast.zeus.model.SearchUserParams;
import com.sydetec.dailycast.zeus.model.User;

import java.util.List;

public class CasterListActivity extends BaseActivity {

    @Override
    protected boolean useToolbarLayout() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CasterListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The title is read from the application instance rather than from the calling context.
     */
    public static void startFromSearch(Context context, String last, String latest,
                                       List<User> users) {
        Intent intent = new Intent(context, CasterListActivity.class);
        intent.putExtra("from_search", true);
        // last, latest and users are packed into one SearchUserParams extra, so users must be
        // serializable.
        intent.putExtra("param", new SearchUserParams(last, latest, users));
        String title = DailyCastApplication.getInstance().getString(R.string.caster_title_from_search);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SearchCasterListFragment fragment = SearchCasterListFragment.newInstance();

        // Default title; a non-empty "title" extra replaces it below.
        setTitle(R.string.caster_title);

        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }

            boolean hasSearchParam = intent.getBooleanExtra("from_search", false);
            // The params are always read but only applied when "from_search" is true. A plain
            // start() sends neither, so the fragment keeps its own default list.
            SearchUserParams params = (SearchUserParams) intent.getSerializableExtra("param");
            if (hasSearchParam) {
                fragment.setSearchParams(params);
            }
        }

        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment)
                .commit();
    }
}

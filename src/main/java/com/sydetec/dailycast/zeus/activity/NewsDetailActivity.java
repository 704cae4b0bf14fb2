package com.sydetec.dailycast.zeus.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.zeus.fragment.NewsFragment;
import com.sydetec.dailycast.zeus.model.News;

/**
 * News detail, shown like the edition detail: a NewsFragment in content_frame that slides in from
 * the bottom. It is started with a News (and optionally the id of the entry to jump to), or with
 * only a news id when the previous news pulls to the next one.
 */
public class NewsDetailActivity extends BaseActivity {

    public static void start(Context context, News news) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news", news);
        context.startActivity(intent);
    }

    /**
     * jumpId is the id of the entry the list scrolls to after the first load.
     */
    public static void start(Context context, News news, String jumpId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news", news);
        intent.putExtra("jump_id", jumpId);
        context.startActivity(intent);
    }

    public static void start(Context context, String newsId, boolean recommend) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("recommend", recommend);
        context.startActivity(intent);
    }

    @Override
    protected boolean useToolbarLayout() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_detail);
        overridePendingTransition(0, 0);

        Intent intent = getIntent();
        News news = (News) intent.getSerializableExtra("news");
        // A News extra wins; the id factory is used only when none was sent.
        NewsFragment fragment = news != null
                ? NewsFragment.newInstance(news, intent.getStringExtra("jump_id"))
                : NewsFragment.newInstanceById(intent.getStringExtra("news_id"), intent.getBooleanExtra("recommend", false));

        View v = findViewById(R.id.content_frame);
        if (v != null) {
            // Content starts at 20% opacity and fades in, as on the edition detail.
            v.setAlpha(0.2F);
            ViewCompat.animate(v)
                    .alpha(1.0F)
                    .setDuration(150L)
                    .start();
        }

        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.base_slide_bottom_in, R.anim.edition_slide_out)
                .replace(R.id.content_frame, fragment, "news")
                .commitAllowingStateLoss();
    }
}

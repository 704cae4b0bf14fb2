/*
 * Opens the news detail screen from the tapped view's context and records a DailyPost click_news
 * action event; openNewsAt also passes a news id to the screen and logs the list position instead
 * of a fixed label.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.NewsDetailActivity;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.model.News;

public class NewsNavigator {
    private BaseContract.BaseView listener;

    public NewsNavigator(BaseContract.BaseView listener) {
        this.listener = listener;
    }

    public void openNews(View view, News news) {
        NewsDetailActivity.start(view.getContext(), news);
        Statics.onActionEvent("DailyPost", "click_news", "/pic/theme", news);
    }

    public void openNewsAt(View view, News news, String newsId, int position) {
        NewsDetailActivity.start(view.getContext(), news, newsId);
        // The position becomes the event label by string concatenation, e.g. 3 gives "3".
        Statics.onActionEvent("DailyPost", "click_news", "" + position, news);
    }
}

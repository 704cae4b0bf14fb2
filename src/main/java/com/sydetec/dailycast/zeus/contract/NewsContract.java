/*
 * Extends the generic edition presenter, bound to EditionView, with loading by news id, a news
 * title, a loaded flag and access to the News itself.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.model.News;

public interface NewsContract {

    interface NewsPresenter extends EditionContract.EditionPresenter<EditionContract.EditionView> {
        void showNews(News news);
        String getNewsTitle();
        boolean isNewsLoaded();
        News getNews();
        void setNewsId(String newsId);
    }

}

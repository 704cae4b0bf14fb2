/*
 * Pairs a web presenter, which loads a WebUrl, closes, and shows progress and refresh state, with
 * the WebView2 view, which handles reload, item clicks and actions, loaded URLs and page
 * completion.
 */
package com.sydetec.dailycast.zeus.contract;

import android.view.View;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.WebUrl;

public interface WebContract {

    interface WebPresenter extends ContextMvpView<WebView2> {
        void loadUrl(WebUrl url);
        void close();
        void setProgressVisible(boolean visible);
        void setRefreshing(boolean refreshing);
    }

    interface WebView2 extends ActivityListContract {
        void onReload();
        /**
         * This has the same signature as BaseView's onItemClick, though WebView2 does not extend
         * BaseView.
         */
        void onItemClick(View view, IModel model, Object... args);
        void onItemAction(IModel model, Object... args);
        void onUrlLoaded(String url);
        void onPageFinished();
    }

}

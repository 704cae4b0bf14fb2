package com.sydetec.dailycast.zeus.mvp.presenter.inject;

import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.activity.VideoRelatedActivity;
import com.sydetec.dailycast.zeus.api.DailyCastApi;
import com.sydetec.dailycast.zeus.contract.WebContract;
import com.sydetec.dailycast.zeus.fragment.WebViewFragment;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.presenter.BaseListPresenter;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.WebUrl;
import com.sydetec.dailycast.zeus.utils.ToastUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Gives screens their presenter. The presenter sets itself on the screen when it is built.
 */
public class PresenterInjector {

    public static void inject(WebViewFragment fragment) {
        new WebPagePresenter(fragment);
    }

    /**
     * Presenter of the in-app web page: loads a WebUrl by id (GET weburl/{id}), closes the page,
     * and answers the bottom bar (like, genius).
     */
    private static class WebPagePresenter implements WebContract.WebView2 {
        private final WebContract.WebPresenter view;
        private final CompositeSubscription subscriptions = new CompositeSubscription();

        WebPagePresenter(WebContract.WebPresenter view) {
            this.view = view;
            this.view.setPresenter(this);
        }

        @Override
        public void refresh() {
        }

        @Override
        public void onStop() {
            subscriptions.clear();
        }

        /**
         * Loads the WebUrl with this id and hands it to the page; the refresh indicator shows
         * meanwhile.
         */
        @Override
        public void onUrlLoaded(String webUrlId) {
            view.setRefreshing(true);
            Subscription subscription = DailyCastApi.getWebUrl(webUrlId)
                    .subscribe(new rx.Subscriber<WebUrl>() {
                        @Override
                        public void onCompleted() {
                            view.setRefreshing(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.setRefreshing(false);
                            ToastUtils.showToast(R.string.error_no_network);
                        }

                        @Override
                        public void onNext(WebUrl webUrl) {
                            if (webUrl != null) {
                                view.loadUrl(webUrl);
                            }
                        }
                    });
            subscriptions.add(subscription);
        }

        /**
         * The back button: closes the page.
         */
        @Override
        public void onPageFinished() {
            view.close();
        }

        /**
         * The close action of the bottom bar: closes the page.
         */
        @Override
        public void onReload() {
            view.close();
        }

        /**
         * Opens the related cards ("genius") of the page.
         */
        @Override
        public void onItemAction(IModel model, Object... args) {
            if (model instanceof WebUrl) {
                Statics.onActionEvent("artical_link", "genius", null, model);
                VideoRelatedActivity.start(view.getContext(), ((WebUrl) model).id, -1, -1);
            }
        }

        /**
         * Toggles the like of the page, after a login if needed.
         */
        @Override
        public void onItemClick(View itemView, IModel model, Object... args) {
            if (!(model instanceof WebUrl)) {
                return;
            }
            final WebUrl webUrl = (WebUrl) model;
            AccountManager.ensureLoggedInWithCallback(R.string.login_hint_like, "like", new AccountManager.LoginCallback() {
                @Override
                public void onResult(User user, boolean isJustLoggedIn) {
                    BaseListPresenter.toggleFavorite(null, webUrl);
                }
            });
        }
    }
}

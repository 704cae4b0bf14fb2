/*
 * Pairs a history presenter, which shows IModel items and reports whether more exist, with a view
 * that handles load-more requests.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.IModel;

import java.util.List;

public interface HistoryContract {

    interface HistoryPresenter extends ContextMvpView<HistoryView> {
        boolean hasMore();
        void showItems(List<IModel> items);
    }

    interface HistoryView extends BaseContract.BaseView {
        void onLoadMore();
    }
}

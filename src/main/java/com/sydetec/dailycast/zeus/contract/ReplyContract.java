/*
 * Pairs a reply presenter, which has a load callback, an isEmpty2 query and item removal, with a
 * view that adds nothing to BaseView.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.IModel;

public interface ReplyContract {

    interface ReplyPresenter extends ContextMvpView<ReplyView> {
        void onLoaded();
        boolean isEmpty2();
        void removeItem(IModel model);
    }

    interface ReplyView extends BaseContract.BaseView {

    }
}

/*
 * Pairs a presenter that reports whether content is exclusive with a view that handles clicks on
 * an Exclusive item.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.Exclusive;

public interface ExclusiveContract {
    interface ExclusivePresenter extends ContextMvpView<ExclusiveView> {
        boolean isExclusive();
    }

    interface ExclusiveView extends BaseContract.BaseView {
        void onExclusiveClick(Exclusive exclusive);
    }
}

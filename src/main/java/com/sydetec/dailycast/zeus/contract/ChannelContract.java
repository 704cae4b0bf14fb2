/*
 * Pairs a channel view that adds nothing to BaseView with a presenter that reports follow state,
 * follows, and gives the channel name.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.view.ContextMvpView;

public interface ChannelContract {

    interface ChannelPresenter extends ContextMvpView<ChannelView> {
        boolean isFollowing();
        void follow();
        String getChannelName();
    }

    interface ChannelView extends BaseContract.BaseView {
    }
}

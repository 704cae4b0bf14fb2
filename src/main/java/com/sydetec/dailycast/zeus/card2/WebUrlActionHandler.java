/*
 * Forwards clicks on a web link card to a BaseView listener, reading the WebUrl from the
 * WebUrlViewModel on each call. Avatar and name clicks both go to onUserClick with the link's
 * caster, and a caster tap goes to the long-click path. Card clicks go through onCardBehavior,
 * which notifies the listener and then logs a click event tagged by where the click came from.
 * Badge clicks run an ExclusiveAction built the same way as in the video card handler.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.component.ExclusiveAction;
import com.sydetec.dailycast.zeus.contract.BaseContract;
import com.sydetec.dailycast.zeus.presenter.FeedPresenter4;
import com.sydetec.dailycast.zeus.model.Badge;
import com.sydetec.dailycast.zeus.model.WebUrl;

public class WebUrlActionHandler {

    BaseContract.BaseView listener;

    public WebUrlActionHandler(BaseContract.BaseView l) {
        this.listener = l;
    }

    public void onAvatarClick(View view, WebUrlViewModel viewModel) {
        WebUrl webUrl = viewModel.getWebUrl();
        // Unlike the video card handler, the clicked view is passed on with the caster.
        listener.onUserClick(view, webUrl.caster);
    }

    public void onNameClick(View view, WebUrlViewModel viewModel) {
        WebUrl webUrl = viewModel.getWebUrl();
        listener.onUserClick(view, webUrl.caster);
    }

    public void onCasterTap(WebUrlViewModel viewModel) {
        WebUrl webUrl = viewModel.getWebUrl();
        listener.onUserLongClick(null, webUrl.caster);
    }

    public void onUrlClick(View view, WebUrlViewModel viewModel) {
        WebUrl webUrl = viewModel.getWebUrl();
        // The view model goes to the listener along with the link.
        listener.onItemLongClick(view, webUrl, viewModel);
    }

    public void onUrlAction(WebUrlViewModel viewModel) {
        WebUrl webUrl = viewModel.getWebUrl();
        listener.onItemSelected(webUrl);
    }

    public void onUrlCardClick(View view, WebUrlViewModel viewModel) {
        // Card clicks are logged as "other"; a caller passing fromButton true logs "button"
        // instead.
        onCardBehavior(view, viewModel, false);
    }

    public void onCardBehavior(View view, WebUrlViewModel viewModel, boolean fromButton) {
        // The listener runs before the analytics event is sent, and getWebUrl is read separately
        // for each.
        listener.onItemClick(view, viewModel.getWebUrl());
        Statics.onActionEvent(
                "card_click_behavior",
                "click",
                fromButton ? "button" : "other",
                viewModel.getWebUrl());
    }

    public void onBadgeClick(View sender, Badge badge) {
        // A null badge is ignored. For a FeedPresenter4 listener the whole badge builds the
        // action, otherwise only badge.action, and it runs with the sender's context.
        if (badge != null) {
            (listener instanceof FeedPresenter4 ? new ExclusiveAction(badge)
                    : new ExclusiveAction(badge.action)).execute(sender.getContext());
        }
    }
}

/*
 * Maps taps on an edition card to a BaseView listener. Card and avatar taps open the caster, long
 * presses go to the user or item long-click callbacks, and an edition tap selects it. Clicks
 * through trackClick also log a "card_click_behavior" event, and a badge tap runs an
 * ExclusiveAction. Every method reads the edition from a view model that must be non-null.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.component.ExclusiveAction;
import com.sydetec.dailycast.zeus.contract.BaseContract.BaseView;
import com.sydetec.dailycast.zeus.presenter.FeedPresenter4;
import com.sydetec.dailycast.zeus.model.Badge;
import com.sydetec.dailycast.zeus.model.Edition;

/**
 * Handle card actions
 */
public class EditionCardHandler {
    BaseView listener;

    public EditionCardHandler(BaseView listener) {
        this.listener = listener;
    }

    public void onCardClick(View view, EditionViewModel viewModel) {
        Edition edition = viewModel.getEdition();
        listener.onUserClick(view, edition.caster);
    }

    public void onAvatarClick(View view, EditionViewModel viewModel) {
        Edition edition = viewModel.getEdition();
        listener.onUserClick(view, edition.caster);
    }

    public void onAvatarLongClick(EditionViewModel viewModel) {
        Edition edition = viewModel.getEdition();
        // The avatar long press passes no view to the listener.
        listener.onUserLongClick(null, edition.caster);
    }

    public void onCardLongClick(View view, EditionViewModel viewModel) {
        Edition edition = viewModel.getEdition();
        listener.onItemLongClick(view, edition, viewModel);
    }

    public void onEditionClick(EditionViewModel viewModel) {
        Edition edition = viewModel.getEdition();
        listener.onItemSelected(edition);
    }

    public void onButtonClick(View view, EditionViewModel viewModel) {
        trackClick(view, viewModel, false);
    }

    public void trackClick(View view, EditionViewModel viewModel, boolean isButtonClick) {
        Edition edition = viewModel.getEdition();
        listener.onItemClick(view, edition);
        // The third label records the flag: true logs "button" and false logs "other".
        Statics.onActionEvent("card_click_behavior", "click", isButtonClick ? "button" : "other",
                edition);
    }

    public void onBadgeClick(View v, Badge badge) {
        if (badge != null) {
            // A FeedPresenter4 listener gets an action built from the whole badge; any other
            // listener gets one built from badge.action. A null badge does nothing.
            ExclusiveAction exclusiveAction = listener instanceof FeedPresenter4 ? new
                    ExclusiveAction(badge) : new ExclusiveAction(badge.action);
            exclusiveAction.execute(v.getContext());
        }
    }
}

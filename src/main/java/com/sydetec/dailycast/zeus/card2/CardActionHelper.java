/*
 * Forwards feed-card taps to one of two listeners, chosen by the constructor that built the
 * helper: an EditionView or a WebView2. Each constructor sets a single field, so each method
 * reaches at most one listener. A null view model or model makes the tap methods return without
 * calling anything.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.sydetec.dailycast.zeus.contract.EditionContract.EditionView;
import com.sydetec.dailycast.zeus.contract.WebContract.WebView2;
import com.sydetec.dailycast.zeus.model.IModel;
import com.sydetec.dailycast.zeus.widget.MoreDialog;

/**
 * Handle feed card item actions
 */
public class CardActionHelper {

    private EditionView feedListener;
    private WebView2 detailListener;

    public CardActionHelper(EditionView feedListener) {
        this.feedListener = feedListener;
    }

    public CardActionHelper(WebView2 detailListener) {
        this.detailListener = detailListener;
    }

    public void dispose() {
        if (feedListener != null) {
            feedListener.onCancel();
        }
        if (detailListener != null) {
            detailListener.onReload();
        }
    }

    /**
     * Returns early on a null view model or a null wrapped model. Otherwise it hands the model and
     * view model to whichever listener is set, and the feed listener also gets the tapped view.
     */
    public void handleClick(View view, FeedItemViewModel viewModel) {
        if (viewModel == null) {
            return;
        }

        IModel model = viewModel.getModel();
        if (model == null) {
            return;
        }
        if (feedListener != null) {
            feedListener.onItemLongClick(view, model, viewModel);
        }
        if (detailListener != null) {
            detailListener.onItemAction(model, viewModel);
        }
    }

    public void showOptions(View view, IModel model) {
        // Shows a MoreDialog for the model, built from the tapped view's context; no listener is
        // involved.
        new MoreDialog(view.getContext(), model, 1).show();
    }

    public void handleLongClick(View view, IModel model) {
        if (model == null) {
            return;
        }
        if (feedListener != null) {
            feedListener.onItemDoubleClick(view, model);
        }
        if (detailListener != null) {
            detailListener.onItemClick(view, model);
        }
    }
}

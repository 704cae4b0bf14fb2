/*
 * Turns taps on edition cards into calls on the EditionView listener given at construction. Video
 * cards send their inner card view with an 8dp corner radius to onItemClick, and other video
 * actions go to onItemLongClick or onItemPosition. The more button opens a MoreDialog wired back
 * to the same listener. The purchase button runs the item's purchase action and then logs an
 * event. The overloaded onPrimaryClick, onSecondaryClick and onMoreClick pick their path by the
 * argument's static type: EditionItem, Video or User.
 */
package com.sydetec.dailycast.zeus.card2;

import android.view.View;

import com.lifelyus.android.R;
import com.sydetec.dailycast.statics.Statics;
import com.sydetec.dailycast.zeus.component.ExclusiveAction;
import com.sydetec.dailycast.zeus.contract.EditionContract;
import com.sydetec.dailycast.zeus.model.EditionItem;
import com.sydetec.dailycast.zeus.model.User;
import com.sydetec.dailycast.zeus.model.Video;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.ViewUtils;
import com.sydetec.dailycast.zeus.widget.MoreDialog;

public class CardActionHandler2 {

    /**
     * Every action reports here, and no method checks it for null, so it must be set before any
     * tap is handled.
     */
    private EditionContract.EditionView listener;

    public CardActionHandler2(EditionContract.EditionView listener) {
        this.listener = listener;
    }

    //
    // Video
    //
    /**
     * Passes the video card view to the listener.
     */
    public void bindVideoCard(View view, Video video) {
        // The listener gets the card_view child, not the view that was tapped.
        View cardView = ViewUtils.findView(view, R.id.card_view);
        // The radius is converted with the tapped view's context, so it follows that screen's
        // density.
        final int cornerRadius = DimensionUtils.dpToPx(view.getContext(), 8.0F);
        listener.onItemClick(cardView, video, cornerRadius);
    }

    public void onVideoClick(View view, EditionItem editionItem) {
        // Only the item's video is passed; a null editionItem throws here, unlike openPurchase,
        // which returns early.
        listener.onItemLongClick(view, editionItem.video);
    }

    public void showVideoActions(View view, EditionItem editionItem) {
        // The view is not used; the same position value 2 is passed in onSecondaryClick and to
        // MoreDialog.
        listener.onItemPosition(editionItem.video, 2);
    }

    /**
     * show more panel.
     */
    public void showVideoDialog(View view, EditionItem editionItem) {
        MoreDialog dialog = new MoreDialog(view.getContext(), editionItem.video, 2, true);
        // The listener is set before show(), so comment actions in the panel reach the same view.
        dialog.setCommentListener(listener);
        dialog.show();
    }

    /**
     * Runs the purchase action of the item.
     */
    public void openPurchase(View view, EditionItem editionItem) {
        // Each link of the chain is checked, so a missing item, purchase or action makes the tap
        // do nothing and logs no event.
        if (editionItem == null || editionItem.purchase == null || editionItem.purchase.action == null) {
            return;
        }

        // This changes the shared action object itself, so the flag stays false for any later use
        // of the same purchase.
        editionItem.purchase.action.showAd = false;
        new ExclusiveAction(editionItem.purchase.action).execute(view.getContext());
        // The event is logged only after execute returns, with the purchase title as its label and
        // the purchase as its payload.
        Statics.onActionEvent("artical_link", "purchase", editionItem.purchase.title, editionItem.purchase);
    }

    /**
     * The click names the edition video and user layouts use.
     */
    public void onPrimaryClick(View view, EditionItem editionItem) {
        onVideoClick(view, editionItem);
    }

    /**
     * A Video passed here goes to bindVideoCard, while the EditionItem overload goes to
     * onVideoClick, so the layout's argument type decides the listener call.
     */
    public void onPrimaryClick(View view, Video video) {
        bindVideoCard(view, video);
    }

    public void onSecondaryClick(View view, Video video) {
        listener.onItemPosition(video, 2);
    }

    public void onMoreClick(View view, Video video) {
        // This opens the same panel as showVideoDialog with the same arguments, but it takes the
        // Video directly.
        MoreDialog dialog = new MoreDialog(view.getContext(), video, 2, true);
        dialog.setCommentListener(listener);
        dialog.show();
    }

    public void onPrimaryClick(View view, User user) {
        followCaster(view, user);
    }

    public void onSecondaryClick(View view, User user) {
        unfollowCaster(view, user);
    }

    //
    // User
    //
    public void followCaster(View view, User user) {
        // An empty array is passed as the extra arguments; unfollowCaster does the same with
        // onUserLongClick.
        listener.onUserClick(view, user, new Object[0]);
    }

    public void unfollowCaster(View view, User user) {
        listener.onUserLongClick(view, user, new Object[0]);
    }
}

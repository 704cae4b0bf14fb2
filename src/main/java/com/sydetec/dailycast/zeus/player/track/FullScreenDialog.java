/*
 * Moves the player view between its card and a full-screen dialog. onCreate runs on the first
 * show. It records the view's parent, index and layout params and the activity's requested
 * orientation, moves the view into the dialog and asks for landscape. onDismiss, registered in the
 * constructor, undoes each of these steps for any kind of dismissal. The static show and dismiss
 * pairs are aliases of each other, and dismiss does nothing for a null dialog or one that is not
 * showing.
 */
package com.sydetec.dailycast.zeus.player.track;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.sydetec.dailycast.zeus.player.PlayerClient;
import com.sydetec.dailycast.zeus.player.impl.ExoPlayerClient;

/**
 * Full-screen mode of the FULLSCREEN_FLAG_DIALOG kind: the player view is moved out of its card
 * into a full-screen dialog in landscape, and put back where it was when the dialog goes away.
 * The client hears of it through onFullScreenStateChanged, its full-screen callback.
 */
public class FullScreenDialog extends Dialog implements DialogInterface.OnDismissListener {

    private final PlayerClient playerClient;
    /**
     * These three fields are saved in onCreate and read in onDismiss. originalParent stays null if
     * the player had no ViewGroup parent, and then nothing is put back.
     */
    private ViewGroup originalParent;
    private int originalIndex;
    private ViewGroup.LayoutParams originalParams;
    /**
     * Stays UNSPECIFIED when no activity was found to read the orientation from.
     */
    private int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    private FullScreenDialog(Context context, PlayerClient playerClient) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.playerClient = playerClient;
        setOnDismissListener(this);
    }

    public static FullScreenDialog showDialog(ExoPlayerClient playerClient) {
        return showFullScreen(playerClient);
    }

    public static FullScreenDialog showFullScreen(PlayerClient playerClient) {
        FullScreenDialog dialog = new FullScreenDialog(playerClient.getContext(), playerClient);
        dialog.show();
        return dialog;
    }

    public static void dismissDialog(FullScreenDialog dialog) {
        dismissFullScreen(dialog);
    }

    public static void dismissFullScreen(FullScreenDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewParent parent = playerClient.getParent();
        if (parent instanceof ViewGroup) {
            originalParent = (ViewGroup) parent;
            originalIndex = originalParent.indexOfChild(playerClient);
            originalParams = playerClient.getLayoutParams();
            // The view must leave its old parent first, because Android throws
            // IllegalStateException when a view that already has a parent is added to another one.
            originalParent.removeView(playerClient);
        }
        setContentView(playerClient, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The owner activity is tried first, then the player's context; if neither is an activity,
        // the orientation is left alone.
        Activity activity = getOwnerActivity() != null ? getOwnerActivity()
                : (playerClient.getContext() instanceof Activity ? (Activity) playerClient.getContext() : null);
        if (activity != null) {
            originalOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        playerClient.onFullScreenStateChanged(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ViewParent parent = playerClient.getParent();
        // Takes the view out of the dialog's content frame before it is added back to the card.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerClient);
        }
        if (originalParent != null) {
            if (originalParams != null) {
                // The index is clamped in case the parent lost children in the meantime: with
                // originalIndex 3 and only 2 children left, the view is added at 2.
                originalParent.addView(playerClient, Math.min(originalIndex, originalParent.getChildCount()), originalParams);
            } else {
                originalParent.addView(playerClient, Math.min(originalIndex, originalParent.getChildCount()));
            }
        }
        // A saved landscape request becomes portrait, and any other saved value, such as
        // UNSPECIFIED, is restored as it was. Unlike onCreate, only the player's context is
        // checked here.
        if (playerClient.getContext() instanceof Activity) {
            ((Activity) playerClient.getContext()).setRequestedOrientation(originalOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : originalOrientation);
        }
        // The client is told only after the view is back in its card.
        playerClient.onFullScreenStateChanged(false);
    }
}

/*
 * Handles a settings screen through the CommentView callbacks: each click callback opens a screen,
 * a purchase or restore flow, the feedback page or a sign-out dialog, and the toggle stores the
 * notification preference. The constructor registers this object with its CommentPresenter, whose
 * context every action uses. onCardClick offers a picker of API environments and resets the API
 * service only when the choice differs from the stored one, while bindSwitches writes two debug
 * preferences from switch changes.
 */
package com.sydetec.dailycast.zeus.presenter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.lifelyus.android.R;
import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.IntentLauncher;
import com.sydetec.dailycast.zeus.activity.AboutActivity;
import com.sydetec.dailycast.zeus.activity.LoginActivity;
import com.sydetec.dailycast.zeus.activity.PreviewActivity;
import com.sydetec.dailycast.zeus.activity.ProfileActivity;
import com.sydetec.dailycast.zeus.activity.WebActivity;
import com.sydetec.dailycast.zeus.misc.AccountManager;
import com.sydetec.dailycast.zeus.misc.ApiUrls;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;
import com.sydetec.dailycast.zeus.contract.CommentContract;
import com.sydetec.dailycast.zeus.card2.SettingsState;
import com.sydetec.dailycast.zeus.rx.WidgetEvent;
import com.sydetec.dailycast.zeus.widget.BottomListDialog;
import com.sydetec.dailycast.zeus.widget.DailyCastDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SettingsPresenter implements CommentContract.CommentView {
    /**
     * Source of the context for every launch and target of loadComments; it receives this object
     * through setPresenter during construction.
     */
    private CommentContract.CommentPresenter view;

    public SettingsPresenter(CommentContract.CommentPresenter view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    private Context getContext() {
        return view.getContext();
    }

    @Override
    public void refresh() {
        //do nothing
    }

    @Override
    public void onRefresh() {
        // Maps the refresh callback to opening the profile screen.
        ProfileActivity.start(getContext());
    }

    @Override
    public void onLikeClick() {
        // The purchase and restore callbacks differ only in the action string passed to the
        // purchase page.
        IntentLauncher.openPurchasePage(getContext(), "action_purchase");
    }

    @Override
    public void onReplyClick() {
        IntentLauncher.openPurchasePage(getContext(), "action_restore");
    }

    @Override
    public void onShareClick() {
        WebActivity.startWithUrl(getContext(), ApiUrls.feedbackUrl, getContext().getString(R.string.title_webview_feedback), false, false);
    }

    @Override
    public void onReportClick() {
        AboutActivity.start(getContext());
    }

    @Override
    public void onDeleteClick() {
        // Logout runs only after the positive button, which dismisses the dialog before calling
        // it; the negative button just dismisses.
        final DailyCastDialog dialog = new DailyCastDialog(getContext());
        dialog
                .setMessage(R.string.dialog_sign_out_message)
                .setNegativeText(R.string.dialog_sign_out_cancel)
                .setPositiveText(R.string.dialog_sign_out_confirm)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AccountManager.logout();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    @Override
    public void onMoreClick() {
        LoginActivity.start(getContext());
    }

    @Override
    public void setExpanded(boolean expanded) {
        // The expanded flag is stored as the notification-enabled preference; nothing in the view
        // is changed here.
        ConfigPrefs.setNotificationEnabled(expanded);
    }

    @Override
    public void onCollapseClick() {
        view.loadComments();
    }

    @Override
    public void onCardClick(View view, final SettingsState state) {
        // Uses the clicked view's context, not the presenter's, to build the picker.
        final BottomListDialog dialog = new BottomListDialog(view.getContext(), null);
        List<BottomListDialog.BottomListItem> items = new ArrayList<>();
        // Each item's label is the numeric API type it selects, matched as text in handleSelection
        // below.
        items.add(BottomListDialog.createItem("0", "OnLine"));
        items.add(BottomListDialog.createItem("1", "Sandbox"));
        items.add(BottomListDialog.createItem("2", "SimpleFront"));
        dialog.setItems(items);
        BottomListDialog.createObservable(dialog).subscribe(new Action1<WidgetEvent>() {
            @Override
            public void call(WidgetEvent event) {
                handleSelection(event);
            }

            void handleSelection(WidgetEvent event) {
                // Cancelling only dismisses; no preference or state changes.
                if (event.isCancelled()) {
                    dialog.dismiss();
                } else {
                    BottomListDialog.BottomListItem item = event.getAction();
                    if (item != null) {
                        boolean toReset = false;
                        // Example: with stored type 1, picking "2" sets the type to 2, toReset is
                        // true and the API service is reset; picking "1" again stores 1 but skips
                        // the reset.
                        int currentType = ConfigPrefs.getApiType();
                        if (TextUtils.equals(item.label, "0")) {
                            if (currentType != 0) {
                                toReset = true;
                            }
                            ConfigPrefs.setApiType(0);
                        } else if (TextUtils.equals(item.label, "1")) {
                            if (currentType != 1) {
                                toReset = true;
                            }
                            ConfigPrefs.setApiType(1);
                        } else if (TextUtils.equals(item.label, "2")) {
                            if (currentType != 2) {
                                toReset = true;
                            }
                            ConfigPrefs.setApiType(2);
                        }
                        // state.onChanged runs for any non-null pick, even an unchanged one or a
                        // label other than the three, while the reset only follows an actual
                        // change.
                        state.onChanged();
                        if (toReset) {
                            DailyCastApplication
                                    .registerWindowHooks()
                                    .resetApiService();
                        }
                    }
                    // The dialog closes after any non-cancel event, including one without an item.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(View view) {
        PreviewActivity.start(view.getContext());
    }

    /**
     * Writes the random UDID or video pre-cache preference according to the switch's id, so the
     * same call can wire either switch; any other id is ignored.
     */
    public static void bindSwitches(SwitchCompat switchView, final CommentContract.CommentView view) {
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getId() == R.id.random_udid_switch) {
                    ConfigPrefs.setDebugRandomUdid(isChecked);
                } else if (buttonView.getId() == R.id.cache_switch) {
                    ConfigPrefs.setPreCacheVideo(isChecked);
                }
            }
        });
    }

    @Override
    public void onStop() {

    }
}

/*
 * Builds a spinner-and-message page in code, sets up the billing helper, and once setup reports
 * back runs either the restore path or the purchase path. Both paths first ask the helper whether
 * the item is already owned. The purchase path otherwise opens the store page, whose result comes
 * back through onActivityResult into the helper and then to the purchase listener. Every outcome
 * ends in showResult, which hides the spinner so that a tap closes the page. The helper is
 * disposed in onDestroy.
 */
package com.sydetec.dailycast.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lifelyus.android.R;
import com.sydetec.dailycast.billing.utils.IabException;
import com.sydetec.dailycast.billing.utils.IabHelper;
import com.sydetec.dailycast.billing.utils.IabResult;
import com.sydetec.dailycast.zeus.misc.ConfigPrefs;

/**
 * The remove-ads purchase page. Its intent action is "action_purchase" (buy the remove-ads item)
 * or "action_restore" (look for an earlier purchase). Ads are removed only when the store says the
 * item is owned or has just been bought, and IabHelper verifies that purchase's signature.
 */
public class PurchaseActivity extends Activity {
    public static final String ACTION_PURCHASE = "action_purchase";
    public static final String ACTION_RESTORE = "action_restore";

    /** The one in-app item: removes all ads. */
    static final String SKU_REMOVE_ADS = "remove_ads";
    /**
     * handleActivityResult claims only results that carry this request code.
     */
    private static final int REQUEST_PURCHASE = 10001;

    private IabHelper helper;
    private TextView messageView;
    private ProgressBar progressBar;

    public static void start(Context context, String action) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.setAction(action);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        // 24 dp converted to pixels: at a density of 2.0 this is 48 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(this);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(this);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(R.string.purchase_checking);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        root.addView(messageView, textParams);
        // Once a result is shown, a tap anywhere closes the page.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays visible until showResult runs, so taps during setup or the
                // purchase do nothing.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    finish();
                }
            }
        });
        setContentView(root);

        // Any action other than action_restore, including none, takes the purchase path.
        final boolean restore = ACTION_RESTORE.equals(getIntent().getAction());
        helper = new IabHelper(this);
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // Setup reports back asynchronously. If the page closed in the meantime, onDestroy
                // has already disposed the helper and set it to null, so nothing more is done.
                if (isFinishing() || helper == null) return;
                if (result.isFailure()) {
                    showResult(getString(R.string.purchase_unavailable, result.getMessage()));
                    return;
                }
                if (restore) {
                    restore();
                } else {
                    purchase();
                }
            }
        });
    }

    private void restore() {
        try {
            // isOwned checks the signature of the stored purchase. An owned item that fails the
            // check throws instead of returning true, so the unavailable message is shown.
            if (helper.isOwned(SKU_REMOVE_ADS)) {
                ConfigPrefs.removeAds();
                showResult(getString(R.string.purchase_restored));
            } else {
                showResult(getString(R.string.purchase_nothing_to_restore));
            }
        } catch (IabException e) {
            showResult(getString(R.string.purchase_unavailable, e.getResult().getMessage()));
        }
    }

    private void purchase() {
        try {
            // An item bought before (on this account) only needs restoring.
            if (helper.isOwned(SKU_REMOVE_ADS)) {
                ConfigPrefs.removeAds();
                showResult(getString(R.string.purchase_restored));
                return;
            }
        } catch (IabException e) {
            showResult(getString(R.string.purchase_unavailable, e.getResult().getMessage()));
            return;
        }
        helper.launchPurchaseFlow(this, SKU_REMOVE_ADS, REQUEST_PURCHASE,
                new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, String sku) {
                        // Guards against a result that arrives after onDestroy has cleared the
                        // helper.
                        if (helper == null) return;
                        if (result.isSuccess()) {
                            ConfigPrefs.removeAds();
                            showResult(getString(R.string.purchase_done));
                        } else if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                            restore();
                        } else {
                            showResult(getString(R.string.purchase_failed, result.getMessage()));
                        }
                    }
                });
    }

    private void showResult(String message) {
        progressBar.setVisibility(View.GONE);
        messageView.setText(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper takes only REQUEST_PURCHASE results while a purchase is pending; any other
        // result falls through to the default handling.
        if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing unbinds the billing service, and nulling the field makes the pending callbacks
        // above return early.
        if (helper != null) {
            helper.dispose();
            helper = null;
        }
    }
}

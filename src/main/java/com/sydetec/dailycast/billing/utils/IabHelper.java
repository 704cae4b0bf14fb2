/*
 * Wraps the store's billing service for one-time items. startSetup binds the service and marks the
 * helper ready only after the service confirms in-app billing version 3. isOwned and
 * launchPurchaseFlow require that readiness and throw IllegalStateException without it. A purchase
 * spans two calls: launchPurchaseFlow stores the request code, item and listener, and
 * handleActivityResult later consumes them once, checks the returned item and its RSA signature,
 * and reports to the listener. dispose unbinds the service and clears this state.
 */
package com.sydetec.dailycast.billing.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.sydetec.dailycast.zeus.utils.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's in-app billing service (API version 3) for one-time items: setup, asking
 * whether an item is owned, and the purchase flow. Callbacks arrive on the main thread.
 */
public class IabHelper {
    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    // IAB Helper error codes
    public static final int IABHELPER_ERROR_BASE = -1000;
    /**
     * The helper's own codes lie at -1000 and below, so they never overlap the store's
     * non-negative codes; getResponseDesc relies on this split.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    public static final String ITEM_TYPE_INAPP = "inapp";

    // Keys of the store's bundles and intents
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, String sku);
    }

    /**
     * The application context, not the caller's, so the helper keeps no activity alive while it is
     * bound.
     */
    private Context mContext;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Set only after the version check passes; dispose clears it.
     */
    private boolean mSetupDone = false;
    /**
     * Stops a service connection that arrives late from wiring up a helper that has already been
     * disposed.
     */
    private boolean mDisposed = false;

    /**
     * These three are set together just before the store page opens. The listener is cleared once
     * a result is handled, so each launch delivers at most one result.
     */
    private int mRequestCode;
    private String mPurchasingSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx) {
        mContext = ctx.getApplicationContext();
    }

    /**
     * Binds the store's billing service and checks that it supports in-app items.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // A helper is set up once; a second call would bind the service again.
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");

        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // dispose may run before the asynchronous connection arrives, and in that case the
                // connection is ignored.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                String packageName = mContext.getPackageName();
                try {
                    // 3 is the billing API version this helper uses. Any answer other than OK ends
                    // setup with that code, and mSetupDone stays false.
                    int response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        if (listener != null) listener.onIabSetupFinished(new IabResult(response,
                                "Error checking for billing v3 support."));
                        return;
                    }
                    mSetupDone = true;
                } catch (RemoteException e) {
                    if (listener != null) listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                // Reached only when the version check passed.
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        };

        // The explicit package means only the store app's service can be bound; Android requires
        // explicit intents for bindService.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        boolean bound = false;
        // A SecurityException from bindService is treated like a failed bind.
        try {
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        // On failure the listener is called synchronously, before startSetup returns. On success
        // it is called later from onServiceConnected.
        if (!bound) {
            mServiceConn = null;
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."));
            }
        }
    }

    /**
     * Asks the store whether the given in-app item is owned; an owned item whose purchase is not
     * verified throws.
     */
    public boolean isOwned(String sku) throws IabException {
        // Throws IllegalStateException before setup has succeeded or after dispose.
        checkSetupDone("isOwned");
        try {
            // A null continuation token asks for the first page of owned items, and only that page
            // is read.
            Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            int response = getResponseCodeFromBundle(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> items = ownedItems.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
            // The item, data and signature lists run in parallel, so the same index i picks the
            // item's purchase data and its signature. -1 means the item is not owned or there is
            // no list.
            int i = items == null ? -1 : items.indexOf(sku);
            // Only a found item is verified; an item that is not owned returns false without any
            // check.
            if (i >= 0 && !verifyPurchase(ownedItems.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST).get(i),
                    ownedItems.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST).get(i))) {
                throw new IabException(IABHELPER_VERIFICATION_FAILED, "Purchase not verified.");
            }
            return i >= 0;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        }
    }

    /**
     * Starts buying the given in-app item. The result comes to the listener, either at once (the
     * store refused) or from {@link #handleActivityResult} once the store's page returns.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        checkSetupDone("launchPurchaseFlow");
        try {
            // The empty string is the developer payload sent with the purchase.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), sku);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // State is stored only after the store has accepted the request, so that
            // handleActivityResult can match the result to this purchase.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingSku = sku;
            // An empty fill-in intent and zero flag mask, flag values and extra flags send the
            // store's intent as it is.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Clearing the listener stops a later stray result with the same code from reaching
            // it; the error is reported directly instead.
            mPurchaseListener = null;
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED,
                    "Failed to send intent."), sku);
        } catch (RemoteException e) {
            mPurchaseListener = null;
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), sku);
        }
    }

    /**
     * Hands the store page's result to the purchase listener. Returns false when the result is
     * not for the purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for another request, or one that comes with no purchase pending (already
        // handled or disposed), is left to the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        String sku = mPurchasingSku;
        // The listener is cleared before any callback. Each result is then delivered once, and a
        // listener that starts a new purchase is not wiped out afterwards.
        mPurchaseListener = null;

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), sku);
            return true;
        }
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);

        // Example: RESULT_OK with code 0 takes the checked success path; RESULT_OK with code 7
        // reports 7; RESULT_CANCELED reports -1005.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            String purchasedSku = null;
            try {
                // optString returns an empty string when productId is missing, and that empty
                // string then fails the equals check below.
                purchasedSku = purchaseData != null ? new JSONObject(purchaseData).optString("productId") : null;
            } catch (JSONException e) {
                purchasedSku = null;
            }
            // The store must report the exact item that was requested.
            if (purchasedSku == null || !purchasedSku.equals(sku)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE,
                        "IAB returned null purchaseData or a different item"), sku);
                return true;
            }
            if (!verifyPurchase(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE))) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Purchase not verified."), sku);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), sku);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), sku);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), sku);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), sku);
        }
        return true;
    }

    /**
     * The store's check: signature is the base64 SHA1withRSA signature of purchaseData under the
     * app's key (CipherUtils.getPlayPublicKey, base64 X.509). A key that can't be had (its native
     * library missing) or any other fault means not verified.
     */
    private boolean verifyPurchase(String purchaseData, String signature) {
        try {
            // The key is fetched and decoded again on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(CipherUtils.getPlayPublicKey(mContext), Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(purchaseData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception | LinkageError e) {
            return false;
        }
    }

    /** Unbinds the service; the helper cannot be used afterwards. */
    public void dispose() {
        // Cleared first so that any later call fails checkSetupDone.
        mSetupDone = false;
        mDisposed = true;
        if (mServiceConn != null) {
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; this is ignored.
            try {
                mContext.unbindService(mServiceConn);
            } catch (IllegalArgumentException ignored) {
            }
        }
        mServiceConn = null;
        mService = null;
        // With the listener gone, handleActivityResult returns false for a purchase that is still
        // open.
        mPurchaseListener = null;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    private int getResponseCodeFromBundle(Bundle b) {
        Object o = b.get(RESPONSE_CODE);
        if (o == null) return BILLING_RESPONSE_RESULT_OK; // a missing code means OK
        if (o instanceof Integer) return (Integer) o;
        // A Long is narrowed to int; any other type counts as a bad response (-1002).
        if (o instanceof Long) return (int) ((Long) o).longValue();
        return IABHELPER_BAD_RESPONSE;
    }

    private int getResponseCodeFromIntent(Intent i) {
        // An intent with no extras counts like a missing code, which means OK.
        Object o = i.getExtras() != null ? i.getExtras().get(RESPONSE_CODE) : null;
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer) return (Integer) o;
        if (o instanceof Long) return (int) ((Long) o).longValue();
        return IABHELPER_BAD_RESPONSE;
    }

    /** Text for a response code. */
    public static String getResponseDesc(int code) {
        // Each index equals its code: iabMsgs[7] is "7:Item Already Owned".
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabhelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error").split("/");
        if (code <= IABHELPER_ERROR_BASE) {
            // Example: -1003 gives index 3, "-1003:Purchase signature verification failed"; -1000
            // gives index 0, "0:OK"; -1020 gives index 20, which is out of range, so the text is
            // "-1020:Unknown IAB Helper Error".
            int index = IABHELPER_ERROR_BASE - code;
            if (index >= 0 && index < iabhelperMsgs.length) return iabhelperMsgs[index];
            return String.valueOf(code) + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return String.valueOf(code) + ":Unknown";
        }
        return iabMsgs[code];
    }
}

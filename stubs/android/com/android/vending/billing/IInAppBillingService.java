/*
 * Plain stand-in for Google Play's in-app billing service (the IInAppBillingService AIDL, version
 * 3). There is no store here: whatever binder the app gets, Stub.asInterface hands back the one
 * stand-in store, which says billing works, that nothing is owned, and that no item is for sale
 * (no buy intent). Only a test's own call to StandIn.setOwnedForTest records an owned item.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type,
                        String continuationToken) throws RemoteException;

    abstract class Stub {
        public static IInAppBillingService asInterface(IBinder obj) {
            return StandIn.INSTANCE;
        }
    }

    final class StandIn implements IInAppBillingService {
        static final StandIn INSTANCE = new StandIn();

        private final ArrayList<String> owned = new ArrayList<>();

        /** For tests only: makes the store report this item as owned. */
        public static synchronized void setOwnedForTest(String sku) {
            if (!INSTANCE.owned.contains(sku)) {
                INSTANCE.owned.add(sku);
            }
        }

        /** For tests only: forgets every owned item. */
        public static synchronized void clearForTest() {
            INSTANCE.owned.clear();
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0; // BILLING_RESPONSE_RESULT_OK
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                   String developerPayload) {
            Bundle bundle = new Bundle();
            synchronized (StandIn.class) {
                // 7 = ITEM_ALREADY_OWNED, 4 = ITEM_UNAVAILABLE: the stand-in sells nothing.
                bundle.putInt("RESPONSE_CODE", owned.contains(sku) ? 7 : 4);
            }
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type,
                                   String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (StandIn.class) {
                for (String sku : owned) {
                    items.add(sku);
                    data.add("{\"productId\":\"" + sku + "\",\"purchaseState\":0}");
                    signatures.add("");
                }
            }
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }
    }
}

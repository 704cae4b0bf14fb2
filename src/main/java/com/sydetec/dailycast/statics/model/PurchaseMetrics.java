/*
 * Copies a purchase's id and title into the metrics fields, returning null for null input.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.zeus.model.Purchase;

public class PurchaseMetrics extends BaseMetrics<Purchase> {
    @Override
    public IMetrics build(Purchase purchase) {
        if (purchase == null) {
            return null;
        }

        id = purchase.id;
        title = purchase.title;
        return this;
    }
}

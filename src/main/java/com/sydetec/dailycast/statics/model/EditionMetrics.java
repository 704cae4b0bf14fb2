/*
 * Fills the shared metrics fields from an Edition, with one variant for the lock screen and one
 * for general use.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.zeus.model.Edition;

public class EditionMetrics extends BaseMetrics<Edition> {
    /**
     * Differs from build only in deriving message with StaticsUtils.getModelType instead of
     * getMessage; both fill and return this instance and return null for a null edition.
     */
    public IMetrics build4LockScreen(Edition edition) {
        if (edition == null) {
            return null;
        }

        id = edition.id;
        title = edition.title;
        message = StaticsUtils.getModelType(edition);
        subcategory = StaticsUtils.getSubCategory(edition.category);
        return this;
    }

    @Override
    public IMetrics<Edition> build(Edition edition) {
        if (edition == null) {
            return null;
        }

        id = edition.id;
        title = edition.title;
        message = StaticsUtils.getMessage(edition);
        subcategory = StaticsUtils.getSubCategory(edition.category);
        return this;
    }
}

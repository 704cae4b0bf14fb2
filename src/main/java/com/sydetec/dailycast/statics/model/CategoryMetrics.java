/*
 * Records a category under its code in the title field, either by filling this instance or through
 * a static factory that also adds a message derived from a detail model.
 */
package com.sydetec.dailycast.statics.model;

import com.sydetec.dailycast.statics.StaticsUtils;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.model.IModel;

public class CategoryMetrics extends BaseMetrics<Category> {
    public CategoryMetrics() {
    }

    @Override
    public IMetrics build(Category category) {
        if (category == null) {
            return null;
        }

        title = category.code;
        return this;
    }

    /**
     * Creates a fresh instance rather than filling this one, and leaves id, subcategory and
     * provider unset.
     */
    public static IMetrics build(Category category, IModel detailModel) {
        CategoryMetrics metrics = new CategoryMetrics();
        metrics.title = category.code;
        metrics.message = StaticsUtils.getMessage(detailModel);
        return metrics;
    }
}

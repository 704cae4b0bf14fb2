/*
 * Links a category list view with its presenter. The view reacts to paging, refresh, category and
 * exclusive selection and name search. The presenter takes the items to show along with the
 * loading, empty and error flags.
 */
package com.sydetec.dailycast.zeus.contract;

import com.sydetec.dailycast.zeus.mvp.ActivityListContract;
import com.sydetec.dailycast.zeus.view.ContextMvpView;
import com.sydetec.dailycast.zeus.model.Category;
import com.sydetec.dailycast.zeus.model.Exclusive;
import com.sydetec.dailycast.zeus.model.IModel;

import java.util.List;

public interface CategoryContract {

    interface CategoryPresenter extends ContextMvpView<CategoryView> {
        /**
         * Categories arrive as IModel items, so any model type can share this list.
         */
        void showItems(List<IModel> categories);
        void setLoading(boolean loading);
        boolean hasItems();
        void setEmptyState(boolean isEmpty);
        void setErrorState(boolean hasError);
    }

    interface CategoryView extends ActivityListContract {
        void onLoadMore();
        void onCategoryClick(Category category);
        void onExclusiveSelected(Exclusive exclusive);
        void onCategorySearch(String name);
        void onRefresh();
    }
}

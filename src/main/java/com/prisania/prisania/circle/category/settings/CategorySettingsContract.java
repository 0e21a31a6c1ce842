package com.prisania.prisania.circle.category.settings;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Category;

import java.util.List;

public interface CategorySettingsContract {

    /**
     * Results of listing, sorting, renaming and deleting a circle's channel categories.
     */
    interface View extends BaseView {
        void showCategoryList(List<Category> categories);

        void onSortedSuccess();

        void onUpdatedCategory();

        void onDeletedCategory();
    }

    interface Presenter extends BasePresenter<CategorySettingsContract.View> {
        /**
         * On success the given category carries the new name.
         */
        void updateCategory(Category category, String name);

        void deleteCategory(Category category);
    }

}

/*
 * Contract for the category presenter, which loads a circle's categories and creates new ones.
 */
package com.prisania.prisania.circle.category;

import com.prisania.prisania.application.BasePresenter;

public interface CategoryContract$Presenter extends BasePresenter<CategoryContract$View> {

    void getCategoryList(String circleId);

    void createCategory(String circleId, String name);
}

/*
 * Callbacks through which the category presenter delivers a loaded list or confirms that a
 * creation succeeded.
 */
package com.prisania.prisania.circle.category;

import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Category;

import java.util.List;

public interface CategoryContract$View extends BaseView{

    void showCategoryList(List<Category> data);

    void onCategoryCreated();
}

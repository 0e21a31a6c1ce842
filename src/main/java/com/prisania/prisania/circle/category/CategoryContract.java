package com.prisania.prisania.circle.category;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.Category;
import java.util.List;

public interface CategoryContract {

	/*
	 * Callbacks through which the category presenter delivers a loaded list or confirms that a
	 * creation succeeded.
	 */



	interface View extends BaseView{

	    void showCategoryList(List<Category> data);

	    void onCategoryCreated();
	}

	/*
	 * Contract for the category presenter, which loads a circle's categories and creates new ones.
	 */


	interface Presenter extends BasePresenter<CategoryContract.View> {

	    void getCategoryList(String circleId);

	    void createCategory(String circleId, String name);
	}

}

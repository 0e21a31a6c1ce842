package com.prisania.prisania.treehole;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeTagResponse;

public interface TreeholeMainContract {

    /**
     * Receives the treehole topics (holes), all of them and the hot ones.
     */
    interface View extends BaseView {
        void showTagList(TreeholeTagResponse response);
    }

    interface Presenter extends BasePresenter<TreeholeMainContract.View> {
        void getTagList();
    }

}

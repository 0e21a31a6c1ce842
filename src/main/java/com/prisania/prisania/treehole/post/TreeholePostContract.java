package com.prisania.prisania.treehole.post;

import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.application.BaseView;
import com.prisania.prisania.model.api.bean.TreeholeNicknameResponse;

import java.io.File;
import java.util.List;

public interface TreeholePostContract {

    /**
     * Progress and result of posting to a treehole; onProcess gives the 1-based image being
     * uploaded and its percentage.
     */
    interface View extends BaseView {
        void onUsedNicknames(TreeholeNicknameResponse response);

        void onProcess(int imageIndex, int percentage);

        void onPostSuccess();

        void onPostError(String reason);
    }

    /**
     * A post runs on after its screen closes (DataCenter keeps the presenter), so the getters let
     * another screen show the upload state: status 0 idle or done, 1 posting, -1 failed.
     */
    interface Presenter extends BasePresenter<TreeholePostContract.View> {
        void getUsedNicknames();

        void postTreehole(String text, List<File> images, String nickname, boolean isAllowComment);

        int getStatus();

        int getImagesSize();

        int getPostingIndex();

        File getPostingImage();

        String getHoleId();

        String getHoleTitle();

        String getText();

        List<File> getImages();
    }

}

package com.prisania.prisania.chat.redpackage;

import com.prisania.prisania.application.BasePresenter;

public interface RedpListContract$Presenter extends BasePresenter<RedpListContract$View> {

    /**
     * Asks for the next page of entries for the given red packet id.
     */
    public abstract void getRedpList(String hongbao_id);

}

/*
 * View callbacks for name-card sending, adding a success notice to the base view.
 */
package com.prisania.prisania.chat.namecard;

import com.prisania.prisania.application.BaseView;

public interface CardChatContract$View extends BaseView {

    void onSentSuccess();
}

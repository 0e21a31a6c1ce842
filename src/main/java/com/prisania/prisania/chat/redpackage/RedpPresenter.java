/*
 * Sends a red packet through the service and reports the outcome to the attached view. sendRedp
 * keeps the pending request in observable and ignores new calls until its success or error
 * callback clears it. On success, if the response carries a message, it copies the packet id,
 * remark and expiry into that message and maps the packet type to a chat type number. It then
 * posts the message on EventBus as a SentMsgEvent and notifies the view.
 */
package com.prisania.prisania.chat.redpackage;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Base;
import com.prisania.prisania.model.api.bean.RedpResponse;
import com.prisania.prisania.model.api.service.RedpService;
import com.prisania.prisania.model.event.SentMsgEvent;
import com.prisania.prisania.model.im.bean.Message;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class RedpPresenter implements RedpContract.Presenter {
    public RedpContract.View view;
    public RedpService service;
    /**
     * Non-null exactly while a request is pending; sendRedp uses it as its in-progress guard.
     */
    public Observable<Base<RedpResponse>> observable;

    public RedpPresenter(RedpContract.View view) {
        this.view = view;
        service = APIClient.getInstance().createService(RedpService.class);
    }


    @Override
    public void onAttach(RedpContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    @Override
    public void sendRedp(String type, String uuid, String amount, String coin, String qty, String message, boolean lucky, String smsCode, String emailCode, String googleCode, String assetsPass, String accessToken, String refreshToken) {
        // a send request is already in progress
        if (observable != null) {
            return;
        }
        // lucky true sends "uniform" and false sends "constant". The service takes qty, then this
        // value, then message, which is not the order of this method's parameters.
        observable = service.sendRedp(type, uuid, amount, coin, qty, lucky ? "uniform" : "constant", message, smsCode, emailCode, googleCode, assetsPass, accessToken, refreshToken);
        observable
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Cleared first on both paths, so a later send can go ahead even when no view
                    // is attached.
                    observable = null;
                    if(s.getData().getMessage() != null) {
                        int imType;
                        Message msg = s.getData().getMessage();
                        msg.setHongbao_id(s.getData().getHongbao().getHongbao_id());
                        msg.setRemark(s.getData().getHongbao().getRemark());
                        msg.setExpire_time(s.getData().getHongbao().getExpire_time());
                        // Maps the packet type to a chat type: user 0, group 1, channel 4, outside
                        // 2, and anything else 0. For example "channel" posts a SentMsgEvent with
                        // 4.
                        switch (type) {
                            default:
                                imType = 0;
                                break;
                            case "user":
                                imType = 0;
                                break;
                            case "group":
                                imType = 1;
                                break;
                            case "channel":
                                imType = 4;
                                break;
                            case "outside":
                                imType = 2;
                                break;
                        }
                        // The event is posted whether or not a view is attached.
                        EventBus.getDefault().post(new SentMsgEvent(imType, msg, null));
                    }
                    if(view !=null){
                        view.onSendRedpSuccess(s.getData());
                    }
                }, t -> {
                    observable = null;
                    if(view !=null){
                        view.onSendRedpError(t.getMessage());
                    }
                });
    }

}

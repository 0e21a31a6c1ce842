/*
 * Runs each order request on an IO thread and delivers the result or error on the main thread to
 * the attached view. Every method follows the same chain: the service call, WrapFunction applied
 * to the response, then a callback that checks the view is still attached. After onDetach clears
 * the view, responses that still arrive are dropped silently.
 */
package com.prisania.prisania.exchange.tx;

import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.ExOrderInfoResponse;
import com.prisania.prisania.model.api.service.ExchangeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderPresenter implements OrderContract.Presenter {
    public OrderContract.View view;
    public ExchangeService service;

    public OrderPresenter(OrderContract.View view) {
        this.view = view;
        this.service = APIClient.getInstance().createService(ExchangeService.class);
    }

    @Override
    public void addOrder(String amount, String coin, String price, String type) {
        // subscribeOn moves the request to the IO scheduler and observeOn moves both callbacks to
        // the main thread, so the view is touched only on the UI thread.
        service.addOrder(amount,coin,price,type)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if(view != null){
                        // The response data is cast to ExOrderInfoResponse, and only the order
                        // inside it reaches the view.
                        view.onOrderAddSuccess(((ExOrderInfoResponse)base.getData()).getOrder());
                    }
                },e->{
                    if(view != null){
                        // Errors from the request or from WrapFunction end up here. The code
                        // passed is always 0, so the view sees only the message.
                        view.onError(0,e.getMessage());
                    }
                });
    }

    @Override
    public void getOrderInfo(String orderId) {
        service.getOrderInfo(orderId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if(view != null){
                        view.showOrderInfo(((ExOrderInfoResponse)base.getData()).getOrder());
                    }
                },e->{
                    if(view != null){
                        view.onError(0,e.getMessage());
                    }
                });
    }

    @Override
    public void getOrderPaymentInfo(String orderId) {
        service.getOrderPaymentInfo(orderId)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if(view != null){
                        // Payment info goes to the view as the response data itself, with no
                        // unwrapping.
                        view.showOrderPaymentInfo(base.getData());
                    }
                },e->{
                    if(view != null){
                        view.onError(0,e.getMessage());
                    }
                });
    }

    @Override
    public void setOrderPaid(String orderId, String paymentType) {
        service.setOrderPaid(orderId, paymentType)
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> {
                    if(view != null){
                        view.onOrderPaidSuccess();
                    }
                },e->{
                    if(view != null){
                        view.onError(0,e.getMessage());
                    }
                });
    }

    @Override
    public void onAttach(OrderContract.View view) {
        this.view = view;
    }

    @Override
    public void onDetach() {
        // The null checks in every callback rely on this. The pending requests themselves keep
        // running.
        view = null;
    }
}

/*
 * Looks up every view BuyDetailsActivity needs under a source view, stores them in the activity's
 * fields, and routes clicks on nine views to the activity's onViewClicked. The constructor does
 * all lookups at once and throws if a required view is missing or has the wrong type, so the
 * layout must contain each id used below. Seven of the clickable views also fill activity fields,
 * while the back and appeal views are held only here. unbind reverses this work by clearing the
 * activity fields, detaching each click listener and dropping the stored views, and it may run
 * only once per binding.
 */
package com.prisania.prisania.exchange.tx.buy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BuyDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    public BuyDetailsActivity target;

    /**
     * Each of these nine fields holds one view that was given a click listener, so unbind can
     * detach that listener later. They are set in the constructor and cleared in unbind.
     */
    public View view7f0806e0;
    public View view7f080463;
    public View view7f08008e;
    public View view7f08008f;
    public View view7f080098;
    public View view7f08049e;
    public View view7f0804a9;
    public View view7f0806d9;
    public View view7f080074;

    /**
     * Every lookup is by id under source and runs in the order below. The first missing or
     * mistyped view aborts the constructor with an exception naming the field, leaving the
     * activity with only the fields set before it.
     */
    public BuyDetailsActivity_ViewBinding(BuyDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType combines the lookup with a cast, so a view that is not a TextView
        // fails here rather than at its first use.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view;
        // Views that need a click handler are fetched untyped first, so the same reference can be
        // cast into the activity field and also saved for unbind.
        view = Utils.findRequiredView(source, R.id.toolbar_more, "field 'toolbarMore' and method 'onViewClicked'");
        target.toolbarMore = Utils.castView(view, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
        view7f0806e0 = view;
        // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on a later
        // pass of the main thread's queue, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the activity, so this view keeps the activity reachable
                // until unbind clears the listener.
                target.onViewClicked(v);
            }
        });
        target.stepImage0 = Utils.findRequiredViewAsType(source, R.id.step_image_0, "field 'stepImage0'", ImageView.class);
        target.stepText0 = Utils.findRequiredViewAsType(source, R.id.step_text_0, "field 'stepText0'", TextView.class);
        target.stepImage1 = Utils.findRequiredViewAsType(source, R.id.step_image_1, "field 'stepImage1'", ImageView.class);
        target.stepText1 = Utils.findRequiredViewAsType(source, R.id.step_text_1, "field 'stepText1'", TextView.class);
        target.stepImage2 = Utils.findRequiredViewAsType(source, R.id.step_image_2, "field 'stepImage2'", ImageView.class);
        target.stepText2 = Utils.findRequiredViewAsType(source, R.id.step_text_2, "field 'stepText2'", TextView.class);
        target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
        // The order number is both shown and clickable, so it gets an activity field and a stored
        // listener view.
        view = Utils.findRequiredView(source, R.id.order_number, "field 'orderNumber' and method 'onViewClicked'");
        target.orderNumber = Utils.castView(view, R.id.order_number, "field 'orderNumber'", TextView.class);
        view7f080463 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.totalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'totalAmount'", TextView.class);
        target.buyCount = Utils.findRequiredViewAsType(source, R.id.buy_count, "field 'buyCount'", TextView.class);
        target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
        target.sellerName = Utils.findRequiredViewAsType(source, R.id.seller_name, "field 'sellerName'", TextView.class);
        target.talkToSeller = Utils.findRequiredViewAsType(source, R.id.talk_to_seller, "field 'talkToSeller'", TextView.class);
        // This one is stored as a plain View with no cast, so any view type with this id is
        // accepted.
        target.sellerPrisaniaIdLayout = Utils.findRequiredView(source, R.id.seller_prisania_id_layout, "field 'sellerPrisaniaIdLayout'");
        target.sellerPrisaniaId = Utils.findRequiredViewAsType(source, R.id.seller_prisania_id, "field 'sellerPrisaniaId'", TextView.class);
        target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bank_account_name, "field 'bankAccountName' and method 'onViewClicked'");
        target.bankAccountName = Utils.castView(view, R.id.bank_account_name, "field 'bankAccountName'", TextView.class);
        view7f08008e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_account_number, "field 'bankAccountNumber' and method 'onViewClicked'");
        target.bankAccountNumber = Utils.castView(view, R.id.bank_account_number, "field 'bankAccountNumber'", TextView.class);
        view7f08008f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bank_place, "field 'bankPlace' and method 'onViewClicked'");
        target.bankPlace = Utils.castView(view, R.id.bank_place, "field 'bankPlace'", TextView.class);
        view7f080098 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bankLayout = Utils.findRequiredViewAsType(source, R.id.bank_layout, "field 'bankLayout'", RelativeLayout.class);
        target.payQrcode = Utils.findRequiredViewAsType(source, R.id.pay_qrcode, "field 'payQrcode'", SimpleDraweeView.class);
        target.payText = Utils.findRequiredViewAsType(source, R.id.pay_text, "field 'payText'", TextView.class);
        target.payUserInfo = Utils.findRequiredViewAsType(source, R.id.pay_user_info, "field 'payUserInfo'", TextView.class);
        target.payQrcodeSave = Utils.findRequiredViewAsType(source, R.id.pay_qrcode_save, "field 'payQrcodeSave'", TextView.class);
        target.payLayout = Utils.findRequiredViewAsType(source, R.id.pay_layout, "field 'payLayout'", RelativeLayout.class);
        target.countdownTime = Utils.findRequiredViewAsType(source, R.id.countdown_time, "field 'countdownTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay_confirm, "field 'payConfirm' and method 'onViewClicked'");
        target.payConfirm = Utils.castView(view, R.id.pay_confirm, "field 'payConfirm'", TextView.class);
        view7f08049e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
        // The id bottom fills the field named bottomView, and the description string names the
        // field, not the id.
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottomView'", RelativeLayout.class);
        target.paymentTitle = Utils.findRequiredViewAsType(source, R.id.payment_title, "field 'paymentTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay_type_picker, "field 'payTypePicker' and method 'onViewClicked'");
        target.payTypePicker = Utils.castView(view, R.id.pay_type_picker, "field 'payTypePicker'", TextView.class);
        view7f0804a9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.paidIdText = Utils.findRequiredViewAsType(source, R.id.paid_id_text, "field 'paidIdText'", TextView.class);
        target.paidId = Utils.findRequiredViewAsType(source, R.id.paid_id, "field 'paidId'", TextView.class);
        target.paidAmount = Utils.findRequiredViewAsType(source, R.id.paid_amount, "field 'paidAmount'", TextView.class);
        target.paidTime = Utils.findRequiredViewAsType(source, R.id.paid_time, "field 'paidTime'", TextView.class);
        target.paidLayout = Utils.findRequiredViewAsType(source, R.id.paid_layout, "field 'paidLayout'", RelativeLayout.class);
        target.appealLayout = Utils.findRequiredViewAsType(source, R.id.appeal_layout, "field 'appealLayout'", FrameLayout.class);
        // The back and appeal views have no activity field. The stored view is the only reference
        // to them and is used solely to clear their listeners.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        view7f0806d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.appeal, "method 'onViewClicked'");
        view7f080074 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        BuyDetailsActivity target = this.target;
        // A second call finds target already null and throws instead of touching any field again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field work, so from this point on the binding counts as unbound.
        this.target = null;

        // Dropping these references stops the activity from holding the old view tree. The back
        // and appeal views never had fields, so they appear only in the listener clearing below.
        target.toolbarTitle = null;
        target.toolbarMore = null;
        target.stepImage0 = null;
        target.stepText0 = null;
        target.stepImage1 = null;
        target.stepText1 = null;
        target.stepImage2 = null;
        target.stepText2 = null;
        target.stateText = null;
        target.orderNumber = null;
        target.totalAmount = null;
        target.buyCount = null;
        target.unitPrice = null;
        target.orderTime = null;
        target.sellerName = null;
        target.talkToSeller = null;
        target.sellerPrisaniaIdLayout = null;
        target.sellerPrisaniaId = null;
        target.bankName = null;
        target.bankAccountName = null;
        target.bankAccountNumber = null;
        target.bankPlace = null;
        target.bankLayout = null;
        target.payQrcode = null;
        target.payText = null;
        target.payUserInfo = null;
        target.payQrcodeSave = null;
        target.payLayout = null;
        target.countdownTime = null;
        target.payConfirm = null;
        target.payType = null;
        target.bottomView = null;
        target.paymentTitle = null;
        target.payTypePicker = null;
        target.paidIdText = null;
        target.paidId = null;
        target.paidAmount = null;
        target.paidTime = null;
        target.paidLayout = null;
        target.appealLayout = null;

        // Each stored view loses its listener, which releases the captured activity, and then the
        // reference itself is dropped. None of these can be null here, because the constructor
        // would have thrown before finishing.
        view7f0806e0.setOnClickListener(null);
        view7f0806e0 = null;
        view7f080463.setOnClickListener(null);
        view7f080463 = null;
        view7f08008e.setOnClickListener(null);
        view7f08008e = null;
        view7f08008f.setOnClickListener(null);
        view7f08008f = null;
        view7f080098.setOnClickListener(null);
        view7f080098 = null;
        view7f08049e.setOnClickListener(null);
        view7f08049e = null;
        view7f0804a9.setOnClickListener(null);
        view7f0804a9 = null;
        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
        view7f080074.setOnClickListener(null);
        view7f080074 = null;
    }
}

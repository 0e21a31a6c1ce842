/*
 * Connects a SellDetailsActivity to its layout. The constructor finds and casts each required view
 * into the activity's fields. For the five click targets it also attaches a debounced listener
 * that forwards to target.onViewClicked; four of them are both a field and a click target, while
 * toolbar_back gets only the listener. The five listened views are held in fields so unbind can
 * detach them. unbind nulls all thirty-two fields and the listeners, and throws if the binding was
 * already cleared.
 */
package com.prisania.prisania.exchange.tx.sell;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class SellDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the binding is spent, and a second unbind throws.
   */
  public SellDetailsActivity target;

  /**
   * These View fields keep each listened view so unbind can clear its listener: view7f080463 for
   * order_number, view7f080685 for talk_to_buyer, view7f080074 for appeal, view7f080545 for
   * receive_confirm and view7f0806d9 for toolbar_back.
   */
  public View view7f080463;

  public View view7f080685;

  public View view7f080074;

  public View view7f080545;

  public View view7f0806d9;

  public SellDetailsActivity_ViewBinding(final SellDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarMore = Utils.findRequiredViewAsType(source, R.id.toolbar_more, "field 'toolbarMore'", ImageView.class);
    target.stepImage0 = Utils.findRequiredViewAsType(source, R.id.step_image_0, "field 'stepImage0'", ImageView.class);
    target.stepText0 = Utils.findRequiredViewAsType(source, R.id.step_text_0, "field 'stepText0'", TextView.class);
    target.stepImage1 = Utils.findRequiredViewAsType(source, R.id.step_image_1, "field 'stepImage1'", ImageView.class);
    target.stepText1 = Utils.findRequiredViewAsType(source, R.id.step_text_1, "field 'stepText1'", TextView.class);
    target.stepImage2 = Utils.findRequiredViewAsType(source, R.id.step_image_2, "field 'stepImage2'", ImageView.class);
    target.stepText2 = Utils.findRequiredViewAsType(source, R.id.step_text_2, "field 'stepText2'", TextView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", RelativeLayout.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    // A view that is both a field and a click target is found once and cast into the field. The
    // same object then gets the listener, so the field and the clicked view are identical.
    view = Utils.findRequiredView(source, R.id.order_number, "field 'orderNumber' and method 'onViewClicked'");
    target.orderNumber = Utils.castView(view, R.id.order_number, "field 'orderNumber'", TextView.class);
    view7f080463 = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap on the order number copies
    // it once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'totalAmount'", TextView.class);
    target.buyCount = Utils.findRequiredViewAsType(source, R.id.buy_count, "field 'buyCount'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.buyerName = Utils.findRequiredViewAsType(source, R.id.buyer_name, "field 'buyerName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.talk_to_buyer, "field 'talkToBuyer' and method 'onViewClicked'");
    target.talkToBuyer = Utils.castView(view, R.id.talk_to_buyer, "field 'talkToBuyer'", TextView.class);
    view7f080685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.buyerPrisaniaId = Utils.findRequiredViewAsType(source, R.id.buyer_prisania_id, "field 'buyerPrisaniaId'", TextView.class);
    // These are bound in a different order from the activity's declarations, which does not matter
    // because each lookup is independent.
    target.receiveInfoLayout = Utils.findRequiredViewAsType(source, R.id.receive_info_layout, "field 'receiveInfoLayout'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'payType'", TextView.class);
    // receiveInfoDivider and appealDivider are plain Views, so no cast is done.
    target.receiveInfoDivider = Utils.findRequiredView(source, R.id.receive_info_divider, "field 'receiveInfoDivider'");
    target.receiveAccountText = Utils.findRequiredViewAsType(source, R.id.receive_account_text, "field 'receiveAccountText'", TextView.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
    target.receiveAmount = Utils.findRequiredViewAsType(source, R.id.receive_amount, "field 'receiveAmount'", TextView.class);
    target.bankAccountNumber = Utils.findRequiredViewAsType(source, R.id.bank_account_number, "field 'bankAccountNumber'", TextView.class);
    target.receiveTime = Utils.findRequiredViewAsType(source, R.id.receive_time, "field 'receiveTime'", TextView.class);
    target.bankPlace = Utils.findRequiredViewAsType(source, R.id.bank_place, "field 'bankPlace'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
    target.appealDivider = Utils.findRequiredView(source, R.id.appeal_divider, "field 'appealDivider'");
    view = Utils.findRequiredView(source, R.id.appeal, "field 'appeal' and method 'onViewClicked'");
    target.appeal = Utils.castView(view, R.id.appeal, "field 'appeal'", TextView.class);
    view7f080074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.countdownTime = Utils.findRequiredViewAsType(source, R.id.countdown_time, "field 'countdownTime'", TextView.class);
    // receive_confirm is the tap that opens the sell confirmation dialog in the activity.
    view = Utils.findRequiredView(source, R.id.receive_confirm, "field 'receiveConfirm' and method 'onViewClicked'");
    target.receiveConfirm = Utils.castView(view, R.id.receive_confirm, "field 'receiveConfirm'", TextView.class);
    view7f080545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // toolbar_back has no field in the activity, so only its listener is kept.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SellDetailsActivity target = this.target;
    // The local copy lets the fields be nulled after this.target is cleared; a second call fails
    // here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so any code that reads
    // them after unbind will get null.
    target.toolbarTitle = null;
    target.toolbarMore = null;
    target.stepImage0 = null;
    target.stepText0 = null;
    target.stepImage1 = null;
    target.stepText1 = null;
    target.stepImage2 = null;
    target.stepText2 = null;
    target.stateLayout = null;
    target.stateText = null;
    target.orderNumber = null;
    target.totalAmount = null;
    target.buyCount = null;
    target.unitPrice = null;
    target.orderTime = null;
    target.buyerName = null;
    target.talkToBuyer = null;
    target.buyerPrisaniaId = null;
    target.receiveInfoLayout = null;
    target.payType = null;
    target.receiveInfoDivider = null;
    target.receiveAccountText = null;
    target.accountName = null;
    target.receiveAmount = null;
    target.bankAccountNumber = null;
    target.receiveTime = null;
    target.bankPlace = null;
    target.infoLayout = null;
    target.appealDivider = null;
    target.appeal = null;
    target.countdownTime = null;
    target.receiveConfirm = null;

    // Each listener is removed before its field is cleared, since the field is this binding's only
    // handle to that view.
    view7f080463.setOnClickListener(null);
    view7f080463 = null;
    view7f080685.setOnClickListener(null);
    view7f080685 = null;
    view7f080074.setOnClickListener(null);
    view7f080074 = null;
    view7f080545.setOnClickListener(null);
    view7f080545 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}

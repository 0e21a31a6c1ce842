/*
 * Connects ExPaymentSettingsActivity's fields to views in the inflated layout and sends every
 * clickable view to the activity's single onViewClicked(View) handler. The constructor looks up
 * each view by id, assigns it to the activity, and keeps its own reference to every view that gets
 * a listener. unbind later reverses all of this. Construction must come after the layout is set,
 * and unbind must be called exactly once, because a second call throws.
 */
package com.prisania.prisania.exchange.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ExPaymentSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields. unbind sets it to null, which marks this
   * binding as released.
   */
  public ExPaymentSettingsActivity target;

  /**
   * Views that received click listeners, kept so unbind can detach those listeners. The toolbar
   * back view has no matching activity field, so this is its only reference.
   */
  public View smsCodeSendView;
  public View qrcodeAddView;
  public View qrcodeAdd1View;
  public View saveView;
  public View toolbarBackView;

  public ExPaymentSettingsActivity_ViewBinding(final ExPaymentSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field from its description string, when the id is missing
    // from the layout or the view is not of the requested class. A layout change therefore fails
    // at bind time instead of leaving a null field for later.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.realNameInput = Utils.findRequiredViewAsType(source, R.id.real_name_input, "field 'realNameInput'", EditText.class);
    target.bankLayout0 = Utils.findRequiredViewAsType(source, R.id.bank_layout0, "field 'bankLayout0'", LinearLayout.class);
    target.bankNameInput = Utils.findRequiredViewAsType(source, R.id.bank_name_input, "field 'bankNameInput'", EditText.class);
    target.bankLayout1 = Utils.findRequiredViewAsType(source, R.id.bank_layout1, "field 'bankLayout1'", LinearLayout.class);
    target.bankNumberInput = Utils.findRequiredViewAsType(source, R.id.bank_number_input, "field 'bankNumberInput'", EditText.class);
    target.bankLayout2 = Utils.findRequiredViewAsType(source, R.id.bank_layout2, "field 'bankLayout2'", LinearLayout.class);
    target.bankPlaceInput = Utils.findRequiredViewAsType(source, R.id.bank_place_input, "field 'bankPlaceInput'", EditText.class);
    target.bankLayout3 = Utils.findRequiredViewAsType(source, R.id.bank_layout3, "field 'bankLayout3'", LinearLayout.class);
    target.wechatNicknameInput = Utils.findRequiredViewAsType(source, R.id.wechat_nickname_input, "field 'wechatNicknameInput'", EditText.class);
    target.wechatLayout0 = Utils.findRequiredViewAsType(source, R.id.wechat_layout0, "field 'wechatLayout0'", LinearLayout.class);
    target.wechatIDInput = Utils.findRequiredViewAsType(source, R.id.wechat_ID_input, "field 'wechatIDInput'", EditText.class);
    target.wechatLayout1 = Utils.findRequiredViewAsType(source, R.id.wechat_layout1, "field 'wechatLayout1'", LinearLayout.class);
    target.alipayRealNameInput = Utils.findRequiredViewAsType(source, R.id.alipay_real_name_input, "field 'alipayRealNameInput'", EditText.class);
    target.alipayLayout0 = Utils.findRequiredViewAsType(source, R.id.alipay_layout0, "field 'alipayLayout0'", LinearLayout.class);
    target.alipayAccountInput = Utils.findRequiredViewAsType(source, R.id.alipay_account_input, "field 'alipayAccountInput'", EditText.class);
    target.alipayLayout1 = Utils.findRequiredViewAsType(source, R.id.alipay_layout1, "field 'alipayLayout1'", LinearLayout.class);
    target.smsCodeInput = Utils.findRequiredViewAsType(source, R.id.sms_code_input, "field 'smsCodeInput'", EditText.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast, so the field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.sms_code_send, "field 'smsCodeSend' and method 'onViewClicked'");
    target.smsCodeSend = Utils.castView(view, R.id.sms_code_send, "field 'smsCodeSend'", TextView.class);
    smsCodeSendView = view;
    // All click targets call the same onViewClicked, which must tell them apart by the clicked
    // view's id. The debouncing listener ignores further clicks on debounced views until the main
    // thread re-enables them after the current click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qrcodeTitle = Utils.findRequiredViewAsType(source, R.id.qrcode_title, "field 'qrcodeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qrcode_add, "field 'qrcodeAdd' and method 'onViewClicked'");
    target.qrcodeAdd = Utils.castView(view, R.id.qrcode_add, "field 'qrcodeAdd'", ImageView.class);
    qrcodeAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.qrcode_add1, "field 'qrcodeAdd1' and method 'onViewClicked'");
    target.qrcodeAdd1 = Utils.castView(view, R.id.qrcode_add1, "field 'qrcodeAdd1'", TextView.class);
    qrcodeAdd1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qrcodeLayout = Utils.findRequiredViewAsType(source, R.id.qrcode_layout, "field 'qrcodeLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.smsLayout = Utils.findRequiredViewAsType(source, R.id.sms_layout, "field 'smsLayout'", LinearLayout.class);
    // The back button is bound only for its click, so no activity field is assigned here.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying to a local before clearing this.target lets the rest of the method null the
    // activity's fields while the binding already reads as released.
    ExPaymentSettingsActivity target = this.target;
    // A second unbind throws instead of repeating the work, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the activity's view fields cleared, any later use of them fails on null instead of
    // touching a stale view.
    target.toolbarTitle = null;
    target.realNameInput = null;
    target.bankLayout0 = null;
    target.bankNameInput = null;
    target.bankLayout1 = null;
    target.bankNumberInput = null;
    target.bankLayout2 = null;
    target.bankPlaceInput = null;
    target.bankLayout3 = null;
    target.wechatNicknameInput = null;
    target.wechatLayout0 = null;
    target.wechatIDInput = null;
    target.wechatLayout1 = null;
    target.alipayRealNameInput = null;
    target.alipayLayout0 = null;
    target.alipayAccountInput = null;
    target.alipayLayout1 = null;
    target.smsCodeInput = null;
    target.smsCodeSend = null;
    target.qrcodeTitle = null;
    target.qrcodeAdd = null;
    target.qrcode = null;
    target.qrcodeAdd1 = null;
    target.qrcodeLayout = null;
    target.save = null;
    target.smsLayout = null;

    // Removing the listeners stops the released views from holding the anonymous listeners, which
    // capture the activity.
    smsCodeSendView.setOnClickListener(null);
    smsCodeSendView = null;
    qrcodeAddView.setOnClickListener(null);
    qrcodeAddView = null;
    qrcodeAdd1View.setOnClickListener(null);
    qrcodeAdd1View = null;
    saveView.setOnClickListener(null);
    saveView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}

/*
 * Binds the views of a transfer verification screen to fields of a TransferVerifyActivity and
 * sends taps on three of them to its onViewClicked, then undoes both in unbind. The constructor
 * looks up each view in the source hierarchy by id and assigns it to the target. The three view
 * fields keep the clickable views so unbind can still reach them after the target's fields are
 * cleared. Construct once with a laid-out source, and call unbind at most once.
 */
package com.prisania.prisania.chat.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TransferVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; it is null after unbind, which is how a second
   * call is detected.
   */
  public TransferVerifyActivity target;

  /**
   * Kept only so unbind can detach its click listener; the toolbar_back view has no field on the
   * activity.
   */
  public View view7f0806d9;

  public View view7f0807e3;

  public View view7f0807e2;

  public TransferVerifyActivity_ViewBinding(final TransferVerifyActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws with the quoted field name when the id is missing or the
    // view has another type, so a layout change fails here rather than as a later null.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.transferTarget = Utils.findRequiredViewAsType(source, R.id.transfer_target, "field 'transferTarget'", TextView.class);
    target.transferCount = Utils.findRequiredViewAsType(source, R.id.transfer_count, "field 'transferCount'", TextView.class);
    target.transferCoinName = Utils.findRequiredViewAsType(source, R.id.transfer_coin_name, "field 'transferCoinName'", TextView.class);
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCode'", EditText.class);
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.verify_countdown_time, "field 'verifyCountdownTime' and method 'onViewClicked'");
    target.verifyCountdownTime = Utils.castView(view, R.id.verify_countdown_time, "field 'verifyCountdownTime'", TextView.class);
    view7f0807e2 = view;
    // The debounced listener drops rapid repeat taps; all three clickable views call the same
    // onViewClicked, which has to tell them apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneVerifyTitle = Utils.findRequiredViewAsType(source, R.id.phone_verify_title, "field 'phoneVerifyTitle'", TextView.class);
    target.phoneVerifyContent = Utils.findRequiredViewAsType(source, R.id.phone_verify_content, "field 'phoneVerifyContent'", LinearLayout.class);
    target.googleAuthTitle = Utils.findRequiredViewAsType(source, R.id.google_auth_title, "field 'googleAuthTitle'", TextView.class);
    target.googleAuthCode = Utils.findRequiredViewAsType(source, R.id.google_auth_code, "field 'googleAuthCode'", EditText.class);
    target.googleAuthTip = Utils.findRequiredViewAsType(source, R.id.google_auth_tip, "field 'googleAuthTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verify_done, "field 'verifyDone' and method 'onViewClicked'");
    target.verifyDone = Utils.castView(view, R.id.verify_done, "field 'verifyDone'", TextView.class);
    view7f0807e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fingerprintTip = Utils.findRequiredViewAsType(source, R.id.fingerprint_tip, "field 'fingerprintTip'", TextView.class);
    // toolbar_back is bound only for its click and is never assigned to a field.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TransferVerifyActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.transferTarget = null;
    target.transferCount = null;
    target.transferCoinName = null;
    target.verifyCode = null;
    target.verifyCountdownTime = null;
    target.phoneVerifyTitle = null;
    target.phoneVerifyContent = null;
    target.googleAuthTitle = null;
    target.googleAuthCode = null;
    target.googleAuthTip = null;
    target.verifyDone = null;
    target.fingerprintTip = null;

    // Listeners are removed because each anonymous listener captures the activity, so leaving them
    // would keep it reachable from its views.
    view7f0807e2.setOnClickListener(null);
    view7f0807e2 = null;
    view7f0807e3.setOnClickListener(null);
    view7f0807e3 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}

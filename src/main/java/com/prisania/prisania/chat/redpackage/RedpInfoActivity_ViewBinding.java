/*
 * Binds RedpInfoActivity's eight views by id, casting each one to its field type, and sends clicks
 * on the toolbar back view to onViewClicked. Each lookup throws if a required id is missing from
 * the layout, so the layout and these ids must change together. unbind nulls every field, removes
 * the click listener and throws if it is called twice.
 */
package com.prisania.prisania.chat.redpackage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class RedpInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind; a null value marks the bindings as already released.
   */
  public RedpInfoActivity target;

  /**
   * Stored so unbind can remove the debouncing listener, which holds a reference to the activity.
   */
  public View toolbarBackView;

  public RedpInfoActivity_ViewBinding(final RedpInfoActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.redpAvatar = Utils.findRequiredViewAsType(source, R.id.redp_avatar, "field 'redpAvatar'", SimpleDraweeView.class);
    target.redpCoinCount = Utils.findRequiredViewAsType(source, R.id.redp_coin_count, "field 'redpCoinCount'", TextView.class);
    target.redpCoinName = Utils.findRequiredViewAsType(source, R.id.redp_coin_name, "field 'redpCoinName'", TextView.class);
    target.redpFromWho = Utils.findRequiredViewAsType(source, R.id.redp_from_who, "field 'redpFromWho'", TextView.class);
    target.redpMessage = Utils.findRequiredViewAsType(source, R.id.redp_message, "field 'redpMessage'", TextView.class);
    target.redpWaiting = Utils.findRequiredViewAsType(source, R.id.redp_waiting, "field 'redpWaiting'", TextView.class);
    target.redpBottomTint = Utils.findRequiredViewAsType(source, R.id.redp_bottom_tint, "field 'redpBottomTint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a fast double tap on back calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RedpInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.redpAvatar = null;
    target.redpCoinCount = null;
    target.redpCoinName = null;
    target.redpFromWho = null;
    target.redpMessage = null;
    target.redpWaiting = null;
    target.redpBottomTint = null;

    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
  }
}

/*
 * Connects ChatBgActivity's layout to its fields and click handler. The constructor finds each
 * required view, assigns the field and routes clicks on the toolbar text, default tile and back
 * button to onViewClicked, which branches on the view id. unbind reverses this and may be called
 * only once.
 */
package com.prisania.prisania.chat.background;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.google.android.flexbox.FlexboxLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatBgActivity_ViewBinding implements Unbinder {
  public ChatBgActivity target;

  /**
   * Held only so unbind can remove the click listener; the same holds for the other two view
   * fields.
   */
  public View view7f0806e2;

  public View view7f08009e;

  public View view7f0806d9;

  public ChatBgActivity_ViewBinding(final ChatBgActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // A required lookup throws if the id is absent from the layout, so renaming a view id needs
    // the layout and this class changed together.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap on
    // done triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flexboxLayout, "field 'flexboxLayout'", FlexboxLayout.class);
    target.bgSelect = Utils.findRequiredViewAsType(source, R.id.bg_select, "field 'bgSelect'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bg_image, "field 'bgImage' and method 'onViewClicked'");
    target.bgImage = Utils.castView(view, R.id.bg_image, "field 'bgImage'", RoundedImageView.class);
    view7f08009e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    ChatBgActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.flexboxLayout = null;
    target.bgSelect = null;
    target.bgImage = null;

    // Listeners are cleared so the views stop calling into the old activity.
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f08009e.setOnClickListener(null);
    view7f08009e = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}

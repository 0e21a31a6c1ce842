/*
 * Routes clicks on back and the three pick options to ChatBgSettingsActivity.onViewClicked, which
 * branches on view id, and binds the toolbar title field. unbind undoes both, exactly once.
 */
package com.prisania.prisania.chat.background;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class ChatBgSettingsActivity_ViewBinding implements Unbinder {
  public ChatBgSettingsActivity target;

  /**
   * Each view field is held only so unbind can clear its listener; toolbarTitle is the only field
   * set on the activity.
   */
  public View view7f0806d9;

  public View view7f0804d6;

  public View view7f0804d8;

  public View view7f0804d7;

  public ChatBgSettingsActivity_ViewBinding(final ChatBgSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Required lookups throw if an id is missing, so every pick option must stay in the layout.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    // Debounced listeners ignore quick repeat taps, so one tap on a pick option starts only one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_from_app, "method 'onViewClicked'");
    view7f0804d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_from_gallery, "method 'onViewClicked'");
    view7f0804d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pick_from_camera, "method 'onViewClicked'");
    view7f0804d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatBgSettingsActivity target = this.target;
    // Unbinding twice throws; target is cleared before its fields so the check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;

    // Clearing listeners stops the views from reaching the activity after it is gone.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0804d6.setOnClickListener(null);
    view7f0804d6 = null;
    view7f0804d8.setOnClickListener(null);
    view7f0804d8 = null;
    view7f0804d7.setOnClickListener(null);
    view7f0804d7 = null;
  }
}

/*
 * Binds ChatBgPreviewActivity's toolbar text and chat container, and routes clicks on the toolbar
 * text and back button to onViewClicked.
 */
package com.prisania.prisania.chat.background;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.view.ChatFrameLayout;

public class ChatBgPreviewActivity_ViewBinding implements Unbinder {
  public ChatBgPreviewActivity target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  public View view7f0806e2;

  public View view7f0806d9;

  public ChatBgPreviewActivity_ViewBinding(final ChatBgPreviewActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing, so the layout must keep toolbar_text,
    // chat_content and toolbar_back.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    // Debounced, so a double tap on the use button finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chatContent = Utils.findRequiredViewAsType(source, R.id.chat_content, "field 'chatContent'", ChatFrameLayout.class);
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
    ChatBgPreviewActivity target = this.target;
    // Throws on a second call; target is nulled first so the check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarText = null;
    target.chatContent = null;

    // Removing listeners stops the views from calling into the finished activity.
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}

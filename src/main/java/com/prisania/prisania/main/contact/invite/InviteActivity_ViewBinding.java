/*
 * Binds the invite screen's title, QR image, save button, spinner and invite text onto the
 * activity's fields. Clicks on the save button and the back button both go to onViewClicked, which
 * dispatches by view id. unbind clears those fields and listeners and may be called only once.
 */
package com.prisania.prisania.main.contact.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class InviteActivity_ViewBinding implements Unbinder {
  public InviteActivity target;

  public View view7f0805af;

  public View view7f0806d9;

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // The save button is both a field, shown by setImage, and a click target.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    view7f0805af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The back button is bound only for its click and gets no field.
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
    InviteActivity target = this.target;
    // The null check turns a repeated unbind into an exception rather than a silent double
    // release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.image = null;
    target.save = null;
    target.loading = null;
    target.text = null;

    view7f0805af.setOnClickListener(null);
    view7f0805af = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}

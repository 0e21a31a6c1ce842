/*
 * Connects MemberRoleSettingsActivity to its layout. The constructor stores the title, avatar,
 * name and list views in the activity's fields, and attaches click listeners on the toolbar text
 * and back views that call onViewClicked. toolbar_text is both a field and a click target, so it
 * is found once and then cast. unbind clears the fields and listeners, and it throws if called a
 * second time.
 */
package com.prisania.prisania.circle.member;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MemberRoleSettingsActivity_ViewBinding implements Unbinder {
  public MemberRoleSettingsActivity target;

  public View view7f0806e2;

  public View view7f0806d9;

  public MemberRoleSettingsActivity_ViewBinding(final MemberRoleSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if its id is missing or the view has another type, and
    // the quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.member_avatar, "field 'memberAvatar'", SimpleDraweeView.class);
    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the toolbarText field and the click listener, and the quoted text
    // names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    // castView checks that the view already found is a TextView, and fails with the quoted field
    // name otherwise.
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    // Debounced, so a rapid second tap on save is ignored while the first is still being handled.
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
    MemberRoleSettingsActivity target = this.target;
    // The target is nulled first, so any later unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.memberAvatar = null;
    target.memberName = null;
    target.recyclerView = null;
    target.toolbarText = null;

    // Listeners come off before the view references are cleared, so neither view keeps the
    // activity reachable.
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}

/*
 * Connects MemberRemoveActivity to its layout. The constructor looks up the four display views by
 * id, stores them in the activity's fields, and attaches click listeners on the back and remove
 * views that forward to onViewClicked. Both clicked views are kept in fields so that unbind can
 * detach their listeners later. unbind may run only once; it clears the activity's view fields and
 * both listeners.
 */
package com.prisania.prisania.circle.member;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MemberRemoveActivity_ViewBinding implements Unbinder {
  public MemberRemoveActivity target;

  public View view7f0806d9;

  public View view7f0803cd;

  public MemberRemoveActivity_ViewBinding(final MemberRemoveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from the layout or the view has another
    // type, and the quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.circleName = Utils.findRequiredViewAsType(source, R.id.circle_name, "field 'circleName'", TextView.class);
    target.memberAvatar = Utils.findRequiredViewAsType(source, R.id.member_avatar, "field 'memberAvatar'", SimpleDraweeView.class);
    target.memberRemoveDes = Utils.findRequiredViewAsType(source, R.id.member_remove_des, "field 'memberRemoveDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has finished
    // with the previous one, so a burst of taps on remove does not fire one request per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_remove, "method 'onViewClicked'");
    view7f0803cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberRemoveActivity target = this.target;
    // A second unbind throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.circleName = null;
    target.memberAvatar = null;
    target.memberRemoveDes = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // on to the activity.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f0803cd.setOnClickListener(null);
    view7f0803cd = null;
  }
}

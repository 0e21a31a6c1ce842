/*
 * Connects LocationActivity to its layout: it assigns the location label, spinner, title and
 * toolbar text views and routes clicks on toolbar text and back to onViewClicked. unbind clears
 * those references and detaches both listeners, and calling it a second time throws.
 */
package com.prisania.prisania.user.profile;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class LocationActivity_ViewBinding implements Unbinder {
  public LocationActivity target;

  public View view7f0806e2;

  public View view7f0806d9;

  @UiThread
  public LocationActivity_ViewBinding(final LocationActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws if a required view is missing or has the wrong type.
    target.profileLocation = Utils.findRequiredViewAsType(source, R.id.profile_location, "field 'profileLocation'", TextView.class);
    target.profileLocationProgress = Utils.findRequiredViewAsType(source, R.id.profile_location_progress, "field 'profileLocationProgress'", ProgressBar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // toolbar_text serves as both a field and a click target, so a single lookup feeds both.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    // Debouncing drops a repeated click that arrives before the previous one has been handled.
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
  @CallSuper
  public void unbind() {
    LocationActivity target = this.target;
    // target is cleared first, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileLocation = null;
    target.profileLocationProgress = null;
    target.toolbarTitle = null;
    target.toolbarText = null;

    // Detaching the listeners stops the views from calling into the unbound activity.
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}

/*
 * Connects the six rows of a CircleManagerDialog layout to the dialog's TextView fields and sends
 * a tap on any of them to its onViewClicked. The constructor finds each row by id, casts it to
 * TextView, assigns it to the dialog and stores it here as well. unbind clears the dialog's
 * fields, then removes each stored row's listener and reference, and throws if it is called a
 * second time.
 */
package com.prisania.prisania.chat.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CircleManagerDialog_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the dialog; null after the first unbind.
   */
  public CircleManagerDialog target;

  /**
   * Each of these six fields keeps one row so its listener can be removed in unbind, after the
   * dialog's own fields are cleared.
   */
  public View view7f080217;

  public View view7f080216;

  public View view7f080218;

  public View view7f080050;

  public View view7f08058e;

  public View view7f0800ea;

  public CircleManagerDialog_ViewBinding(final CircleManagerDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing; castView throws if
    // the row is not a TextView.
    view = Utils.findRequiredView(source, R.id.delete_6h_message, "field 'delete6hMessage' and method 'onViewClicked'");
    target.delete6hMessage = Utils.castView(view, R.id.delete_6h_message, "field 'delete6hMessage'", TextView.class);
    view7f080217 = view;
    // The debounced listener drops rapid repeat taps; all six rows share onViewClicked, which
    // branches on the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_24h_message, "field 'delete24hMessage' and method 'onViewClicked'");
    target.delete24hMessage = Utils.castView(view, R.id.delete_24h_message, "field 'delete24hMessage'", TextView.class);
    view7f080216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_7days_message, "field 'delete7daysMessage' and method 'onViewClicked'");
    target.delete7daysMessage = Utils.castView(view, R.id.delete_7days_message, "field 'delete7daysMessage'", TextView.class);
    view7f080218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_featured, "field 'addFeatured' and method 'onViewClicked'");
    target.addFeatured = Utils.castView(view, R.id.add_featured, "field 'addFeatured'", TextView.class);
    view7f080050 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report, "field 'report' and method 'onViewClicked'");
    target.report = Utils.castView(view, R.id.report, "field 'report'", TextView.class);
    view7f08058e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // cancel is wired like the others; onViewClicked handles it in its default branch by only
    // dismissing.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view7f0800ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CircleManagerDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delete6hMessage = null;
    target.delete24hMessage = null;
    target.delete7daysMessage = null;
    target.addFeatured = null;
    target.report = null;
    target.cancel = null;

    // Removing each listener releases its captured reference to the dialog before the stored row
    // is dropped.
    view7f080217.setOnClickListener(null);
    view7f080217 = null;
    view7f080216.setOnClickListener(null);
    view7f080216 = null;
    view7f080218.setOnClickListener(null);
    view7f080218 = null;
    view7f080050.setOnClickListener(null);
    view7f080050 = null;
    view7f08058e.setOnClickListener(null);
    view7f08058e = null;
    view7f0800ea.setOnClickListener(null);
    view7f0800ea = null;
  }
}

/*
 * Binds a ContactFragment layout: it fills the fragment's recyclerView and fastForward fields and
 * sends clicks on search_input and blog to onSearchInputClicked and onViewClicked. The fragment's
 * initView relies on this constructor having run first. unbind clears those fields and listeners,
 * and it may run only once.
 */
package com.prisania.prisania.main.contact;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.view.FastForwardView;

public class ContactFragment_ViewBinding implements Unbinder {
  public ContactFragment target;

  public View view7f0805cb;

  public View view7f0800a8;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.fastForward = Utils.findRequiredViewAsType(source, R.id.fastForward, "field 'fastForward'", FastForwardView.class);
    view = Utils.findRequiredView(source, R.id.search_input, "method 'onSearchInputClicked'");
    view7f0805cb = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // open the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchInputClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.blog, "method 'onViewClicked'");
    view7f0800a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Code that runs after unbind finds these fields null, which is why onHeaderHeight checks
    // fastForward before using it.
    target.recyclerView = null;
    target.fastForward = null;

    view7f0805cb.setOnClickListener(null);
    view7f0805cb = null;
    view7f0800a8.setOnClickListener(null);
    view7f0800a8 = null;
  }
}

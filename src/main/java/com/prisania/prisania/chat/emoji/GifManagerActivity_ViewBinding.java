/*
 * Binds GifManagerActivity's views by id and routes clicks from five views to its onViewClicked
 * method, then reverses all of this in unbind. toolbar_text and gif_delete are both bound to
 * fields and clicks, toolbar_back, gif_move and emotion_add only to clicks, and the other three
 * ids only to fields. Each clickable view is kept in a field here so unbind can remove its
 * listener.
 */
package com.prisania.prisania.chat.emoji;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class GifManagerActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null in unbind, which also marks the bindings as cleared.
   */
  public GifManagerActivity target;

  public View toolbarTextView;

  public View gifDeleteView;

  public View toolbarBackView;

  public View gifMoveView;

  public View emotionAddView;

  @UiThread
  public GifManagerActivity_ViewBinding(final GifManagerActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw when the id is missing or has the wrong type, and
    // the quoted text names the field or method in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    toolbarTextView = view;
    // The debouncing listener drops clicks that follow one another too closely, so quick double
    // taps do not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gif_delete, "field 'gifDelete' and method 'onViewClicked'");
    target.gifDelete = Utils.castView(view, R.id.gif_delete, "field 'gifDelete'", TextView.class);
    gifDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gif_move, "method 'onViewClicked'");
    gifMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emotion_add, "method 'onViewClicked'");
    emotionAddView = view;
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
    GifManagerActivity target = this.target;
    // A second unbind call fails here instead of clearing fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.gifDelete = null;
    target.bottomLayout = null;
    target.recyclerView = null;
    target.emptyView = null;

    // Removing the listeners stops the views from keeping references to the activity after unbind.
    toolbarTextView.setOnClickListener(null);
    toolbarTextView = null;
    gifDeleteView.setOnClickListener(null);
    gifDeleteView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    gifMoveView.setOnClickListener(null);
    gifMoveView = null;
    emotionAddView.setOnClickListener(null);
    emotionAddView = null;
  }
}

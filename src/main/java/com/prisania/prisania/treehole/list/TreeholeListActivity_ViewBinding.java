/*
 * Binds views of a TreeholeListActivity layout to the activity's fields and sends clicks on five
 * of them to the activity's single onViewClicked method. The constructor looks up each required
 * view under the source view, casts it to the field's type and stores it on the target. The five
 * clickable views are also kept in this object's own fields. unbind can then detach their
 * listeners after clearing every view field on the activity.
 */
package com.prisania.prisania.treehole.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TreeholeListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; a null value means the bindings are already
   * cleared.
   */
  public TreeholeListActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back view; the other view fields
   * below serve the same purpose for the post, hot, all and toolbar text views.
   */
  public View view7f0806d9;

  public View view7f080761;

  public View view7f08067d;

  public View view7f08067c;

  public View view7f0806e2;

  public TreeholeListActivity_ViewBinding(final TreeholeListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the description string names
    // the field and method so that error says what is missing.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "field 'toolbarBack' and method 'onViewClicked'");
    target.toolbarBack = Utils.castView(view, R.id.toolbar_back, "field 'toolbarBack'", TextView.class);
    view7f0806d9 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method, so onViewClicked has to tell the views apart by
        // the View it receives.
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.treehole_post, "field 'treeholePost' and method 'onViewClicked'");
    target.treeholePost = Utils.castView(view, R.id.treehole_post, "field 'treeholePost'", ImageView.class);
    view7f080761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_hot, "field 'tagHot' and method 'onViewClicked'");
    target.tagHot = Utils.castView(view, R.id.tag_hot, "field 'tagHot'", TextView.class);
    view7f08067d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_all, "field 'tagAll' and method 'onViewClicked'");
    target.tagAll = Utils.castView(view, R.id.tag_all, "field 'tagAll'", TextView.class);
    view7f08067c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.treeholePostImage = Utils.findRequiredViewAsType(source, R.id.treehole_post_image, "field 'treeholePostImage'", SimpleDraweeView.class);
    target.treeholePostStatus = Utils.findRequiredViewAsType(source, R.id.treehole_post_status, "field 'treeholePostStatus'", TextView.class);
    target.treeholePostRepost = Utils.findRequiredViewAsType(source, R.id.treehole_post_repost, "field 'treeholePostRepost'", TextView.class);
    target.processing = Utils.findRequiredViewAsType(source, R.id.processing, "field 'processing'", ProgressBar.class);
    target.treeholePosting = Utils.findRequiredViewAsType(source, R.id.treehole_posting, "field 'treeholePosting'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TreeholeListActivity target = this.target;
    // target is read and then nulled before any field is cleared, so a second unbind call throws
    // instead of running the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarBack = null;
    target.toolbarTitle = null;
    target.treeholePost = null;
    target.tagHot = null;
    target.tagAll = null;
    target.viewPager = null;
    target.treeholePostImage = null;
    target.treeholePostStatus = null;
    target.treeholePostRepost = null;
    target.processing = null;
    target.treeholePosting = null;
    target.toolbarText = null;

    // Clearing the listeners drops the anonymous callbacks, which still hold the activity they
    // captured.
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
    view7f080761.setOnClickListener(null);
    view7f080761 = null;
    view7f08067d.setOnClickListener(null);
    view7f08067d = null;
    view7f08067c.setOnClickListener(null);
    view7f08067c = null;
    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
  }
}

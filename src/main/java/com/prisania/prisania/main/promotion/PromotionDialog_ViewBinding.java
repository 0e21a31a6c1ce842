/*
 * Looks up each view of the promotion dialog layout by id, stores it in the matching
 * PromotionDialog field, and routes clicks on close and view_details to onViewClicked. The two
 * clickable views are also kept here so unbind can remove their listeners. unbind nulls the target
 * and every bound field, and a second call throws.
 */
package com.prisania.prisania.main.promotion;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PromotionDialog_ViewBinding implements Unbinder {
  public PromotionDialog target;

  public View closeView;

  public View viewDetailsView;

  public PromotionDialog_ViewBinding(final PromotionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout. The description string names
    // the field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    target.promotionFrom = Utils.findRequiredViewAsType(source, R.id.promotion_from, "field 'promotionFrom'", TextView.class);
    target.promotionContent = Utils.findRequiredViewAsType(source, R.id.promotion_content, "field 'promotionContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_details, "field 'viewDetails' and method 'onViewClicked'");
    target.viewDetails = Utils.castView(view, R.id.view_details, "field 'viewDetails'", TextView.class);
    viewDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PromotionDialog target = this.target;
    // target doubles as the bound flag: it is cleared first, so a second unbind fails here instead
    // of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.userAvatar = null;
    target.promotionFrom = null;
    target.promotionContent = null;
    target.viewDetails = null;
    target.contentLayout = null;

    // Removing the listeners stops these views from keeping a reference to the dialog after
    // unbinding.
    closeView.setOnClickListener(null);
    closeView = null;
    viewDetailsView.setOnClickListener(null);
    viewDetailsView = null;
  }
}

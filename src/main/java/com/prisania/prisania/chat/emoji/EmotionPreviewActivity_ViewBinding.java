/*
 * Connects EmotionPreviewActivity to its layout. The constructor looks up the title text, the use
 * button and the image view in source, stores them in the activity's fields, and sends clicks on
 * the use and back buttons to onViewClicked through debouncing listeners. unbind reverses this
 * once: it clears the fields and detaches both listeners.
 */
package com.prisania.prisania.chat.emoji;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class EmotionPreviewActivity_ViewBinding implements Unbinder {
  public EmotionPreviewActivity target;

  /**
   * Held so unbind can detach the use button's click listener; view7f0806d9 does the same for the
   * back button.
   */
  public View view7f0806e2;

  public View view7f0806d9;

  @UiThread
  public EmotionPreviewActivity_ViewBinding(final EmotionPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    view7f0806e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.emotionImage = Utils.findRequiredViewAsType(source, R.id.emotion_image, "field 'emotionImage'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    view7f0806d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionPreviewActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarText = null;
    target.emotionImage = null;

    view7f0806e2.setOnClickListener(null);
    view7f0806e2 = null;
    view7f0806d9.setOnClickListener(null);
    view7f0806d9 = null;
  }
}

/*
 * Wires a LanguageSwitchActivity to its layout. It fills the toolbar and check-mark fields and
 * routes clicks from the back button, the done text and each language row to the activity's
 * onViewClicked, which tells them apart by view id. Each clickable view is kept in a field of this
 * binding so unbind can detach its listener. unbind then clears both the activity's fields and
 * these references.
 */
package com.prisania.prisania.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class LanguageSwitchActivity_ViewBinding implements Unbinder {
  public LanguageSwitchActivity target;

  /**
   * These references exist only so that unbind can remove the click listeners set in the
   * constructor.
   */
  public View toolbarTextView;
  public View toolbarBackView;
  public View langCnView;
  public View langHkView;
  public View langEnView;
  public View langJpView;
  public View langKrView;
  public View langRuView;
  public View langInView;

  public LanguageSwitchActivity_ViewBinding(LanguageSwitchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.langCnSelected = Utils.findRequiredViewAsType(source, R.id.lang_cn_selected, "field 'langCnSelected'", ImageView.class);
    target.langHkSelected = Utils.findRequiredViewAsType(source, R.id.lang_hk_selected, "field 'langHkSelected'", ImageView.class);
    target.langEnSelected = Utils.findRequiredViewAsType(source, R.id.lang_en_selected, "field 'langEnSelected'", ImageView.class);
    target.langJpSelected = Utils.findRequiredViewAsType(source, R.id.lang_jp_selected, "field 'langJpSelected'", ImageView.class);
    target.langKrSelected = Utils.findRequiredViewAsType(source, R.id.lang_kr_selected, "field 'langKrSelected'", ImageView.class);
    // toolbar_text is both a field and a click source. It is looked up once as a plain View, then
    // cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
    target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
    toolbarTextView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not reach
    // onViewClicked twice.
    toolbarTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.langRuSelected = Utils.findRequiredViewAsType(source, R.id.lang_ru_selected, "field 'langRuSelected'", ImageView.class);
    target.langInSelected = Utils.findRequiredViewAsType(source, R.id.lang_in_selected, "field 'langInSelected'", ImageView.class);
    // The back button has no field in the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
    toolbarBackView = view;
    toolbarBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Language rows pass the clicked view on, so onViewClicked can pick the row by its id.
    view = Utils.findRequiredView(source, R.id.lang_cn, "method 'onViewClicked'");
    langCnView = view;
    langCnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lang_hk, "method 'onViewClicked'");
    langHkView = view;
    langHkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lang_en, "method 'onViewClicked'");
    langEnView = view;
    langEnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lang_jp, "method 'onViewClicked'");
    langJpView = view;
    langJpView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lang_kr, "method 'onViewClicked'");
    langKrView = view;
    langKrView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lang_ru, "method 'onViewClicked'");
    langRuView = view;
    langRuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lang_in, "method 'onViewClicked'");
    langInView = view;
    langInView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LanguageSwitchActivity target = this.target;
    // This check makes a second unbind fail instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets it release its views; any later use of them by the
    // activity would hit null.
    target.toolbarTitle = null;
    target.langCnSelected = null;
    target.langHkSelected = null;
    target.langEnSelected = null;
    target.langJpSelected = null;
    target.langKrSelected = null;
    target.toolbarText = null;
    target.langRuSelected = null;
    target.langInSelected = null;

    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the activity after unbind.
    toolbarTextView.setOnClickListener(null);
    toolbarTextView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    langCnView.setOnClickListener(null);
    langCnView = null;
    langHkView.setOnClickListener(null);
    langHkView = null;
    langEnView.setOnClickListener(null);
    langEnView = null;
    langJpView.setOnClickListener(null);
    langJpView = null;
    langKrView.setOnClickListener(null);
    langKrView = null;
    langRuView.setOnClickListener(null);
    langRuView = null;
    langInView.setOnClickListener(null);
    langInView = null;
  }
}

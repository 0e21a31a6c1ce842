/*
 * Binds the fragment's view fields to views in its inflated layout by id and sends clicks on the
 * birthday, language and next views to onViewClicked. The required lookups fail at once if a view
 * is missing or has the wrong type. The clickable views are kept so that unbind can detach their
 * listeners. unbind also nulls the fragment's fields, and it may run only once.
 */
package com.prisania.prisania.treehole.guide;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TreeholeGuideInfoFragment_ViewBinding implements Unbinder {
  public TreeholeGuideInfoFragment target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  public View birthdayView;
  public View languageView;
  public View nextView;

  public TreeholeGuideInfoFragment_ViewBinding(final TreeholeGuideInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.treeholeNickname = Utils.findRequiredViewAsType(source, R.id.treehole_nickname, "field 'treeholeNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.treehole_birthday, "field 'treeholeBirthday' and method 'onViewClicked'");
    target.treeholeBirthday = Utils.castView(view, R.id.treehole_birthday, "field 'treeholeBirthday'", TextView.class);
    birthdayView = view;
    // All three listeners pass the clicked view, so onViewClicked tells them apart by id; the
    // debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.treehole_language, "field 'treeholeLanguage' and method 'onViewClicked'");
    target.treeholeLanguage = Utils.castView(view, R.id.treehole_language, "field 'treeholeLanguage'", TextView.class);
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_next, "field 'welcomeNext' and method 'onViewClicked'");
    target.welcomeNext = Utils.castView(view, R.id.welcome_next, "field 'welcomeNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.treeholeSex = Utils.findRequiredViewAsType(source, R.id.treehole_sex, "field 'treeholeSex'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    TreeholeGuideInfoFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.treeholeNickname = null;
    target.treeholeBirthday = null;
    target.treeholeLanguage = null;
    target.welcomeNext = null;
    target.treeholeSex = null;

    // Listeners are removed so the views no longer point back at the fragment.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}

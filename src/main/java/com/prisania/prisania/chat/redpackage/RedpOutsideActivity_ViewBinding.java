/*
 * Connects RedpOutsideActivity's layout to its fields and click handler. The constructor looks up
 * each required view, stores it in the activity and routes taps on the details, back and share
 * views to onViewClicked. It keeps references to the clickable views so unbind can remove their
 * listeners and clear every field.
 */
package com.prisania.prisania.chat.redpackage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class RedpOutsideActivity_ViewBinding implements Unbinder {
    public RedpOutsideActivity target;

    public View viewDetailsView;
    public View toolbarBackView;
    public View shareView;

    @UiThread
    public RedpOutsideActivity_ViewBinding(final RedpOutsideActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or of another type; the quoted
        // string names the field in that error.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.shareText = Utils.findRequiredViewAsType(source, R.id.share_text, "field 'shareText'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.view_details, "field 'viewDetails' and method 'onViewClicked'");
        target.viewDetails = Utils.castView(view, R.id.view_details, "field 'viewDetails'", TextView.class);
        viewDetailsView = view;
        // DebouncingOnClickListener ignores taps that follow another one in quick succession, so a
        // double tap does not open the details screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back and share views only get a click handler, not a field; they are kept here so
        // unbind can reach them.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
        shareView = view;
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
        // A second call throws, because target is cleared on the first. Nulling the fields and
        // listeners drops the references between the activity and its views.
        RedpOutsideActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbarTitle = null;
        target.shareText = null;
        target.icon = null;
        target.textView = null;
        target.viewDetails = null;

        viewDetailsView.setOnClickListener(null);
        viewDetailsView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}

/*
 * Wires TreeholeMoreDialog to its inflated layout. The constructor looks up five views by id,
 * stores three of them in the dialog's TextView fields, and gives each a debouncing click listener
 * that forwards to onViewClicked. The views are kept in fields so that unbind can detach their
 * listeners and clear the dialog's fields, and unbind works once only.
 */
package com.prisania.prisania.treehole.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class TreeholeMoreDialog_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    public TreeholeMoreDialog target;

    /**
     * These view fields exist only so unbind can remove the click listeners.
     */
    public View view7f080215;
    public View view7f08058e;
    public View view7f08004f;
    public View view7f0800ea;
    public View view7f080178;

    public TreeholeMoreDialog_ViewBinding(TreeholeMoreDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout has no view with this
        // id, so each of the five ids must be present.
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
        view7f080215 = view;
        // DebouncingOnClickListener drops repeated clicks in quick succession, so a double tap
        // does not fire an action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.report, "field 'report' and method 'onViewClicked'");
        target.report = Utils.castView(view, R.id.report, "field 'report'", TextView.class);
        view7f08058e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_prisania_friend, "field 'addPrisaniaFriend' and method 'onViewClicked'");
        target.addPrisaniaFriend = Utils.castView(view, R.id.add_prisania_friend, "field 'addPrisaniaFriend'", TextView.class);
        view7f08004f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Close and cancel have no dialog field. They are bound only for click handling.
        view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        view7f080178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        view7f0800ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        TreeholeMoreDialog target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the dialog from holding views after its view is destroyed.
        target.delete = null;
        target.report = null;
        target.addPrisaniaFriend = null;

        // Removing each listener drops the views' references to the dialog, which each listener
        // reached through target.
        view7f080215.setOnClickListener(null);
        view7f080215 = null;
        view7f08058e.setOnClickListener(null);
        view7f08058e = null;
        view7f08004f.setOnClickListener(null);
        view7f08004f = null;
        view7f080178.setOnClickListener(null);
        view7f080178 = null;
        view7f0800ea.setOnClickListener(null);
        view7f0800ea = null;
    }
}

/*
 * Connects GroupEditActivity to its layout: it looks up the title, toolbar text, input and two tip
 * views by id into the activity's fields. Both the toolbar text and back button get debounced
 * listeners that pass the clicked view to onViewClicked, which switches on its id. unbind clears
 * the fields and listeners, and calling it twice throws.
 */
package com.prisania.prisania.chat.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class GroupEditActivity_ViewBinding implements Unbinder {
    public GroupEditActivity target;

    public GroupEditActivity_ViewBinding(GroupEditActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
        target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        toolbarTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view itself so onViewClicked can tell the done button from
                // back by id.
                target.onViewClicked(p0);
            }
        });
        target.editInput = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editInput'", EditText.class);
        target.setIdTip = Utils.findRequiredViewAsType(source, R.id.set_id_tip, "field 'setIdTip'", TextView.class);
        target.setRoomTip = Utils.findRequiredViewAsType(source, R.id.set_room_tip, "field 'setRoomTip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarText = null;
        target.editInput = null;
        target.setIdTip = null;
        target.setRoomTip = null;

        // Detaching listeners drops the anonymous listeners' hold on the activity through target.
        toolbarTextView.setOnClickListener(null);
        toolbarTextView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }

    public View toolbarTextView;
    public View toolbarBackView;
}

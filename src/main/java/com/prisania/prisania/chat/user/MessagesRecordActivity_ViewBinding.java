/*
 * Connects MessagesRecordActivity to its layout: it looks up the title and list views by id and
 * gives the back and more buttons debouncing click listeners that both call onViewClicked. unbind
 * reverses this, clearing the activity's fields and both listeners, and throws if called a second
 * time.
 */
package com.prisania.prisania.chat.user;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class MessagesRecordActivity_ViewBinding implements Unbinder {
    public MessagesRecordActivity target;

    /**
     * Both clickable views are kept so unbind can remove their listeners.
     */
    public View view7f0806d9;
    public View view7f0806e0;

    public MessagesRecordActivity_ViewBinding(final MessagesRecordActivity target, View source) {
        this.target = target;

        View view;
        // The find fails with an error naming the field when the id is absent from the layout.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        view7f0806d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_more, "method 'onViewClicked'");
        view7f0806e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MessagesRecordActivity target = this.target;
        // target is set to null below, so a second unbind is caught here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.recyclerView = null;

        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
        view7f0806e0.setOnClickListener(null);
        view7f0806e0 = null;
    }
}

/*
 * Connects GroupCreateActivity to its layout: it looks up each required view by id, casts it into
 * the activity's public fields, and attaches debounced click listeners. The toolbar text button
 * forwards to onCreateGroup, the search clear button to onClearSearch, and the back button to
 * onViewClicked. unbind reverses all of this.
 */
package com.prisania.prisania.chat.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.view.FastForwardView;

public class GroupCreateActivity_ViewBinding implements Unbinder {
    public GroupCreateActivity target;

    public GroupCreateActivity_ViewBinding(final GroupCreateActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onCreateGroup'");
        target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        // The clicked view is kept so unbind can detach its listener later.
        toolbarTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateGroup();
            }
        });
        target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onClearSearch'");
        target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageView.class);
        searchClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearSearch();
            }
        });
        target.avatarRecyclerView = Utils.findRequiredViewAsType(source, R.id.avatarRecyclerView, "field 'avatarRecyclerView'", RecyclerView.class);
        target.userRecyclerView = Utils.findRequiredViewAsType(source, R.id.userRecyclerView, "field 'userRecyclerView'", RecyclerView.class);
        target.selectMembers = Utils.findRequiredViewAsType(source, R.id.select_members, "field 'selectMembers'", TextView.class);
        target.fastForward = Utils.findRequiredViewAsType(source, R.id.fastForward, "field 'fastForward'", FastForwardView.class);

        // The back button has no field in the activity, so it is kept only here, for unbinding.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GroupCreateActivity target = this.target;
        // A second unbind throws rather than running on cleared references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's view fields become null here, so activity code must not touch them after
        // unbinding.
        target.toolbarTitle = null;
        target.toolbarText = null;
        target.searchInput = null;
        target.searchClear = null;
        target.avatarRecyclerView = null;
        target.userRecyclerView = null;
        target.selectMembers = null;
        target.fastForward = null;

        toolbarTextView.setOnClickListener(null);
        toolbarTextView = null;
        searchClearView.setOnClickListener(null);
        searchClearView = null;
        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }

    public View searchClearView;
    public View toolbarBackView;
    public View toolbarTextView;
}

/*
 * Binds CircleMembersActivity's view fields from a root view and wires two clicks through
 * debouncing listeners: role_filter calls onFilterClicked, and toolbar_back calls onViewClicked.
 * unbind clears the fields and listeners, and can run once per binding.
 */
package com.prisania.prisania.circle.member;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class CircleMembersActivity_ViewBinding implements Unbinder {
	public CircleMembersActivity target;

	/**
	 * Kept only so unbind can detach their click listeners.
	 */
	public View view7f0805a1;

	public View view7f0806d9;

	public CircleMembersActivity_ViewBinding(final CircleMembersActivity target, View source) {
		this.target = target;

		View view;
		// Each required lookup throws if the id is missing or has the wrong type, and the quoted
		// text names the member in that error.
		target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
		target.toolbarContent = Utils.findRequiredViewAsType(source, R.id.toolbar_content, "field 'toolbarContent'", FrameLayout.class);
		target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInput'", EditText.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		// role_filter is both a field and a click target, so it is looked up once and then cast.
		view = Utils.findRequiredView(source, R.id.role_filter, "field 'roleFilter' and method 'onFilterClicked'");
		target.roleFilter = Utils.castView(view, R.id.role_filter, "field 'roleFilter'", TextView.class);
		view7f0805a1 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onFilterClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
		view7f0806d9 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@Override
	public void unbind() {
		CircleMembersActivity target = this.target;
		// A second call throws, because the first call sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbarTitle = null;
		target.toolbarContent = null;
		target.searchInput = null;
		target.recyclerView = null;
		target.roleFilter = null;

		view7f0805a1.setOnClickListener(null);
		view7f0805a1 = null;
		view7f0806d9.setOnClickListener(null);
		view7f0806d9 = null;
	}
}

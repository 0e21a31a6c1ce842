/*
 * Binds SexActivity's four view fields to the layout and sends clicks from the done text, the back
 * button and the male and female rows to onViewClicked. The two check marks are bound as fields
 * only, with no click listener. unbind sets the fields to null and detaches every listener, and it
 * may be called only once.
 */
package com.prisania.prisania.user.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class SexActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind, which guards against a second release.
     */
    public SexActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    public View view7f0806e2;
    public View view7f0806d9;
    public View view7f080516;
    public View view7f080512;

    public SexActivity_ViewBinding(final SexActivity target, View source) {
        this.target = target;

        // The activity's onCreate and submit read these marks, so a layout missing either id fails
        // here, during binding.
        target.profileMaleSelected = Utils.findRequiredViewAsType(source, R.id.profile_male_selected, "field 'profileMaleSelected'", ImageView.class);
        target.profileFemaleSelected = Utils.findRequiredViewAsType(source, R.id.profile_female_selected, "field 'profileFemaleSelected'", ImageView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        View view;
        // The done text is both a bound field and a click source, so a single lookup serves both,
        // and castView checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
        target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        view7f0806e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        view7f0806d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The male and female rows are click targets only; their check marks are the separately
        // bound fields.
        view = Utils.findRequiredView(source, R.id.profile_male, "method 'onViewClicked'");
        view7f080516 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_female, "method 'onViewClicked'");
        view7f080512 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SexActivity target = this.target;
        // A second call throws IllegalStateException, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileMaleSelected = null;
        target.profileFemaleSelected = null;
        target.toolbarTitle = null;
        target.toolbarText = null;

        // Removing the listeners drops the references the views hold to the activity through the
        // anonymous listeners.
        view7f0806e2.setOnClickListener(null);
        view7f0806e2 = null;
        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
        view7f080516.setOnClickListener(null);
        view7f080516 = null;
        view7f080512.setOnClickListener(null);
        view7f080512 = null;
    }
}

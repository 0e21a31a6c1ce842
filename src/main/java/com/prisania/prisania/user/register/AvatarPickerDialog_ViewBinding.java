/*
 * Binding for AvatarPickerDialog: it looks up the required avatar_pick view in the dialog's layout
 * and sends debounced clicks on it to onViewClicked. unbind clears the target and the click
 * listener, and it may run only once.
 */
package com.prisania.prisania.user.register;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class AvatarPickerDialog_ViewBinding implements Unbinder {
    public AvatarPickerDialog target;

    public View avatarPickView;

    @UiThread
    public AvatarPickerDialog_ViewBinding(AvatarPickerDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout lacks avatar_pick; the string names the binding in
        // that error.
        view = Utils.findRequiredView(source, R.id.avatar_pick, "method 'onViewClicked'");
        avatarPickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        avatarPickView.setOnClickListener(null);
        avatarPickView = null;
    }
}

/*
 * Binding for CodeFragment: it fills six of the fragment's view fields and sends debounced clicks
 * on code_submit and retry to onViewClicked, which switches on the view id. The fragment binds in
 * onCreateView and unbinds in onDestroyView after removing its timer, because unbind sets retry
 * and the other fields to null. unbind also drops both click listeners and throws if called a
 * second time.
 */
package com.prisania.prisania.user.register;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;
import com.prisania.prisania.view.EditableLinearLayout;

public class CodeFragment_ViewBinding implements Unbinder {
    public CodeFragment target;

    public View codeSubmitView;

    public View retryView;

    @UiThread
    public CodeFragment_ViewBinding(final CodeFragment target, View source) {
        this.target = target;

        View view;
        target.codeTip0 = Utils.findRequiredViewAsType(source, R.id.code_tip0, "field 'codeTip0'", TextView.class);
        // Submit and retry are both injected fields and click targets. Each is looked up once and
        // cast to TextView, and the untyped view is kept so its listener can be cleared later.
        view = Utils.findRequiredView(source, R.id.code_submit, "field 'codeSubmit' and method 'onViewClicked'");
        target.codeSubmit = Utils.castView(view, R.id.code_submit, "field 'codeSubmit'", TextView.class);
        codeSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A missing id, or a view that is not of the requested type, makes binding fail here
        // instead of leaving the field null.
        target.codeInput = Utils.findRequiredViewAsType(source, R.id.code_input, "field 'codeInput'", EditableLinearLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.codeProgress = Utils.findRequiredViewAsType(source, R.id.code_progress, "field 'codeProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'onViewClicked'");
        target.retry = Utils.castView(view, R.id.retry, "field 'retry'", TextView.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        CodeFragment target = this.target;
        // A second unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.codeTip0 = null;
        target.codeSubmit = null;
        target.codeInput = null;
        target.progress = null;
        target.codeProgress = null;
        target.retry = null;

        // The listeners hold target, so clearing them stops the views from keeping the fragment
        // alive.
        codeSubmitView.setOnClickListener(null);
        codeSubmitView = null;
        retryView.setOnClickListener(null);
        retryView = null;

        this.target = null;
    }
}

/*
 * Looks up FacebookLoginActivity's toolbar title, toolbar action text and list views into its
 * fields, and routes clicks on the toolbar action and back button to onViewClicked through
 * debouncing listeners. unbind clears both the fields and the listeners and may run only once.
 */
package com.prisania.prisania.main.contact.facebook;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisania.prisania.R;

public class FacebookLoginActivity_ViewBinding implements Unbinder
{
    public FacebookLoginActivity target;

    public View view7f0806e2;
    public View view7f0806d9;

    @UiThread
    public FacebookLoginActivity_ViewBinding(final FacebookLoginActivity target, View source)
    {
        this.target = target;

        View view;
        // The required lookups throw if the layout lacks the view, naming the field in the
        // message.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'",
            TextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_text, "field 'toolbarText' and method 'onViewClicked'");
        target.toolbarText = Utils.castView(view, R.id.toolbar_text, "field 'toolbarText'", TextView.class);
        // The clickable views are kept so unbind can remove their listeners.
        view7f0806e2 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
            RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        view7f0806d9 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        FacebookLoginActivity target = this.target;
        // Clearing target first makes a second unbind fail with this exception instead of acting
        // on nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.toolbarText = null;
        target.recyclerView = null;

        view7f0806e2.setOnClickListener(null);
        view7f0806e2 = null;
        view7f0806d9.setOnClickListener(null);
        view7f0806d9 = null;
    }
}
